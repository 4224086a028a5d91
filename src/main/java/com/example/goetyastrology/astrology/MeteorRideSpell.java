/*
 * Launches the caster along its look direction when the spell resolves. SpellResult sets the
 * caster's velocity from the look vector plus the Velocity stat, marks the flight with a timed
 * effect, and shows sparks and a sound at the take-off point. The soul cost, cast time, cooldown,
 * accepted Velocity enchantment and required meteor sighting are supplied as overrides for
 * AstrologySpell to use.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;

/**
 * Meteor Ride: hurls the caster along its gaze like a falling star and marks the flight with
 * {@link ModEffects#METEOR_RIDE}. Velocity makes the launch faster.
 *
 * <p>Requires a meteor to be sighted.
 */
public class MeteorRideSpell extends AstrologySpell {
    /** Launch speed in blocks per tick before Velocity. */
    private static final double RIDE_SPEED = 2.0;
    /** How long the ride is marked: about the time the launch carries the caster. */
    private static final int RIDE_TICKS = 40;

    @Override
    public int defaultSoulCost() {
        // Soul cost 20, no cast duration and a 100-tick cooldown are the defaults this spell
        // reports.
        return 20;
    }

    @Override
    public int defaultCastDuration() {
        return 0;
    }

    @Override
    public int defaultSpellCooldown() {
        return 100;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.VELOCITY.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // The stat carries half a point per Velocity level, so level 2 launches at 2.0 + 1.0 = 3.0.
        double speed = RIDE_SPEED + spellStat.getVelocity();
        // Normalized so the speed alone sets the launch: looking straight up at speed 3.0 gives a
        // motion of 3 blocks per tick upward.
        Vec3 look = caster.m_20154_().m_82541_();
        // The launch replaces the caster's motion outright; the flag makes the server send it to a
        // player's client, which owns its own movement.
        caster.m_20256_(look.m_82490_(speed));
        caster.f_19864_ = true;
        // Amplifier 0, not ambient, with particles and an icon shown.
        caster.m_7292_(new MobEffectInstance(ModEffects.METEOR_RIDE.get(), RIDE_TICKS, 0, false, true, true));
        // A burst of solar sparks where the ride takes off.
        level.m_8767_(AstralSparkOptions.SOLAR, caster.m_20185_(), caster.m_20186_() + 0.5, caster.m_20189_(),
                24, 0.4, 0.4, 0.4, 0.1);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        return CelestialBody.METEOR;
    }
}
