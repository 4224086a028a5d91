/*
 * Binds the registered telescope block to a plain BlockItem with default properties, so using the
 * item places that block.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/**
 * The item of the Astral Telescope: it places the telescope block, which has no item of its own
 * in ModBlocks.
 */
public class AstralTelescopeItem extends BlockItem {

    public AstralTelescopeItem() {
        super(ModBlocks.ASTRAL_TELESCOPE.get(), new Item.Properties());
    }
}
