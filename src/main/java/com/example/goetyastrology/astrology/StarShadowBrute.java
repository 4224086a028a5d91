/*
 * Runs a timed melee state machine for a summoned brute, driven by synced action values.
 * BruteAttackGoal starts an action only when the current target is the entity frontTarget picks at
 * REACH. It starts a grab when headbuttCooldown has run out and a plain swing otherwise. Each
 * tick, m_8107_ measures elapsed ticks from ACTION_START and fires one hit per action, guarded by
 * dealtThisAction. A grab that catches something stores it in grabbed and chains straight into the
 * headbutt, which pins, hits and then releases it. The wild flag is set for natural, reinforcement
 * and patrol spawns, and it is saved together with the cooldown.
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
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
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A summoned brute able to strike normally, or grab a target in front of it
 * and headbutt it. Targets are only ever taken as whatever is directly in
 * front of the brute.
 *
 * The grab hooks a target in front of the brute and holds it; the held
 * target is then headbutted for attack damage (doubled without a helmet),
 * knocked away and briefly slowed, fatigued and weakened.
 */
public class StarShadowBrute extends Summoned {

    /**
     * Codes held in the synced ACTION value; the tick switch resets any other value to
     * ACTION_NONE.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_ATTACK = 1;
    public static final int ACTION_GRAB = 2;
    public static final int ACTION_HEADBUTT = 3;

    /**
     * Full length of each action in ticks, counted from ACTION_START; the action returns to
     * ACTION_NONE once elapsed reaches it.
     */
    private static final int ATTACK_LENGTH = 20;
    private static final int GRAB_LENGTH = 16;
    private static final int HEADBUTT_LENGTH = 15;
    /** Tick the regular attack damages. */
    private static final int ATTACK_HIT_TICK = 10;
    /** Tick the grab connects with whatever is in front. */
    private static final int GRAB_TICK = 3;
    /**
     * Tick within the headbutt at which headbuttHit runs; because a catch at GRAB_TICK restarts
     * the clock, the hit lands 3 + 8 = 11 ticks after the grab began.
     */
    private static final int HEADBUTT_HIT_TICK = 8;
    /** Ticks after starting one headbutt before the next may start. */
    private static final int HEADBUTT_COOLDOWN = 160;
    /** Ticks the headbutt's stun effects last. */
    private static final int STUN_DURATION = 20;
    /**
     * Radii passed to frontTarget, which raises anything under 0.35 to 0.35, so both values are
     * used unchanged.
     */
    private static final double REACH = 1.0;
    private static final double GRAB_REACH = 0.5;
    /**
     * Default attack damage; both hits read the live attribute, so at this value a bare-headed
     * victim takes 20 from a headbutt.
     */
    private static final float BASE_DAMAGE = 10.0F;

    /**
     * Synced action code, the tick count at which it started, and the wild flag; elapsed time is
     * the current tick count minus ACTION_START.
     */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(StarShadowBrute.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(StarShadowBrute.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> WILD =
            SynchedEntityData.m_135353_(StarShadowBrute.class, EntityDataSerializers.f_135035_);

    /**
     * Ticks left before another grab may start; it counts down to zero and is saved with the
     * entity.
     */
    private int headbuttCooldown;
    /**
     * Entity caught by the grab; it stays set for the whole headbutt and is cleared when the
     * headbutt ends or a new grab begins.
     */
    private @Nullable LivingEntity grabbed;
    /**
     * Marks that the current action's hit or grab attempt has run, so it runs at most once per
     * action.
     */
    private boolean dealtThisAction;

    public StarShadowBrute(EntityType<? extends Owned> type, Level level) {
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
     * Every call, even one to ACTION_NONE, restamps the start tick and clears dealtThisAction,
     * which restarts timing for the new action.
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
     * Acts only on a change; turning wild on also sets hostile and natural, while turning it off
     * leaves those untouched.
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

    public static boolean checkSpawnRules(EntityType<? extends StarShadowBrute> type,
                                          LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Fails unless the accessor is a ServerLevel, then defers to the shared monster spawn
        // check.
        return level instanceof ServerLevel server && Monster.m_219009_(server, pos, random);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // Only these three spawn reasons make the brute wild; other reasons keep the non-wild
        // default.
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.REINFORCEMENT
                || reason == MobSpawnType.PATROL) {
            this.setWild(true);
        }
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22281_, BASE_DAMAGE)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22278_, 0.5D);
    }

    /**
     * Empty, so no attribute is changed here.
     */
    public void setConfigurableAttributes() {
    }

    @Override
    protected void m_8099_() {
        // FloatGoal is added before the parent's goals; the attack goal at priority 2 then
        // outranks chasing at 3 and the idle goals at 8 to 10.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        super.m_8099_();
        this.f_21345_.m_25352_(2, new BruteAttackGoal(this));
        this.f_21345_.m_25352_(3, new GoToTargetGoal(this, 1.0F, 1.1F));
        this.f_21345_.m_25352_(8, new Summoned.WanderGoal(this, 1.0, 10.0F));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Counts down before the early return, so the cooldown runs whether or not an action is
        // playing.
        if (this.headbuttCooldown > 0) {
            this.headbuttCooldown--;
        }
        // Nothing below runs while the level's f_46443_ flag is set; actions advance only where it
        // is false and reach the other side through the synced values.
        if (this.m_9236_().f_46443_) {
            return;
        }

        int action = this.getAction();
        if (action == ACTION_NONE) {
            return;
        }

        // Hold position while an action plays out, facing the held / current target.
        this.m_21573_().m_26573_();
        // The held entity takes precedence over the current target, so the brute keeps facing its
        // victim for the rest of the headbutt.
        LivingEntity focus = this.grabbed != null ? this.grabbed : this.m_5448_();
        if (focus != null) {
            this.m_21563_().m_24960_(focus, 30.0F, 30.0F);
            this.lookFacing(focus);
        }

        // Example: an attack started at tick 100 reads elapsed 10 at tick 110, which fires
        // normalHit, and it ends at tick 120.
        int elapsed = this.f_19797_ - this.getActionStartTick();
        // Stop a held target from moving away or rising until the headbutt lands.
        if (this.grabbed != null && !this.dealtThisAction) {
            this.grabbed.m_20334_(0.0D, Math.min(this.grabbed.m_20184_().f_82480_, 0.0D), 0.0D);
            this.grabbed.f_19864_ = true;
        }

        switch (action) {
            case ACTION_ATTACK -> {
                if (elapsed >= ATTACK_HIT_TICK && !this.dealtThisAction) {
                    this.dealtThisAction = true;
                    this.normalHit();
                }
                if (elapsed >= ATTACK_LENGTH) {
                    this.setAction(ACTION_NONE);
                }
            }
            case ACTION_GRAB -> {
                // The grab tries once. On a catch it switches to the headbutt, which resets
                // elapsed and dealtThisAction, and returns so the GRAB_LENGTH check cannot end the
                // new action. A miss simply waits out the full 16 ticks.
                if (elapsed >= GRAB_TICK && !this.dealtThisAction) {
                    this.dealtThisAction = true;
                    LivingEntity caught = frontTarget(GRAB_REACH);
                    if (caught != null) {
                        this.grabbed = caught;
                        this.setAction(ACTION_HEADBUTT);
                        return;
                    }
                }
                if (elapsed >= GRAB_LENGTH) {
                    this.setAction(ACTION_NONE);
                }
            }
            case ACTION_HEADBUTT -> {
                if (elapsed >= HEADBUTT_HIT_TICK && !this.dealtThisAction) {
                    this.dealtThisAction = true;
                    this.headbuttHit();
                }
                // The victim stays in grabbed until the end, so it remains the facing focus for
                // ticks 8 to 15 after the hit.
                if (elapsed >= HEADBUTT_LENGTH) {
                    this.grabbed = null;
                    this.setAction(ACTION_NONE);
                }
            }
            // Unknown action codes drop straight back to idle.
            default -> this.setAction(ACTION_NONE);
        }
    }

    /**
     * Yaw is atan2(dz, dx) in degrees minus 90, so a target due +z gives 90 - 90 = 0. Copying the
     * yaw into f_20883_ and f_20885_ keeps frontTarget, which aims along f_20883_, pointing the
     * same way.
     */
    private void lookFacing(LivingEntity focus) {
        double dx = focus.m_20185_() - this.m_20185_();
        double dz = focus.m_20189_() - this.m_20189_();
        this.m_146922_((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();
    }

    /** The closest living entity directly in front of the brute, or null if none is close enough in front. */
    private @Nullable LivingEntity frontTarget(double reach) {
        // The probe point sits just past the brute's front face, at half its width plus 0.05, and
        // at half its height.
        Vec3 look = Vec3.m_82498_(0.0F, this.f_20883_);
        Vec3 centre = this.m_20182_()
                .m_82549_(look.m_82490_(this.m_20205_() / 2.0 + 0.05))
                .m_82520_(0.0, this.m_20206_() * 0.5, 0.0);
        LivingEntity best = null;
        double bestSq = Double.MAX_VALUE;
        // The search box is the brute's own box grown by radius + 0.5. A candidate counts only if
        // its box, grown by 0.1, lies within radius of the probe point.
        double radius = Math.max(0.35, reach);
        for (LivingEntity e : this.m_9236_().m_45976_(LivingEntity.class,
                this.m_20191_().m_82400_(radius + 0.5))) {
            // Skips the brute itself, dead entities, allies, its owner, and players for whom
            // m_7500_ or m_5833_ holds.
            if (e == this || !e.m_6084_() || this.m_7307_(e) || e == this.getTrueOwner()) {
                continue;
            }
            if (e instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                continue;
            }
            // The distance is squared, from the probe point to the nearest point of the grown box,
            // so a box touching the point scores 0. On a tie the first entity found is kept.
            double dsq = e.m_20191_().m_82400_(0.1).m_272282_(centre);
            if (dsq <= radius * radius && dsq < bestSq) {
                bestSq = dsq;
                best = e;
            }
        }
        return best;
    }

    /** Normal strike: a standard melee hit on whatever is in front. */
    private void normalHit() {
        LivingEntity victim = frontTarget(REACH);
        if (victim == null) {
            return;
        }
        // Reads the live damage attribute; with nothing in front there is no damage and no sound.
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        victim.m_6469_(this.m_269291_().m_269333_(this), damage);
        this.m_5496_(SoundEvents.f_12316_, 1.0F, 0.7F);
    }

    /**
     * The headbutt: deals the grabbed or front target attack damage (doubled
     * if the target is wearing no helmet) and knocks it away, then briefly
     * applies Slowness VI + Mining Fatigue V + Weakness III.
     */
    private void headbuttHit() {
        // Hits the held entity if it is still alive; otherwise it falls back to whatever is in
        // front at REACH, which may be nothing.
        LivingEntity victim = this.grabbed != null && this.grabbed.m_6084_() ? this.grabbed : frontTarget(REACH);
        if (victim == null) {
            return;
        }
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        // At 10 damage, a victim with an ArmorItem in the head slot takes 10, while an empty head
        // or a non-armour item takes 20.
        if (!hasHelmet(victim)) {
            damage *= 2.0F;
        }
        victim.m_6469_(this.m_269291_().m_269333_(this), damage);

        // push is the unit vector from the brute to the victim. Knockback gets strength 1.6 with
        // the negated components, then 0.6 along push plus 0.4 upward is added to the victim's
        // motion.
        Vec3 push = victim.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        victim.m_147240_(1.6, -push.f_82479_, -push.f_82481_);
        victim.m_5997_(push.f_82479_ * 0.6, 0.4, push.f_82481_ * 0.6);

        // Amplifiers count from zero, so 5, 4 and 2 are the levels named above, each lasting
        // STUN_DURATION ticks.
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, STUN_DURATION, 5, false, true));
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19599_, STUN_DURATION, 4, false, true));
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19613_, STUN_DURATION, 2, false, true));

        this.m_5496_(SoundEvents.f_12057_, 1.2F, 0.6F);
    }

    private static boolean hasHelmet(LivingEntity victim) {
        ItemStack head = victim.m_6844_(EquipmentSlot.HEAD);
        // The empty check runs first; only an ArmorItem counts as a helmet.
        return !head.m_41619_() && head.m_41720_() instanceof ArmorItem;
    }

    /**
     * A plain swing leaves headbuttCooldown untouched.
     */
    private void startSwing() {
        this.setAction(ACTION_ATTACK);
        this.m_21573_().m_26573_();
    }

    /**
     * The cooldown starts when the grab starts, so a missed grab still blocks another for 160
     * ticks and the goal swings in the meantime.
     */
    private void startHeadbutt() {
        this.headbuttCooldown = HEADBUTT_COOLDOWN;
        this.grabbed = null;
        this.setAction(ACTION_GRAB);
        this.m_21573_().m_26573_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the cooldown and the wild flag are written; the action state and grabbed are not.
        tag.m_128405_("HeadbuttCooldown", this.headbuttCooldown);
        tag.m_128379_("Wild", this.isWild());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.headbuttCooldown = tag.m_128451_("HeadbuttCooldown");
        // setWild reapplies hostile and natural only when the stored flag differs from the current
        // one.
        this.setWild(tag.m_128471_("Wild"));
    }

    public boolean canSpawnArmor() {
        return false;
    }

    protected boolean isSunSensitive() {
        return false;
    }

    private static class BruteAttackGoal extends Goal {
        private final StarShadowBrute brute;

        BruteAttackGoal(StarShadowBrute brute) {
            this.brute = brute;
            // Claims movement and look control, so lower-priority goals that need them cannot run
            // alongside it.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        private boolean targetInReach() {
            LivingEntity target = this.brute.m_5448_();
            if (target != null && target.m_6084_()) {
                // True only if the target is exactly the entity frontTarget picks, so a closer
                // entity in front blocks the attack.
                return target == this.brute.frontTarget(REACH);
            }
            return false;
        }

        @Override
        public boolean m_8036_() {
            // Starting and continuing use the same test, so the goal holds until the action
            // finishes and the target has left the front.
            return this.brute.isBusy() || this.targetInReach();
        }

        @Override
        public boolean m_8045_() {
            return this.brute.isBusy() || this.targetInReach();
        }

        @Override
        public void m_8056_() {
            this.brute.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            this.brute.m_21573_().m_26573_();
            LivingEntity focus = this.brute.grabbed != null ? this.brute.grabbed : this.brute.m_5448_();
            if (focus != null) {
                this.brute.m_21563_().m_24960_(focus, 30.0F, 30.0F);
            }
            // New actions start only when idle; a running action is left to m_8107_.
            if (this.brute.isBusy()) {
                return;
            }
            if (this.targetInReach()) {
                // The cooldown starts at zero for a freshly spawned brute, so its first action on
                // a target in reach is a grab.
                if (this.brute.headbuttCooldown <= 0) {
                    this.brute.startHeadbutt();
                } else {
                    this.brute.startSwing();
                }
            }
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }
}
