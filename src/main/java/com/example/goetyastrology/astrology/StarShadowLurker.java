/*
 * Gives a summoned lurker a single timed strike, using the same synced ACTION and ACTION_START
 * values that m_8107_ reads each tick. LurkerAttackGoal starts a swing when the target's distance
 * falls within a reach figure based on both entities' widths. The strike then hits whatever
 * frontTarget picks, which need not be that target. The wild flag is set for natural,
 * reinforcement and patrol spawns, and it is saved.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.ModMobType;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A light summoned servant with a single quick melee strike on whatever
 * is directly in front of it.
 */
public class StarShadowLurker extends Summoned {

    public static final int ACTION_NONE = 0;
    public static final int ACTION_ATTACK = 1;

    /**
     * Example: a swing started at tick 40 strikes at tick 43 and ends at tick 49, after which the
     * goal may start another.
     */
    private static final int ATTACK_LENGTH = 9; // 0.45s
    private static final int ATTACK_HIT_TICK = 3;
    private static final double REACH = 1.0;

    /**
     * Synced action code, start tick count and wild flag; elapsed time is the current tick count
     * minus ACTION_START.
     */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(StarShadowLurker.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(StarShadowLurker.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> WILD =
            SynchedEntityData.m_135353_(StarShadowLurker.class, EntityDataSerializers.f_135035_);

    /**
     * Marks that the current swing's strike has run, so each swing strikes at most once.
     */
    private boolean dealtThisAction;

    public StarShadowLurker(EntityType<? extends Owned> type, Level level) {
        super((EntityType<? extends Summoned>) (EntityType<?>) type, level);
        this.f_21364_ = 5;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(ACTION_START, 0);
        this.f_19804_.m_135372_(WILD, false);
    }

    public int getAction() {
        return this.f_19804_.m_135370_(ACTION);
    }

    public int getActionStartTick() {
        return this.f_19804_.m_135370_(ACTION_START);
    }

    /**
     * Every call restamps the start tick and clears dealtThisAction, which restarts timing.
     */
    private void setAction(int action) {
        this.f_19804_.m_135381_(ACTION, action);
        this.f_19804_.m_135381_(ACTION_START, this.f_19797_);
        this.dealtThisAction = false;
    }

    public boolean isBusy() {
        return this.getAction() != ACTION_NONE;
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    public boolean isWild() {
        return this.f_19804_.m_135370_(WILD);
    }

    /**
     * Acts only on a change; turning wild on also sets hostile and natural.
     */
    public void setWild(boolean wild) {
        if (this.isWild() == wild) {
            return;
        }
        this.f_19804_.m_135381_(WILD, wild);
        if (wild) {
            this.setHostile(true);
            this.setNatural(true);
        }
    }

    public static boolean checkSpawnRules(EntityType<? extends StarShadowLurker> type,
                                          LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Fails unless the accessor is a ServerLevel, then defers to the shared monster spawn
        // check.
        return level instanceof ServerLevel server && Monster.m_219009_(server, pos, random);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // Only these three spawn reasons make the lurker wild.
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.REINFORCEMENT
                || reason == MobSpawnType.PATROL) {
            this.setWild(true);
        }
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        // The 2.0 damage here is what strike reads from the live attribute.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 26.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22284_, 0.0D);
    }

    /**
     * Empty, so no attribute is changed here.
     */
    public void setConfigurableAttributes() {
    }

    @Override
    protected void m_8099_() {
        // FloatGoal goes in before the parent's goals; the attack goal at priority 2 outranks
        // chasing at 3 and the idle goals at 8 to 10.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        super.m_8099_();
        this.f_21345_.m_25352_(2, new LurkerAttackGoal(this));
        this.f_21345_.m_25352_(3, new GoToTargetGoal(this, 1.0F, 1.1F));
        this.f_21345_.m_25352_(8, new Summoned.WanderGoal(this, 1.0, 10.0F));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Nothing below runs while the level's f_46443_ flag is set; the swing advances only where
        // it is false.
        if (this.m_9236_().f_46443_) {
            return;
        }

        int action = this.getAction();
        if (action == ACTION_NONE) {
            return;
        }

        // Movement is held and the lurker faces its current target only while a swing is running.
        this.m_21573_().m_26573_();
        LivingEntity focus = this.m_5448_();
        if (focus != null) {
            this.m_21563_().m_24960_(focus, 30.0F, 30.0F);
            this.lookFacing(focus);
        }

        // With ATTACK_HIT_TICK below ATTACK_LENGTH, the strike always lands before the swing ends.
        int elapsed = this.f_19797_ - this.getActionStartTick();
        if (elapsed >= ATTACK_HIT_TICK && !this.dealtThisAction) {
            this.dealtThisAction = true;
            this.strike();
        }
        if (elapsed >= ATTACK_LENGTH) {
            this.setAction(ACTION_NONE);
        }
    }

    /**
     * Yaw is atan2(dz, dx) in degrees minus 90, so a target due +z gives yaw 0. Copying it into
     * f_20883_ and f_20885_ keeps frontTarget aimed the same way.
     */
    private void lookFacing(LivingEntity focus) {
        double dx = focus.m_20185_() - this.m_20185_();
        double dz = focus.m_20189_() - this.m_20189_();
        this.m_146922_((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();
    }

    /** The closest living entity in front of the lurker, or null if none is close enough in front. */
    private @Nullable LivingEntity frontTarget() {
        Vec3 look = Vec3.m_82498_(0.0F, this.f_20883_);
        // The probe point sits a full REACH past the front face, at half width plus 1.0. With
        // radius 1.2, the zone runs from 0.2 inside the front face out to 2.2 beyond it.
        Vec3 centre = this.m_20182_()
                .m_82549_(look.m_82490_(this.m_20205_() / 2.0 + REACH))
                .m_82520_(0.0, this.m_20206_() * 0.5, 0.0);
        LivingEntity best = null;
        double bestSq = Double.MAX_VALUE;
        double radius = REACH + 0.2;
        for (LivingEntity e : this.m_9236_().m_45976_(LivingEntity.class,
                this.m_20191_().m_82400_(REACH + 1.0))) {
            // Skips the lurker itself, dead entities, allies, its owner, and players for whom
            // m_7500_ or m_5833_ holds.
            if (e == this || !e.m_6084_() || this.m_7307_(e) || e == this.getTrueOwner()) {
                continue;
            }
            if (e instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                continue;
            }
            // The squared distance is measured from the probe point to the nearest point of the
            // target's box grown by 0.1; on a tie the first entity found is kept.
            double dsq = e.m_20191_().m_82400_(0.1).m_272282_(centre);
            if (dsq <= radius * radius && dsq < bestSq) {
                bestSq = dsq;
                best = e;
            }
        }
        return best;
    }

    private void strike() {
        // With nothing in front there is no damage and no sound.
        LivingEntity victim = this.frontTarget();
        if (victim == null) {
            return;
        }
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        victim.m_6469_(this.m_269291_().m_269333_(this), damage);
        this.m_5496_(SoundEvents.f_12317_, 1.0F, 0.9F);
    }

    private void startSwing() {
        this.setAction(ACTION_ATTACK);
        this.m_21573_().m_26573_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the wild flag is written; the action state is not.
        tag.m_128379_("Wild", this.isWild());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setWild(tag.m_128471_("Wild"));
    }

    public boolean canSpawnArmor() {
        return false;
    }

    protected boolean isSunSensitive() {
        return false;
    }

    private static class LurkerAttackGoal extends Goal {
        private final StarShadowLurker lurker;

        LurkerAttackGoal(StarShadowLurker lurker) {
            this.lurker = lurker;
            // Claims movement and look control for as long as it runs.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        private boolean targetInReach() {
            LivingEntity target = this.lurker.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            // Example: with both widths 0.6, reach is 0.3 + 1.0 + 0.3 + 0.4 = 2.0, compared
            // against m_20270_ to the target.
            double reach = this.lurker.m_20205_() / 2.0 + REACH + target.m_20205_() / 2.0 + 0.4;
            return this.lurker.m_20270_(target) <= reach;
        }

        @Override
        public boolean m_8036_() {
            // Starting and continuing share one test, so the goal holds while a swing runs or the
            // target stays in reach.
            return this.lurker.isBusy() || this.targetInReach();
        }

        @Override
        public boolean m_8045_() {
            return this.lurker.isBusy() || this.targetInReach();
        }

        @Override
        public void m_8056_() {
            this.lurker.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            this.lurker.m_21573_().m_26573_();
            LivingEntity focus = this.lurker.m_5448_();
            if (focus != null) {
                this.lurker.m_21563_().m_24960_(focus, 30.0F, 30.0F);
            }
            // New swings start only when idle and the target is in reach; a running swing is left
            // to m_8107_.
            if (this.lurker.isBusy()) {
                return;
            }
            if (this.targetInReach()) {
                this.lurker.startSwing();
            }
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }
}
