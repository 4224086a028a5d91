package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModEffects;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A small solar projectile that flies without gravity, optionally homing on a target. It can
 * also be {@link #stage staged} in an orbit around its owner and released later through
 * {@link #scheduleLaunch}. On hit it deals Solar Flare damage, may apply Ruin and sets the
 * victim on fire.
 */
public class SolarBoltEntity extends AbstractHurtingProjectile {

    /**
     * Compared squared against the distance from origin in m_8119_, so the cap is 64 * 64 = 4096
     * and no square root is needed.
     */
    private static final double MAX_RANGE = 64.0;
    /**
     * Measured against f_19797_, which also counts ticks spent staged, because the staged path
     * advances the same counter.
     */
    private static final int MAX_LIFE = 80;
    /** Default blend factor toward the locked target each tick. */
    private static final double HOMING_STRENGTH = 0.08;
    /** Seconds a struck body burns when no ignite ticks were set. */
    private static final int HIT_SET_ALIGHT_SECONDS = 4;
    /** Velocity a ring-staged bolt launches at as a fraction of the full end speed. */
    static final double ACCEL_START_FACTOR = 0.25;
    /** Ticks a ring-staged bolt takes to grow from the starting speed to full speed. */
    private static final int ACCEL_TICKS = 12;

    /**
     * Default hit damage; a saved tag without "Damage" keeps this value on load.
     */
    private float damage = 12F;
    private int ruinTicks;
    /** Ticks a struck living body ignites for; {@code 0} falls back to {@link #HIT_SET_ALIGHT_SECONDS}. */
    private int igniteTicks;
    private boolean friendlyFire;
    /**
     * Whether this bolt clears the invulnerability ticks of its victims before hurting them.
     * Defaults to {@code true}; see {@link #setPierceIframes(boolean)}.
     */
    private boolean pierceIframes = true;
    /** When set, every tick steers this bolt toward that live UUID instead of flying straight. */
    @Nullable
    private UUID homingTargetUUID;
    /** Per-tick blend factor toward the locked target. 0 = straight, 1 = instant snap. */
    private double homingStrength = HOMING_STRENGTH;
    /** The point this bolt was fired from, for the travel cap (null until the first tick). */
    private Vec3 origin;

    /**
     * Toggles i-frame piercing — {@code true} (the default) makes the bolt clear the victim's
     * invulnerability, {@code false} leaves i-frames intact.
     */
    public void setPierceIframes(boolean pierce) {
        this.pierceIframes = pierce;
    }

    /** True while this bolt is held in its staging orbit around the owner. */
    private boolean staged;
    /** Tick at which a staged bolt releases ({@code -1} until scheduled). */
    private int launchAt = -1;
    /** Tick at which a staged bolt becomes visible. {@code -1} shows it at once. */
    private int appearAt = -1;
    /** Full launch speed a ring-staged bolt eases toward over {@link #ACCEL_TICKS} (set on {@link #scheduleLaunch}). */
    private double launchSpeed = 2.0D;
    /**
     * When {@code true} the bolt launches <em>slow</em> and eases up to the full end speed over
     * {@link #ACCEL_TICKS}; when {@code false} its speed is not adjusted after launch. Persisted;
     * set through {@link #setAccelerate}.
     */
    private boolean accelerating;
    /**
     * The bolt's current speed. On an {@linkplain #setAccelerate accelerating} bolt it eases up from
     * {@link #ACCEL_START_FACTOR} of {@link #launchSpeed}; otherwise it is what
     * {@link #setCurrentSpeed} or the launch set.
     */
    private double currentSpeed = 2.0D;

    // Orbit-phase state, carried locally (not re-derived per tick) so the seat is exact.
    private double baseAngle;
    private double orbitRadius;
    /** A staged bolt that is never scheduled to launch expires after this many ticks. */
    private static final int STAGED_MAX_WAIT = 100;
    /** Ticks a staged bolt takes to grow to its full size. */
    private static final int STAGED_GROW = 6;
    /** Ticks for the seat to advance a full turn around the owner. */
    private static final double ORBIT_PERIOD = 30.0;

    /**
     * Puts this bolt into staging mode: it holds a seat on a ring around {@code owner} until
     * {@link #scheduleLaunch} releases it. The seat is a closed-form function of {@code f_19797_},
     * so the orbit has no per-tick randomness.
     */
    public SolarBoltEntity stage(LivingEntity owner, double baseAngle, double orbitRadius) {
        // Marks the staged path, so m_8119_ routes every tick through stagedTick until
        // launchFromRing clears it.
        this.staged = true;
        this.m_5602_(owner);
        this.baseAngle = baseAngle;
        this.orbitRadius = orbitRadius;
        this.m_20256_(Vec3.f_82478_);
        return this;
    }

    /** Keeps a staged bolt hidden until tick {@code tick}. */
    public SolarBoltEntity appearAt(int tick) {
        this.appearAt = tick;
        return this;
    }

    /**
     * True once this bolt is visible — always for a non-staged bolt, and for a staged bolt once its
     * appear tick is reached.
     */
    public boolean isRevealed() {
        // A negative appearAt is the default and the value after a reload, and it means the bolt
        // is visible at once.
        return !this.staged || this.appearAt < 0 || this.f_19797_ >= this.appearAt;
    }

    /**
     * Schedules a staged bolt to launch after {@code delay} ticks and sets its damage, ruin, homing
     * target, homing strength and launch speed.
     */
    public SolarBoltEntity scheduleLaunch(int delay, float damage, int ruinTicks, @Nullable LivingEntity homingTarget, double homingStrength, double speed) {
        // A negative delay is clamped to 0. stagedTick advances the counter before it compares, so
        // even a zero delay releases on the next staged tick.
        this.launchAt = this.f_19797_ + Math.max(0, delay);
        this.setDamage(damage).setRuinTicks(ruinTicks);
        this.setHomingTarget(homingTarget);
        this.setHomingStrength(homingStrength);
        this.launchSpeed = speed;
        return this;
    }

    /** Whether this bolt is still in its ring-staging mode (not yet launched). */
    public boolean isStaged() {
        return this.staged;
    }

    /**
     * The fraction {@code [0, 1]} a staged bolt has grown to its full size. Always {@code 1} for a
     * bolt that is not staged.
     */
    public float stagedGrowth(float partialTick) {
        if (!this.staged) {
            return 1.0F;
        }
        // With STAGED_GROW at 6, tick 3 with partial tick 0 gives 0.5, and tick 6 or later gives
        // 1.
        return Mth.m_14036_((this.f_19797_ + partialTick) / STAGED_GROW, 0.0F, 1.0F);
    }

    /** The ring-staging tick: either launch, hold the orbit seat, or expire. */
    private void stagedTick() {
        if (this.m_9236_().f_46443_) {
            // Client side: an occasional spark while it orbits.
            if (this.f_19796_.m_188503_(5) == 0) {
                this.m_9236_().m_7106_(SPARK, this.m_20208_(0.3D), this.m_20187_(), this.m_20262_(0.3D), 0.0D, 0.0D, 0.0D);
            }
            return;
        }
        // Release at the scheduled tick: leave the ring and fly.
        if (this.launchAt >= 0 && this.f_19797_ >= this.launchAt) {
            LivingEntity owner = this.m_19749_() instanceof LivingEntity o ? o : null;
            // An owner that is missing or fails m_6084_ at the launch tick skips the launch. It
            // falls through to the check below, which discards the bolt.
            if (owner != null && owner.m_6084_()) {
                this.launchFromRing(owner);
                return;
            }
        }
        // Hold the orbit while the owner keeps its halo. Dissipate on a gone owner, the lapse of the
        // halo, or an unlaunched timeout.
        LivingEntity owner = this.m_19749_() instanceof LivingEntity o ? o : null;
        if (owner == null || !owner.m_6084_() || !owner.m_21023_(ModEffects.SUN_HALO.get())) {
            this.m_146870_();
            return;
        }
        Vec3 seat = this.ringSeat(owner);
        this.m_6034_(seat.f_82479_, seat.f_82480_, seat.f_82481_);
        // This timeout applies only while unscheduled. A scheduled bolt keeps its seat past
        // STAGED_MAX_WAIT until launchAt.
        if (this.f_19797_ > STAGED_MAX_WAIT && this.launchAt < 0) {
            this.m_146870_();
        }
    }

    /** Exits ring-staging and launches toward the locked target (or the owner's aim if it is gone). */
    private void launchFromRing(LivingEntity owner) {
        // Cleared first so the next m_8119_ takes the flight path instead of stagedTick.
        this.staged = false;
        Vec3 dir;
        // The target is looked up only on a ServerLevel. A missing target, or one failing m_6084_,
        // drops homing for the whole flight, and the bolt aims along the owner's look instead.
        if (this.homingTargetUUID != null && this.m_9236_() instanceof ServerLevel sl
                && sl.m_8791_(this.homingTargetUUID) instanceof LivingEntity target && target.m_6084_()) {
            dir = target.m_146892_().m_82546_(this.m_20182_()).m_82541_();
        } else {
            this.homingTargetUUID = null;
            dir = owner.m_20154_().m_82541_();
        }
        // Reset the start as the flight origin so the range cap measures from the launch, not the ring.
        this.origin = this.m_20182_();
        // An accelerating bolt starts slow and ramps in the travel tick; a constant-speed one holds
        // its full speed from the launch.
        this.currentSpeed = this.accelerating ? this.launchSpeed * ACCEL_START_FACTOR : this.launchSpeed;
        // For example, a launchSpeed of 2.0 starts an accelerating bolt at 0.5 and a
        // constant-speed one at 2.0.
        this.m_20256_(dir.m_82490_(this.currentSpeed));
        this.f_19812_ = true; // sync the new velocity
    }

    /**
     * World position for this bolt's ring seat this tick: a circle in front of the owner's eyes,
     * perpendicular to its look direction, drifting from {@code baseAngle} a full turn every
     * {@link #ORBIT_PERIOD} ticks.
     */
    private Vec3 ringSeat(LivingEntity owner) {
        Vec3 look = owner.m_20154_().m_82541_();
        // A horizontal vector perpendicular to look: (-z, 0, x) has a zero dot product with (x, y,
        // z).
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        // Looking straight up or down leaves x and z near zero, so normalising would divide by
        // almost nothing. A fixed axis is used instead.
        right = right.m_82556_() < 1.0e-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
        // The cross product of right and look is the ring's second axis, so the circle lies across
        // the line of sight.
        Vec3 up = right.m_82537_(look).m_82541_();
        // The seat makes one full turn per ORBIT_PERIOD ticks, so at tick 15 it sits half a turn
        // from baseAngle. Bolts with different baseAngle values keep their spacing because they
        // all turn at the same rate.
        double angle = this.baseAngle + (this.f_19797_ / ORBIT_PERIOD) * Math.PI * 2.0D;
        double r = this.orbitRadius;
        return owner.m_146892_()
                .m_82546_(look.m_82490_(1.15D))
                .m_82492_(0.0D, 0.2D, 0.0D)
                .m_82549_(right.m_82490_(Math.cos(angle) * r))
                .m_82549_(up.m_82490_(Math.sin(angle) * r));
    }

    public SolarBoltEntity(EntityType<? extends SolarBoltEntity> type, Level level) {
        super(type, level);
    }

    public SolarBoltEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public SolarBoltEntity setRuinTicks(int ticks) {
        this.ruinTicks = ticks;
        return this;
    }

    /**
     * Sets the ticks a struck living body ignites for. {@code 0} falls back to
     * {@link #HIT_SET_ALIGHT_SECONDS}.
     */
    public SolarBoltEntity setIgniteTicks(int ticks) {
        this.igniteTicks = ticks;
        return this;
    }

    public SolarBoltEntity setFriendlyFire(boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
        return this;
    }

    /**
     * Makes this bolt launch <em>slow</em> and ease up to full speed. Left {@code false}, the bolt's
     * speed is not adjusted after launch.
     */
    public SolarBoltEntity setAccelerate(boolean accelerate) {
        this.accelerating = accelerate;
        return this;
    }

    /** Sets this bolt's current speed. */
    public SolarBoltEntity setCurrentSpeed(double speed) {
        this.currentSpeed = speed;
        return this;
    }

    /**
     * Sets a homing target this bolt steers toward. A {@code null} leaves it flying straight. Stored
     * as a UUID and resolved back to a live entity only on the server.
     */
    public SolarBoltEntity setHomingTarget(@Nullable LivingEntity target) {
        // Only the UUID is kept, so the reference survives save and load. steerTowardTarget
        // resolves it again every tick.
        this.homingTargetUUID = target != null ? target.m_20148_() : null;
        return this;
    }

    /** Sets the homing blend factor (clamped to {@code [0, 1]}): the straight-vs-curving dial. */
    public SolarBoltEntity setHomingStrength(double strength) {
        this.homingStrength = Mth.m_14008_(strength, 0.0D, 1.0D);
        return this;
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    private static final AstralMoteOptions TRAIL = new AstralMoteOptions(new Vector3f(1.0F, 0.78F, 0.32F), 0.9F);
    private static final AstralMoteOptions SPARK = new AstralMoteOptions(new Vector3f(1.0F, 0.94F, 0.78F), 0.55F);
    private static final AstralMoteOptions LANDING = new AstralMoteOptions(new Vector3f(1.0F, 0.72F, 0.3F), 1.4F);

    @Override
    protected ParticleOptions m_5967_() {
        return TRAIL;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        if (this.friendlyFire) {
            // The owner is spared for the first few ticks so the bolt does not hit it on launch;
            // past that, friendly fire hits anything pickable.
            return entity.m_6087_() && (entity != this.m_19749_() || this.f_19797_ > 4);
        }
        if (!super.m_5603_(entity)) {
            return false;
        }
        // Without a LivingEntity owner there is no side to check, so anything passing the
        // superclass test is a target. With one, only entities AstrologyTargets.isFoe accepts are.
        return !(this.m_19749_() instanceof LivingEntity owner) || AstrologyTargets.isFoe(owner, entity);
    }

    /** Persists the bolt's state so a bolt saved in flight or in its orbit reloads where it left off. */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("RuinTicks", this.ruinTicks);
        tag.m_128405_("IgniteTicks", this.igniteTicks);
        tag.m_128379_("FriendlyFire", this.friendlyFire);
        // Written only when set. On load its absence reads back as null, which means straight
        // flight.
        if (this.homingTargetUUID != null) {
            tag.m_128362_("HomingTarget", this.homingTargetUUID);
        }
        tag.m_128347_("HomingStrength", this.homingStrength);
        tag.m_128379_("Accelerating", this.accelerating);
        tag.m_128347_("CurrentSpeed", this.currentSpeed);
        // The staging fields are written only for a staged bolt. A bolt saved in flight reloads
        // with their defaults.
        if (this.staged) {
            tag.m_128379_("Staged", true);
            tag.m_128405_("LaunchAt", this.launchAt);
            tag.m_128347_("LaunchSpeed", this.launchSpeed);
            tag.m_128347_("BaseAngle", this.baseAngle);
            tag.m_128347_("OrbitRadius", this.orbitRadius);
        }
    }

    /** Restores the bolt's state (the inverse of {@link #m_7380_}). */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Guarded so a tag without the key keeps the 12 default rather than replacing it.
        if (tag.m_128441_("Damage")) {
            this.damage = tag.m_128457_("Damage");
        }
        this.ruinTicks = tag.m_128451_("RuinTicks");
        this.igniteTicks = tag.m_128451_("IgniteTicks");
        this.friendlyFire = tag.m_128471_("FriendlyFire");
        this.homingTargetUUID = tag.m_128403_("HomingTarget") ? tag.m_128342_("HomingTarget") : null;
        if (tag.m_128441_("HomingStrength")) {
            // Clamped again so a stored value outside [0, 1] is brought back into range.
            this.homingStrength = Mth.m_14008_(tag.m_128459_("HomingStrength"), 0.0D, 1.0D);
        }
        this.accelerating = tag.m_128471_("Accelerating");
        this.currentSpeed = tag.m_128459_("CurrentSpeed");
        if (tag.m_128471_("Staged")) {
            this.staged = true;
            this.launchAt = tag.m_128451_("LaunchAt");
            this.launchSpeed = tag.m_128459_("LaunchSpeed");
            this.baseAngle = tag.m_128459_("BaseAngle");
            this.orbitRadius = tag.m_128459_("OrbitRadius");
            // A reloaded staged bolt is shown at once.
            this.appearAt = -1;
        }
    }

    @Override
    public void m_8119_() {
        // A ring-staged bolt holds its orbit seat until scheduled to launch.
        if (this.staged) {
            this.stagedTick();
            return;
        }
        // Set on the first flying tick. origin is not saved, so after a reload the range cap
        // counts from the bolt's position on its first tick after loading.
        if (this.origin == null) {
            this.origin = this.m_20182_();
        }
        // Vanilla moves the bolt; the server branch below only adjusts its velocity.
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // An occasional spark along the flight.
            if (this.f_19796_.m_188503_(5) == 0) {
                this.m_9236_().m_7106_(SPARK, this.m_20208_(0.3D), this.m_20187_(), this.m_20262_(0.3D), 0.0D, 0.0D, 0.0D);
            }
            return;
        }
        // Steering runs before the speed pin, so the pin rescales the curved heading to
        // currentSpeed.
        this.steerTowardTarget();
        // An accelerating bolt eases from a slow launch up to its end speed over ACCEL_TICKS, then
        // holds it.
        if (this.accelerating && this.currentSpeed < this.launchSpeed) {
            // Each tick adds launchSpeed * 0.75 / 12. For example, a launchSpeed of 2.0 goes 0.5,
            // 0.625, 0.75 and so on, reaching 2.0 after 12 ticks. Math.min stops it from
            // overshooting.
            this.currentSpeed = Math.min(this.launchSpeed, this.currentSpeed + this.launchSpeed * (1.0D - ACCEL_START_FACTOR) / ACCEL_TICKS);
        }
        // Pin an accelerating bolt's velocity to currentSpeed, keeping its heading.
        if (this.accelerating) {
            Vec3 motion = this.m_20184_();
            double len = motion.m_82553_();
            // A near-zero velocity has no heading to keep, so it is left unchanged.
            if (len > 1.0e-6D) {
                this.m_20256_(motion.m_82490_(this.currentSpeed / len));
            }
        }
        // Dissipate past the range cap or on a safety lifetime.
        if (this.f_19797_ > MAX_LIFE || this.m_20182_().m_82557_(this.origin) > MAX_RANGE * MAX_RANGE) {
            this.m_146870_();
        }
    }

    /**
     * Blends the current velocity toward the target's eye by {@link #homingStrength} each tick; with
     * no target the bolt flies straight. Rescaled to the current speed so only the heading curves.
     */
    private void steerTowardTarget() {
        if (this.homingTargetUUID == null || !(this.m_9236_() instanceof ServerLevel sl)) {
            return;
        }
        if (!(sl.m_8791_(this.homingTargetUUID) instanceof LivingEntity target) || !target.m_6084_()) {
            // A homing bolt whose target died or vanished drops to plain straight flight.
            this.homingTargetUUID = null;
            return;
        }
        Vec3 vel = this.m_20184_();
        // A near-zero velocity cannot be normalised, so the bolt is not steered this tick.
        if (vel.m_82556_() < 1.0e-6D) {
            return;
        }
        Vec3 desired = target.m_146892_().m_82546_(this.m_20182_()).m_82541_();
        // With a strength of 0.08, the unit heading moves 8 % of the way toward the target each
        // tick before renormalising. A strength of 1 snaps it straight onto the target.
        Vec3 heading = vel.m_82541_().m_165921_(desired, this.homingStrength).m_82541_();
        // Rescaling by the old length keeps the speed unchanged; only the direction turns.
        this.m_20256_(heading.m_82490_(vel.m_82553_()));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }
        Entity owner = this.m_19749_();
        // With no owner, the bolt itself is credited for the damage.
        Entity attributed = owner != null ? owner : this;
        // Resolve a part hit back to its living host.
        LivingEntity target = PartHitSupport.resolve(result.m_82443_());
        if (target != null) {
            // Cleared before the hurt call so the hit lands even while the victim still has
            // invulnerability ticks from an earlier hit.
            if (this.pierceIframes) {
                target.f_19802_ = 0;
            }
            target.m_6469_(ModDamageTypes.solarFlare(this.m_9236_(), this, attributed), this.damage);
            // Ruin is applied only for a positive duration, while the ignite below always applies.
            // igniteTicks is converted by integer division, so 50 ticks burn for 2 seconds.
            if (this.ruinTicks > 0) {
                target.m_7292_(new MobEffectInstance(ModEffects.RUIN.get(), this.ruinTicks));
            }
            // igniteTicks is in ticks; 0 falls back to the default burn in seconds.
            target.m_20254_(this.igniteTicks > 0 ? this.igniteTicks / 20 : HIT_SET_ALIGHT_SECONDS);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (this.m_9236_().f_46443_) {
            return;
        }
        // A homing bolt flies through blocks toward its target; only entity hits stop it.
        if (result.m_6662_() == HitResult.Type.BLOCK && this.homingTargetUUID != null) {
            return;
        }
        // Reached for entity hits and for block hits without a homing target. The client returned
        // above, so the cast to ServerLevel below runs only on the server.
        super.m_6532_(result);
        // A gold burst at the landing point.
        ServerLevel level = (ServerLevel) this.m_9236_();
        level.m_8767_(LANDING, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 0.25D, 0.25D, 0.25D, 0.03D);
        level.m_8767_(AstralSparkOptions.SOLAR, this.m_20185_(), this.m_20186_(), this.m_20189_(), 12, 0.06D, 0.06D, 0.06D, 0.30D);
        // Discarded after every stopping hit, so a bolt never continues past an entity it struck.
        this.m_146870_();
    }

    @Override
    public boolean m_20069_() {
        return false;
    }
}
