/*
 * Casting spawns a NeptuneSpotEntity owned by the caster, at a point found by a block raycast from
 * the caster's eyes. Its lash damage comes from scaledDamage and its lifetime grows 30 ticks per
 * Duration level. The spot entity does the lashing itself; this class only configures and places
 * it, and requiredSighting ties the spell to Neptune.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Neptune: opens a {@link NeptuneSpotEntity} at the caster's gaze point, an ocean orb whose
 * tentacles lash the nearest foes in sight with lunacy damage until it runs dry.
 */
public class NeptuneSpell extends AstrologySpell {

    /** Lash damage and its per-potency addition. */
    private static final float LASH_DAMAGE = 8.0F;
    /**
     * Handed to scaledDamage together with the base 8, the caster and the spell stats.
     */
    private static final float DAMAGE_PER_POTENCY = 1.0F;
    /** The spot's life in ticks, and what each Duration level adds. */
    private static final int BASE_LIFETIME = 120;
    private static final int LIFETIME_PER_DURATION = 30;
    /** How far along the gaze the spot opens. */
    private static final double REACH = 16.0D;

    @Override public int defaultSoulCost() { return 40; }
    @Override public int defaultCastDuration() { return 15; }
    @Override public int defaultSpellCooldown() { return 140; }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        NeptuneSpotEntity spot = new NeptuneSpotEntity(ModEntityTypes.NEPTUNE_SPOT.get(), level);
        // The owner, damage and lifetime are set before the spot is added, so its first lash is
        // already credited to the caster.
        spot.m_5602_(caster);
        spot.setDamage(scaledDamage(caster, stat, LASH_DAMAGE, DAMAGE_PER_POTENCY));
        // Duration 2 gives 180 ticks.
        spot.setLifetime(BASE_LIFETIME + stat.getDuration() * LIFETIME_PER_DURATION);
        // Placed last before spawning, so the spot enters the level already at its point.
        spot.m_146884_(placement(level, caster));
        level.m_7967_(spot);

        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    /** The gaze point at {@link #REACH}, or just short of the first block in the way. */
    private static Vec3 placement(ServerLevel level, LivingEntity caster) {
        Vec3 eye = caster.m_146892_();
        Vec3 view = caster.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(view.m_82490_(REACH));
        // The ray ignores fluids, so the spot can open under or beyond water; only block collision
        // shapes stop it.
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));
        // An unblocked gaze puts the spot the full 16 blocks out, even in open air.
        if (hit.m_6662_() == HitResult.Type.MISS) {
            return end;
        }
        // Stepped back by the orb's radius, so the orb does not sit inside the block that stopped
        // the ray.
        return hit.m_82450_().m_82546_(view.m_82490_(NeptuneSpotEntity.ORB_RADIUS));
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.NEPTUNE;
    }
}
