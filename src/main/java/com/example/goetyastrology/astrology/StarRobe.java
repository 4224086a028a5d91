/*
 * An item that can't be stacked. It adds nothing to ICurioItem's defaults, and its constructor
 * only limits stacks to one.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Star Robe, worn as a curio and drawn on its wearer by its curio renderer. The hood that goes
 * with it is {@link StarcallingHood}.
 */
public class StarRobe extends Item implements ICurioItem {
    public StarRobe() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1));
    }
}
