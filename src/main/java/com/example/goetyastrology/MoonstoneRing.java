/*
 * Makes the ring a single-stack item that Curios accepts as a curio through ICurioItem, overriding
 * none of its methods.
 */
package com.example.goetyastrology;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Moonstone Ring, a curio the orrery lists under the Moon. Wearing it does nothing yet; the
 * Curios hooks keep their defaults.
 */
public class MoonstoneRing extends Item implements ICurioItem {

    public MoonstoneRing() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1));
    }
}
