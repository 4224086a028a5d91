// Stand-in for the spell framework's WandUtil: finds a caster's wand, its focus and spell, the
// focus's enchantment levels, and builds the SpellStat a cast carries.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModAttributes;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class WandUtil {
    private static final String SHOTS = "Shots";

    /** The wand the entity holds: the main hand's if it is one, else the off hand's, else empty. */
    public static ItemStack findWand(LivingEntity entity) {
        if (entity.m_21205_().m_41720_() instanceof IWand) return entity.m_21205_();
        if (entity.m_21206_().m_41720_() instanceof IWand) return entity.m_21206_();
        return ItemStack.f_41583_;
    }

    /** The focus in the entity's wand (empty when none). */
    public static ItemStack findFocus(LivingEntity entity) {
        ItemStack wand = findWand(entity);
        return wand.m_41619_() ? ItemStack.f_41583_ : IWand.getFocus(wand);
    }

    /** The spell of the focus in the entity's wand, or null. */
    public static ISpell getSpell(LivingEntity entity) {
        ItemStack focus = findFocus(entity);
        return focus.m_41720_() instanceof MagicFocus magicFocus ? magicFocus.getSpell() : null;
    }

    /** Pulses the current charging cast has fired. */
    public static int getShots(LivingEntity entity) {
        ItemStack wand = findWand(entity);
        return wand.m_41619_() || wand.m_41783_() == null ? 0 : wand.m_41783_().m_128451_(SHOTS);
    }

    /** Whether the focus in the entity's wand carries any focus enchantment. */
    public static boolean enchantedFocus(LivingEntity entity) {
        ItemStack focus = findFocus(entity);
        if (focus.m_41619_()) return false;
        for (Enchantment enchantment : focusEnchantments()) {
            if (EnchantmentHelper.m_44843_(enchantment, focus) > 0) return true;
        }
        return false;
    }

    /** The level of an enchantment on the focus in the entity's wand. */
    public static int getLevels(Enchantment enchantment, LivingEntity entity) {
        ItemStack focus = findFocus(entity);
        return focus.m_41619_() ? 0 : EnchantmentHelper.m_44843_(enchantment, focus);
    }

    public static int getPotencyLevel(LivingEntity entity) {
        return getLevels(ModEnchantments.POTENCY.get(), entity);
    }

    public static int getDurationLevel(LivingEntity entity) {
        return getLevels(ModEnchantments.DURATION.get(), entity);
    }

    public static int getRangeLevel(LivingEntity entity) {
        return getLevels(ModEnchantments.RANGE.get(), entity);
    }

    public static int getRadiusLevel(LivingEntity entity) {
        return getLevels(ModEnchantments.RADIUS.get(), entity);
    }

    public static int getVelocityLevel(LivingEntity entity) {
        return getLevels(ModEnchantments.VELOCITY.get(), entity);
    }

    /**
     * The stat a cast carries: the spell's defaults, plus the levels of the focus enchantments
     * the spell accepts (velocity counts half a point a level), plus the caster's spell potency.
     */
    public static SpellStat castStats(LivingEntity caster, ISpell spell, ItemStack focus) {
        SpellStat stat = spell.defaultStats();
        List<Enchantment> accepted = spell.acceptedEnchantments();
        if (!focus.m_41619_() && accepted != null) {
            for (Enchantment enchantment : accepted) {
                int level = EnchantmentHelper.m_44843_(enchantment, focus);
                if (level <= 0) continue;
                if (enchantment == ModEnchantments.POTENCY.get()) stat.setPotency(stat.getPotency() + level);
                else if (enchantment == ModEnchantments.DURATION.get()) stat.setDuration(stat.getDuration() + level);
                else if (enchantment == ModEnchantments.RANGE.get()) stat.setRange(stat.getRange() + level);
                else if (enchantment == ModEnchantments.RADIUS.get()) stat.setRadius(stat.getRadius() + level);
                else if (enchantment == ModEnchantments.VELOCITY.get()) stat.setVelocity(stat.getVelocity() + level / 2.0F);
            }
        }
        AttributeInstance potency = ModAttributes.SPELL_POTENCY.isPresent() ? caster.m_21051_(ModAttributes.SPELL_POTENCY.get()) : null;
        if (potency != null) stat.setPotency(stat.getPotency() + (int) potency.m_22135_());
        return stat;
    }

    private static List<Enchantment> focusEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get(), ModEnchantments.RANGE.get(),
                ModEnchantments.RADIUS.get(), ModEnchantments.VELOCITY.get(), ModEnchantments.ROYALTY.get());
    }
}
