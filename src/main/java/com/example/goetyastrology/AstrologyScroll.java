/*
 * Declares the Astrology Scroll as a plain item with default properties and no behaviour of its
 * own.
 */
package com.example.goetyastrology;

import net.minecraft.world.item.Item;

/**
 * The Astrology Scroll. Nothing reacts to it yet; it is registered so the item, its stacks and its
 * place in the tab exist.
 */
public class AstrologyScroll extends Item {

    public AstrologyScroll() {
        super(new Item.Properties());
    }
}
