package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * <b>Astral Slam</b> — an airborne-only spell that plunges the caster straight down.
 *
 * <p>The blast scales with how far the caster falls — {@link #payout(double)} maps
 * {@code height − MIN_HEIGHT} across a fixed 7-block span into [0, 1], and both the
 * blast radius and base damage interpolate across that same range. The impact itself
 * is handled by {@link AstrologyEvents}.
 */
public class AstralSlamSpell extends AstrologySpell {

    /** Fall distance at which the slam bottoms out — above this, blast only grows. */
    public static final double MIN_HEIGHT = 3.0;
    /** Base damage at {@link #MIN_HEIGHT}, before per-Potency bonus. */
    public static final float MIN_DAMAGE = 5.0f;
    /** Base damage at {@link #MAX_HEIGHT}. */
    public static final float MAX_DAMAGE = 30.0f;
    /** Blast radius at {@link #MIN_HEIGHT}, in blocks. */
    public static final float MIN_RADIUS = 1.0f;
    /** Blast radius at {@link #MAX_HEIGHT}, in blocks. */
    public static final float MAX_RADIUS = 3.0f;
    /** Extra base damage per level of Potency. */
    public static final float DAMAGE_PER_POTENCY = 2.0f;
    /**
     * Replaces only the vertical motion when the spell fires; the caster keeps its current
     * horizontal speed.
     */
    public static final double PLUNGE_SPEED = 3.5;
    /**
     * Lifetime of the ASTRAL_SLAM effect applied on cast: 100 ticks, or 5 seconds at 20 TPS.
     */
    private static final int SLAM_TICKS = 100;

    /** Absolute fall distance at which the payout tops out, in blocks. */
    public static final double MAX_HEIGHT = 10.0;

    /** Falloff factor for a given fall distance: 0 at {@link #MIN_HEIGHT}, 1 at {@link #MAX_HEIGHT} and beyond. */
    public static float payout(double blocks) {
        // Example: a 6.5-block fall gives (6.5 − 3) / 7 = 0.5. Falls shorter than 3 blocks pay the
        // same as MIN_HEIGHT. MAX_HEIGHT must stay above MIN_HEIGHT or the divisor becomes zero or
        // negative.
        return Mth.m_14036_((float) ((blocks - MIN_HEIGHT) / (MAX_HEIGHT - MIN_HEIGHT)), 0.0f, 1.0f);
    }

    /** Impact damage from a slam of the given fall distance, plus scaled Potency bonus. */
    public static float blastDamage(double blocks, @Nullable LivingEntity caster) {
        // Example: at 6.5 blocks the payout is 0.5, so the base damage is halfway from 5 to 30,
        // which is 17.5.
        float base = Mth.m_14179_(payout(blocks), MIN_DAMAGE, MAX_DAMAGE);
        if (caster == null) return base;
        // A null caster gets only the base damage. Potency 2 adds 2 × 2 = 4.
        return base + (float) AstrologyStats.potency(caster) * DAMAGE_PER_POTENCY;
    }

    /** Impact blast radius from a slam of the given fall distance, in blocks. */
    public static float blastRadius(double blocks) {
        // Example: at 6.5 blocks the radius is halfway from 1 to 3, which is 2 blocks.
        return Mth.m_14179_(payout(blocks), MIN_RADIUS, MAX_RADIUS);
    }

    public int defaultSoulCost() {
        return 40;
    }

    public int defaultCastDuration() {
        return 0;
    }

    public int defaultSpellCooldown() {
        return 140;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get());
    }

    @Override
    public boolean conditionsMet(ServerLevel worldIn, LivingEntity entityLivingIn) {
        // Grounded casters are refused before the parent's checks run. Only players are told why.
        if (entityLivingIn.m_20096_()) {
            if (entityLivingIn instanceof Player player) {
                player.m_5661_(
                        Component.m_237115_("info.goety_astrology.astral_slam.airborne_only"), true);
            }
            return false;
        }
        return super.conditionsMet(worldIn, entityLivingIn);
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // Immediate downward plunge.
        caster.m_20334_(caster.m_20184_().f_82479_, -PLUNGE_SPEED, caster.m_20184_().f_82481_);
        caster.f_19864_ = true;
        // The Potency bonus is fixed here from this cast's SpellStat and handed to
        // AstrologyEvents, which resolves the impact.
        AstrologyEvents.beginAstralSlam(caster, DAMAGE_PER_POTENCY * spellStat.getPotency());
        caster.m_7292_(new MobEffectInstance(ModEffects.ASTRAL_SLAM.get(), SLAM_TICKS, 0, false, true, true));
        worldIn.m_8767_(ParticleTypes.f_123760_, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                30, 0.5D, 0.5D, 0.5D, 0.3D);
        playSound(worldIn, caster, ModSounds.CAST_SPELL.get());
    }
}
