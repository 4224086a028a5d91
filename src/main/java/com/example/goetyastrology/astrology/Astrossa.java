/*
 * A summoned or spawn-placed star-servant that attacks foes with a leading beam after a fixed
 * windup, while a movement goal keeps it at range. Each m_8107_ call counts down attackCooldown,
 * then either advances a running attack through runAttack or tries to start one through
 * tryBeginAttack. ATTACKING and ATTACK_START are synced entity data that both paths and
 * RangedPositionGoal read. RangedPositionGoal steers by squared distance into retreat, hold and
 * approach bands, and strafes only while isAttacking is true. The WILD flag marks natural,
 * reinforcement and patrol spawns, and is saved and restored through the Wild tag.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModMobType;
import com.example.goetyastrology.celestial.CelestialActivity;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A star-servant who fights with a beam.
 *
 * <p>It starts a windup, keeps looking at the target, and fires an {@link AstrossaBeam} when the
 * windup reaches its fire tick.
 *
 * <p>Movement is a ranged brain, not a melee route. Beyond the hold distance it closes in; inside
 * the hold band it stands still, or strafes while attacking; inside the retreat band it backs off.
 */
public class Astrossa extends Summoned {

    /**
     * One attack lasts 40 counts of f_19797_ from its start, and the beam leaves at elapsed 33, so
     * a windup started at 100 fires at 133 and ends at 140.
     */
    private static final int ATTACK_LENGTH = 40;
    private static final int FIRE_TICK = 33;
    private static final double ATTACK_RANGE = 28.0;
    /**
     * Distances are compared squared to skip a square root: 28 becomes 784, HOLD 256 and RETREAT
     * 100, so a target 12 blocks away (144) falls in the hold band.
     */
    private static final double ATTACK_RANGE_SQR = ATTACK_RANGE * ATTACK_RANGE;
    private static final double HOLD_DISTANCE = 16.0;
    private static final double HOLD_DISTANCE_SQR = HOLD_DISTANCE * HOLD_DISTANCE;
    private static final double RETREAT_DISTANCE = 10.0;
    private static final double RETREAT_DISTANCE_SQR = RETREAT_DISTANCE * RETREAT_DISTANCE;
    /**
     * ATTACK_COOLDOWN follows a finished attack and INTERRUPT_COOLDOWN the shorter pause after a
     * broken windup; the movement goal reuses both values as repath intervals.
     */
    private static final int ATTACK_COOLDOWN = 20;
    private static final int INTERRUPT_COOLDOWN = 10;
    /**
     * Base beam damage before beamBonus is added: with a bonus of 5 the beam is configured with
     * 15.
     */
    private static final float BEAM_DAMAGE = 10.0F;
    private static final double BEAM_SPEED = 1.6;

    /**
     * Attack state lives in synced entity data, which isAttacking and getAttackStartTick read;
     * ATTACK_START holds -1 whenever no attack runs.
     */
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(
        Astrossa.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> ATTACK_START = SynchedEntityData.m_135353_(
        Astrossa.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> WILD = SynchedEntityData.m_135353_(
        Astrossa.class, EntityDataSerializers.f_135035_);

    /**
     * Countdown that is neither synced nor written by m_7380_, so a reloaded entity starts with no
     * cooldown.
     */
    private int attackCooldown;
    /**
     * Kept in memory only, since m_7380_ does not save it.
     */
    private int beamBonus;

    public Astrossa(final EntityType<? extends Summoned> type, final Level level) {
        super(type, level);
        // no experience reward
        this.f_21364_ = 0;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults are not attacking, no start tick and not wild; stopAttacking restores the first
        // two.
        this.f_19804_.m_135372_(ATTACKING, false);
        this.f_19804_.m_135372_(ATTACK_START, -1);
        this.f_19804_.m_135372_(WILD, false);
    }

    /** True for a spawn-placed star-servant rather than a summoned one. */
    public boolean isWild() {
        return this.f_19804_.m_135370_(WILD);
    }

    public void setWild(final boolean wild) {
        // Returns early when nothing changes. Turning wild on also marks the mob hostile and
        // natural, while turning it off leaves those flags as they are.
        if (isWild() == wild) return;
        this.f_19804_.m_135381_(WILD, wild);
        if (wild) {
            setHostile(true);
            setNatural(true);
        }
    }

    /** Extra beam damage added to the base; negative values are clamped to zero. */
    public void setBeamBonus(final int beamBonus) {
        this.beamBonus = Math.max(0, beamBonus);
    }

    public static boolean checkAstrossaSpawnRules(
        final EntityType<? extends Astrossa> type,
        final LevelAccessor level,
        final MobSpawnType reason,
        final BlockPos pos,
        final RandomSource random
    ) {
        // Rejects any accessor that is not a ServerLevel, because CelestialActivity.isAwake needs
        // one. Otherwise both the celestial check and Monster.m_219009_ must pass.
        if (!(level instanceof ServerLevel server)) {
            return false;
        }
        return CelestialActivity.isAwake(server) && Monster.m_219009_(server, pos, random);
    }

    @Override
    public SpawnGroupData m_6518_(
        final ServerLevelAccessor level,
        final DifficultyInstance difficulty,
        final MobSpawnType reason,
        @Nullable final SpawnGroupData groupData,
        @Nullable final CompoundTag tag
    ) {
        // Only these three spawn reasons mark it wild, and this happens before the superclass
        // finishes setup; any other reason leaves the flag as it was.
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.REINFORCEMENT || reason == MobSpawnType.PATROL) {
            setWild(true);
        }
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(ATTACKING);
    }

    public int getAttackStartTick() {
        return this.f_19804_.m_135370_(ATTACK_START);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 26.0)
            .m_22268_(Attributes.f_22279_, 0.25)
            .m_22268_(Attributes.f_22277_, 40.0)
            .m_22268_(Attributes.f_22281_, 0.0)
            .m_22268_(Attributes.f_22284_, 2.0);
    }

    public void setConfigurableAttributes() {
    }

    @Override
    protected void m_8099_() {
        // FloatGoal goes in at priority 0 before the superclass goals, and the ranged goal at 3
        // ranks above wandering and idle looking.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        super.m_8099_();
        this.f_21345_.m_25352_(3, new RangedPositionGoal());
        this.f_21345_.m_25352_(8, new WanderGoal(this, 1.0, 10.0F));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Returns while the level's f_46443_ flag is set, so cooldown and attack state only change
        // when it is clear.
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The cooldown counts down even during an attack, and a new attack can begin on the same
        // call that brings it to zero.
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (this.f_19804_.m_135370_(ATTACKING)) {
            runAttack();
        } else if (this.attackCooldown <= 0) {
            tryBeginAttack();
        }
    }

    /** Aims at the target through the whole windup and fires once at the fire tick. */
    private void runAttack() {
        final LivingEntity target = this.m_5448_();
        // Counts since the stored start. A start later than the current count gives a negative
        // value, which is treated as an interrupt.
        final int elapsed = this.f_19797_ - this.f_19804_.m_135370_(ATTACK_START);
        // Losing the target, the target failing the m_6084_ check, or the target no longer being a
        // foe breaks the windup with the shorter cooldown.
        if (target == null || !target.m_6084_() || !AstrologyTargets.isFoe(this, target) || elapsed < 0) {
            stopAttacking(INTERRUPT_COOLDOWN);
            return;
        }
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // The equality test fires exactly one beam per windup.
        if (elapsed == FIRE_TICK) {
            fireCelestialBeam(target);
        }
        if (elapsed >= ATTACK_LENGTH) {
            stopAttacking(ATTACK_COOLDOWN);
        }
    }

    private void tryBeginAttack() {
        // Starts only against a live foe within 28 blocks (784 squared) that also passes
        // m_142582_; otherwise nothing changes and it tries again on the next call.
        final LivingEntity target = this.m_5448_();
        if (target == null
            || !target.m_6084_()
            || !AstrologyTargets.isFoe(this, target)
            || m_20280_(target) > ATTACK_RANGE_SQR
            || !m_142582_(target)) {
            return;
        }
        this.f_19804_.m_135381_(ATTACK_START, this.f_19797_);
        this.f_19804_.m_135381_(ATTACKING, true);
    }

    /**
     * Clears both synced fields together so both return to their defaults, then sets the given
     * cooldown.
     */
    private void stopAttacking(final int cooldown) {
        this.f_19804_.m_135381_(ATTACKING, false);
        this.f_19804_.m_135381_(ATTACK_START, -1);
        this.attackCooldown = cooldown;
    }

    /** Leads the target, fires, and lets it go. */
    private void fireCelestialBeam(final LivingEntity target) {
        // Fires from 72% of the Astrossa's height at a point 55% up the target; for a caster 2.0
        // tall, the beam starts 1.44 above its feet.
        final Vec3 source = m_20182_().m_82520_(0.0, m_20206_() * 0.72, 0.0);
        final Vec3 targetCenter = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0);
        // The multiply zeroes y, so only the target's horizontal velocity is passed to aimLead and
        // vertical motion is not led.
        final Vec3 lead = CelestialBeamEntity.aimLead(
            targetCenter, target.m_20184_().m_82542_(1.0, 0.0, 1.0), source, BEAM_SPEED);
        final Vec3 direction = lead.m_82546_(source).m_82541_();
        final AstrossaBeam beam = new AstrossaBeam(ModEntityTypes.ASTROSSA_BEAM.get(), this.m_9236_());
        beam.m_6034_(source.f_82479_, source.f_82480_, source.f_82481_);
        final LivingEntity owner = getTrueOwner() != null ? getTrueOwner() : this;
        beam.configure(this, owner, CelestialConfuser.Aspect.STARLIGHT, BEAM_DAMAGE + this.beamBonus, source);
        // The normalised direction is scaled to BEAM_SPEED, the same speed aimLead was given for
        // its lead.
        beam.m_20256_(direction.m_82490_(BEAM_SPEED));
        beam.f_19812_ = true;
        this.m_9236_().m_7967_(beam);
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F);
    }

    /**
     * Holds the eyes on the target, and keeps its distance.
     *
     * <p>Decides against the squared distance. Repaths are throttled, and the current path is only
     * dropped when switching between retreating and closing in.
     */
    private final class RangedPositionGoal extends Goal {
        private static final double MOVE_SPEED = 1.0;

        /**
         * Drops by one on each m_8037_ call in a moving band; a value of zero or less means a
         * repath is due.
         */
        private int repathDelay;
        /**
         * Remembers which band last moved it, so the path is only stopped on a switch between
         * retreating and closing in.
         */
        private boolean retreating;

        private RangedPositionGoal() {
            // Claims MOVE and LOOK, so goals that share those flags, such as wandering and looking
            // at players, are held off while it runs.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return hasValidTarget();
        }

        @Override
        public boolean m_8045_() {
            return hasValidTarget();
        }

        private boolean hasValidTarget() {
            final LivingEntity target = Astrossa.this.m_5448_();
            return target != null && target.m_6084_() && AstrologyTargets.isFoe(Astrossa.this, target);
        }

        @Override
        public void m_8041_() {
            // Stopping clears the band memory and the navigation, so a restarted goal repaths on
            // its first call.
            this.repathDelay = 0;
            this.retreating = false;
            Astrossa.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            final LivingEntity target = Astrossa.this.m_5448_();
            if (target == null) {
                return;
            }
            Astrossa.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            final double distance = Astrossa.this.m_20280_(target);
            // Closer than 10 blocks: on first entry the old path is dropped and repathDelay is
            // zeroed, so the pre-decrement gives -1 and a new escape spot is chosen at once, then
            // every 10 calls.
            if (distance < RETREAT_DISTANCE_SQR) {
                if (!this.retreating) {
                    this.retreating = true;
                    this.repathDelay = 0;
                    Astrossa.this.m_21573_().m_26573_();
                }
                if (--this.repathDelay <= 0) {
                    this.repathDelay = INTERRUPT_COOLDOWN;
                    // move to a random spot away from the target
                    final Vec3 step = DefaultRandomPos.m_148407_(Astrossa.this, 12, 7, target.m_20182_());
                    // If no spot is found, the current path keeps running until the next attempt.
                    if (step != null) {
                        Astrossa.this.m_21573_().m_26519_(step.f_82479_, step.f_82480_, step.f_82481_, MOVE_SPEED);
                    }
                }
            } else if (distance > HOLD_DISTANCE_SQR) {
                if (this.retreating) {
                    this.retreating = false;
                    this.repathDelay = 0;
                    Astrossa.this.m_21573_().m_26573_();
                }
                if (--this.repathDelay <= 0) {
                    this.repathDelay = INTERRUPT_COOLDOWN;
                    Astrossa.this.m_21573_().m_5624_(target, MOVE_SPEED);
                }
            } else {
                // Between 10 and 16 blocks the band memory is cleared without stopping the path,
                // so a retreat path already under way runs on while an attack is in progress.
                this.retreating = false;
                if (Astrossa.this.isAttacking()) {
                    // While attacking, a short, slower sidestep is picked every 20 calls; the
                    // first one comes at once because the not-attacking branch leaves repathDelay
                    // at zero.
                    if (--this.repathDelay <= 0) {
                        this.repathDelay = ATTACK_COOLDOWN;
                        final Vec3 strafe = DefaultRandomPos.m_148407_(Astrossa.this, 4, 2, target.m_20182_());
                        if (strafe != null) {
                            Astrossa.this.m_21573_().m_26519_(strafe.f_82479_, strafe.f_82480_, strafe.f_82481_, 0.6);
                        }
                    }
                } else {
                    // When not attacking it stands still and keeps the delay at zero, ready for
                    // the next strafe.
                    this.repathDelay = 0;
                    Astrossa.this.m_21573_().m_26573_();
                }
            }
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12423_;
    }

    @Override
    protected SoundEvent m_7975_(final DamageSource source) {
        return SoundEvents.f_12381_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12424_;
    }

    @Override
    protected void m_7355_(final BlockPos pos, final BlockState state) {
        this.m_5496_(SoundEvents.f_12383_, 0.15F, 1.0F);
    }

    public boolean canSpawnArmor() {
        return false;
    }

    protected boolean isSunSensitive() {
        return false;
    }

    /**
     * Only the wild flag is saved here; attack state, cooldown and beam bonus are not.
     */
    @Override
    public void m_7380_(final CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Wild", isWild());
    }

    @Override
    public void m_7378_(final CompoundTag tag) {
        super.m_7378_(tag);
        // Restoring goes through setWild, so a wild entity that is loaded again is also marked
        // hostile and natural.
        setWild(tag.m_128471_("Wild"));
    }

    @Override
    protected ResourceLocation m_7582_() {
        return new ResourceLocation("goety_astrology", "entities/astrossa");
    }
}
