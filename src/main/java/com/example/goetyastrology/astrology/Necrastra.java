/*
 * A summoned melee mob whose only attack is a timed swing. The attack goal starts a swing when the
 * target is within reach and the cooldown has run out. The per-tick step in m_8107_ then keeps the
 * mob facing the target, lands the hit once at the swing's midpoint and ends the action. The
 * current action and the tick it began are synched entity data, while the cooldown and the
 * once-per-swing hit flag live only on the instance. Natural, reinforcement and patrol spawns are
 * flagged wild, which also makes them hostile and natural, and the wild flag and cooldown are
 * saved to NBT.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.example.goetyastrology.ModMobType;
import com.example.goetyastrology.celestial.CelestialActivity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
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
 * Necrastra — a star servant {@link Summoned} that attacks with a single
 * timed melee swing aimed at whatever stands directly in front of it.
 * Naturally spawned ones are wild: hostile and natural.
 */
public class Necrastra extends Summoned {

    public static final int ACTION_NONE = 0;
    public static final int ACTION_ATTACK = 1;

    /**
     * A swing runs 20 ticks from its start tick and can hit from tick 10 onward. Another may begin
     * only after a further 20-tick cooldown, so swings start roughly 40 ticks apart at most.
     */
    private static final int ATTACK_LENGTH = 20;
    private static final int ATTACK_HIT_TICK = 10;
    private static final int ATTACK_COOLDOWN = 20;
    /**
     * Distance past half of m_20205_ to the point frontTarget probes. The goal adds half the
     * target's m_20205_ and 0.4 to it for its own range check.
     */
    private static final double REACH = 1.0;
    private static final float BASE_DAMAGE = 3.0F;

    /**
     * ACTION and ACTION_START are written together only in setAction, so the elapsed count in
     * m_8107_ always measures from the latest change of action.
     */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(Necrastra.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(Necrastra.class, EntityDataSerializers.f_135028_);
    /** Set for naturally spawned, unclaimed individuals. */
    private static final EntityDataAccessor<Boolean> WILD =
            SynchedEntityData.m_135353_(Necrastra.class, EntityDataSerializers.f_135035_);

    /**
     * Counted down once per m_8107_ call, and the attack goal starts a swing only when it is zero
     * or less. The dealtThisAction flag keeps normalHit to one call per swing, even though elapsed
     * stays past ATTACK_HIT_TICK for the rest of the swing; every setAction clears it.
     */
    private int attackCooldown;
    private boolean dealtThisAction;

    public Necrastra(EntityType<? extends Summoned> type, Level level) {
        super(type, level);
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

    private void setAction(int action) {
        this.f_19804_.m_135381_(ACTION, action);
        // Stamping the current f_19797_ restarts the elapsed count at zero for the new action, and
        // clearing the flag lets that action hit again.
        this.f_19804_.m_135381_(ACTION_START, this.f_19797_);
        this.dealtThisAction = false;
    }

    public boolean isBusy() {
        return getAction() != ACTION_NONE;
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    public boolean isWild() {
        return this.f_19804_.m_135370_(WILD);
    }

    /**
     * Sets the wild flag. Becoming wild also marks the mob hostile and
     * natural; clearing the flag leaves those states untouched.
     */
    public void setWild(boolean wild) {
        // Returning early when nothing changes keeps hostile and natural from being forced again,
        // for example when loading NBT into a mob that is already wild.
        if (isWild() == wild) {
            return;
        }
        this.f_19804_.m_135381_(WILD, wild);
        if (wild) {
            this.setHostile(true);
            this.setNatural(true);
        }
    }

    /**
     * Spawns only on a server level while celestial activity is awake, and
     * only where the usual monster spawn rules allow.
     */
    public static boolean checkNecrastraSpawnRules(EntityType<? extends Necrastra> type,
            LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Any accessor that is not a ServerLevel yields false, since the CelestialActivity check
        // needs a ServerLevel.
        if (level instanceof ServerLevel server) {
            return CelestialActivity.isAwake(server) && Monster.m_219009_(server, pos, random);
        }
        return false;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // Other reasons, such as spawn eggs or commands, leave WILD at its default of false.
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.REINFORCEMENT
                || reason == MobSpawnType.PATROL) {
            setWild(true);
        }
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        // normalHit reads the live attack damage attribute, so modifiers on it change the hit, not
        // just BASE_DAMAGE.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22281_, BASE_DAMAGE)
                .m_22268_(Attributes.f_22284_, 0.0D);
    }

    public void setConfigurableAttributes() {
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence in the goal selector, so the attack goal at 2 outranks
        // closing in at 3 and the idle goals at 8 to 10.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        super.m_8099_();
        this.f_21345_.m_25352_(2, new NecrastraAttackGoal(this));
        // Close in on the current target.
        this.f_21345_.m_25352_(3,
                new GoToTargetGoal(this, 1.0F, 1.1F));
        this.f_21345_.m_25352_(8, new Summoned.WanderGoal(this, 1.0D, 10.0F));
        this.f_21345_.m_25352_(9,
                new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10,
                new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The cooldown counts down before the f_46443_ check, so it runs down even on calls that
        // return there.
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Between swings nothing more happens here. During a swing, the mob is turned straight at
        // its target every call.
        int action = getAction();
        if (action == ACTION_NONE) {
            return;
        }
        LivingEntity focus = this.m_5448_();
        if (focus != null) {
            this.m_21563_().m_24960_(focus, 30.0F, 30.0F);
            lookFacing(focus);
        }
        // Example: a swing started at tick 100 hits on the first call at tick 110 or later and
        // ends at tick 120. After that, the cooldown of 20 must run out before the goal can start
        // another.
        int elapsed = this.f_19797_ - getActionStartTick();
        if (elapsed >= ATTACK_HIT_TICK && !dealtThisAction) {
            dealtThisAction = true;
            normalHit();
        }
        // This check comes after the hit check, so a swing whose end is reached in one jump still
        // gets its hit before the action clears.
        if (elapsed >= ATTACK_LENGTH) {
            setAction(ACTION_NONE);
            attackCooldown = ATTACK_COOLDOWN;
        }
    }

    /**
     * Snaps the body and head yaw straight at the target so the swing lands
     * in front of the mob instead of lagging behind its normal turn speed.
     */
    private void lookFacing(LivingEntity focus) {
        // atan2 gives the angle from the +x axis in degrees, and subtracting 90 turns it into yaw
        // measured from +z. Example: a target straight along +z gives atan2(1, 0) = 90, so yaw 0.
        // Copying the yaw into f_20883_ matters because frontTarget aims along that field.
        double dx = focus.m_20185_() - this.m_20185_();
        double dz = focus.m_20189_() - this.m_20189_();
        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();
    }

    /**
     * The living entity nearest to a point one reach ahead in the facing
     * direction, within a small tolerance. Skips itself, allies, its owner
     * and creative or spectator players.
     */
    @Nullable
    private LivingEntity frontTarget() {
        // The probe point sits half of m_20205_ plus REACH ahead along f_20883_, raised by half of
        // m_20206_. Example: with 0.6 and 1.8, it is 1.3 ahead and 0.9 up.
        Vec3 facing = Vec3.m_82498_(0.0F, this.f_20883_);
        Vec3 reach = this.m_20182_()
                .m_82549_(facing.m_82490_(this.m_20205_() / 2.0D + REACH))
                .m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D);
        LivingEntity best = null;
        double bestSq = Double.MAX_VALUE;
        // Candidates come from the own box inflated by 2. A candidate's box, inflated by 0.1, must
        // lie within 1.2 of the probe point, compared squared as 1.44, and the closest one wins.
        double within = 1.2D;
        for (LivingEntity e : this.m_9236_().m_45976_(LivingEntity.class,
                this.m_20191_().m_82400_(2.0D))) {
            if (e == this || !e.m_6084_() || this.m_7307_(e) || e == this.getTrueOwner()) {
                continue;
            }
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                continue;
            }
            double dsq = e.m_20191_().m_82400_(0.1D).m_272282_(reach);
            if (dsq <= within * within && dsq < bestSq) {
                bestSq = dsq;
                best = e;
            }
        }
        return best;
    }

    private void normalHit() {
        LivingEntity victim = frontTarget();
        if (victim == null) {
            return;
        }
        // When nothing stands in front, the method returns before any damage or sound.
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        victim.m_6469_(this.m_269291_().m_269333_(this), damage);
        this.m_5496_(SoundEvents.f_12316_, 1.0F, 0.7F);
    }

    /** Starts the swing. */
    private void startSwing() {
        // This is the only place a swing begins; the action set here is what m_8107_ times.
        setAction(ACTION_ATTACK);
        this.m_6674_(InteractionHand.MAIN_HAND);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // An action in progress is not saved, so a reloaded mob starts idle with only its cooldown
        // kept.
        tag.m_128405_("AttackCooldown", attackCooldown);
        tag.m_128379_("Wild", isWild());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        attackCooldown = tag.m_128451_("AttackCooldown");
        // Going through setWild re-applies hostile and natural to a saved wild mob, unless it is
        // already wild.
        setWild(tag.m_128471_("Wild"));
    }

    public boolean canSpawnArmor() {
        return false;
    }

    /** Not harmed by daylight. */
    protected boolean isSunSensitive() {
        return false;
    }

    /** Loot table. */
    protected ResourceLocation m_7582_() {
        return new ResourceLocation("goety_astrology", "entities/necrastra");
    }

    /**
     * Holding the LOOK flag keeps lower-priority look goals from turning the mob. The goal keeps
     * running through a whole swing because isBusy alone satisfies both start and continue, even
     * after the target leaves reach.
     */
    private static class NecrastraAttackGoal extends Goal {

        private final Necrastra necrastra;

        NecrastraAttackGoal(Necrastra necrastra) {
            this.necrastra = necrastra;
            this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
        }

        private boolean targetInReach() {
            LivingEntity target = necrastra.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            // Example: with m_20205_ of 0.6 for both mobs, reach is 0.3 + 1.0 + 0.3 + 0.4 = 2.0,
            // compared with m_20270_ to the target.
            double reach = necrastra.m_20205_() / 2.0D + REACH + target.m_20205_() / 2.0D + 0.4D;
            return necrastra.m_20270_(target) <= reach;
        }

        @Override
        public boolean m_8036_() {
            return necrastra.isBusy() || targetInReach();
        }

        @Override
        public boolean m_8045_() {
            return necrastra.isBusy() || targetInReach();
        }

        @Override
        public void m_8037_() {
            LivingEntity focus = necrastra.m_5448_();
            if (focus != null) {
                necrastra.m_21563_().m_24960_(focus, 30.0F, 30.0F);
            }
            if (necrastra.isBusy()) {
                return;
            }
            // A swing starts only when idle, in reach and off cooldown; while busy, the tick only
            // points the look control at the target.
            if (targetInReach() && necrastra.attackCooldown <= 0) {
                necrastra.startSwing();
            }
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }
}
