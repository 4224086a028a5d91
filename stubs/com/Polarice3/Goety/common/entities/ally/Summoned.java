// Stand-in for the spell framework's Summoned: a servant that follows its owner, can be told to
// wander or stay, takes up its owner's fights (the owner's attacker and the owner's target) and,
// when hostile and ownerless, hunts players.
package com.Polarice3.Goety.common.entities.ally;

import com.Polarice3.Goety.api.entities.ally.IServant;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.MobUtil;
import java.util.EnumSet;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Summoned extends Owned implements IServant {
    private boolean wandering;
    private boolean staying;

    public Summoned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    /** registerGoals: following the owner. */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.followGoal();
    }

    /** Adds the goal that keeps the servant near its owner. */
    public void followGoal() {
        this.f_21345_.m_25352_(5, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F));
    }

    @Override
    public boolean isWandering() {
        return wandering;
    }

    @Override
    public void setWandering(boolean wandering) {
        this.wandering = wandering;
        if (wandering) staying = false;
    }

    @Override
    public boolean isStaying() {
        return staying;
    }

    @Override
    public void setStaying(boolean staying) {
        this.staying = staying;
        if (staying) wandering = false;
    }

    /** tick: every half second on the server, picks a fight for the owner or, if wild, with players. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || !this.m_6084_() || this.f_19797_ % 10 != 0) return;
        LivingEntity current = this.m_5448_();
        if (current != null && current.m_6084_()) return;
        LivingEntity owner = this.getTrueOwner();
        if (owner != null) {
            LivingEntity foe = owner.m_21188_();
            if (foe == null || !foe.m_6084_()) foe = owner.m_21214_();
            if (foe != null && foe.m_6084_() && foe != this && !MobUtil.areAllies(this, foe)) this.m_6710_(foe);
        } else if (this.isHostile()) {
            Player nearest = null;
            double best = 16.0D * 16.0D;
            for (Player player : this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(16.0D))) {
                if (!player.m_6084_() || player.m_7500_() || player.m_5833_()) continue;
                double d = this.m_20280_(player);
                if (d < best) {
                    best = d;
                    nearest = player;
                }
            }
            if (nearest != null) this.m_6710_(nearest);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Wandering", wandering);
        tag.m_128379_("Staying", staying);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        wandering = tag.m_128471_("Wandering");
        staying = tag.m_128471_("Staying");
    }

    /** Walks to the owner when it is too far away; stays put while told to stay or wander. */
    public static class FollowOwnerGoal extends Goal {
        private final PathfinderMob mob;
        private final IServant servant;
        private final double speed;
        private final float startDistance;
        private final float stopDistance;
        private LivingEntity owner;

        public <T extends PathfinderMob & IServant> FollowOwnerGoal(T mob, double speed, float startDistance, float stopDistance) {
            this.mob = mob;
            this.servant = mob;
            this.speed = speed;
            this.startDistance = startDistance;
            this.stopDistance = stopDistance;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /** canUse. */
        @Override
        public boolean m_8036_() {
            LivingEntity found = servant.getTrueOwner();
            if (found == null || found.m_5833_() || servant.isStaying() || servant.isWandering() || mob.m_5448_() != null) return false;
            if (mob.m_20280_(found) < startDistance * startDistance) return false;
            owner = found;
            return true;
        }

        /** canContinueToUse. */
        @Override
        public boolean m_8045_() {
            return owner != null && owner.m_6084_() && !servant.isStaying() && mob.m_20280_(owner) > stopDistance * stopDistance;
        }

        /** stop. */
        @Override
        public void m_8041_() {
            owner = null;
            mob.m_21573_().m_26573_();
        }

        /** tick. */
        @Override
        public void m_8037_() {
            if (owner == null) return;
            mob.m_21563_().m_24960_(owner, 10.0F, 30.0F);
            if (mob.m_20280_(owner) > 24.0D * 24.0D) {
                mob.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
                mob.m_21573_().m_26573_();
            } else {
                mob.m_21573_().m_5624_(owner, speed);
            }
        }
    }

    /** Strolls about while the servant is not staying put. */
    public static class WanderGoal<T extends PathfinderMob & IServant> extends WaterAvoidingRandomStrollGoal {
        protected final T summonedEntity;

        public WanderGoal(T entity, double speed) {
            this(entity, speed, 0.001F);
        }

        public WanderGoal(T entity, double speed, float probability) {
            super(entity, speed, probability);
            this.summonedEntity = entity;
        }

        /** canUse. */
        @Override
        public boolean m_8036_() {
            return !summonedEntity.isStaying() && (summonedEntity.isWandering() || summonedEntity.getTrueOwner() == null
                    || summonedEntity.m_20280_(summonedEntity.getTrueOwner()) < 100.0D) && super.m_8036_();
        }

        /** getPosition. */
        @Override
        protected Vec3 m_7037_() {
            return super.m_7037_();
        }
    }
}
