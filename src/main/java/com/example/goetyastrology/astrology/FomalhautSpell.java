/*
 * Runs as a repeating, pulsed spell that needs a sighting of Fomalhaut. On each pulse it buffs the
 * caster's servants inside a sphere around the caster and draws that sphere's outline in starlight
 * particles. The buffs last longer than the gap between pulses, so they stay active while pulses
 * keep coming.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.example.goetyastrology.ModParticles;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Pulses an aura around the caster that gives servants inside the radius Resistance,
 * Strength and Speed. Tied to a sighting of Fomalhaut.
 */
public class FomalhautSpell extends AstrologyEverChargeSpell {
    private static final double BASE_RADIUS = 8.0;
    private static final int CAST_UP = 20;
    private static final int PULSE_INTERVAL = 2;

    private static final int SHOTS = 300;
    /** The buffs last three seconds and are reapplied on every pulse. */
    private static final int BUFF_TICKS = 60;
    /** Base amplifier, raised further by potency. */
    private static final int BUFF_AMPLIFIER = 1;

    @Override
    public int defaultSoulCost() {
        return 1;
    }

    @Override
    public int defaultCastUp() {
        return CAST_UP;
    }

    @Override
    public int Cooldown() {
        return PULSE_INTERVAL;
    }

    @Override
    public int shotsNumber() {
        return SHOTS;
    }

    @Override
    public int defaultSpellCooldown() {
        return 60;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        // The buff sphere and the particle shell both use this radius, so they always match.
        double radius = pulseRadius(stat, BASE_RADIUS);
        double radiusSqr = radius * radius;
        double cx = caster.m_20185_();
        // The centre is raised to half the caster's height, so the sphere sits around the body
        // rather than the feet.
        double cy = caster.m_20186_() + caster.m_20206_() * 0.5;
        double cz = caster.m_20189_();

        // Both potency sources add to a base of 1. With no potency the amplifier is 1, which gives
        // effect level II, and each potency point adds one level.
        int amplifier = BUFF_AMPLIFIER + stat.getPotency() + (int) AstrologyStats.potency(caster);
        for (Summoned servant : AstrologyServants.nearby(caster, radius)) {
            // The nearby query may return a box-shaped set of servants. This squared-distance
            // check trims it to a true sphere and avoids a square root.
            if (servant.m_20275_(cx, cy, cz) > radiusSqr) {
                continue;
            }
            // short buffs, refreshed on each pulse
            servant.m_7292_(new MobEffectInstance(MobEffects.f_19606_, BUFF_TICKS, amplifier, true, false, true));
            // The flags mark each buff as ambient, hide its particles and keep its icon shown, so
            // the aura does not cover servants in swirls.
            servant.m_7292_(new MobEffectInstance(MobEffects.f_19600_, BUFF_TICKS, amplifier, true, false, true));
            servant.m_7292_(new MobEffectInstance(MobEffects.f_19596_, BUFF_TICKS, amplifier, true, false, true));
        }

        // starlight spread evenly over the sphere along a golden-angle spiral
        int points = 28;
        for (int i = 0; i < points; i++) {
            // For 28 points, y runs from 1 - 1/28 ≈ 0.964 down to -0.964 in even steps, giving
            // bands of equal area.
            double y = 1.0 - 2.0 * ((i + 0.5) / points);
            double ring = Math.sqrt(Math.max(0.0, 1.0 - y * y));
            // The golden angle (about 137.5°) turns each point so no two line up in columns. At
            // i=0 the point sits at theta 0, with a ring radius of √(1-0.964²) ≈ 0.27 of the
            // sphere's radius.
            double theta = i * 2.399963229728653;
            // A count of 1 with zero spread and zero speed puts each particle exactly on its
            // computed point.
            level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(),
                    cx + Math.cos(theta) * ring * radius,
                    cy + y * radius,
                    cz + Math.sin(theta) * ring * radius,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.FOMALHAUT;
    }
}
