package com.example.goetyastrology.eclipse;

import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.ModDamageTypes;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;

/**
 * Eclipse damage helpers: the damage source, the type check and the victim's
 * {@code eclipse_resistance}.
 */
public final class EclipseDamage {
    /** pale cyan. */
    public static final int COLOUR = 0xFF4FE6F0;

    /**
     * Static helpers only; no instances.
     */
    private EclipseDamage() {}

    public static DamageSource source(Level level, Entity direct, Entity indirect) {
        return ModDamageTypes.eclipse(level, direct, indirect);
    }

    public static boolean is(DamageSource source) {
        // Null sources are treated as non-eclipse damage rather than throwing.
        return source != null && source.m_276093_(ModDamageTypes.ECLIPSE);
    }

    /** The eclipse resistance clamped to [0, 1]; 0 when the attribute is missing. */
    public static float resistance(LivingEntity victim) {
        AttributeInstance instance = victim.m_21051_(ModAttributes.ECLIPSE_RESISTANCE.get());
        if (instance == null) return 0.0F;
        double value = instance.m_22135_();
        if (value <= 0.0D) return 0.0F;
        // Example: 1.5 returns 1.0 and -0.2 returns 0.0, so callers can use the result directly as
        // a fraction.
        return value >= 1.0D ? 1.0F : (float) value;
    }

    /** Hurts the victim with eclipse damage; non-positive amounts do nothing. */
    public static boolean hurt(LivingEntity victim, Level level, Entity direct, Entity indirect, float amount) {
        // The short-circuit means no damage source is built when the amount is 0 or negative.
        return amount > 0.0F && victim.m_6469_(source(level, direct, indirect), amount);
    }
}
