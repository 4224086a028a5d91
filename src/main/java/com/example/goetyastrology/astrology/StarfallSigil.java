package com.example.goetyastrology.astrology;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Starfall Sigil: a sky dome raised over the caster.
 *
 * <p>While it forms, the caster must keep casting or it folds away. Once formed it sends
 * {@link StarfallMeteor}s down in staggered waves, onto the aim if there is one and around
 * the sigil otherwise, then shrinks, folds and fades out.</p>
 *
 * <p>The static geometry helpers describe the dome's axis and star directions for a yaw.</p>
 */
public class StarfallSigil extends Entity {

    /** Absolute lifetime after spawn, in ticks. */
    public static final int LIFETIME = 300;
    /**
     * Star counts for the outer and inner rings.
     */
    public static final int STARS = 12;
    public static final int INNER_STARS = 6;
    /**
     * Elevation of the dome axis above the horizon, then the polar angles of the outer and
     * inner rings off that axis, in degrees.
     */
    private static final double DOME_TILT = 90.0;
    public static final double OUTER_DEGREES = 30.0;
    public static final double INNER_DEGREES = 19.0;
    public static final float NODE_SHARE = 0.42f;
    public static final float GROW_START = 0.33f;
    /** Ticks between staggered waves. */
    public static final int WAVE_STEP = 10;

    /** How long the volley keeps falling after release. */
    private static final int RAIN_TICKS = 208;
    /** Scatter radius around the sigil for unaimed stars. */
    private static final double GROUND_SPREAD = 34.0;
    /** Spread once the volley has a place to land. */
    private static final double AIMED_SPREAD = 12.0;
    /** Horizontal hunting range when locked onto the player side. */
    private static final double LOCK_RADIUS = 56.0;
    /** Scatter around the locked spot. */
    private static final double LOCK_SPREAD = 2.5;
    /** Ticks of motion to lead a target by, capped at LOCK_LEAD_MAX blocks. */
    private static final double LOCK_LEAD_TICKS = 24.0;
    private static final double LOCK_LEAD_MAX = 8.0;
    /** Nominal distance each star falls from. */
    public static final double METEOR_DISTANCE = 130.0;
    /**
     * Damage handed to every meteor, and to its impact mark when locked on.
     */
    private static final float METEOR_DAMAGE = 24.0f;

    /** Elevation of the incoming direction, and the jitter on it and its bearing, in degrees. */
    private static final double INCOMING_ELEVATION = 64.0;
    private static final double INCOMING_SPREAD = 9.0;

    /**
     * Only the server advances the age in the tick; the static geometry helpers take an age so
     * every side can share these curves.
     */
    private static final EntityDataAccessor<Integer> AGE =
            SynchedEntityData.m_135353_(StarfallSigil.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SIGIL_YAW =
            SynchedEntityData.m_135353_(StarfallSigil.class, EntityDataSerializers.f_135029_);
    /** How long this sigil takes to open, in ticks, clamped to FORM_MIN..FORM_MAX. */
    private static final EntityDataAccessor<Integer> FORM =
            SynchedEntityData.m_135353_(StarfallSigil.class, EntityDataSerializers.f_135028_);

    /**
     * Bounds for FORM. FORM_MIN is also the fallback when the synced value is zero or less.
     */
    private static final int FORM_MIN = 30;
    private static final int FORM_MAX = 90;

    /**
     * Where the volley is poured. {@code null} means nothing was struck: the sky rains
     * around where the sigil stands.
     */
    @Nullable
    private Vec3 aim = null;

    /** Aimed stars hunt player-side targets near the sigil. */
    private boolean lockOnPlayerSide = false;

    /** The caster, passed on to each meteor as its owner. */
    @Nullable
    private UUID ownerUUID = null;

    /**
     * Age at which the last wave fell, so one age never releases twice; -1 before the first. It is
     * saved so a reload does not repeat a wave.
     */
    private int lastWaveTick = -1;
    /** Once committed, the sigil no longer needs the caster to keep casting. */
    private boolean committed = false;

    public StarfallSigil(EntityType<? extends StarfallSigil> type, Level level) {
        super(type, level);
        this.f_19794_ = true;   // floats over the caster; never pushed around
        this.f_19811_ = true;
    }

    /**
     * Sets owner, aim, yaw and opening time, then places the sigil at origin. The opening time is
     * clamped, so 120 is stored as 90 and 10 as 30.
     */
    public void configure(@Nullable LivingEntity caster, float yaw, Vec3 origin,
                          @Nullable Vec3 aim, int formTicks) {
        this.ownerUUID = caster == null ? null : caster.m_20148_();
        this.aim = aim;
        this.m_20088_().m_135381_(SIGIL_YAW, yaw);
        this.m_20088_().m_135381_(FORM, Mth.m_14045_(formTicks, FORM_MIN, FORM_MAX));
        this.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        this.m_146867_();
    }

    /** Make aimed stars hunt player-side targets instead of the fixed aim. */
    public void lockOntoPlayerSide() {
        this.lockOnPlayerSide = true;
    }

    /**
     * A stored value of zero or less still gives a 30-tick opening.
     */
    public int formTicks() {
        int ticks = this.m_20088_().m_135370_(FORM);
        return ticks > 0 ? ticks : FORM_MIN;
    }

    /** Complete the cast that raised this sigil, so it no longer folds when casting stops. */
    public void commit() {
        this.committed = true;
    }

    public float sigilYaw() {
        return this.m_20088_().m_135370_(SIGIL_YAW);
    }

    public int getAge() {
        return this.m_20088_().m_135370_(AGE);
    }

    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(AGE, 0);
        this.m_20088_().m_135372_(SIGIL_YAW, 0.0f);
        this.m_20088_().m_135372_(FORM, FORM_MIN);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Past this return the level is treated as a ServerLevel, which the cast below relies on.
        if (this.m_9236_().f_46443_) {
            return;
        }
        int age = this.getAge() + 1;
        this.m_20088_().m_135381_(AGE, age);
        // Hard end at LIFETIME (300), whatever the form time or how much rain is left.
        if (age >= LIFETIME) {
            this.m_146870_();
            return;
        }
        int form = this.formTicks();
        // With form 60 the caster is checked through age 56. From age 57 the sigil keeps running
        // even if casting stops. A null owner folds it as well.
        if (!this.committed && age < form - 3) {
            LivingEntity caster = this.owner((ServerLevel) this.m_9236_());
            if (caster == null || !caster.m_6117_()) {
                this.m_146870_(); // released before it opened: it folds, interrupted
                return;
            }
        }
        if (age == form) { // the full rose window: the first stars fall
            this.m_5496_(SoundEvents.f_12376_, 2.4f, 0.55f);
            // Stars 0 and 1: one even, which can fall on the aim, and one odd, which scatters.
            for (int star = 0; star < 2; star++) {
                this.release(star);
            }
            this.lastWaveTick = age;
        } else if (age > form && age <= form + RAIN_TICKS
                && age % WAVE_STEP == 0 && this.lastWaveTick != age) {
            // Waves fall on absolute ages divisible by WAVE_STEP, not on steps counted from form.
            // With form 90 the last wave is at age 290, so every wave fits before LIFETIME.
            this.lastWaveTick = age;
            // Form 40 gives star 4 at age 50 and 5 at age 60. Form 45 gives 3 at age 50. Parity
            // alternates from wave to wave, so aimed and scattered stars take turns.
            this.release(((age - form) / WAVE_STEP) + 3);
        }
    }

    /** Send one star down out of the dome. */
    private void release(int star) {
        // tick only calls this on the server; the pattern match just supplies the ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        Vec3 target = this.landingSpot(server, star);
        Vec3 fallDir = this.incoming(server);
        // Between 0.85 and 1.15 times 130, i.e. 110.5 to 149.5 blocks.
        double distance = METEOR_DISTANCE * (0.85 + server.f_46441_.m_188500_() * 0.3);
        Vec3 origin = target.m_82549_(fallDir.m_82490_(distance));
        // keep it below the build limit, shortening the fall along the same line
        double cap = server.m_151558_() - 6;
        if (origin.f_82480_ > cap) {
            // t is the share of the fall that puts the origin at cap. Cap 314, target y 200,
            // origin y 340 gives t = 114 / 140 ≈ 0.81. At least a quarter is always kept, so a
            // target at or above cap still falls from above.
            double t = (cap - target.f_82480_) / (origin.f_82480_ - target.f_82480_);
            origin = target.m_82549_(fallDir.m_82490_(distance * Math.max(0.25, t)));
        }
        LivingEntity caster = this.owner(server);
        if (this.lockOnPlayerSide) {
            // Fall time in ticks: distance divided by StarfallMeteor.pace(), rounded up, at least
            // 1. Marks only appear when locked on.
            int fall = Mth.m_14165_(origin.m_82554_(target) / StarfallMeteor.pace());
            ImpactMarkEntity.spawn(server, caster, target, ImpactMarkEntity.KIND_METEOR,
                    Math.max(1, fall), METEOR_DAMAGE, (float) StarfallMeteor.blastRadius());
        }
        StarfallMeteor.spawn(server, origin, target, METEOR_DAMAGE, caster);
    }

    /**
     * Unit direction from a landing spot back up to where its meteor starts: behind the
     * sigil's facing, about INCOMING_ELEVATION degrees up, with a slight jitter.
     */
    private Vec3 incoming(ServerLevel server) {
        // This is the yaw facing vector negated, so meteors start behind the sigil and come down
        // forward. Yaw 0 gives (0, 0, -1).
        double yaw = Math.toRadians(this.sigilYaw());
        double fx = Math.sin(yaw);
        double fz = -Math.cos(yaw);
        // Up to INCOMING_SPREAD degrees of jitter in bearing, then the same in elevation.
        double side = Math.toRadians((server.f_46441_.m_188500_() - 0.5) * 2.0 * INCOMING_SPREAD);
        double cs = Math.cos(side);
        double sn = Math.sin(side);
        // Rotates the bearing about the vertical by the side jitter, up to ±9°.
        double bx = fx * cs - fz * sn;
        double bz = fx * sn + fz * cs;
        // The elevation ranges 55° to 73°. Scaling the bearing by its cosine keeps the result unit
        // length.
        double elevation = Math.toRadians(INCOMING_ELEVATION
                + (server.f_46441_.m_188500_() - 0.5) * 2.0 * INCOMING_SPREAD);
        double horizontal = Math.cos(elevation);
        return new Vec3(bx * horizontal, Math.sin(elevation), bz * horizontal).m_82541_();
    }

    /**
     * Where one star lands. Even-numbered stars fall in a tight cluster around the aim, if
     * there is one; the rest scatter widely around the sigil.
     */
    private Vec3 landingSpot(ServerLevel server, int star) {
        // Only even stars use the aim, and only when there is one. Odd stars always scatter around
        // the sigil.
        boolean aiming = this.aim != null && star % 2 == 0;
        // If nobody is in range, the locked star falls back to the fixed aim and its 12-block
        // spread.
        if (aiming && this.lockOnPlayerSide) {
            Vec3 locked = this.lockedSpot(server);
            if (locked != null) {
                return locked;
            }
        }
        Vec3 centre = aiming ? this.aim : this.m_20182_();
        double spread = aiming ? AIMED_SPREAD : GROUND_SPREAD;
        // The square root spreads points evenly over the disc's area instead of bunching them near
        // the centre.
        double radius = Math.sqrt(server.f_46441_.m_188500_()) * spread;
        double angle = server.f_46441_.m_188500_() * Math.PI * 2;
        double x = centre.f_82479_ + Math.cos(angle) * radius;
        double z = centre.f_82481_ + Math.sin(angle) * radius;
        // Landing height is the top of the column at (x, z). The sigil's own Y only feeds the
        // block coordinates.
        int y = server.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.m_274561_(x, this.m_20186_(), z).m_123341_(),
                BlockPos.m_274561_(x, this.m_20186_(), z).m_123343_());
        return new Vec3(x, y, z);
    }

    /**
     * A volley pours at where its target stands, not where they stood. The sigil picks a
     * random living player-side entity in range and aims at their feet, nudged ahead along
     * their motion so a runner steps into the fire rather than out from under it.
     */
    @Nullable
    private Vec3 lockedSpot(ServerLevel server) {
        // The search box is centred on the sigil, sized LOCK_RADIUS * 2 across and LOCK_RADIUS
        // tall.
        List<LivingEntity> quarry = server.m_6443_(LivingEntity.class,
                AABB.m_165882_(this.m_20182_(), LOCK_RADIUS * 2, LOCK_RADIUS, LOCK_RADIUS * 2),
                entity -> entity.m_6084_() && AstrologyTargets.isPlayerSide(entity));
        if (quarry.isEmpty()) {
            return null;
        }
        // A fresh random pick per star, so one volley can spread across several targets.
        LivingEntity mark = quarry.get(server.f_46441_.m_188503_(quarry.size()));
        // Motion of 0.3 per tick leads by 7.2. Motion of 0.5 gives 12, which is cut to
        // LOCK_LEAD_MAX (8) along the same direction.
        Vec3 lead = mark.m_20184_().m_82490_(LOCK_LEAD_TICKS);
        if (lead.m_82553_() > LOCK_LEAD_MAX) {
            lead = lead.m_82541_().m_82490_(LOCK_LEAD_MAX);
        }
        Vec3 ahead = mark.m_20182_().m_82549_(lead);
        double radius = Math.sqrt(server.f_46441_.m_188500_()) * LOCK_SPREAD;
        double angle = server.f_46441_.m_188500_() * Math.PI * 2;
        double x = ahead.f_82479_ + Math.cos(angle) * radius;
        double z = ahead.f_82481_ + Math.sin(angle) * radius;
        int y = server.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.m_274561_(x, this.m_20186_(), z).m_123341_(),
                BlockPos.m_274561_(x, this.m_20186_(), z).m_123343_());
        return new Vec3(x, y, z);
    }

    @Nullable
    LivingEntity owner(ServerLevel server) {
        // Null when no owner was set, or when the UUID does not resolve here to a LivingEntity
        // passing the check below.
        if (this.ownerUUID == null) {
            return null;
        }
        Entity entity = server.m_8791_(this.ownerUUID);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    // === sky geometry ===

    /** The wheel's slow spin angle, in degrees, at a given age. */
    public static double spinDegrees(float age) {
        // 0.22° per tick, about 66° over the full 300 ticks.
        return age * 0.22;
    }

    /** Radius factor: 1 until age 230, then easing down to 0.88 over the next 70 ticks. */
    public static float radiusScale(float age) {
        float hold = 230;
        if (age <= hold) {
            return 1.0f;
        }
        float blend = Mth.m_14036_((age - hold) / 70f, 0, 1);
        return Mth.m_14179_(blend, 1.0f, 0.88f);
    }

    /** Progress of the fold: 0 until age 254, reaching 1 by age 292. */
    public static float recede(float age) {
        float run = 254;
        return Mth.m_14036_((age - run) / 38f, 0, 1);
    }

    /** Opacity: 1 until age 274, then down to 0 at LIFETIME. */
    public static float fade(float age) {
        float dissolve = 274;
        if (age <= dissolve) {
            return 1.0f;
        }
        // 26 is LIFETIME minus 274, so opacity reaches 0 exactly when the sigil is discarded.
        // Change both together.
        return Mth.m_14036_((LIFETIME - age) / 26f, 0, 1);
    }

    /** The dome's axis, DOME_TILT degrees above the horizon, turned to {@code yaw}. */
    public static Vec3 centreDirection(float yaw) {
        // At a tilt of 90° the cosine is about zero, so the axis points straight up and yaw barely
        // moves it. Yaw only matters if DOME_TILT is lowered.
        double tilt = Math.toRadians(DOME_TILT);
        double turn = Math.toRadians(yaw);
        return new Vec3(-Math.sin(turn) * Math.cos(tilt),
                Math.sin(tilt),
                Math.cos(turn) * Math.cos(tilt)).m_82541_();
    }

    /** The horizontal spoke direction for a yaw. */
    public static Vec3 rightOf(float yaw) {
        double turn = Math.toRadians(yaw);
        return new Vec3(Math.cos(turn), 0, Math.sin(turn));
    }

    /** Perpendicular to {@link #rightOf} and the dome axis; with rightOf it spans the wheel's plane. */
    public static Vec3 upOf(float yaw) {
        // With the axis straight up, yaw 0 gives right (1, 0, 0) and up (0, 0, 1): both
        // horizontal.
        return rightOf(yaw).m_82537_(centreDirection(yaw)).m_82541_();
    }

    /**
     * The logical direction of one star: polar angle {@code degrees} off the centre axis,
     * at azimuth {@code spokeDegrees} about it, for a wheel turned by {@code yaw}.
     */
    public static Vec3 starDirection(float yaw, double degrees, double spokeDegrees) {
        // Polar 0 is the axis itself. OUTER_DEGREES 30 puts cos 30° ≈ 0.87 along the axis and sin
        // 30° = 0.5 in the wheel's plane.
        double polar = Math.toRadians(degrees);
        double azimuth = Math.toRadians(spokeDegrees);
        return centreDirection(yaw).m_82490_(Math.cos(polar))
                .m_82549_(rightOf(yaw).m_82490_(Math.cos(azimuth) * Math.sin(polar)))
                .m_82549_(upOf(yaw).m_82490_(Math.sin(azimuth) * Math.sin(polar)))
                .m_82541_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.m_20088_().m_135381_(AGE, tag.m_128451_("Age"));
        this.m_20088_().m_135381_(SIGIL_YAW, tag.m_128457_("Yaw"));
        this.m_20088_().m_135381_(FORM, tag.m_128451_("Form"));
        this.lastWaveTick = tag.m_128451_("Wave");
        // This also skips the caster check in tick, which would otherwise fold a sigil whose owner
        // is absent.
        this.committed = true; // a loaded sigil has already been cast; let it run
        // A sigil saved with no aim keeps aim null, so every star scatters around it.
        if (tag.m_128441_("AimX")) {
            this.aim = new Vec3(tag.m_128459_("AimX"), tag.m_128459_("AimY"), tag.m_128459_("AimZ"));
        }
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUUID = tag.m_128342_("OwnerUUID");
        }
        this.lockOnPlayerSide = tag.m_128471_("LocksOn");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.getAge());
        tag.m_128350_("Yaw", this.sigilYaw());
        tag.m_128405_("Form", this.formTicks());
        tag.m_128405_("Wave", this.lastWaveTick);
        if (this.aim != null) {
            tag.m_128347_("AimX", this.aim.f_82479_);
            tag.m_128347_("AimY", this.aim.f_82480_);
            tag.m_128347_("AimZ", this.aim.f_82481_);
        }
        if (this.ownerUUID != null) {
            tag.m_128362_("OwnerUUID", this.ownerUUID);
        }
        tag.m_128379_("LocksOn", this.lockOnPlayerSide);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }
}
