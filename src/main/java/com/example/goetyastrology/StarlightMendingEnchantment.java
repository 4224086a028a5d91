package com.example.goetyastrology;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Starlight Mending — a repair enchantment for starlight gear, paid for with totem balance
 * rather than XP.
 */
public class StarlightMendingEnchantment extends Enchantment {

    /** Durability restored per level. */
    public static final int MEND_PER_LEVEL = 1;

    public StarlightMendingEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot... slots) {
        super(rarity, category, slots);
    }

    /** Up to three levels. */
    @Override
    public int m_6586_() {
        return 3;
    }

    /** Minimum enchanting cost: 12, plus 9 per extra level. */
    @Override
    public int m_6183_(int level) {
        // Level 1 costs 12, level 2 costs 21, level 3 costs 30.
        return 12 + (level - 1) * 9;
    }

    @Override
    public int m_6175_(int level) {
        // The maximum is always the minimum plus 30, so level 1 spans 12 to 42.
        return m_6183_(level) + 30;
    }

    @Override
    public boolean m_6591_() {
        return false;
    }
}
