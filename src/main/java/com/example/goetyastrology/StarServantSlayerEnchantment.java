package com.example.goetyastrology;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.DamageEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Slayer enchantment against star servants.
 *
 * <ul>
 *   <li>Can be applied to axes as well as its category's items.</li>
 *   <li>Incompatible with the vanilla damage enchantments.</li>
 *   <li>Max level 5; not tradeable.</li>
 * </ul>
 */
public class StarServantSlayerEnchantment extends Enchantment {
    /**
     * Per-level bonus. At the maximum level 5 it totals 12.5.
     */
    public static final float BONUS_PER_LEVEL = 2.5f;

    public StarServantSlayerEnchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot... slots) {
        super(rarity, category, slots);
    }

    @Override public int m_6586_() { return 5; }
    /**
     * Minimum cost is 5 at level 1 and 37 at level 5, rising 8 per level.
     */
    @Override public int m_6183_(int level) { return 5 + (level - 1) * 8; }
    /**
     * Each level has a 20-point window, so level 5 spans 37 to 57.
     */
    @Override public int m_6175_(int level) { return this.m_6183_(level) + 20; }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Axes qualify even when the category would reject them.
        return stack.m_41720_() instanceof AxeItem || super.m_6081_(stack);
    }

    @Override
    public boolean m_5975_(net.minecraft.world.item.enchantment.Enchantment other) {
        // Rejects every damage enchantment and any other copy of this enchantment.
        return !(other instanceof DamageEnchantment) && !(other instanceof StarServantSlayerEnchantment);
    }

    @Override public boolean m_6591_() { return false; }

}
