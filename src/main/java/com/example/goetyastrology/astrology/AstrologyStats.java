package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.utils.WandUtil;
import com.example.goetyastrology.StarlightStaffItem;
import com.example.goetyastrology.compat.AstrologyCastContext;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Reads the starcalling attributes (potency, discount, cast speed, cooldown) and turns them
 * into the values the spells use. Readings are the attribute's total value at cast time.
 */
public final class AstrologyStats {
    private AstrologyStats() {
    }

    /**
     * Potency in effect: the {@code STARCALLING_POTENCY} attribute, plus a bonus while a
     * starlight staff is the caster's wand.
     */
    public static double potency(LivingEntity caster) {
        return value(caster, ModAttributes.STARCALLING_POTENCY.get()) + heldStaffPotency(caster);
    }

    /** +2 potency when the caster's wand is a starlight staff. */
    private static double heldStaffPotency(LivingEntity caster) {
        // A flat bonus. Only the wand that WandUtil finds counts, not any other staff carried.
        return WandUtil.findWand(caster).m_41720_() instanceof StarlightStaffItem ? 2.0D : 0.0D;
    }

    /**
     * The soul cost with the discount applied. For a player caster an {@link AstrologyCastContext}
     * is armed with the current game time first.
     */
    public static int discountedSoulCost(LivingEntity caster, int cost) {
        if (caster instanceof Player player) {
            // Arming happens even when the discount is zero or the cost is non-positive, because
            // it comes before the early return.
            AstrologyCastContext.arm(player.m_9236_().m_46467_());
        }
        // Discount capped at 100%; a discounted positive cost never drops below 1.
        double pct = Math.min(100.0D, value(caster, ModAttributes.STARCALLING_DISCOUNT.get()));
        if (pct <= 0 || cost <= 0) return cost;
        // Example: cost 10 at 25% gives 7.5, rounded to 8. Cost 1 at 60% gives 0.4, lifted to 1.
        // At 100%, every positive cost becomes 1.
        return Math.max(1, (int) Math.round(cost * (1.0D - pct / 100.0D)));
    }

    /** Multiplier on the cast time, with the reduction capped at 90%. */
    public static double castSpeedMultiplier(LivingEntity caster) {
        // Example: 30% gives 0.7, and 120% is capped to 90% and gives about 0.1. Zero or a
        // negative reading leaves 1.0, so it never lengthens casts.
        double pct = Math.min(90.0D, value(caster, ModAttributes.STARCALLING_CAST_SPEED.get()));
        return pct <= 0 ? 1.0D : 1.0D - pct / 100.0D;
    }

    /** Multiplier on the cooldown, with the same 90% cap. */
    public static double cooldownMultiplier(LivingEntity caster) {
        double pct = Math.min(90.0D, value(caster, ModAttributes.STARCALLING_COOLDOWN.get()));
        return pct <= 0 ? 1.0D : 1.0D - pct / 100.0D;
    }

    private static double value(LivingEntity caster, Attribute attribute) {
        AttributeInstance instance = caster.m_21051_(attribute);
        // An entity without the attribute reads as 0, which every caller treats as no effect.
        return instance != null ? instance.m_22135_() : 0.0D;
    }
}
