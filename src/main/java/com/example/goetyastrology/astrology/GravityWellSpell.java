/*
 * Pulls the caster's nearby summons into a cluster just ahead of the caster, then throws them at a
 * foe. SpellResult gives each summon an initial pull and stores a Pending record, keyed by the
 * caster's uuid, in the static PENDING map. tickGathers, when called with a level, reads that map.
 * Before the fire tick it keeps steering the summons toward the cluster point. On the fire tick it
 * launches them and drops the entry. The map is shared by every instance and holds one cluster per
 * caster.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MobUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;

/**
 * Gravity Well: nearby summons are pulled into a cluster just ahead of the caster, then, once the gather time has passed,
 * hurled at the nearest foe in range, or along the caster's aim if there is none.
 */
public class GravityWellSpell extends AstrologySpell {
    /**
     * The search radius grows by 2 per radius level: radius level 2 gives 12 + 4 = 16 blocks.
     */
    private static final double BASE_RADIUS = 12;
    /**
     * The speed grows by 0.25 per velocity level: velocity level 2 gives 2.5 + 0.5 = 3.0.
     */
    private static final float LAUNCH_SPEED = 2.5f;
    private static final float LAUNCH_SPREAD = 1f;
    /**
     * Duration in ticks of the effect given to each summon as it is launched.
     */
    private static final int LANDING_GRACE = 100;
    /** Ticks the servants spend converging on the cluster point. */
    private static final int GATHER_TICKS = 12;
    /**
     * The cluster point sits this far along the look vector from the caster's eyes, then 0.3
     * lower.
     */
    private static final double GATHER_POINT = 1.6;
    /**
     * Each gather tick the summon's velocity is halved and 0.55 toward the point is added. The
     * first pull, in SpellResult, uses 0.55 × 1.6 = 0.88.
     */
    private static final double GATHER_PULL = 0.55;
    private static final double GATHER_DAMP = 0.5;
    /**
     * Within this distance of the point the summon's velocity is set to zero, holding it in place.
     */
    private static final double PINNED = 0.7;
    /** The range searched around the caster for a target, and the spread a locked shot is fired with. */
    private static final double TARGET_RANGE = 24.0;
    private static final float TARGET_SPREAD = 0.3f;

    /** A gathering cluster, keyed by caster uuid: the tick it fires, the summon uuids, and the launch speed. */
    private record Pending(long fireAt, List<UUID> servants, float speed) {}

    /**
     * A second cast by the same caster overwrites its entry, so the earlier cluster's servants
     * stop being steered or launched.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    public int defaultSoulCost() { return 25; }
    public int defaultCastDuration() { return 16; }
    public int defaultSpellCooldown() { return 100; }

    @Override public List<Enchantment> acceptedEnchantments() { return List.of(ModEnchantments.RADIUS.get(), ModEnchantments.VELOCITY.get()); }

    @Override
    public void SpellResult(ServerLevel world, LivingEntity caster, ItemStack staff, SpellStat stats) {
        double radius = BASE_RADIUS + stats.getRadius() * 2;
        float speed = LAUNCH_SPEED + stats.getVelocity() * 0.25f;
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 cluster = caster.m_146892_().m_82549_(look.m_82490_(GATHER_POINT)).m_82492_(0, 0.3, 0);

        List<UUID> servants = new ArrayList<>();
        for (Summoned summon : AstrologyServants.nearby(caster, radius)) {
            servants.add(summon.m_20148_());
            // Vector from the summon's mid-height to the cluster point.
            Vec3 to = cluster.m_82546_(summon.m_20182_().m_82520_(0, summon.m_20206_() * 0.5, 0));
            summon.m_20256_(summon.m_20184_().m_82490_(GATHER_DAMP).m_82549_(to.m_82541_().m_82490_(GATHER_PULL * 1.6)));
            // Flags the entity so its new velocity is sent to clients.
            summon.f_19864_ = true;
            world.m_8767_(ParticleTypes.f_123796_, summon.m_20185_(), summon.m_20186_() + summon.m_20206_() * 0.5,
                    summon.m_20189_(), 6, 0.2, 0.2, 0.2, 0.04);
        }
        // A cast with no summons in range registers nothing and plays no sound.
        if (!servants.isEmpty()) {
            // For example, a cast at game tick 1000 fires at tick 1012.
            PENDING.put(caster.m_20148_(), new Pending(world.m_46467_() + GATHER_TICKS, servants, speed));
            world.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                    ModSounds.CAST_SPELL.get(), SoundSource.PLAYERS, 1f, 0.8f);
        }
    }

    /** Pulls pending clusters onto the point ahead of their caster, then fires them at the nearest foe or along the aim. */
    public static void tickGathers(ServerLevel world) {
        if (PENDING.isEmpty()) return;
        long now = world.m_46467_();
        // Finished keys are collected and removed after the loop, because removing them while
        // iterating the entry set would throw ConcurrentModificationException.
        List<UUID> done = new ArrayList<>();
        for (Map.Entry<UUID, Pending> entry : PENDING.entrySet()) {
            // The caster is looked up only among online players, so a caster that is not a player
            // is dropped on the first tick.
            ServerPlayer caster = world.m_7654_().m_6846_().m_11259_(entry.getKey());
            Pending pending = entry.getValue();
            if (caster == null || !caster.m_6084_()) {
                done.add(entry.getKey());
                continue;
            }
            // Recomputed every tick, so the cluster follows the caster's current position and aim.
            Vec3 cluster = caster.m_146892_().m_82549_(caster.m_20154_().m_82541_().m_82490_(GATHER_POINT))
                    .m_82492_(0, 0.3, 0);
            boolean fire = now >= pending.fireAt();
            for (UUID servantId : pending.servants()) {
                Entity entity = world.m_8791_(servantId);
                // Servants that are gone, dead or no longer Summoned are skipped without stopping
                // the others.
                if (!(entity instanceof Summoned summon) || !summon.m_6084_()) continue;
                if (!fire) {
                    Vec3 to = cluster.m_82546_(summon.m_20182_().m_82520_(0, summon.m_20206_() * 0.5, 0));
                    if (to.m_82553_() > PINNED) {
                        summon.m_20256_(summon.m_20184_().m_82490_(GATHER_DAMP).m_82549_(to.m_82541_().m_82490_(GATHER_PULL)));
                    } else {
                        summon.m_20256_(Vec3.f_82478_);
                    }
                    summon.f_19864_ = true;
                    // Particles are shown on about one tick in three.
                    if (world.f_46441_.m_188503_(3) == 0) {
                        world.m_8767_(ParticleTypes.f_123760_, summon.m_20185_(),
                                summon.m_20186_() + summon.m_20206_() * 0.5, summon.m_20189_(), 2, 0.25, 0.4, 0.25, 0.02);
                    }
                    continue;
                }
                // Fire at the nearest foe in range, else along the caster's aim.
                LivingEntity target = null;
                // The nearest foe is chosen by squared distance, inside a box reaching 24 blocks
                // out from the caster's bounding box.
                double best = Double.MAX_VALUE;
                for (LivingEntity foe : world.m_6443_(LivingEntity.class,
                        caster.m_20191_().m_82400_(TARGET_RANGE),
                        e -> e.m_6084_() && AstrologyTargets.isFoe(caster, e))) {
                    double d = caster.m_20280_(foe);
                    if (d < best) { best = d; target = foe; }
                }
                if (target != null) {
                    // Aims from the summon's mid-height at the target's eyes, with the tighter 0.3
                    // spread.
                    Vec3 shoot = target.m_146892_().m_82546_(summon.m_20182_().m_82520_(0, summon.m_20206_() * 0.5, 0)).m_82541_();
                    MobUtil.shoot(summon, shoot.f_82479_, shoot.f_82480_, shoot.f_82481_, pending.speed(), TARGET_SPREAD);
                    // Also makes the target the summon's own target, so it keeps attacking after
                    // landing.
                    summon.m_6710_(target); // melee follow-up too
                } else {
                    Vec3 shoot = caster.m_20154_().m_82541_();
                    MobUtil.shoot(summon, shoot.f_82479_, shoot.f_82480_, shoot.f_82481_, pending.speed(), LAUNCH_SPREAD);
                }
                summon.f_19864_ = true;
                summon.m_7292_(new MobEffectInstance(MobEffects.f_19591_, LANDING_GRACE, 0, false, false));
                world.m_8767_(ParticleTypes.f_123796_, summon.m_20185_(),
                        summon.m_20186_() + summon.m_20206_() * 0.5, summon.m_20189_(), 10, 0.25, 0.25, 0.25, 0.06);
            }
            // The entry stays in the map until its fire tick, and the launch sound plays once per
            // cluster.
            if (fire) {
                world.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                        SoundEvents.f_12520_, SoundSource.PLAYERS, 1.2f, 0.8f);
                done.add(entry.getKey());
            }
        }
        for (UUID uuid : done) PENDING.remove(uuid);
    }

    /** Drops every pending launch. */
    public static void clearLaunches() { PENDING.clear(); }
}
