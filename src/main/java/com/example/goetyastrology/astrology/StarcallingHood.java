/*
 * An item that can't be stacked. It adds nothing to ICurioItem's defaults, and its constructor
 * only limits stacks to one.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Starcalling Hood, worn as a curio and drawn on its wearer by its curio renderer: the hood of
 * the {@link StarRobe}.
 */
public class StarcallingHood extends Item implements ICurioItem {
    public StarcallingHood() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1));
    }
}
