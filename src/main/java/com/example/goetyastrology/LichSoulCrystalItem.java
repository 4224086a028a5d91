/*
 * A plain item whose constructor takes no arguments and fixes its properties: one item per stack
 * and EPIC rarity.
 */
package com.example.goetyastrology;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * The Lich's Soul Crystal, one piece of the lich arsenal. It has no behaviour yet, so JEI and the
 * creative tab leave it out.
 */
public class LichSoulCrystalItem extends Item {

    public LichSoulCrystalItem() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }
}
