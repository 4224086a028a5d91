package com.example.goetyastrology;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Starlight Siphon — turns the life of a slain entity into Starlight balance; the amount is
 * computed by {@link #yieldFor(int, float)}.
 */
public class StarlightSiphonEnchantment extends Enchantment {

    /** Balance gained per point of the slain mob's max health, before the level multiplier. */
    public static final float STARLIGHT_PER_HEALTH = 0.25f;

    /** Cap on the base yield, applied before the level multiplier. */
    public static final int MAX_YIELD = 20;

    public StarlightSiphonEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot... slots) {
        super(rarity, category, slots);
    }

    /** Up to three levels. */
    @Override
    public int m_6586_() {
        return 3;
    }

    /**
     * Balance credited for slaying an entity with the given max health at this level.
     * Always at least 1 so even a trivial kill yields something.
     */
    public static int yieldFor(int level, float victimMaxHealth) {
        // The fraction is truncated, then clamped to 1..MAX_YIELD. For example, max health 20
        // gives 5, 200 gives 50 capped to 20, and 2 gives 0 raised to 1.
        int base = Math.max(1, Math.min(MAX_YIELD, (int) (victimMaxHealth * STARLIGHT_PER_HEALTH)));
        // A level below 1 counts as 1. Max health 20 at level 3 yields 15, and the largest
        // possible yield at level 3 is 60.
        return base * Math.max(level, 1);
    }

    @Override
    public int m_6183_(int level) {
        // Same cost curve as Starlight Mending: 12, 21, 30.
        return 12 + (level - 1) * 9;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 30;
    }

    @Override
    public boolean m_6591_() {
        return false;
    }
}
