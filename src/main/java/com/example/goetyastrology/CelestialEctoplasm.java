/*
 * Declares Celestial Ectoplasm with default properties. The lens conversion and the totem give it
 * its uses.
 */
package com.example.goetyastrology;

import net.minecraft.world.item.Item;

/**
 * Celestial Ectoplasm: Goety ectoplasm passed through a focus lens holding haunted glass (see
 * {@link FocusLensBlockEntity#resultFor}). The Starlight Totem burns it as fuel, 100 starlight
 * per item.
 */
public class CelestialEctoplasm extends Item {

    public CelestialEctoplasm() {
        super(new Item.Properties());
    }
}
