/*
 * A summoned reaper that closes on its mark, blinks beside it when it is too far or fails
 * m_142582_, and hits with a timed scythe sweep. Two fields carry a sweep between goals:
 * SweepApproachGoal sets meleeAttacking once the mark is in reach, SweepGoal then starts, and the
 * server tick in m_8119_ counts attackTick up until SweepGoal stops at SWEEP_TICKS and disarms.
 * The synced ACTION and ACTION_START pair mirrors this state, and the tick resets it to
 * ACTION_NONE whenever no sweep is armed. Blinking runs apart from the goals, inside m_8107_, on
 * its own cooldown.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.entities.ally.IServant;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goetyastrology.ModMobType;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.SweepingEdgeEnchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Astreaper</b> — a flying summoned reaper that blinks to its mark when it is far
 * away or out of sight and attacks with a scythe sweep.
 */
public class Astreaper extends Summoned {

    /** 2 seconds at 20 TPS — throttle between blinks. */
    private static final int BLINK_COOLDOWN = 40;
    /** Maximum horizontal offset from the mark when blinking to it. */
    private static final double BLINK_RANGE = 3.0;
    /** Squared distance to the current mark beyond which the Astreaper always blinks. */
    private static final double FAR_AWAY_SQR = 36.0;

    /** How long a sweep lasts, in ticks. */
    private static final int SWEEP_TICKS = 23;
    /** The tick each sweep's damage lands. */
    private static final int SWEEP_HIT_TICK = 12;

    /** Current action — {@link #ACTION_NONE} or {@link #ACTION_ATTACK}. Synced client-side. */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(Astreaper.class, EntityDataSerializers.f_135028_);
    /** The tick count at which {@link #ACTION} last changed. */
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(Astreaper.class, EntityDataSerializers.f_135028_);
    /**
     * These are the only values written to ACTION, and m_8119_ treats anything other than
     * ACTION_NONE as an action to reset.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_ATTACK = 1;

    /** Ticks the current sweep has been running. */
    public int attackTick;
    /** True while a sweep is armed or in progress; cleared when {@link SweepGoal} stops. */
    private boolean meleeAttacking;
    /** Counts down toward the next blink while chasing a living mark. */
    private int blinkCooldown = BLINK_COOLDOWN;

    /**
     * The FlyingMoveControl is assigned after the super constructor, so it replaces whatever move
     * control that constructor set.
     */
    public Astreaper(EntityType<? extends Astreaper> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 10, true);
        this.m_20242_(true);
        this.f_21364_ = 12;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synced entries start idle: action ACTION_NONE, stamped at tick 0.
        this.f_19804_.m_135372_(ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(ACTION_START, 0);
    }

    public int getAction() {
        return this.f_19804_.m_135370_(ACTION);
    }

    public int getActionStartTick() {
        return this.f_19804_.m_135370_(ACTION_START);
    }

    /**
     * ACTION_START is restamped with f_19797_ on every call, even if the action does not change.
     * For example, SweepGoal sets ACTION_ATTACK at start and again at attackTick 1, so the start
     * tick moves to the later call.
     */
    private void setAction(int action) {
        this.f_19804_.m_135381_(ACTION, action);
        this.f_19804_.m_135381_(ACTION_START, this.f_19797_);
    }

    /** Swinging the arm switches to the attack action. */
    @Override
    public void m_6674_(InteractionHand pHand) {
        super.m_6674_(pHand);
        // This runs on every swing, armed or not. If no sweep is armed, the next server tick in
        // m_8119_ sets the action back to ACTION_NONE.
        this.setAction(ACTION_ATTACK);
    }

    public boolean isMeleeAttacking() {
        return meleeAttacking;
    }

    private void setMeleeAttacking(boolean attacking) {
        this.meleeAttacking = attacking;
        // Arming always restarts the count at 0. Disarming leaves attackTick at its last value,
        // which m_8119_ no longer advances.
        if (attacking) {
            this.attackTick = 0;
        }
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        // SweepGoal.sweep reads the f_22281_ value of 7.0 as its base damage.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22280_, 0.6D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.2D);
    }

    @Override
    protected PathNavigation m_6037_(Level worldIn) {
        FlyingPathNavigation flyingPathNavigation = new FlyingPathNavigation(this, worldIn) {
            @Override
            public boolean m_6342_(BlockPos pos) {
                // A position counts here only if the block state directly below it fails m_60795_.
                return !this.f_26495_.m_8055_(pos.m_7495_()).m_60795_();
            }
        };
        flyingPathNavigation.m_26440_(false);
        flyingPathNavigation.m_7008_(true);
        flyingPathNavigation.m_26443_(true);
        return flyingPathNavigation;
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // A sweep in progress outranks approaching, chasing, wandering and looking around.
        this.f_21345_.m_25352_(3, new SweepGoal(this));
        this.f_21345_.m_25352_(4, new SweepApproachGoal(this, 1.0D));
        this.f_21345_.m_25352_(5, new FlyTowardsTargetGoal(this));
        this.f_21345_.m_25352_(6, new FlyingWanderGoal<>(this));
        this.f_21345_.m_25352_(7, new HarvestLookGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The sweep timer and action reset run only on the server; clients see the action only
        // through the synced entries.
        if (!this.m_9236_().f_46443_) {
            // Advance the sweep timer; reset the action once idle.
            if (this.meleeAttacking) {
                // One step per server tick while armed. SweepGoal reads this count: swing sound at
                // 1, hit at SWEEP_HIT_TICK (12), stop at SWEEP_TICKS (23).
                this.attackTick++;
            } else if (getAction() != ACTION_NONE) {
                // The check keeps ACTION_START from being restamped on every idle tick.
                setAction(ACTION_NONE);
            }
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Blink next to the mark when it is far away or out of sight.
        if (this.m_9236_().f_46443_) return;
        LivingEntity mark = this.m_5448_();
        if (mark == null || !mark.m_6084_()) return;
        // The pre-decrement counts down only on ticks with a live mark, so from 40 the first check
        // comes on the 40th such tick. After that the value goes below zero and every later tick
        // checks again, until a blink resets it.
        if (--blinkCooldown > 0) return;
        double distanceSqr = this.m_20280_(mark);
        boolean behindSolidTerrain = !this.m_142582_(mark);
        // FAR_AWAY_SQR is 36, which is 6 blocks. At 7 blocks away distanceSqr is 49 > 36, so the
        // reaper blinks even if the mark is in sight.
        if (distanceSqr > FAR_AWAY_SQR || behindSolidTerrain) {
            blinkTo(mark);
        }
    }

    /**
     * Up to 8 random spots are tried around the mark: a random angle and a random radius below
     * BLINK_RANGE on x/z. The y value is the mark's m_20186_ plus m_20206_ plus 0.2 and is the
     * same on every try.
     */
    private void blinkTo(LivingEntity mark) {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        Vec3 old = this.m_20182_();
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double x = mark.m_20185_() + Math.cos(angle) * (this.f_19796_.m_188500_() * BLINK_RANGE);
            double z = mark.m_20189_() + Math.sin(angle) * (this.f_19796_.m_188500_() * BLINK_RANGE);
            double y = mark.m_20186_() + mark.m_20206_() + 0.2D;
            // The reaper's own m_20191_ box is shifted by the offset to the spot and tested with
            // m_45756_; a spot that fails is skipped.
            if (!server.m_45756_(this, this.m_20191_().m_82386_(x - this.m_20185_(), y - this.m_20186_(), z - this.m_20189_()))) {
                continue;
            }
            // Particles are sent at the old position saved before the move, then at the new one,
            // so both ends of the blink show.
            server.m_8767_(ParticleTypes.f_123789_, old.f_82479_, old.f_82480_ + this.m_20206_() * 0.5D,
                    old.f_82481_, 24, 0.2D, 0.3D, 0.2D, 0.02D);
            this.m_6021_(x, y, z);
            server.m_8767_(ParticleTypes.f_123789_, x, y + this.m_20206_() * 0.5D, z,
                    24, 0.2D, 0.3D, 0.2D, 0.02D);
            this.m_5496_(SoundEvents.f_11852_, 1.0F, 1.4F);
            blinkCooldown = BLINK_COOLDOWN;
            return;
        }
        // If all 8 tries fail, the cooldown drops to 10 ticks (40 / 4), so a retry comes sooner
        // than after a blink.
        blinkCooldown = BLINK_COOLDOWN / 4;
    }

    /**
     * A scythe sweep: holds facing the mark for {@link #SWEEP_TICKS} ticks and strikes
     * everything in front of the Astreaper at {@link #SWEEP_HIT_TICK}.
     */
    static class SweepGoal extends Goal {
        private final Astreaper reaper;

        SweepGoal(Astreaper reaper) {
            this.reaper = reaper;
            // Taking both LOOK and MOVE means lower-priority goals that need either flag, such as
            // wandering or looking, are held off while the sweep runs.
            this.m_7021_(EnumSet.of(Flag.LOOK, Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The goal never arms itself. It starts only after SweepApproachGoal has set
            // meleeAttacking.
            return this.reaper.m_5448_() != null && this.reaper.isMeleeAttacking();
        }

        public boolean m_8045_() {
            // Only attackTick is checked. m_8119_ keeps counting even if the mark dies, so the
            // sweep still ends after 23 ticks.
            return this.reaper.attackTick < SWEEP_TICKS;
        }

        public void m_8056_() {
            // The count restarts at 0 here, even though the approach goal already armed the sweep.
            this.reaper.setMeleeAttacking(true);
            this.reaper.setAction(ACTION_ATTACK);
        }

        @Override
        public void m_8041_() {
            // After disarming, SweepApproachGoal must arm again before another sweep can run.
            this.reaper.setMeleeAttacking(false);
            this.reaper.setAction(ACTION_NONE);
        }

        public boolean m_183429_() {
            return true;
        }

        /** Faces the mark; plays the swing sound on the first tick and strikes at {@link #SWEEP_HIT_TICK}. */
        public void m_8037_() {
            LivingEntity mark = this.reaper.m_5448_();
            // With no live mark the tick does nothing, but the sweep still times out through
            // attackTick.
            if (mark == null || !mark.m_6084_()) return;
            MobUtil.instaLook(this.reaper, mark);
            this.reaper.m_5618_(this.reaper.m_6080_());
            if (this.reaper.attackTick == 1) {
                this.reaper.m_5496_(ModSounds.SCYTHE_SWING.get(), 1.0F, 1.0F);
                this.reaper.setAction(ACTION_ATTACK);
            }
            // The check is an exact match, so the hit lands once per sweep.
            if (this.reaper.attackTick == SWEEP_HIT_TICK) {
                this.sweep(mark);
            }
        }

        private void sweep(LivingEntity mark) {
            float sweepDamageMultiplier = 1.0F;
            float sweepRangeMultiplier = 2.0F;

            // With a weapon bonus of 0 and a multiplier of 1, the damage is 7 × 1 = 7, and this is
            // what the Sweeping Edge ratio below scales.
            float damage = (float) this.reaper.m_21133_(Attributes.f_22281_);
            float weaponDamageBonus = EnchantmentHelper.m_44833_(this.reaper.m_21205_(), mark.m_6336_());
            damage *= sweepDamageMultiplier;
            damage += weaponDamageBonus;
            // Uses Sweeping Edge level 3 whatever the held weapon carries. 1 plus the level-3 ratio
            // times the damage is the amount dealt to each entity hit; the damage is the attack
            // attribute, base 7, plus the weapon bonus.
            float sweepDamage = 1.0F + SweepingEdgeEnchantment.m_45193_(3) * damage;
            // Fire is applied only to entities whose m_6469_ call returned true, for fireAspect ×
            // 4; level 2 gives 8.
            int fireAspect = EnchantmentHelper.m_44914_(this.reaper);

            // m_6080_ is turned from degrees to radians, and the forward vector is built from its
            // negative sine and cosine.
            float yRotRad = this.reaper.m_6080_() * ((float) Math.PI / 180F);
            Vec3 forwardVec = new Vec3(-Mth.m_14031_(yRotRad), 0.0D, Mth.m_14089_(yRotRad));
            // The reaper's box is stretched 2 blocks along the forward vector and then grown by 2
            // on every axis to find entities in the sweep.
            List<LivingEntity> entitiesInRange = this.reaper.m_9236_().m_45976_(LivingEntity.class,
                    this.reaper.m_20191_().m_82369_(forwardVec.m_82490_(sweepRangeMultiplier)).m_82377_(2.0D, 2.0D, 2.0D));

            for (LivingEntity entity : entitiesInRange) {
                // The reaper itself and its m_20202_ entity are skipped, as are marker armor
                // stands, allies, and anything at squared distance 16 or more (4 blocks), which
                // cuts off the far corners of the box.
                if (entity == this.reaper || entity == this.reaper.m_20202_()) continue;
                if (entity instanceof ArmorStand && ((ArmorStand) entity).m_31677_()) continue;
                if (MobUtil.areAllies(this.reaper, entity)) continue;
                if (this.reaper.m_20280_(entity) >= 16.0D) continue;
                entity.m_147240_(0.4D, Mth.m_14031_(this.reaper.m_6080_() * ((float) Math.PI / 180F)),
                        -Mth.m_14089_(this.reaper.m_6080_() * ((float) Math.PI / 180F)));
                if (entity.m_6469_(this.reaper.getServantAttack(), sweepDamage) && fireAspect > 0) {
                    entity.m_20254_(fireAspect * 4);
                }
            }

            // The swing sound plays whether or not anything was hit.
            this.reaper.m_9236_().m_6263_(null, this.reaper.m_20185_(), this.reaper.m_20186_(),
                    this.reaper.m_20189_(), ModSounds.SCYTHE_SWING.get(), this.reaper.m_5720_(), 1.0F, 1.0F);
            // Particles spawn one block forward along the same facing, at half height.
            double sx = -Mth.m_14031_(yRotRad);
            double sz = Mth.m_14089_(yRotRad);
            if (this.reaper.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123766_, this.reaper.m_20185_() + sx, this.reaper.m_20227_(0.5D),
                        this.reaper.m_20189_() + sz, 0, sx, 0.0D, sz, 0.0D);
            }
        }
    }

    /** Arms a sweep once the mark is within reach and in sight; never swings on its own —
     * {@link SweepGoal} owns the actual sweep.
     */
    static class SweepApproachGoal extends MeleeAttackGoal {
        private final Astreaper reaper;

        SweepApproachGoal(Astreaper mob, double moveSpeed) {
            super(mob, moveSpeed, true);
            this.reaper = mob;
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.reaper.m_5448_();
            // The approach goal runs only while the target is alive, passes m_217066_, and passes
            // the inherited MeleeAttackGoal check.
            return target != null && target.m_6084_() && this.reaper.m_217066_(target)
                    && super.m_8036_();
        }

        public void m_8037_() {
            LivingEntity target = this.reaper.m_5448_();
            if (target == null) return;
            // This replaces the inherited per-tick body; each tick now only passes the current
            // squared distance to the reach check.
            this.m_6739_(target, this.reaper.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()));
        }

        @Override
        protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
            double attackRange = this.m_6639_(enemy);
            // A sweep is armed only when the target is within m_6639_ reach and passes m_142582_.
            // No damage is dealt here; SweepGoal at priority 3 picks the sweep up.
            if (distToEnemySqr <= attackRange && this.reaper.m_142582_(enemy)) {
                this.reaper.setMeleeAttacking(true);
            }
        }
    }

    /**
     * This goal always runs and only sets rotation, so it stays at the bottom of the goal list.
     */
    static class HarvestLookGoal extends Goal {
        private final Astreaper reaper;

        HarvestLookGoal(Astreaper reaper) {
            this.reaper = reaper;
            this.m_7021_(EnumSet.of(Flag.LOOK));
        }

        public boolean m_8036_() {
            return true;
        }

        public boolean m_183429_() {
            return true;
        }

        public void m_8037_() {
            LivingEntity mark = this.reaper.m_5448_();
            // With no mark, the yaw comes from the x and z of m_20184_. Otherwise it comes from
            // the x/z offset to the mark, but only within squared distance Mth.m_144944_(64); past
            // that the rotation is left unchanged.
            if (mark == null) {
                this.reaper.m_146922_(-((float) Mth.m_14136_(this.reaper.m_20184_().f_82479_,
                        this.reaper.m_20184_().f_82481_)) * (180F / (float) Math.PI));
                this.reaper.m_5618_(this.reaper.m_146908_());
            } else if (this.reaper.m_20280_(mark) < Mth.m_144944_(64)) {
                double dx = mark.m_20185_() - this.reaper.m_20185_();
                double dz = mark.m_20189_() - this.reaper.m_20189_();
                this.reaper.m_146922_(-((float) Mth.m_14136_(dx, dz)) * (180F / (float) Math.PI));
                this.reaper.m_5618_(this.reaper.m_146908_());
            }
        }
    }

    public static class FlyTowardsTargetGoal extends Goal {
        private final Astreaper reaper;

        FlyTowardsTargetGoal(Astreaper reaper) {
            this.reaper = reaper;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        public boolean m_8036_() {
            // The goal starts only if there is a target, isStaying is false, and navigation
            // reports m_26571_ as false.
            return this.reaper.m_5448_() != null && !this.reaper.isStaying()
                    && !this.reaper.m_21573_().m_26571_();
        }

        public boolean m_8045_() {
            return this.reaper.m_21573_().m_26571_() && !this.reaper.isStaying()
                    && this.reaper.m_5448_() != null && this.reaper.m_5448_().m_6084_();
        }

        public void m_8056_() {
            LivingEntity target = this.reaper.m_5448_();
            if (target != null) {
                this.reaper.m_21573_().m_5624_(target, 1.0D);
            }
        }

        public void m_8037_() {
            LivingEntity target = this.reaper.m_5448_();
            // The path is reissued each tick only within squared distance 16 (4 blocks). Farther
            // away, the path set in m_8056_ stands.
            if (target != null && this.reaper.m_20280_(target) < 16.0D) {
                this.reaper.m_21573_().m_5624_(target, 1.0D);
            }
        }
    }

    /** Wanders to random points up to 16 blocks away on every axis, including up and down. */
    static class FlyingWanderGoal<T extends PathfinderMob & IServant> extends WanderGoal<T> {
        FlyingWanderGoal(T pathfinderMob) {
            // Speed 0.8 and 20.0F are passed to WanderGoal.
            super(pathfinderMob, 0.8D, 20.0F);
        }

        @Nullable
        protected Vec3 m_7037_() {
            // Each axis uses its own random r in [0, 1): (r × 2 − 1) × 16 gives an offset in [−16,
            // 16). For example, r = 0.75 gives +8 blocks.
            return new Vec3(summonedEntity.m_20185_()
                    + (summonedEntity.m_217043_().m_188501_() * 2.0F - 1.0F) * 16.0F,
                    summonedEntity.m_20186_()
                            + (summonedEntity.m_217043_().m_188501_() * 2.0F - 1.0F) * 16.0F,
                    summonedEntity.m_20189_()
                            + (summonedEntity.m_217043_().m_188501_() * 2.0F - 1.0F) * 16.0F);
        }
    }
}
