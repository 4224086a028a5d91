package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.events.spell.StartMagicEvent;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A fan of six solar bolts streaming out along the caster's gaze.
 *
 * <p>Starting a cast grants the radiant halo and stages a ring of bolts that orbit the caster.
 * When the cast completes, every staged bolt is launched in turn; with no ring staged, the fan
 * fires directly.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public class SunFlareSpell extends AstrologySpell {

    /**
     * Also fixes the ring geometry: the π/3 hexagon step in beginStagedVolley assumes exactly six
     * bolts.
     */
    private static final int ARROW_COUNT = 6;
    private static final float BASE_DAMAGE = 6.0F;
    private static final float DAMAGE_PER_POTENCY = 1.0F;
    /**
     * Base ruin time; each Duration level adds 40 ticks, so level 2 gives 240.
     */
    private static final int RUIN_TICKS = 160;
    private static final double SPEED = 2.0;
    /** How far behind the caster's eyes the ring sits. */
    static final double RING_BEHIND = 1.15;
    /** Drop below eye level for the ring. */
    static final double RING_DROP = 0.2;
    /**
     * Random spawn offset of a fan bolt, applied sideways and vertically; each axis spans -0.55 to
     * 0.55.
     */
    private static final double RING_SPREAD = 1.1;
    private static final double ORBIT_RADIUS = 1.25;
    /** Max distance for the target lock. */
    private static final int LOCK_RANGE = 48;
    /**
     * Grows the eye-to-end box on every side, so foes slightly off the sight line can still be
     * locked.
     */
    private static final double LOCK_INFLATE = 0.8;
    /**
     * Fan direction jitter of up to ±0.05 along right and up, added to the unit gaze: about three
     * degrees at most.
     */
    private static final double LAUNCH_SPREAD = 0.1;

    /** Homing strength for bolts fired by a cast. */
    public static final double MISSILE_HOMING = 0.22;
    /** Gentler homing strength. */
    public static final double DRIFT_HOMING = 0.08;
    /** Halo duration granted when a cast starts. */
    public static final int PLAYER_HALO_TICKS = 90;
    /** Ticks between successive bolt launches. */
    private static final int LAUNCH_STAGGER = 12;

    /** Per-bolt damage for mob volleys. */
    public static final float MOB_VOLLEY_DAMAGE = 3.5F;
    /**
     * Mob rings fill at 0, 4, ..., 20 ticks, so launches can begin at 6 × 4 = 24.
     */
    private static final int MOB_APPEAR_INTERVAL = 4;
    private static final int MOB_LAUNCH_INTERVAL = 12;
    /** Covers the fill (24) + all launch slots (60) + tail. */
    public static final int MOB_HALO_TICKS = 100;
    public static final int MOB_RUIN_TICKS = 160;

    /** When a cast starts, grants the halo and stages a fresh ring of bolts. */
    @SubscribeEvent
    public static void onCastStart(StartMagicEvent event) {
        // Only the server stages bolts, which lets the level be cast to ServerLevel below.
        if (!(event.getSpell() instanceof SunFlareSpell) || event.getEntity().m_9236_().f_46443_) return;
        LivingEntity caster = event.getEntity();
        ServerLevel level = (ServerLevel) caster.m_9236_();
        // Removes any ring left from an earlier cast before the new one is added.
        clearStaged(level, caster);
        // Tops the halo up to its full duration.
        caster.m_7292_(new MobEffectInstance(ModEffects.SUN_HALO.get(), PLAYER_HALO_TICKS, 0, true, false, false));
        // Player rings appear every 2 ticks and get no launch here; SpellResult schedules it when
        // the cast completes.
        beginStagedVolley(level, caster, 2, true);
    }

    /**
     * Stages a ring of bolts and schedules each to launch once the ring has filled.
     *
     * @param quarry a target shared by the whole volley; {@code null} lets it free-roam
     * @param homing the homing strength while in flight
     */
    public static void launchStagedVolley(ServerLevel level, LivingEntity caster, float damage, int ruinTicks,
            @Nullable LivingEntity quarry, double homing) {
        clearStaged(level, caster);
        caster.m_7292_(new MobEffectInstance(ModEffects.SUN_HALO.get(), MOB_HALO_TICKS, 0, true, false, false));
        // Launches begin once the ring has filled, staggered.
        List<SolarBoltEntity> bolts = beginStagedVolley(level, caster, MOB_APPEAR_INTERVAL, true);
        // 6 bolts at 4 ticks give 24; bolt i launches at 24 + 12i, the last at 84, inside the
        // 100-tick halo.
        int fillTicks = ARROW_COUNT * MOB_APPEAR_INTERVAL;
        for (int i = 0; i < bolts.size(); i++) {
            bolts.get(i).scheduleLaunch(fillTicks + i * MOB_LAUNCH_INTERVAL, damage, ruinTicks, quarry, homing, SPEED);
        }
    }

    /** The shared fill of both volleys: six shells appearing in a ring around the caster. */
    private static List<SolarBoltEntity> beginStagedVolley(ServerLevel level, LivingEntity caster,
                                                          int appearInterval, boolean accelerate) {
        List<SolarBoltEntity> bolts = new ArrayList<>(ARROW_COUNT);
        boolean pierceIframes = false;
        for (int i = 0; i < ARROW_COUNT; i++) {
            SolarBoltEntity bolt = new SolarBoltEntity(ModEntityTypes.SOLAR_BOLT.get(), level);
            bolt.setPierceIframes(pierceIframes);
            bolt.setAccelerate(accelerate);
            // Six points of a hexagon around the caster.
            double baseAngle = i * Math.PI / 3.0D;
            bolt.stage(caster, baseAngle, ORBIT_RADIUS);
            bolt.appearAt(i * appearInterval);
            // Every bolt spawns at the same point, 1.15 back along the gaze and 0.2 below the
            // eyes.
            bolt.m_146884_(caster.m_146892_()
                    .m_82546_(caster.m_20154_().m_82541_().m_82490_(RING_BEHIND))
                    .m_82492_(0.0D, RING_DROP, 0.0D));
            level.m_7967_(bolt);
            bolts.add(bolt);
        }
        return bolts;
    }

    public int defaultSoulCost() { return 28; }
    public int defaultCastDuration() { return 16; }
    public int defaultSpellCooldown() { return 80; }
    @Override public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        float damage = scaledDamage(caster, stat, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        int ruinTicks = RUIN_TICKS + stat.getDuration() * 40;
        Vec3 look = caster.m_20154_().m_82541_();

        // Same 8-block search and owner test as clearStaged, so this finds the same ring that
        // clearStaged would discard.
        List<SolarBoltEntity> staged = caster.m_9236_()
                .m_6443_(SolarBoltEntity.class, caster.m_20191_().m_82400_(8.0),
                        b -> b.isStaged() && b.m_19749_() == caster);
        if (staged.isEmpty()) {
            // No ring orbiting: fire the fan directly.
            spawnFan(level, caster, look, damage, ruinTicks, lockTarget(level, caster, look), MISSILE_HOMING);
            playSound(level, caster, ModSounds.CAST_SPELL.get());
            return;
        }

        // Launch every staged bolt, staggered, at the locked target.
        LivingEntity quarry = lockTarget(level, caster, look);
        for (int i = 0; i < staged.size(); i++) {
            // Bolt i waits 12i ticks, so six bolts leave between 0 and 60 ticks.
            staged.get(i).scheduleLaunch(i * LAUNCH_STAGGER, damage, ruinTicks, quarry, MISSILE_HOMING, SPEED);
        }
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    /** Discards any bolts still orbiting the caster, so a ring is replaced, never doubled. */
    private static void clearStaged(ServerLevel level, LivingEntity caster) {
        for (SolarBoltEntity bolt : caster.m_9236_().m_6443_(SolarBoltEntity.class,
                caster.m_20191_().m_82400_(8.0), b -> b.isStaged() && b.m_19749_() == caster)) {
            bolt.m_146870_();
        }
    }

    /** The living foe along the caster's line of sight, if any. */
    @Nullable
    private static LivingEntity lockTarget(ServerLevel level, LivingEntity caster, Vec3 look) {
        Vec3 eye = caster.m_146892_();
        Vec3 far = StarlightSpell.clipToBlock(level, caster, eye, look, LOCK_RANGE);
        EntityHitResult hit = ProjectileUtil.m_37304_(level, caster, eye, far,
                new AABB(eye, far).m_82400_(LOCK_INFLATE),
                e -> e.m_6087_() && e.m_6084_() && AstrologyTargets.isFoe(caster, e));
        // Returns only a living entity still alive at lock time; anything else gives null.
        return hit != null && hit.m_82443_() instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    /** Six spread bolts emerging from a ring behind the caster's gaze. */
    static void spawnFan(ServerLevel level, LivingEntity caster, Vec3 look, float damage, int ruinTicks,
                         @Nullable LivingEntity homingTarget, double homingStrength) {
        // Horizontal and perpendicular to the gaze: the dot product with look is -xz + zx = 0.
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        // Looking straight up or down leaves it near zero length, so +X is used to keep a usable
        // frame.
        right = right.m_82556_() < 1.0e-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
        // Cross product of right and look, perpendicular to both; the three form the fan's frame.
        Vec3 up = right.m_82537_(look).m_82541_();
        Vec3 origin = caster.m_146892_().m_82546_(look.m_82490_(RING_BEHIND)).m_82492_(0.0D, RING_DROP, 0.0D);
        // Players' bolts start slow and accelerate; mobs' start at full speed.
        boolean accelerate = caster instanceof Player;
        for (int i = 0; i < ARROW_COUNT; i++) {
            Vec3 spawn = origin.m_82549_(right.m_82490_((level.f_46441_.m_188500_() - 0.5D) * RING_SPREAD))
                    .m_82520_(0.0D, (level.f_46441_.m_188500_() - 0.5D) * RING_SPREAD, 0.0D);
            SolarBoltEntity bolt = new SolarBoltEntity(ModEntityTypes.SOLAR_BOLT.get(), level);
            bolt.m_5602_(caster);
            bolt.setPierceIframes(false);
            bolt.setAccelerate(accelerate);
            bolt.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
            Vec3 dir = jitter(look, right, up, level.f_46441_).m_82541_();
            // Player bolts start at 0.5 and accelerate; mob bolts start at 1.8 to 2.0.
            double start = accelerate ? 0.5D : SPEED * (0.9D + level.f_46441_.m_188500_() * 0.1D);
            bolt.m_20256_(dir.m_82490_(start));
            bolt.setCurrentSpeed(start);
            bolt.setDamage(damage).setRuinTicks(ruinTicks);
            if (homingTarget != null) {
                bolt.setHomingTarget(homingTarget);
                bolt.setHomingStrength(homingStrength);
            }
            level.m_7967_(bolt);
        }
    }

    /**
     * Tilts the gaze by small random amounts along right and up; the result is not unit length, so
     * the caller normalizes it.
     */
    private static Vec3 jitter(Vec3 look, Vec3 right, Vec3 up, RandomSource random) {
        double yaw = (random.m_188500_() - 0.5D) * LAUNCH_SPREAD;
        double pitch = (random.m_188500_() - 0.5D) * LAUNCH_SPREAD;
        return look.m_82549_(right.m_82490_(yaw)).m_82549_(up.m_82490_(pitch));
    }
}
