/*
 * Declares Celestial Nectar as an item of epic rarity, with no behaviour of its own here.
 */
package com.example.goetyastrology;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Celestial Nectar, dropped by every slain ender dragon (ModEvents). Its use lives elsewhere:
 * GoeticLegacyCompat takes it at the anvil to attune a scroll to the stars.
 */
public class CelestialNectar extends Item {

    public CelestialNectar() {
        super(new Item.Properties().m_41497_(Rarity.EPIC));
    }
}
