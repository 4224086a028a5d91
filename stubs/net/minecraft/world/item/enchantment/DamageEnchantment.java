// Stand-in for the engine's DamageEnchantment: extra melee damage (all mobs, undead or arthropods).
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;

/**
 * Unlike the game, there are no per-type costs, no axe support and no Bane of Arthropods slowness
 * here; costs use the base formula.
 */
public class DamageEnchantment extends Enchantment {
    public static final int ALL = 0;
    public static final int UNDEAD = 1;
    public static final int ARTHROPODS = 2;
    /** type. */
    public final int f_44628_;

    public DamageEnchantment(Rarity rarity, int type, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
        this.f_44628_ = type;
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    /** Sharpness adds 0.5 per level plus 0.5; the others 2.5 per level against their mob type. */
    @Override
    public float m_7335_(int level, MobType mobType) {
        if (f_44628_ == ALL) return 1.0F + Math.max(0, level - 1) * 0.5F;
        if (f_44628_ == UNDEAD && mobType == MobType.f_21641_) return level * 2.5F;
        if (f_44628_ == ARTHROPODS && mobType == MobType.f_21642_) return level * 2.5F;
        return 0.0F;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        return !(other instanceof DamageEnchantment);
    }
}
