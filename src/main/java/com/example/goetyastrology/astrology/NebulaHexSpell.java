/*
 * Places at most one NebulaHexEntity per caster, sizing its radius and gaze lead from the radius
 * and range spell stats. SpellResult works out both values and looks within 96 blocks for a cloud
 * this caster owns. If it finds one, it refreshes it and stops. Otherwise placement finds a point
 * along the caster's view, NebulaHexEntity.open spawns the cloud there, and a particle burst and
 * sounds mark the spot.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Opens a nebula cloud at the caster's gaze point; recasting while one is up
 * refreshes the existing cloud.
 */
public class NebulaHexSpell extends AstrologyEverChargeSpell {
    private static final int CAST_UP = 10;
    private static final int PULSE_INTERVAL = 20;
    private static final int SHOTS = 3600;
    private static final int SOUL_COST = 20;

    private static final float BASE_RADIUS = 4.5f;
    private static final double BASE_LEAD = 18.0;
    private static final float RADIUS_PER_LEVEL = 0.5f;
    private static final double LEAD_PER_LEVEL = 1.0;
    /**
     * The lead cap is reached when the combined stat is 10; the radius has no cap.
     */
    private static final double MAX_LEAD = 28.0;

    @Override
    public int defaultSoulCost() {
        return SOUL_COST;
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
        return 200;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.RADIUS.get(), ModEnchantments.RANGE.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack stack, SpellStat spellStat) {
        // Worked example: a combined stat of 2 gives a radius of 5.5 and a lead of 20; at 14 the
        // radius is 11.5 and the lead is held at 28.
        double scope = spellStat.getRadius() + spellStat.getRange();
        float radius = BASE_RADIUS + RADIUS_PER_LEVEL * (float) scope;
        double lead = Math.min(BASE_LEAD + LEAD_PER_LEVEL * scope, MAX_LEAD);

        // One cloud per caster. Recasting while it is up refreshes the existing
        // cloud instead of stacking a second one.
        for (NebulaHexEntity existing : level.m_6443_(NebulaHexEntity.class,
                caster.m_20191_().m_82400_(96.0), other -> true)) {
            // Matches by entity identity through getOwner; a cloud whose owner cannot be resolved
            // returns null, is skipped, and a new cloud is opened instead.
            if (caster == existing.getOwner()) {
                existing.refresh(radius, lead);
                return;
            }
        }

        Vec3 at = placement(level, caster, lead);
        NebulaHexEntity.open(level, caster, at, radius, lead);

        level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(),
                at.f_82479_, at.f_82480_, at.f_82481_, 60, radius * 0.6, radius * 0.4, radius * 0.6, 0.0);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_215750_,
                SoundSource.PLAYERS, 0.9f, 1.1f);

        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    /** Where the cloud lands — the gaze point at the lead distance, or just
     * short of the first block in the way. */
    private static Vec3 placement(ServerLevel level, LivingEntity caster, double lead) {
        Vec3 eye = caster.m_146892_();
        Vec3 view = caster.m_20252_(1f);
        Vec3 end = eye.m_82549_(view.m_82490_(lead));

        BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));

        if (hit.m_6662_() == HitResult.Type.MISS)
            return end;

        // Backing off 0.8 blocks from the hit point keeps the cloud centre out of the block it
        // struck.
        return hit.m_82450_().m_82546_(view.m_82490_(0.8));
    }
}
