/*
 * Builds the scythe from fixed stats on StarboundGear.TIER, with a stack size of one and epic
 * rarity set in its own properties.
 */
package com.example.goetyastrology;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;

/**
 * The Starforged Scythe: a heavy, slow blade on the starbound tier, so it shares that tier's
 * durability and is repaired with starbound ingots.
 */
public class StarforgedScytheItem extends SwordItem {
    /** Added to the tier's 3.0, so a hit deals 1 + 5 + 3.0 = 9. */
    private static final int ATTACK_DAMAGE = 5;
    /** Slower than a sword's -2.4: one swing per second. */
    private static final float ATTACK_SPEED = -3.0F;

    public StarforgedScytheItem() {
        // The constructor creates its own properties, so callers cannot change the stack size or
        // rarity.
        super(StarboundGear.TIER, ATTACK_DAMAGE, ATTACK_SPEED,
                new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }
}
