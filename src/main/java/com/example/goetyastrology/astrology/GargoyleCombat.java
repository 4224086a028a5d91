package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.compat.GoetyTremor;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Gargoyle combat: hover orbit, plunge, starlight breath, dives, the last
 * stand and the death fall.
 */
public final class GargoyleCombat
{
    private static final double HOVER_HEIGHT = 12.0;
    /** Height above the ground past which a target counts as airborne. */
    private static final double AIRBORNE_CLEARANCE = 3.0;
    private static final double MAX_ALTITUDE = 64.0;
    /** Lowest orbit height above the ground under the host. */
    private static final double MIN_ALTITUDE = 12.0;
    private static final int CLEARANCE_SCAN = 48;
    private static final double ORBIT_RADIUS = 13.5;
    private static final double DRIFT_ACCEL = 0.13;
    private static final double DRIFT_MAX = 0.85;
    /** Speed bleeds off instead of being set, so a station change curves in. */
    private static final double DRIFT_DRAG = 0.86;
    private static final double CLIMB_PACE = 3.0;
    private static final double MOVE_EPSILON = 0.03;
    /** Range it defends when cornered; beyond this the orbit radius governs. */
    private static final double KEEP_AWAY = 15.0;
    private static final double KEEP_AWAY_GAIN = 1.5;
    private static final double KEEP_AWAY_MAX = 24.0;
    /** While nobody is hunting, it drifts beside its combat anchor. */
    private static final double ESCORT_RADIUS = 3.5;
    private static final double ESCORT_HEIGHT = 1.6;
    private static final double ESCORT_PACE = 0.5;

    private static final float PLUNGE_SECONDS = 1.25F;
    /**
     * 1.25 s at 20 ticks a second is 25 ticks.
     */
    private static final int PLUNGE_FALL_TICKS = Math.round(PLUNGE_SECONDS * 20.0F);
    public static final float PLUNGE_ANIM_SECONDS = 2.08333F;
    /**
     * The animation runs 2.08333 s against a 1.25 s fall, so it plays about 1.667 times faster to
     * fit.
     */
    public static final float PLUNGE_ANIM_SCALE = PLUNGE_ANIM_SECONDS / PLUNGE_SECONDS;
    private static final double PLUNGE_ACCEL_START = 0.55;
    private static final double PLUNGE_ACCEL_END = 1.45;
    private static final int PLUNGE_END_TICKS = 10;
    private static final int PLUNGE_COOLDOWN = 600;
    private static final int PLUNGE_REPEATS = 2;
    private static final double PLUNGE_HEIGHT = 32.0;
    private static final double PLUNGE_MIN_SPEED = 0.35;
    private static final int PLUNGE_FALL_TIMEOUT = PLUNGE_FALL_TICKS + 40;
    private static final double PLUNGE_RADIUS = 8.0;
    private static final float PLUNGE_DAMAGE = 22.0F;
    private static final int PLUNGE_STUN_TICKS = 60;
    private static final double PLUNGE_KNOCK_UP = 1.05;
    private static final double PLUNGE_KNOCK_OUT = 1.1;

    private static final int BREATH_START_TICKS = 22;
    /** How long the beam holds. */
    private static final int BREATH_LOOP_TICKS = 140;
    private static final int BREATH_END_TICKS = BREATH_START_TICKS;
    private static final int BREATH_COOLDOWN = 1200;
    /** The breath is only used below this fraction of max health. */
    private static final float BREATH_HEALTH_GATE = 0.75F;
    private static final double BREATH_RANGE = 34.0;
    private static final float BREATH_DAMAGE = 4.0F;
    private static final int BREATH_HIT_INTERVAL = 3;
    private static final float BREATH_DRAIN = 5.0F;
    private static final int BREATH_MADNESS_TICKS = 1200;
    /** Turn rate while the breath spools up. */
    private static final float BREATH_LOCK = 6.0F;
    /** How far the mouth swings either side of dead ahead, and how fast. Degrees, degrees per tick. */
    private static final float BREATH_SWING_ARC = 15.0F;
    private static final float BREATH_SWEEP = 0.5F;
    /** Turn rate while the breath is held. */
    private static final float BREATH_RATE = 2.5F;
    /** How far per tick the aim point chases the target, so the beam lags behind. */
    private static final double BREATH_AIM_CHASE = 0.22;
    /** Starting upward lead of the pitch, eased away while the beam is held. */
    private static final float BREATH_PITCH_LEAD = 20.0F;
    private static final float BREATH_PITCH_SETTLE = 0.8F;
    private static final double BREATH_WIDTH_BLOCKS = 2.0;
    public static final float BREATH_GIRTH = 6.25F;
    private static final int BREATH_BEAM_LIFE = 188;

    /** Dives per use before it recovers. */
    private static final int DIVES_PER_USE = 3;
    /** How far out it backs before committing. */
    private static final double DIVE_BACK_DISTANCE = 12.0;
    private static final double DIVE_BACK_RISE = 14.0;
    private static final int DIVE_BACK_TICKS = 50;
    /** After this long backing off it winds up wherever it is. */
    private static final int DIVE_BACK_GIVE_UP = 100;
    private static final int DIVE_WINDUP_TICKS = 23;
    private static final double DIVE_SPEED = 1.8;
    /** Per tick turn while diving or gliding. */
    private static final float DIVE_TURN = 12.0F;
    private static final int DIVE_POUNCE_TICKS = 40;
    private static final int DIVE_END_TICKS = 25;
    private static final int DIVE_RECOVER_TICKS = 60;
    private static final float DIVE_DAMAGE = 7.0F;
    private static final double DIVE_HIT_RADIUS = 2.6;
    /** Skim height over the ground while gliding. */
    private static final double DIVE_GRAZE_CLEARANCE = 1.4;
    private static final double DIVE_GRAZE_LIFT = 0.35;
    private static final double DIVE_GRAZE_LIFT_MAX = 0.45;
    private static final double DIVE_GLIDE_SPEED = 1.5;
    private static final double DIVE_GLIDE_DRAG = 0.86;
    private static final double DIVE_GLIDE_MIN = 0.25;
    private static final int DIVE_GLIDE_TICKS = 24;

    /** Height of the mouth above the feet. */
    private static final double MOUTH_HEIGHT = 2.1;
    private static final double MOUTH_FORWARD = 1.4;
    /** How fast each axis of the head follows the target, degrees a tick. */
    private static final float HEAD_TRACK = 6.0F;
    private static final float HEAD_YAW_LIMIT = 80.0F;
    public static final float HEAD_PITCH_LIMIT = 45.0F;
    private static final float BODY_TRACK = 5.0F;
    /** Fraction of the way from the travel heading toward the target the body turns. */
    private static final float BODY_INWARD = 0.85F;

    /**
     * Dark red dust of size 1.5, used for the madness particles.
     */
    public static final DustParticleOptions MADNESS = new DustParticleOptions(
            new Vector3f(0.78F, 0.07F, 0.12F), 1.5F);

    /** Climbs this far above the ground and hangs there before the last stand ends. */
    private static final double LAST_STAND_APEX = 24.0;
    private static final int LAST_STAND_HANG_TICKS = 12;
    private static final int LAST_STAND_SLAMS = 3;
    private static final int LAST_STAND_BREATH_TICKS = 200;

    private static final int DEATH_FALL_TICKS = 17;
    private static final int DEATH_TICKS = 30;
    /** Removes the body after this long whatever happened. */
    private static final int DEATH_BACKSTOP_TICKS = 200;
    private static final double DEATH_MIN_SPEED = PLUNGE_MIN_SPEED;
    /** Ticks of no movement before it counts as already down. */
    private static final int DEATH_STALL_TICKS = 2;

    private GargoyleCombat() {
    }

    public enum Skill
    {
        NONE,
        PLUNGE_RISE, PLUNGE_FALL, PLUNGE_END, RECOVER,
        BREATH_START, BREATH, BREATH_END,
        DIVE_BACK, DIVE_WINDUP, DIVE_POUNCE, DIVE_GLIDE, DIVE_END, DIVE_RECOVER;

        boolean closes()
        {
            // These are the skills that close in on the target. While one runs, keepAway adds no
            // standoff. The breath skills are left out, so it keeps its distance while breathing.
            return this == PLUNGE_RISE || this == PLUNGE_FALL || this == PLUNGE_END || this == RECOVER
                    || this == DIVE_BACK || this == DIVE_WINDUP || this == DIVE_POUNCE
                    || this == DIVE_GLIDE || this == DIVE_END || this == DIVE_RECOVER;
        }
    }

    public static final class State
    {
        public Skill skill = Skill.NONE;
        public int skillTicks;

        public int plungeCooldown;
        public int plungeLeft;
        public int breathCooldown;
        /**
         * beginBreath resets this for each use.
         */
        public int breathLoop = BREATH_LOOP_TICKS;
        public int diveCount;
        public double orbitAngle;
        public double plungeVy;
        public double plungeLastY;
        /** Where the target was at the end of the wind up, not where it is now. */
        @Nullable public Vec3 diveAim;
        /** Heading committed at the pounce; the glide follows it. */
        @Nullable public Vec3 diveDir;
        public double diveGlideSpeed;

        /** The beam it is currently throwing, held between calls. */
        @Nullable public StarlightBeamEntity breathBeam;
        /** Which way the head is currently sweeping, +1/-1. */
        public float breathSwingDir = 1F;
        /** Current offset from the centreline, degrees. */
        public float breathSwing;
        /** Upward lead, eased away while the beam is held. */
        public float breathPitchLead;
        /** Where it was last aimed, so tracking is rate limited. */
        @Nullable public Vec3 breathAim;

        /** Set every tick the host moved. */
        boolean movedThisTick;
        public boolean inPlunge()
        {
            return skill == Skill.PLUNGE_RISE || skill == Skill.PLUNGE_FALL || skill == Skill.PLUNGE_END;
        }
        public LastStand lastStand = LastStand.NONE;
        public int lastStandTicks;
        /** death animation ticks elapsed */
        public int deathTicks;
        public double deathVy;
        public boolean deathLanded;
        /** last-tick y for the death fall, to detect a stall. */
        public double deathLastY;
        /** consecutive death-fall ticks without downward movement. */
        public int deathStall;
        /** ground y latched at the fall start. */
        public double deathLandY;
    }

    public static void tick(Mob host, State state)
    {
        tick(host, state, true);
    }

    /**
     * Everything except choosing the next skill. Used while the last stand is
     * running one of its own, so the cooldowns still drain.
     */
    public static void tickLocked(Mob host, State state)
    {
        tick(host, state, false);
    }

    private static void tick(Mob host, State state, boolean choose)
    {
        if (host.m_213877_() || host.m_21224_())
        {
            // Drop any beam once the host is gone or dead.
            cancelBreath(state);
            return;
        }

        state.movedThisTick = false;

        // Cooldowns drain every tick, during skills and under tickLocked as well.
        if (state.plungeCooldown > 0) state.plungeCooldown--;
        if (state.breathCooldown > 0) state.breathCooldown--;

        switch (state.skill)
        {
            case PLUNGE_RISE -> tickPlungeRise(host, state);
            case PLUNGE_FALL -> tickPlungeFall(host, state);
            case PLUNGE_END -> tickPlungeEnd(host, state);
            case RECOVER -> tickRecover(host, state);
            case BREATH_START -> tickBreathStart(host, state);
            case BREATH -> tickBreath(host, state);
            case BREATH_END -> tickBreathEnd(host, state);
            case DIVE_BACK -> tickDiveBack(host, state);
            case DIVE_WINDUP -> tickDiveWindup(host, state);
            case DIVE_POUNCE -> tickDivePounce(host, state);
            case DIVE_GLIDE -> tickDiveGlide(host, state);
            case DIVE_END -> tickDiveEnd(host, state);
            case DIVE_RECOVER -> tickDiveRecover(host, state);
            default ->
            {
                if (choose) tickHover(host, state);
            }
        }

        // Hovering while moving shows the moving pose.
        if (state.movedThisTick && pose(host) == GargoyleBody.POSE_IDLE) setPose(host, GargoyleBody.POSE_MOVE);
    }

    /** Drift to the orbit point, watch the target, and decide to commit. */
    private static void tickHover(Mob host, State state)
    {
        LivingEntity target = host.m_5448_();
        if (target == null)
        {
            idleHover(host, state);
            return;
        }

        // At 0.018 radians a tick, a full circle takes about 349 ticks.
        state.orbitAngle += 0.018;
        Vec3 spot = stationSpot(host, state, target);
        driftTo(host, state, spot, 0.8);
        // Inside the keep-away band it faces the target; otherwise it turns
        // from its travel heading most of the way toward the target.
        if (keepAway(host, state, target) > 0.0)
        {
            faceAlong(host, target.m_20185_() - host.m_20185_(), target.m_20189_() - host.m_20189_());
        } else
        {
            faceInward(host, spot.f_82479_ - host.m_20185_(), spot.f_82481_ - host.m_20189_(), target);
        }
        headLookAt(host, target);
        setPose(host, GargoyleBody.POSE_IDLE);

        // 1600 is 40 squared. It commits only within 40 blocks, and only once it is no more than a
        // block below its station height. beginSkill only sets the skill, which starts running on
        // the next tick.
        if (host.m_20280_(target) < 1600.0 && host.m_20186_() >= spot.f_82480_ - 1.0) beginSkill(host, state);
    }

    /** Nobody to fight, so escort the combat anchor from the side. */
    private static void idleHover(Mob host, State state)
    {
        setPose(host, GargoyleBody.POSE_IDLE);
        LivingEntity escort = ((GargoyleBody) host).combatAnchor();
        if (escort != null && escort.m_6084_())
        {
            Vec3 spot = escortSpot(host, escort);
            driftTo(host, state, spot, ESCORT_PACE);
            faceAlong(host, spot.f_82479_ - host.m_20185_(), spot.f_82481_ - host.m_20189_());
            headLookAt(host, escort);
            return;
        }
        // With no escort, drifting toward its own position only bleeds off speed.
        driftTo(host, state, host.m_20182_(), ESCORT_PACE);
    }

    /** A point beside the escort, on the side the host is already on. */
    private static Vec3 escortSpot(Mob host, LivingEntity escort)
    {
        double dx = host.m_20185_() - escort.m_20185_();
        double dz = host.m_20189_() - escort.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // Directly over the escort there is no side to keep, so the escort's facing is used, or +z
        // if that facing is straight up or down.
        if (flat < 0.001)
        {
            // Right on top of the escort: push out along where it is facing.
            Vec3 look = escort.m_20154_();
            dx = look.f_82479_;
            dz = look.f_82481_;
            flat = Math.sqrt(dx * dx + dz * dz);
            if (flat < 0.001)
            {
                dx = 0;
                dz = 1;
                flat = 1;
            }
        }
        double x = escort.m_20185_() + dx / flat * ESCORT_RADIUS;
        double z = escort.m_20189_() + dz / flat * ESCORT_RADIUS;
        // The spot is 3.5 blocks out and 1.6 up from the escort, raised further if the body does
        // not fit.
        return new Vec3(x, clearY(host, escort.m_20186_() + ESCORT_HEIGHT), z);
    }

    /** Plunge unless the target is airborne, breath only when wounded, otherwise dive. */
    private static void beginSkill(Mob host, State state)
    {
        LivingEntity prey = host.m_5448_();
        // A plunge is refused while the target is more than 3 blocks over the ground under it. The
        // breath needs health below 75% of max.
        boolean plunge = state.plungeCooldown <= 0 && !isAirborne(host, prey);
        boolean breath = state.breathCooldown <= 0 && host.m_21223_() < host.m_21233_() * BREATH_HEALTH_GATE;

        if (plunge && breath)
        {
            // When both are ready, a coin flip decides.
            state.skill = host.m_217043_().m_188499_() ? Skill.PLUNGE_RISE : Skill.BREATH_START;
        } else if (plunge)
        {
            state.skill = Skill.PLUNGE_RISE;
        } else if (breath)
        {
            state.skill = Skill.BREATH_START;
        } else
        {
            // Everything else is on cooldown; the dive is always ready.
            state.skill = Skill.DIVE_BACK;
            // This counts the dives of one use; DIVE_END switches to DIVE_RECOVER at 3.
            state.diveCount = 0;
        }

        // One more plunge after the first, so PLUNGE_REPEATS plunges in all.
        if (state.skill == Skill.PLUNGE_RISE) state.plungeLeft = PLUNGE_REPEATS - 1;
        // beginBreath also sets skill and skillTicks, and the reset below leaves them unchanged.
        if (state.skill == Skill.BREATH_START) beginBreath(host, state, BREATH_LOOP_TICKS);
        state.skillTicks = 0;
    }

    /** Wind up the breath, held for the given number of ticks. */
    private static void beginBreath(Mob host, State state, int holdTicks)
    {
        state.skill = Skill.BREATH_START;
        state.skillTicks = 0;
        state.breathLoop = holdTicks;
        // The sweep starts at the edge opposite its direction, so the first pass crosses the whole
        // 30 degree arc: 60 ticks at 0.5 degrees a tick.
        state.breathSwingDir = host.m_217043_().m_188499_() ? 1F : -1F;
        state.breathSwing = -BREATH_SWING_ARC * state.breathSwingDir;
        // At 0.8 degrees a tick, the 20 degree lead is gone after 25 ticks of the held beam.
        state.breathPitchLead = BREATH_PITCH_LEAD;
        state.breathAim = null;
    }

    /** Climb above the target, then fall. */
    private static void tickPlungeRise(Mob host, State state)
    {
        LivingEntity aim = host.m_5448_();
        if (aim == null || !aim.m_6084_())
        {
            state.plungeCooldown = PLUNGE_COOLDOWN;
            endSkill(host, state);
            return;
        }

        state.skillTicks++;
        // The height is at least 12 above the target and 32 above the ground under it, then raised
        // to the first height where the body fits.
        double riseY = clearY(host, Math.max(aim.m_20186_() + HOVER_HEIGHT, groundYAt(host, aim.m_20185_(), aim.m_20189_()) + PLUNGE_HEIGHT));
        Vec3 spot = new Vec3(aim.m_20185_(), riseY, aim.m_20189_());
        driftTo(host, state, spot, CLIMB_PACE);
        faceAlong(host, aim.m_20185_() - host.m_20185_(), aim.m_20189_() - host.m_20189_());
        headLookAt(host, aim);
        setPose(host, GargoyleBody.POSE_MOVE);

        double dx = host.m_20185_() - aim.m_20185_();
        double dz = host.m_20189_() - aim.m_20189_();
        // 0.36 is 0.6 squared, so this means within 0.6 blocks across and within a block of the
        // height. After 100 ticks it plunges from wherever it got to.
        if (dx * dx + dz * dz < 0.36 && host.m_20186_() >= riseY - 1.0 || state.skillTicks > 100)
        {
            beginPlunge(host, state);
        }
    }

    private static void beginPlunge(Mob host, State state)
    {
        state.skill = Skill.PLUNGE_FALL;
        state.skillTicks = 0;
        // The drop is measured to the heightmap under the host, with a minimum of 0.5.
        double drop = Math.max(0.5, host.m_20186_() - groundYAt(host, host.m_20185_(), host.m_20189_()));
        // The drop is spread over the 25 fall ticks; a 32 block drop gives 1.28 a tick. The floor
        // of 0.35 keeps short drops from crawling.
        state.plungeVy = Math.max(PLUNGE_MIN_SPEED, drop / PLUNGE_FALL_TICKS);
        setPose(host, GargoyleBody.POSE_PLUNGE);
        host.m_5496_(GargoyleVoice.rise(), 1.8F, 0.55F);
        if (host.m_9236_() instanceof ServerLevel level)
        {
            level.m_8767_(MADNESS, host.m_20185_(), host.m_20186_(), host.m_20189_(), 24, 0.6, 0.4, 0.6, 0.02);
        }
    }

    /** Fall straight down with rising speed, landing on the ground, a stall or a timeout. */
    private static void tickPlungeFall(Mob host, State state)
    {
        state.skillTicks++;

        // Not getting any lower means something is holding it up.
        double before = host.m_20186_();
        // This check is skipped on the first tick, which has no previous height. Any later tick
        // that gets less than 1e-4 lower ends the fall.
        boolean held = state.skillTicks > 1 && before >= state.plungeLastY - 1e-4;
        state.plungeLastY = before;

        // The multiplier ramps linearly from 0.55 to 1.45 over 25 ticks and then holds. Its
        // average is about 1, so the fall takes close to the planned 25 ticks.
        double t = Mth.m_14008_((double) state.skillTicks / PLUNGE_FALL_TICKS, 0.0, 1.0);
        double shape = PLUNGE_ACCEL_START + (PLUNGE_ACCEL_END - PLUNGE_ACCEL_START) * t;
        host.m_20334_(0.0, -state.plungeVy * shape, 0.0);
        host.f_19812_ = true;
        setPose(host, GargoyleBody.POSE_PLUNGE);

        LivingEntity below = host.m_5448_();
        if (below != null)
        {
            faceAlong(host, below.m_20185_() - host.m_20185_(), below.m_20189_() - host.m_20189_());
            headLookAt(host, below);
        }

        // The timeout is 25 + 40 = 65 ticks.
        if (host.m_20096_() || held || state.skillTicks > PLUNGE_FALL_TIMEOUT) plungeLand(host, state);
    }

    private static void plungeLand(Mob host, State state)
    {
        state.skill = Skill.PLUNGE_END;
        state.skillTicks = 0;
        host.m_20256_(Vec3.f_82478_);
        setPose(host, GargoyleBody.POSE_PLUNGE_END);

        if (host.m_9236_() instanceof ServerLevel level)
        {
            AstrologyExplosionFx.burst(level, host.m_20185_(), host.m_20186_() + 0.2, host.m_20189_(), PLUNGE_RADIUS);
            level.m_8767_(MADNESS, host.m_20185_(), host.m_20186_() + 0.2, host.m_20189_(), 150, 4, 0.4, 4, 0.35);
            level.m_8767_(ParticleTypes.f_123813_, host.m_20185_(), host.m_20186_() + 0.2, host.m_20189_(), 6, 1.8, 0.2, 1.8, 0.0);
            host.m_5496_(GargoyleVoice.smash(), 2.2F, 0.6F);
            GoetyTremor.heave(host, 8, 3.0);

            DamageSource src = host.m_269291_().m_269333_(host);
            for (LivingEntity e : level.m_6443_(LivingEntity.class,
                    host.m_20191_().m_82377_(PLUNGE_RADIUS, 4.0, PLUNGE_RADIUS), e -> isFoe(host, e)))
            {
                // Distance uses the host's own height for the victim, so only horizontal range
                // counts here. Vertical reach is set by the search box.
                double d = Math.sqrt(host.m_20275_(e.m_20185_(), host.m_20186_(), e.m_20189_()));
                if (d > PLUNGE_RADIUS) continue;
                // No stun or knockback unless the hit landed.
                if (!e.m_6469_(ShieldGuard.aimed(src, e, host), PLUNGE_DAMAGE)) continue;
                e.m_7292_(new MobEffectInstance(GoetyEffects.STUNNED.get(), PLUNGE_STUN_TICKS, 0));
                Vec3 out = new Vec3(e.m_20185_() - host.m_20185_(), 0, e.m_20189_() - host.m_20189_());
                // A victim right at the centre is pushed along +x, because a zero vector cannot be
                // normalised.
                if (out.m_82556_() < 1.0E-4) out = new Vec3(1, 0, 0);
                out = out.m_82541_().m_82490_(PLUNGE_KNOCK_OUT);
                e.m_20334_(out.f_82479_, PLUNGE_KNOCK_UP, out.f_82481_);
                e.f_19812_ = true;
                e.f_19864_ = true;
            }
            return;
        }
    }

    /** Wait a moment after the landing, then plunge again or recover. */
    private static void tickPlungeEnd(Mob host, State state)
    {
        state.skillTicks++;
        setPose(host, GargoyleBody.POSE_PLUNGE_END);
        // A second, smaller tremor follows two ticks after the landing.
        if (state.skillTicks == 2) GoetyTremor.heave(host, 4, 3.0);
        if (state.skillTicks < PLUNGE_END_TICKS) return;

        if (state.plungeLeft > 0)
        {
            state.plungeLeft--;
            state.skill = Skill.PLUNGE_RISE;
            state.skillTicks = 0;
            return;
        }
        state.skill = Skill.RECOVER;
        state.skillTicks = 0;
        // The cooldown is set only when the last plunge of the chain ends.
        state.plungeCooldown = PLUNGE_COOLDOWN;
    }

    private static void tickRecover(Mob host, State state)
    {
        state.skillTicks++;
        LivingEntity prey = aim(host);
        holdStation(host, state, 0.9);
        if (prey != null)
        {
            faceAlong(host, prey.m_20185_() - host.m_20185_(), prey.m_20189_() - host.m_20189_());
            headLookAt(host, prey);
        }
        setPose(host, GargoyleBody.POSE_MOVE);

        // It returns to circling once within 0.6 of station height, or after 80 ticks.
        if (host.m_20186_() >= stationY(host, prey) - 0.6 || state.skillTicks > 80)
        {
            endSkill(host, state);
        }
    }

    /** Spool the beam up while turning toward the target. */
    private static void tickBreathStart(Mob host, State state)
    {
        state.skillTicks++;
        if (state.skillTicks == 1) host.m_5496_(GargoyleVoice.charge(), 1.6F, 0.75F);
        holdStation(host, state, 0.8);
        LivingEntity aim = host.m_5448_();
        if (aim != null && aim.m_6084_()) trackSweep(host, state, aim, BREATH_LOCK, false);
        setPose(host, GargoyleBody.POSE_BREATH_START);

        // Thickness grows with the square of progress: at tick 11 of 22 it is 0.25, a girth of
        // about 1.56.
        float spool = state.skillTicks / (float) BREATH_START_TICKS;
        breath(host, state, spool * spool, false);

        if (state.skillTicks >= BREATH_START_TICKS)
        {
            state.skill = Skill.BREATH;
            state.skillTicks = 0;
        }
    }

    private static void tickBreath(Mob host, State state)
    {
        state.skillTicks++;
        holdStation(host, state, 0.55);
        LivingEntity aim = host.m_5448_();
        if (aim != null && aim.m_6084_()) trackSweep(host, state, aim, BREATH_RATE, true);
        setPose(host, GargoyleBody.POSE_BREATH);

        // A belch sound plays every 12 ticks.
        if (state.skillTicks % 12 == 0) host.m_5496_(GargoyleVoice.belch(), 0.9F, 0.8F);
        // Damage lands every third tick, which gives 46 bites over the 140 tick hold.
        breath(host, state, 1F, state.skillTicks % BREATH_HIT_INTERVAL == 0);

        if (state.skillTicks >= state.breathLoop)
        {
            state.skill = Skill.BREATH_END;
            state.skillTicks = 0;
        }
    }

    private static void tickBreathEnd(Mob host, State state)
    {
        state.skillTicks++;
        holdStation(host, state, 0.55);
        setPose(host, GargoyleBody.POSE_BREATH_END);
        // Thickness shrinks with the square of what is left and reaches 0 on the last tick.
        float left = 1F - state.skillTicks / (float) BREATH_END_TICKS;
        breath(host, state, left * left, false);
        if (state.skillTicks >= BREATH_END_TICKS)
        {
            endSkill(host, state);
            state.breathCooldown = BREATH_COOLDOWN;
        }
    }

    /**
     * Point the beam along the host's view and, when {@code bite} is set,
     * damage whatever it crosses. The beam entity is spawned once and only
     * re-aimed after that.
     */
    private static void breath(Mob host, State state, float thickness, boolean bite)
    {
        if (!(host.m_9236_() instanceof ServerLevel level)) return;

        Vec3 dir = host.m_20252_(1F);
        Vec3 from = mouthPosition(host).m_82549_(dir.m_82490_(MOUTH_FORWARD));
        Vec3 far = from.m_82549_(dir.m_82490_(BREATH_RANGE));
        BlockHitResult wall = level.m_45547_(new ClipContext(from, far, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, host));
        Vec3 end = wall.m_6662_() == HitResult.Type.MISS ? far : wall.m_82450_();

        // Girth is 6.25 at full thickness, with thickness clamped to 0..1.
        float girth = BREATH_GIRTH * Mth.m_14036_(thickness, 0F, 1F);
        StarlightBeamEntity beam = state.breathBeam;
        // A removed beam is replaced by a fresh one on the next call, so a hold that outlasts one
        // beam keeps a beam showing.
        if (beam == null || beam.m_213877_())
        {
            state.breathBeam = beam = StarlightBeamEntity.launch(level, from, end, StarlightBeamEntity.TINT_MADNESS, BREATH_BEAM_LIFE, girth);
        } else
        {
            beam.aim(from, end);
            beam.setGirth(girth);
        }

        // If a wall is closer than 0.5 blocks, the beam is still aimed, but nothing is hit and no
        // particles show.
        if (end.m_82557_(from) < 0.25) return;

        if (!bite)
        {
            level.m_8767_(MADNESS, end.f_82479_, end.f_82480_, end.f_82481_, 1, 0.08, 0.08, 0.08, 0.01);
            return;
        }

        // The box around the segment, grown by 0.9, only gathers candidates; rayCrosses decides
        // the hit.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, new AABB(from, end).m_82400_(0.9),
                e -> isFoe(host, e)))
        {
            if (!rayCrosses(from, dir, end, e)) continue;
            // Each bite that gets through heals the host 20 (4 × 5), except during the last stand.
            // The two effects apply whether or not the damage landed.
            if (IframeBreaker.pierce(e, ModDamageTypes.trueCut(level, host), BREATH_DAMAGE)
                    && state.lastStand == LastStand.NONE)
            {
                host.m_5634_(BREATH_DAMAGE * BREATH_DRAIN);
            }
            e.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), BREATH_MADNESS_TICKS, 0));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, BREATH_MADNESS_TICKS, 0));
        }
        level.m_8767_(MADNESS, end.f_82479_, end.f_82480_, end.f_82481_, 3, 0.22, 0.22, 0.22, 0.04);
    }

    /** Whether the beam's line passes close enough to the victim's centre. */
    private static boolean rayCrosses(Vec3 from, Vec3 dir, Vec3 end, LivingEntity e)
    {
        Vec3 c = e.m_20182_().m_82520_(0.0, e.m_20206_() * 0.5, 0.0);
        // t is how far along the beam the victim's centre projects. It compares with the beam
        // length in blocks only if dir has unit length.
        double t = c.m_82546_(from).m_82526_(dir);
        if (t < -0.4 || t > from.m_82554_(end) + 0.4) return false;
        Vec3 closest = from.m_82549_(dir.m_82490_(t));
        // A victim 0.6 wide needs its centre within 0.85 of the line.
        double r = 0.55 + e.m_20205_() * 0.5;
        return closest.m_82557_(c) < r * r;
    }

    /** Back away from the target and climb before the next dive. */
    private static void tickDiveBack(Mob host, State state)
    {
        state.skillTicks++;
        LivingEntity aim = host.m_5448_();
        if (aim == null || !aim.m_6084_())
        {
            endSkill(host, state);
            return;
        }

        // Back directly away from the target.
        Vec3 away = host.m_20182_().m_82546_(aim.m_20182_());
        Vec3 flat = new Vec3(away.f_82479_, 0, away.f_82481_);
        if (flat.m_82556_() < 1.0E-4) flat = new Vec3(1, 0, 0);
        // The goal sits 12 blocks from the target horizontally. A host directly above the target
        // backs off along +x.
        Vec3 outward = flat.m_82541_().m_82490_(DIVE_BACK_DISTANCE);

        double wantY = clearY(host, aim.m_20186_() + DIVE_BACK_RISE);
        Vec3 want = new Vec3(aim.m_20185_() + outward.f_82479_, wantY, aim.m_20189_() + outward.f_82481_);
        driftTo(host, state, want, CLIMB_PACE);
        faceAlong(host, aim.m_20185_() - host.m_20185_(), aim.m_20189_() - host.m_20189_());
        headLookAt(host, aim);
        setPose(host, GargoyleBody.POSE_MOVE);

        // This uses the host's current horizontal distance, so out means at least 11 blocks from
        // the target.
        boolean out = flat.m_82553_() >= DIVE_BACK_DISTANCE - 1.0;
        // Up means within 1.5 blocks of the 14 block rise.
        boolean up = host.m_20186_() >= wantY - 1.5;
        if ((out && up) || state.skillTicks >= DIVE_BACK_GIVE_UP)
        {
            state.skill = Skill.DIVE_WINDUP;
            state.skillTicks = 0;
        }
    }

    private static void tickDiveWindup(Mob host, State state)
    {
        state.skillTicks++;
        LivingEntity aim = host.m_5448_();
        if (aim != null && aim.m_6084_()) lookAt(host, aim);
        driftTo(host, state, host.m_20182_(), 0.2);
        setPose(host, GargoyleBody.POSE_DIVE_START);

        if (state.skillTicks >= DIVE_WINDUP_TICKS)
        {
            // The dive goes to where the target is now, not where it moves to.
            state.diveAim = aim != null ? aim.m_20182_() : host.m_20182_();
            state.skill = Skill.DIVE_POUNCE;
            state.skillTicks = 0;
            host.m_5496_(GargoyleVoice.growl(), 1.6F, 0.7F);
        }
    }

    /** Fly at the aim point until close, grounded or out of time. */
    private static void tickDivePounce(Mob host, State state)
    {
        state.skillTicks++;
        setPose(host, GargoyleBody.POSE_DIVE);

        if (state.diveAim == null)
        {
            endSkill(host, state);
            return;
        }

        Vec3 gap = state.diveAim.m_82546_(host.m_20182_());
        Vec3 dirn = gap.m_82556_() < 1.0E-6 ? host.m_20252_(1F) : gap.m_82541_();
        state.diveDir = dirn;
        // The direction is stored before the landing check so the glide can keep it. The pounce
        // lands within 1.4 blocks of the aim, on the ground, or after 40 ticks.
        if (gap.m_82553_() < 1.4 || host.m_20096_() || state.skillTicks > DIVE_POUNCE_TICKS)
        {
            diveLand(host, state);
            return;
        }

        Vec3 step = dirn.m_82490_(DIVE_SPEED);
        host.m_20256_(step);
        host.f_19812_ = true;
        state.movedThisTick = true;

        // Subtracting 90 turns the atan2 angle into the yaw used here, where a heading along +z
        // gives 0.
        float wantYaw = (float) (Mth.m_14136_(step.f_82481_, step.f_82479_) * (180F / Math.PI)) - 90F;
        float yaw = approachAngle(host.m_146908_(), wantYaw, DIVE_TURN);
        host.m_146922_(yaw);
        host.f_20883_ = yaw;
        // The head turns twice as fast as the body, up to 24 degrees a tick.
        host.f_20885_ = approachAngle(host.f_20885_, yaw, DIVE_TURN * 2F);
    }

    /**
     * Hit everything around the landing point. A shield block stops the dive
     * outright; otherwise it glides on.
     */
    private static void diveLand(Mob host, State state)
    {
        state.skillTicks = 0;
        host.m_5496_(GargoyleVoice.smash(), 1.2F, 0.8F);

        boolean stopped = false;
        if (host.m_9236_() instanceof ServerLevel level)
        {
            level.m_8767_(MADNESS, host.m_20185_(), host.m_20186_() + 0.3, host.m_20189_(), 40, 1.3, 0.3, 1.3, 0.2);
            DamageSource src = host.m_269291_().m_269333_(host);
            for (LivingEntity e : level.m_6443_(LivingEntity.class,
                    host.m_20191_().m_82377_(DIVE_HIT_RADIUS, 2.5, DIVE_HIT_RADIUS),
                    e -> isFoe(host, e)))
            {
                // One blocking shield among those hit stops the dive, but everyone in range still
                // takes the hit.
                if (ShieldGuard.willBlock(e, host, src)) stopped = true;
                e.m_6469_(ShieldGuard.aimed(src, e, host), DIVE_DAMAGE);
            }
        }

        if (stopped)
        {
            host.m_20256_(Vec3.f_82478_);
            state.skill = Skill.DIVE_END;
            setPose(host, GargoyleBody.POSE_DIVE_END);
            return;
        }

        // skillTicks was zeroed at the top, so the glide and the end pause count from here.
        state.skill = Skill.DIVE_GLIDE;
        state.diveGlideSpeed = DIVE_GLIDE_SPEED;
        setPose(host, GargoyleBody.POSE_DIVE);
    }

    /** Slide on after the landing, skimming the ground and slowing down. */
    private static void tickDiveGlide(Mob host, State state)
    {
        state.skillTicks++;
        setPose(host, GargoyleBody.POSE_DIVE);

        // Horizontal heading only; height follows the ground below.
        Vec3 dir = state.diveDir;
        Vec3 flat =  dir == null ? Vec3.f_82478_ : new Vec3(dir.f_82479_, 0, dir.f_82481_);
        if (flat.m_82556_() < 1.0E-4)
        {
            state.skill = Skill.DIVE_END;
            state.skillTicks = 0;
            return;
        }
        flat = flat.m_82541_();

        // Steer vertically toward a fixed clearance over the ground.
        double floor = groundYAt(host, host.m_20185_(), host.m_20189_()) + DIVE_GRAZE_CLEARANCE;
        // Two blocks under the skim height gives 0.7, which is clamped to a 0.45 climb.
        double vy = Mth.m_14008_((floor - host.m_20186_()) * DIVE_GRAZE_LIFT, -DIVE_GRAZE_LIFT_MAX, DIVE_GRAZE_LIFT_MAX);
        Vec3 step = flat.m_82490_(state.diveGlideSpeed).m_82520_(0, vy, 0);
        host.m_20256_(step);
        host.f_19812_ = true;
        state.movedThisTick = true;

        float wantYaw = (float) (Mth.m_14136_(flat.f_82481_, flat.f_82479_) * (180F / Math.PI)) - 90F;
        float yaw = approachAngle(host.m_146908_(), wantYaw, DIVE_TURN);
        host.m_146922_(yaw);
        host.f_20883_ = yaw;
        host.f_20885_ = approachAngle(host.f_20885_, yaw, DIVE_TURN * 2F);

        // Starting at 1.5 and multiplied by 0.86 each tick, the speed drops below 0.25 on the 12th
        // tick.
        state.diveGlideSpeed *= DIVE_GLIDE_DRAG;
        if (state.diveGlideSpeed < DIVE_GLIDE_MIN || host.f_19862_ || state.skillTicks >= DIVE_GLIDE_TICKS)
        {
            state.skill = Skill.DIVE_END;
            state.skillTicks = 0;
        }
    }

    /** Pause after a dive, then dive again or recover. */
    private static void tickDiveEnd(Mob host, State state)
    {
        state.skillTicks++;
        setPose(host, GargoyleBody.POSE_DIVE_END);
        if (state.skillTicks < DIVE_END_TICKS) return;

        state.diveCount++;
        // diveCount starts at 0, so three dives run before DIVE_RECOVER.
        state.skill = state.diveCount < DIVES_PER_USE ? Skill.DIVE_BACK : Skill.DIVE_RECOVER;
        state.skillTicks = 0;
    }

    private static void tickDiveRecover(Mob host, State state)
    {
        state.skillTicks++;
        LivingEntity prey = aim(host);
        holdStation(host, state, 0.9);
        if (prey != null)
        {
            faceAlong(host, prey.m_20185_() - host.m_20185_(), prey.m_20189_() - host.m_20189_());
            headLookAt(host, prey);
        }
        setPose(host, GargoyleBody.POSE_MOVE);

        if (host.m_20186_() >= stationY(host, prey) - 0.7 || state.skillTicks >= DIVE_RECOVER_TICKS)
        {
            endSkill(host, state);
        }
    }

    /** Back to circling. */
    private static void endSkill(Mob host, State state)
    {
        state.skill = Skill.NONE;
        state.skillTicks = 0;
        // Every per-use field is cleared and the velocity zeroed, so the next skill starts fresh.
        state.diveCount = 0;
        state.diveAim = null;
        state.diveDir = null;
        cancelBreath(state);
        host.m_20256_(Vec3.f_82478_);
    }

    public static void cancelBreath(State state)
    {
        if (state.breathBeam != null)
        {
            state.breathBeam.m_146870_();
            state.breathBeam = null;
        }
        state.breathAim = null;
    }

    /** Phase of the last stand. */
    public enum LastStand
    {
        NONE, SLAMS, EXHALE, ASCENT
    }

    /** Start the last stand with a burst of plunges. */
    public static void beginLastStand(Mob host, State state)
    {
        state.lastStand = LastStand.SLAMS;
        state.lastStandTicks = 0;
        state.skill = Skill.PLUNGE_RISE;
        state.skillTicks = 0;
        // Three plunges in all.
        state.plungeLeft = LAST_STAND_SLAMS - 1;
        state.plungeCooldown = 0;
        state.breathCooldown = 0;
        cancelBreath(state);
        setPose(host, GargoyleBody.POSE_MOVE);
        host.m_5496_(GargoyleVoice.rise(), 2F, 0.5F);
        if (host.m_9236_() instanceof ServerLevel level)
        {
            level.m_8767_(MADNESS, host.m_20185_(), host.m_20186_() + 1, host.m_20189_(), 80, 1.4, 1, 1.4, 0.08);
        }
    }

    /**
     * One tick of the last stand: plunges, then a long breath, then a climb.
     * Returns true once it has hung at the top long enough.
     */
    public static boolean lastStandTick(Mob host, State state)
    {
        if (host.m_213877_() || host.m_21224_())
        {
            cancelBreath(state);
            state.lastStand = LastStand.NONE;
            return false;
        }

        switch (state.lastStand)
        {
            case SLAMS ->
            {
                // Done once the plunges are over or the skill was dropped.
                if (state.skill == Skill.NONE || state.skill == Skill.RECOVER)
                {
                    state.lastStand = LastStand.EXHALE;
                    state.lastStandTicks = 0;
                    host.m_20256_(Vec3.f_82478_);
                    // This breath skips the cooldown and health gate, holds 200 ticks and heals
                    // nothing.
                    beginBreath(host, state, LAST_STAND_BREATH_TICKS);
                } else
                {
                    tickLocked(host, state);
                }
            }
            case EXHALE ->
            {
                tickLocked(host, state);
                // BREATH_END finishes through endSkill, which puts the skill back to NONE.
                if (state.skill == Skill.NONE)
                {
                    state.lastStand = LastStand.ASCENT;
                    state.lastStandTicks = 0;
                    host.m_20256_(Vec3.f_82478_);
                }
            }
            case ASCENT ->
            {
                return ascentTick(host, state);
            }
            default ->
            {
            }
        }
        return false;
    }

    private static boolean ascentTick(Mob host, State state)
    {
        // The apex is recomputed every tick from the ground under the host, so it follows the
        // terrain it drifts over.
        double apex = clearY(host, groundYAt(host, host.m_20185_(), host.m_20189_()) + LAST_STAND_APEX);
        LivingEntity mark = aim(host);
        if (mark != null)
        {
            faceAlong(host, mark.m_20185_() - host.m_20185_(), mark.m_20189_() - host.m_20189_());
            headLookAt(host, mark);
        }
        if (host.m_20186_() < apex - 0.6)
        {
            // The hang counter restarts whenever the host is more than 0.6 below the apex, so it
            // needs 12 ticks in a row up there.
            state.lastStandTicks = 0;
            driftTo(host, state, new Vec3(host.m_20185_(), apex, host.m_20189_()), CLIMB_PACE);
            setPose(host, GargoyleBody.POSE_MOVE);
            return false;
        }
        // At the apex: hang still until the hang time is up.
        host.m_20256_(Vec3.f_82478_);
        setPose(host, GargoyleBody.POSE_MOVE);
        return ++state.lastStandTicks >= LAST_STAND_HANG_TICKS;
    }

    public static void deathTick(Mob host, State state)
    {
        // Suppress the vanilla death and hurt animations.
        host.f_20919_ = 0;
        host.f_20916_ = 0;
        host.f_20917_ = 0;
        host.m_20242_(true);
        host.m_21570_(0);
        host.m_21567_(0);
        host.m_21564_(0);

        state.deathTicks++;
        setPose(host, GargoyleBody.POSE_DEATH);
        if (state.deathLanded)
        {
            host.m_20256_(Vec3.f_82478_);
        } else
        {
            deathFall(host, state);
        }

        // At 30 ticks the body is removed with a final burst.
        if (state.deathTicks >= DEATH_TICKS)
        {
            if (host.m_9236_() instanceof ServerLevel level)
            {
                level.m_8767_(ParticleTypes.f_123796_, host.m_20185_(), host.m_20186_() + 1.1, host.m_20189_(), 45, 0.6, 0.9, 0.6, 0.05);
                level.m_8767_(ParticleTypes.f_123755_, host.m_20185_(), host.m_20186_() + 0.7, host.m_20189_(), 22, 0.5, 0.7, 0.5, 0.02);
                host.m_5496_(SoundEvents.f_11937_, 1.2F, 0.8F);
            }
            host.m_142687_(Entity.RemovalReason.KILLED);
        } else if (state.deathTicks > DEATH_BACKSTOP_TICKS && !host.m_213877_())
        {
            // Backstop removal.
            host.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /** Fall to the floor with the same rising speed shape the plunge uses, then settle. */
    private static void deathFall(Mob host, State state)
    {
        // A non-positive speed means the fall is not set up yet. The first call latches the
        // landing height and the speed.
        if (state.deathVy <= 0.0)
        {
            // This is a ray straight down to the bottom of the world; a miss lands at that bottom
            // height.
            state.deathLandY = landingYAt(host, host.m_20185_(), host.m_20186_(), host.m_20189_());
            double gap = host.m_20186_() - state.deathLandY;
            // A 17 block gap gives 1 a tick; the speed never drops under 0.35.
            state.deathVy = Math.max(DEATH_MIN_SPEED, gap / DEATH_FALL_TICKS);
            state.deathLastY = host.m_20186_();
        }
        // Count ticks in which it did not get any lower.
        boolean stalled = state.deathTicks > 1 && host.m_20186_() >= state.deathLastY - 1e-4;
        state.deathLastY = host.m_20186_();
        // Two stalled ticks in a row end the fall.
        state.deathStall = stalled ? state.deathStall + 1 : 0;

        double t = Mth.m_14008_(state.deathTicks / (double) DEATH_FALL_TICKS, 0.0, 1.0);
        double shape = PLUNGE_ACCEL_START + (PLUNGE_ACCEL_END - PLUNGE_ACCEL_START) * t;
        host.m_20334_(0.0, -state.deathVy * shape, 0.0);
        host.f_19812_ = true;

        // Floor reached, on the ground, stalled, or out of fall time.
        if (host.m_20186_() <= state.deathLandY + 1e-3 || host.m_20096_()
                || state.deathStall >= DEATH_STALL_TICKS || state.deathTicks >= DEATH_FALL_TICKS)
        {
            state.deathLanded = true;
            host.m_20256_(Vec3.f_82478_);
            deathLand(host);
        }
    }

    /** Landing burst for the death fall. */
    private static void deathLand(Mob host)
    {
        if (host.m_9236_() instanceof ServerLevel level)
        {
            AstrologyExplosionFx.burst(level, host.m_20185_(), host.m_20186_() + 0.2, host.m_20189_(), 4.0);
            level.m_8767_(ParticleTypes.f_123796_, host.m_20185_(), host.m_20186_() + 0.3, host.m_20189_(), 70, 1.8, 0.35, 1.8, 0.06);
            level.m_8767_(MADNESS, host.m_20185_(), host.m_20186_() + 0.3, host.m_20189_(), 45, 1.6, 0.35, 1.6, 0.05);
            host.m_5496_(GargoyleVoice.smash(), 1.7F, 0.45F);
        }
    }

    /** The orbit point around the target, widened and raised while cornered. */
    private static Vec3 stationSpot(Mob host, State state, @Nullable LivingEntity aim)
    {
        if (aim == null) return new Vec3(host.m_20185_(), stationY(host, null), host.m_20189_());
        double radius = ORBIT_RADIUS + keepAway(host, state, aim);
        double a = state.orbitAngle;
        double x = aim.m_20185_() + Math.cos(a) * radius;
        double z = aim.m_20189_() + Math.sin(a) * radius;
        // Extra height for the widened radius, unless the target is airborne.
        double lift = isAirborne(host, aim) ? 0.0 : radius - ORBIT_RADIUS;
        return new Vec3(x, stationY(host, aim) + lift, z);
    }

    /** Extra standoff while cornered, rising with the deficit. */
    private static double keepAway(Mob host, State state, LivingEntity aim)
    {
        // The close-in skills get no extra standoff, so they can reach the target.
        if (state.skill.closes()) return 0.0;
        double dx = host.m_20185_() - aim.m_20185_();
        double dz = host.m_20189_() - aim.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        if (flat >= KEEP_AWAY) return 0.0;
        // At 10 blocks away the extra is (15 - 10) × 1.5 = 7.5, giving a radius of 21. The cap of
        // 24 - 13.5 = 10.5 holds the radius at KEEP_AWAY_MAX, which it reaches from 8 blocks in.
        return Math.min(KEEP_AWAY_MAX - ORBIT_RADIUS, (KEEP_AWAY - flat) * KEEP_AWAY_GAIN);
    }

    /** Drift toward the orbit point. */
    private static void holdStation(Mob host, State state, double pace)
    {
        driftTo(host, state, stationSpot(host, state, aim(host)), pace);
    }

    /** Move toward a point with inertia and a capped speed. */
    private static void driftTo(Mob host, State state, Vec3 where, double pace)
    {
        // Each tick the velocity keeps 86% and gains 0.13 × pace toward the point, then is capped
        // at 0.85 × pace. Without the cap the speed would settle near 0.93 × pace (0.13 / 0.14),
        // so the cap is what binds in steady flight. At CLIMB_PACE 3 that cap is 2.55 blocks a
        // tick.
        Vec3 gap = where.m_82546_(host.m_20182_());
        // Keep most of the current velocity and accelerate toward the point.
        Vec3 speed = host.m_20184_().m_82490_(DRIFT_DRAG);
        // Within 0.2 blocks of the point the thrust stops, so the last stretch is covered by drag
        // alone and the speed decays.
        if (gap.m_82556_() > 0.04)
        {
            speed = speed.m_82549_(gap.m_82541_().m_82490_(DRIFT_ACCEL * pace));
        }
        double cap = DRIFT_MAX * pace;
        if (speed.m_82556_() > cap * cap)
        {
            speed = speed.m_82541_().m_82490_(cap);
        }
        host.m_20256_(speed);
        host.f_19812_ = true;
        // Any speed above 0.03 blocks a tick counts as moving. tick() reads this flag to swap pose
        // 2 for pose 3.
        if (speed.m_82556_() > 0.0009) state.movedThisTick = true;
    }

    /** Snap body and head yaw toward the target. */
    private static void lookAt(Mob host, LivingEntity target)
    {
        double dx = target.m_20185_() - host.m_20185_();
        double dz = target.m_20189_() - host.m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90F;
        host.m_146922_(yaw);
        host.f_20883_ = yaw;
        host.f_20885_ = yaw;
    }

    /** Turn the body toward the given horizontal direction. */
    private static void faceAlong(Mob host, double dx, double dz)
    {
        // Directions shorter than about 0.03 blocks are ignored, so a near-zero vector does not
        // spin the body.
        if (dx * dx + dz * dz < 1.0E-3) return;
        float want = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90F;
        host.m_146922_(approachAngle(host.m_146908_(), want, BODY_TRACK));
        host.f_20883_ = host.m_146908_();
    }

    /** Turn the body from the travel direction most of the way toward the target. */
    private static void faceInward(Mob host, double dx, double dz, LivingEntity target)
    {
        if (dx * dx + dz * dz < 1.0E-3) return;
        float travel = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90F;
        double tx = target.m_20185_() - host.m_20185_();
        double tz = target.m_20189_() - host.m_20189_();
        float toward = (float) (Mth.m_14136_(tz, tx) * (180F / Math.PI)) - 90F;
        // With a travel heading of 0 and the target at 40, the wanted yaw is 34, which is 85% of
        // the way.
        float want = travel + Mth.m_14177_(toward - travel) * BODY_INWARD;
        host.m_146922_(approachAngle(host.m_146908_(), want, BODY_TRACK));
        host.f_20883_ = host.m_146908_();
    }

    private static void headLookAt(Mob host, LivingEntity target)
    {
        double dx = target.m_20185_() - host.m_20185_();
        double dy = target.m_20227_(0.6) - (host.m_20186_() + MOUTH_HEIGHT);
        double dz = target.m_20189_() - host.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        float wantYaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90F;

        // Past the neck limit the body turns to make up the difference.
        float rawRel = Mth.m_14177_(wantYaw - host.f_20883_);
        // Past 80 degrees off the body, the body turns by the excess, at most 5 degrees a tick,
        // while the head stays at its limit.
        if (Math.abs(rawRel) > HEAD_YAW_LIMIT)
        {
            float excess = rawRel - Math.signum(rawRel) * HEAD_YAW_LIMIT;
            host.m_146922_(approachAngle(host.m_146908_(), host.m_146908_() + excess, BODY_TRACK));
            host.f_20883_ = host.m_146908_();
            rawRel = Mth.m_14177_(wantYaw - host.f_20883_);
        }
        float relYaw = Mth.m_14036_(rawRel, -HEAD_YAW_LIMIT, HEAD_YAW_LIMIT);
        // Pitch is the negated elevation angle, so a target above gives a negative pitch. It is
        // held within ±45.
        float wantPitch = Mth.m_14036_((float) -(Mth.m_14136_(dy, flat) * (180F / Math.PI)), -HEAD_PITCH_LIMIT, HEAD_PITCH_LIMIT);

        // Head yaw and pitch each move at most 6 degrees a tick.
        host.f_20885_ = approachAngle(host.f_20885_, host.f_20883_ + relYaw, HEAD_TRACK);
        host.m_146926_(approachAngle(host.m_146909_(), wantPitch, HEAD_TRACK));
    }

    /**
     * Aim at a lagging point near the target, offset by a side-to-side sweep
     * and an upward pitch lead that eases away.
     */
    private static void trackSweep(Mob host, State state, LivingEntity target, float rate, boolean advance)
    {
        if (advance)
        {
            // The sweep advances only while the beam is held. During spool up it waits at its
            // starting edge with the full pitch lead.
            state.breathSwing += BREATH_SWEEP * state.breathSwingDir;
            if (state.breathSwing >= BREATH_SWING_ARC)
            {
                state.breathSwing = BREATH_SWING_ARC;
                state.breathSwingDir = -1F;
            } else if (state.breathSwing <= -BREATH_SWING_ARC)
            {
                state.breathSwing = -BREATH_SWING_ARC;
                state.breathSwingDir = 1F;
            }
            state.breathPitchLead = Math.max(0F, state.breathPitchLead - BREATH_PITCH_SETTLE);
        }

        Vec3 prey = new Vec3(target.m_20185_(), target.m_20227_(0.6), target.m_20189_());
        Vec3 mark = state.breathAim;
        if (mark == null)
        {
            mark = prey;
        } else
        {
            Vec3 step = prey.m_82546_(mark);
            double gap = step.m_82553_();
            // The aim point closes at most 0.22 blocks a tick, so a target moving faster pulls
            // ahead of the beam.
            mark = gap <= BREATH_AIM_CHASE ? prey : mark.m_82549_(step.m_82490_(BREATH_AIM_CHASE / gap));
        }
        state.breathAim = mark;

        double dx = mark.f_82479_ - host.m_20185_();
        double dy = mark.f_82480_ - (host.m_20186_() + MOUTH_HEIGHT);
        double dz = mark.f_82481_ - host.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);

        float bearingYaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90F;
        float bearingPitch = (float) -(Mth.m_14136_(dy, flat) * (180F / Math.PI));
        float wantYaw = bearingYaw + state.breathSwing;
        // Subtracting the lead lowers the pitch value, which tilts the aim upward. The result is
        // clamped to the head's ±45.
        float wantPitch = Mth.m_14036_(bearingPitch - state.breathPitchLead, -HEAD_PITCH_LIMIT, HEAD_PITCH_LIMIT);

        float yaw = approachAngle(host.m_146908_(), wantYaw, rate);
        host.m_146922_(yaw);
        host.f_20883_ = yaw;
        // The head chases the body yaw at twice the rate.
        host.f_20885_ = approachAngle(host.f_20885_, yaw, rate * 2F);
        host.m_146926_(approachAngle(host.m_146909_(), wantPitch, rate));
    }

    /**
     * Moves current toward target by at most maxStep degrees; 0 toward 20 with a step of 6 gives
     * 6.
     */
    private static float approachAngle(float current, float target, float maxStep)
    {
        float delta = Mth.m_14177_(target - current);
        if (delta > maxStep)
        {
            delta = maxStep;
        } else if (delta < -maxStep)
        {
            delta = -maxStep;
        }
        return current + delta;
    }

    /** Where the breath comes out of. */
    public static Vec3 mouthPosition(Mob host)
    {
        return host.m_20182_().m_82520_(0.0, MOUTH_HEIGHT, 0.0);
    }

    public static double groundYAt(Mob host, double x, double z)
    {
        // Top of the motion-blocking heightmap, ignoring leaves.
        BlockPos column = BlockPos.m_274561_(x, host.m_20186_(), z);
        BlockPos top = host.m_9236_().m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
        return top.m_123342_();
    }

    private static double landingYAt(Mob host, double x, double y, double z)
    {
        Vec3 from = new Vec3(x, y, z);
        Vec3 to = new Vec3(x, host.m_9236_().m_141937_(), z);
        BlockHitResult hit = host.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, host));
        return hit.m_6662_() == HitResult.Type.MISS ? host.m_9236_().m_141937_() : hit.m_82450_().f_82480_;
    }

    private static boolean isFoe(LivingEntity host, LivingEntity candidate)
    {
        return candidate != host && candidate.m_6084_() && AstrologyTargets.isFoe(host, candidate);
    }

    @Nullable
    private static LivingEntity aim(Mob host)
    {
        LivingEntity target = host.m_5448_();
        // Falls back to the combat anchor, so recovery phases still orbit and face something when
        // there is no target.
        return target != null ? target : ((GargoyleBody) host).combatAnchor();
    }

    /** Orbit height: above the target and the ground, below the altitude ceiling. */
    private static double stationY(Mob host, @Nullable LivingEntity aim)
    {
        // With no target or anchor, it holds its current height, lifted only if the body does not
        // fit there.
        if (aim == null) return clearY(host, host.m_20186_());
        double ground = groundYAt(host, host.m_20185_(), host.m_20189_());
        double floor = ground + MIN_ALTITUDE;
        // An airborne target is met at its own height; a grounded one from 12 above.
        double base = aim.m_20186_() + (isAirborne(host, aim) ? 0.0 : HOVER_HEIGHT);
        // With ground 64 under the host and a grounded target at 64: base 76, floor 76, ceiling
        // 128.
        double ceiling = Math.max(aim.m_20186_(), ground + MAX_ALTITUDE);
        return Math.min(clearY(host, Math.max(base, floor)), ceiling);
    }

    private static boolean isAirborne(Mob host, @Nullable LivingEntity aim)
    {
        if (aim == null) return false;
        // Airborne means more than 3 blocks over the heightmap top under the target.
        return aim.m_20186_() - groundYAt(host, aim.m_20185_(), aim.m_20189_()) > AIRBORNE_CLEARANCE;
    }

    private static double clearY(Mob host, double y)
    {
        AABB box = host.m_20191_();
        // It tries 49 heights one block apart, from y up to y + 48, for a spot where the box fits.
        for (int i = 0; i <= CLEARANCE_SCAN; i++)
        {
            if (host.m_9236_().m_45756_(host, box.m_82386_(0, y - host.m_20186_(), 0))) return y;
            y += 1;
        }
        // No free space found in the scanned column.
        return host.m_20186_() + 1;
    }

    private static int pose(Mob host)
    {
        return ((GargoyleBody) host).getGargoylePose();
    }

    private static void setPose(Mob host, int pose)
    {
        ((GargoyleBody) host).setGargoylePose(pose);
    }

}
