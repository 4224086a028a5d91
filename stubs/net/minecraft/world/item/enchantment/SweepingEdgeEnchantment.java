// Stand-in for the engine's SweepingEdgeEnchantment: more damage to the targets of a sweep.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Costs use the base formula, unlike the game's sweeping edge.
 */
public class SweepingEdgeEnchantment extends Enchantment {
    public SweepingEdgeEnchantment(Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6586_() {
        return 3;
    }

    /** getSweepingDamageRatio: the share of the attack dealt to swept targets, level/(level+1). */
    public static float m_45193_(int level) {
        return 1.0F - 1.0F / (float) (level + 1);
    }
}
