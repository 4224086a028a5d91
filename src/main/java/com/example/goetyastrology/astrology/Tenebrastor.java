package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.ModMobType;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * The Tenebrastor - a star servant that heals its side and debuffs its target.
 *
 * <p>With no casting window open it stands still and prays, healing a wounded
 * same-side ally within {@value #PRAY_RADIUS} blocks. A blow from a living
 * attacker sends the prayer into recovery, and the end of that recovery opens
 * the casting window. While the window runs, the Tenebrastor kites - backing
 * away from threats and keeping near its allies - and casts a rotating debuff
 * on its target when in range.
 *
 * <p>Part of any damage it takes is shared with nearby same-side allies.
 */
public class Tenebrastor extends Summoned {

    // ---- synced action state ------------------------------------------------

    public static final int ACTION_NONE = 0;
    public static final int ACTION_PRAY = 1;
    public static final int ACTION_PRAY_RECOVER = 2;
    public static final int ACTION_CAST = 3;
    public static final int ACTION_CAST_RECOVER = 4;

    /** Prayer phase lengths, ticks. */
    public static final int PRAY_WINDUP = 10;
    public static final int PRAY_LOOP = 20;
    public static final int PRAY_RECOVER = 45;

    /** Cast phase lengths, ticks. */
    public static final int CAST_WINDUP = 15;
    public static final int CAST_LOOP = 40;
    public static final int CAST_RECOVER = 28;

    /** Length of the casting window opened after a prayer recovery, ticks. */
    private static final int CAST_WINDOW = 600;
    /** Pause after a cast recovery before the next cast, ticks. */
    private static final int CAST_REST = 20;
    /** Ticks between heal pulses while praying. */
    private static final int PRAY_PULSE_INTERVAL = 10;
    /** Health restored per pulse to the prayer target. */
    private static final float PRAY_HEAL = 3.0F;
    /** Radius within which the Tenebrastor prays for allies, blocks. */
    private static final double PRAY_RADIUS = 12.0;

    /** Maximum range to cast the incantation, blocks. */
    private static final double CAST_RANGE = 16.0;
    /** Debuff duration applied by the incantation, ticks (~10 s). */
    private static final int DEBUFF_DURATION = 200;

    /** Fraction of incoming damage shared with nearby same-side allies. */
    private static final float SHARE_RATIO = 0.5F;
    /** Radius within which allies share damage, blocks. */
    private static final double SHARE_RADIUS = 12.0;
    /** Shared damage never takes an ally below this health. */
    private static final float SHARE_FLOOR = 1.0F;

    /** Owner distance beyond which the Tenebrastor stops praying and kiting. */
    private static final double OWNER_RETURN_DISTANCE = 20.0;

    /** Goety's Cursed effect. */
    private static final ResourceLocation GOETY_CURSED =
            new ResourceLocation("goety", "cursed");
    /** Goety's Wane effect. */
    private static final ResourceLocation GOETY_WANE =
            new ResourceLocation("goety", "wane");

    /**
     * These synced keys are registered against this class. m_8097_ must define each one with a
     * default before it is read or set.
     */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(Tenebrastor.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(Tenebrastor.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> WILD =
            SynchedEntityData.m_135353_(Tenebrastor.class, EntityDataSerializers.f_135035_);

    /** Ticks left in the casting window; while it runs the Tenebrastor kites and casts instead of praying. */
    private int castingWindow;
    /** Ticks to wait after a cast before the next one. */
    private int castRest;
    /** Position in the debuff rotation: Cursed, then Wane, then the plain fallback. */
    private int debuffTurn;

    public Tenebrastor(EntityType<? extends Owned> type, Level world) {
        super(type, world);
        // Experience dropped on death.
        this.f_21364_ = 5;
        // Clear inherited goals other than the ones this class runs.
        this.f_21345_.m_262460_(goal -> !(goal instanceof FloatGoal)
                && !(goal instanceof TenebrastorPrayGoal)
                && !(goal instanceof TenebrastorCastGoal)
                && !(goal instanceof TenebrastorKiteGoal)
                && !((Object) goal instanceof Summoned.FollowOwnerGoal)
                && !(goal instanceof Summoned.WanderGoal)
                && !(goal instanceof LookAtPlayerGoal)
                && !(goal instanceof RandomLookAroundGoal));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The default action is ACTION_NONE. A fresh entity therefore starts idle, and the goals
        // decide what it does first.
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
        // The start of each action is stored as the entity's tick count, so every phase length is
        // measured as elapsed ticks since this stamp. Because both values are synced, the client
        // sees the same pair.
        this.f_19804_.m_135381_(ACTION_START, this.f_19797_);
    }

    public boolean isBusy() {
        return getAction() != ACTION_NONE;
    }

    /**
     * Kiting runs while the casting window is open and no prayer or cast is in
     * progress.
     */
    public boolean isKiting() {
        return this.castingWindow > 0 && !isBusy();
    }

    /**
     * The owner is alive and more than {@value #OWNER_RETURN_DISTANCE} blocks
     * away; prayer and kiting stop while this holds.
     */
    private boolean ownerTooFar() {
        LivingEntity owner = this.getTrueOwner();
        // This is false with no owner or a dead owner, so a wild Tenebrastor never stops praying
        // or kiting for distance.
        return owner != null && owner.m_6084_()
                && this.m_20270_(owner) > OWNER_RETURN_DISTANCE;
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    public boolean isWild() {
        return this.f_19804_.m_135370_(WILD);
    }

    public void setWild(boolean wild) {
        // The early return keeps repeat calls from re-applying the hostile and natural flags.
        // Setting wild to false does not clear those flags.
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
     * Wild-spawn gate: only on a server level where it is dark enough for
     * monsters to spawn.
     */
    public static boolean checkSpawnRules(EntityType<? extends Tenebrastor> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return level instanceof ServerLevel server
                && Monster.m_219009_(server, pos, random);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType mobSpawnType, @Nullable SpawnGroupData groupData, @Nullable CompoundTag compound) {
        // Only these three spawn reasons mark it wild. Any other reason leaves the wild flag as it
        // was.
        if (mobSpawnType == MobSpawnType.NATURAL || mobSpawnType == MobSpawnType.REINFORCEMENT || mobSpawnType == MobSpawnType.PATROL) {
            this.setWild(true);
        }
        return super.m_6518_(level, difficulty, mobSpawnType, groupData, compound);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22284_, 0.0D);
    }

    public void setConfigurableAttributes() {
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // An open casting window leads to casting; only a closed window lets it
        // settle down to pray.
        this.f_21345_.m_25352_(1, new TenebrastorCastGoal(this));
        this.f_21345_.m_25352_(1, new TenebrastorPrayGoal(this));
        // Kiting positions reactively every tick while the window is open.
        this.f_21345_.m_25352_(2, new TenebrastorKiteGoal(this));
        this.f_21345_.m_25352_(8, new Summoned.WanderGoal(this, 1.0D, 10.0f));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // All action, window and rest bookkeeping runs on the server only. The client only reads
        // the synced action.
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Both counters run down every tick, even in the middle of an action. Time spent casting
        // therefore uses up the 600-tick window.
        if (this.castingWindow > 0) this.castingWindow--;
        if (this.castRest > 0) this.castRest--;

        int action = getAction();
        // Owner too far: drop the prayer.
        if ((action == ACTION_PRAY || action == ACTION_PRAY_RECOVER) && ownerTooFar()) {
            setAction(ACTION_NONE);
            action = ACTION_NONE;
        }
        if (action == ACTION_NONE) {
            return;
        }
        // Hold position for the whole action; face the patient/target.
        this.m_21573_().m_26573_();
        LivingEntity focus = (action == ACTION_PRAY || action == ACTION_PRAY_RECOVER)
                ? prayerTarget() : castTarget();
        if (focus != null) {
            this.m_21563_().m_24960_(focus, 30.0f, 30.0f);
            faceTowards(focus);
        }

        int elapsed = this.f_19797_ - getActionStartTick();
        switch (action) {
            case ACTION_PRAY -> tickPrayer(elapsed);
            case ACTION_PRAY_RECOVER -> tickPrayerRecovery(elapsed);
            case ACTION_CAST -> tickCast(elapsed);
            case ACTION_CAST_RECOVER -> tickCastRecovery(elapsed);
            default -> { }
        }
    }

    private void faceTowards(LivingEntity focus) {
        double dx = focus.m_20185_() - this.m_20185_();
        double dz = focus.m_20189_() - this.m_20189_();
        // atan2 measures the angle from +x. Subtracting 90 gives the yaw where 0 faces +z. For
        // example, a focus due +z (dx 0, dz 1) gives 90 - 90 = 0.
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        this.m_146922_(yaw);
        // Body and head rotations copy the new yaw, so the whole model turns with the entity.
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();
    }

    // ---- shared damage -------------------------------------------------------

    /**
     * Share a fraction of incoming damage with nearby same-side allies, and turn
     * a blow that lands mid-action into the prayer/cast interruption. The split
     * is clamped so it never kills an ally.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Client calls, non-positive amounts and blows while dying or inside the invulnerability
        // ticks go straight to the base handling, with no sharing and no interruption.
        if (this.m_9236_().f_46443_ || amount <= 0.0F || this.m_21224_() || this.f_19802_ > 10) {
            return super.m_6469_(source, amount);
        }
        float shared = shareWithCompanions(source, amount);
        // The clamp keeps the remainder non-negative even if the shared total exceeds the amount.
        float remaining = Math.max(0.0F, amount - shared);
        // The interruption applies only when the base call reports the blow landed.
        boolean hurt = super.m_6469_(source, remaining);
        if (hurt) {
            onAttacked(source);
        }
        return hurt;
    }

    private float shareWithCompanions(DamageSource source, float amount) {
        // Another Tenebrastor would share its own share onward through its own override, so they
        // are left out. Allies at or below SHARE_FLOOR health take nothing.
        List<LivingEntity> allies = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(SHARE_RADIUS), ally ->
                ally != this
                        && ally.m_6084_()
                        && ally.m_21223_() > SHARE_FLOOR
                        // Other Tenebrastors take no share.
                        && !(ally instanceof Tenebrastor)
                        && this.sameSide(ally));
        if (allies.isEmpty()) {
            return 0.0F;
        }
        // Example: 10 damage with two allies gives a pool of 5 and 2.5 each. An ally at 2 health
        // is capped at 1, so 3.5 is taken and the Tenebrastor keeps 6.5. The capped remainder is
        // not passed to the other allies.
        float pool = amount * SHARE_RATIO;
        float each = pool / allies.size();
        float taken = 0.0F;
        for (LivingEntity ally : allies) {
            float cap = Math.max(0.0F, ally.m_21223_() - SHARE_FLOOR);
            float part = Math.min(each, cap);
            // A part counts only if the ally's own damage call accepts it. A rejected part stays
            // with the Tenebrastor.
            if (part > 0.0F && ally.m_6469_(source, part)) {
                taken += part;
            }
        }
        return taken;
    }

    /**
     * A blow from a living attacker landed: a live prayer is cut short into its
     * recovery, and a live cast is dropped into its recovery.
     */
    private void onAttacked(DamageSource source) {
        // Damage with no attributed living entity never interrupts.
        if (!(source.m_7639_() instanceof LivingEntity)) {
            return;
        }
        int action = getAction();
        // Only this interruption moves a prayer into recovery. tickPrayer never ends a prayer on
        // its own, so a prayer lasts until the Tenebrastor is struck or the owner strays.
        if (action == ACTION_PRAY) {
            setAction(ACTION_PRAY_RECOVER);
        } else if (action == ACTION_CAST) {
            setAction(ACTION_CAST_RECOVER);
        }
    }

    // ---- prayer: stationary, interruptible, healing a wounded ally -----------

    private void tickPrayer(int elapsed) {
        if (elapsed < PRAY_WINDUP) {
            return;
        }
        // After the 10-tick windup, heals land at elapsed 10, 20, 30, and so on. The patient is
        // chosen again on each pulse.
        if ((elapsed - PRAY_WINDUP) % PRAY_PULSE_INTERVAL == 0) {
            LivingEntity patient = prayerTarget();
            if (patient != null) {
                patient.m_5634_(PRAY_HEAL);
            }
        }
    }

    private void tickPrayerRecovery(int elapsed) {
        // Example: 45 ticks after the interruption the action clears and a 600-tick casting window
        // opens. Praying cannot resume until that window has run out.
        if (elapsed >= PRAY_RECOVER) {
            setAction(ACTION_NONE);
            // Recovery over: open the casting window.
            this.castingWindow = CAST_WINDOW;
        }
    }

    private void beginPrayer() {
        setAction(ACTION_PRAY);
        this.m_21573_().m_26573_();
    }

    /** Prayer is open only while no casting window is running. */
    private boolean prayerAvailable() {
        // Prayer is open only while the window is closed. Casting needs it open, so the two never
        // compete for the same tick.
        return this.castingWindow <= 0;
    }

    /**
     * The wounded same-side ally within {@value #PRAY_RADIUS} blocks to heal,
     * ranked first by kind (star shadow lurker, then brute, then Primastarch,
     * then everyone else), then by lowest health fraction.
     */
    @Nullable
    private LivingEntity prayerTarget() {
        List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(PRAY_RADIUS), this::isPrayerCandidate);
        LivingEntity best = null;
        int bestRank = Integer.MAX_VALUE;
        float bestFraction = Float.MAX_VALUE;
        for (LivingEntity ent : nearby) {
            int rank = prayerRank(ent);
            float frac = ent.m_21223_() / ent.m_21233_();
            // The comparisons are strict, so ties in rank and health fraction keep the entity
            // found first.
            if (rank < bestRank || (rank == bestRank && frac < bestFraction)) {
                best = ent;
                bestRank = rank;
                bestFraction = frac;
            }
        }
        return best;
    }

    private boolean isPrayerCandidate(LivingEntity ent) {
        return ent != this && ent.m_6084_() && ent.m_21223_() < ent.m_21233_() && this.sameSide(ent);
    }

    /** Allied, the owner itself, or another minion of the same owner. */
    private boolean sameSide(LivingEntity ent) {
        if (this.m_7307_(ent)) {
            return true;
        }
        LivingEntity owner = this.getTrueOwner();
        if (owner == null) {
            return false;
        }
        // Pets count only if they share this Tenebrastor's own true owner. With no owner, only
        // allied entities qualify.
        return ent == owner || (ent instanceof Owned pet && pet.getTrueOwner() == owner);
    }

    /** Lower is healed first: the lurker, then the brute, then the Primastarch. */
    private static int prayerRank(LivingEntity ent) {
        if (ent instanceof StarShadowLurker) {
            return 0;
        }
        if (ent instanceof StarShadowBrute) {
            return 1;
        }
        if (ent instanceof Primastarch) {
            return 2;
        }
        return 3;
    }

    // ---- casting: stationary, returns to kiting ------------------------------

    private void tickCast(int elapsed) {
        // The debuff lands once, at elapsed 55 (15 + 40). After that come 28 ticks of recovery and
        // 20 of rest. That makes at least 103 ticks between uninterrupted cast starts.
        if (elapsed < CAST_WINDUP + CAST_LOOP) {
            return;
        }
        LivingEntity target = castTarget();
        if (target != null) {
            applyDebuff(target);
        }
        // Recovery follows even when the target was lost or left range during the windup.
        setAction(ACTION_CAST_RECOVER);
    }

    private void tickCastRecovery(int elapsed) {
        if (elapsed >= CAST_RECOVER) {
            setAction(ACTION_NONE);
            this.castRest = CAST_REST;
        }
    }

    private void beginCast() {
        setAction(ACTION_CAST);
        this.m_21573_().m_26573_();
    }

    private boolean castAvailable() {
        // A cast needs an open window, no rest left and a live target within CAST_RANGE.
        return this.castingWindow > 0 && this.castRest <= 0 && castTarget() != null;
    }

    @Nullable
    private LivingEntity castTarget() {
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return null;
        }
        // A target beyond 16 blocks counts as no target. Casting stops, but kiting still flees it
        // through nearestThreat.
        return this.m_20270_(target) <= CAST_RANGE ? target : null;
    }

    /**
     * Apply the next debuff in the rotation - Goety's Cursed, then Goety's Wane
     * (each with a vanilla fallback if missing from the registry), then the
     * plain vanilla fallback - and advance.
     */
    private void applyDebuff(LivingEntity target) {
        MobEffect effect;
        switch (this.debuffTurn) {
            case 0 -> effect = debuff(GOETY_CURSED, MobEffects.f_19613_);
            case 1 -> effect = debuff(GOETY_WANE, MobEffects.f_19597_);
            // The third slot reuses the same vanilla effect as the first slot's fallback.
            default -> effect = MobEffects.f_19613_;
        }
        // The modulo keeps the turn in 0..2. An out-of-range loaded value first takes the default
        // slot, then wraps.
        this.debuffTurn = (this.debuffTurn + 1) % 3;
        // Amplifier 0 is used, and each cast replaces the effect of that type for 200 ticks.
        target.m_7292_(new MobEffectInstance(effect, DEBUFF_DURATION, 0, false, true, true));
    }

    private static MobEffect debuff(ResourceLocation id, MobEffect fallback) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
        return effect != null ? effect : fallback;
    }

    // ---- persistence ---------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("Wild", isWild());
        compound.m_128405_("CastingWindow", this.castingWindow);
        compound.m_128405_("CastRest", this.castRest);
        compound.m_128405_("DebuffTurn", this.debuffTurn);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // A missing key reads as false. Loading false does not undo hostility set earlier.
        setWild(compound.m_128471_("Wild"));
        // Missing keys read as 0: the window is closed, there is no rest, and the rotation starts
        // at Cursed.
        this.castingWindow = compound.m_128451_("CastingWindow");
        this.castRest = compound.m_128451_("CastRest");
        this.debuffTurn = compound.m_128451_("DebuffTurn");
    }

    public boolean canSpawnArmor() {
        return false;
    }

    protected boolean isSunSensitive() {
        return false;
    }

    // ---- prayer goal: stationary, interruptible ------------------------------

    private static class TenebrastorPrayGoal extends Goal {
        private final Tenebrastor caster;

        TenebrastorPrayGoal(Tenebrastor caster) {
            this.caster = caster;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // A prayer can start with no wounded ally nearby. It then pulses without healing until
            // interrupted.
            return !this.caster.isBusy() && !this.caster.ownerTooFar()
                    && this.caster.prayerAvailable();
        }

        @Override
        public boolean m_8045_() {
            if (this.caster.ownerTooFar()) {
                return false;
            }
            int action = this.caster.getAction();
            // The goal keeps running through prayer and recovery even if prayer stops being
            // available. Once recovery opens the window, it ends and frees MOVE for kiting.
            if (action == ACTION_PRAY || action == ACTION_PRAY_RECOVER) {
                return true;
            }
            return this.caster.prayerAvailable();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8056_() {
            this.caster.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            this.caster.m_21573_().m_26573_();
            LivingEntity patient = this.caster.prayerTarget();
            if (patient != null) {
                this.caster.m_21563_().m_24960_(patient, 30.0f, 30.0f);
            }
            // beginPrayer runs only while idle, so the running prayer's start tick is not reset
            // every tick.
            if (!this.caster.isBusy() && this.caster.prayerAvailable()) {
                this.caster.beginPrayer();
            }
        }
    }

    // ---- cast goal: stationary, immobile, interruptible ----------------------

    private static class TenebrastorCastGoal extends Goal {
        private final Tenebrastor caster;

        TenebrastorCastGoal(Tenebrastor caster) {
            this.caster = caster;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return !this.caster.isBusy() && this.caster.castAvailable();
        }

        @Override
        public boolean m_8045_() {
            int action = this.caster.getAction();
            // Cast and recovery run to completion even if the target dies or leaves range.
            if (action == ACTION_CAST || action == ACTION_CAST_RECOVER) {
                return true;
            }
            return this.caster.castAvailable();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8056_() {
            this.caster.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            this.caster.m_21573_().m_26573_();
            LivingEntity target = this.caster.m_5448_();
            if (target != null) {
                this.caster.m_21563_().m_24960_(target, 30.0f, 30.0f);
            }
            if (!this.caster.isBusy() && this.caster.castAvailable()) {
                // A new cast starts only once castRest has run out and the action is idle.
                this.caster.beginCast();
            }
        }
    }

    // ---- kite goal: flee threats, huddle with allies -------------------------

    /**
     * Position every tick while kiting. Two pulls are summed:
     *
     * <ul>
     * <li><b>Away from the nearest threat</b> - a threat nearer than
     *     {@value #KEEP_DISTANCE} blocks repels the Tenebrastor, ramping from
     *     nothing at that ring to full at contact.</li>
     * <li><b>Toward its allies</b> - once the centre of nearby companions is
     *     farther than {@value #ALLY_HUDDLE} blocks, it is drawn toward it,
     *     growing with the distance up to full strength.</li>
     * </ul>
     *
     * The summed direction is walked {@value #STEP} blocks at speed
     * {@value #SPEED}, repathing at most every {@value #REPATH_INTERVAL} ticks;
     * with neither pull active it does not move.
     */
    private static class TenebrastorKiteGoal extends Goal {
        /** Radius searched for monsters to flee. */
        private static final double THREAT_SCAN = 16.0;
        /** Inside this ring the repulsion ramps from nothing to full. */
        private static final double KEEP_DISTANCE = 10.0;
        private static final double ALLY_SCAN = 16.0;
        /** Distance to the allies' centre within which no pull applies. */
        private static final double ALLY_HUDDLE = 4.0;
        private static final double STEP = 5.0;
        private static final double SPEED = 0.95;
        private static final int REPATH_INTERVAL = 10;
        private final Tenebrastor caster;
        private int repathCooldown;

        TenebrastorKiteGoal(Tenebrastor caster) {
            this.caster = caster;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Kiting needs the window open and no action running, so it yields whenever a prayer
            // or cast begins.
            return this.caster.isKiting() && !this.caster.ownerTooFar();
        }

        @Override
        public boolean m_8045_() {
            return m_8036_();
        }

        @Override
        public void m_8056_() {
            this.repathCooldown = 0;
        }

        @Override
        public void m_8041_() {
            this.caster.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            if (this.repathCooldown > 0) {
                this.repathCooldown--;
            }
            Vec3 self = this.caster.m_20182_();
            Vec3 flee = Vec3.f_82478_;

            // Pull back from the nearest live threat closing the gap.
            LivingEntity threat = this.caster.nearestThreat(THREAT_SCAN);
            if (threat != null) {
                double dist = this.caster.m_20270_(threat);
                // The lower bound avoids normalizing a near-zero vector when the threat stands at
                // the same spot.
                if (dist < KEEP_DISTANCE && dist > 0.001) {
                    // Example: a threat 4 blocks away gives a pull of (10 - 4) / 10 = 0.6.
                    double pull = (KEEP_DISTANCE - dist) / KEEP_DISTANCE;
                    Vec3 away = self.m_82546_(threat.m_20182_()).m_82541_();
                    flee = away.m_82490_(pull);
                }
            }

            // Huddle toward same-side allies once they have strayed past
            // ALLY_HUDDLE. Which allies count is ruled by allyCentre.
            Vec3 huddle = Vec3.f_82478_;
            Vec3 alliedCentre = this.caster.allyCentre(ALLY_SCAN);
            if (alliedCentre != null) {
                double toAlly = self.m_82554_(alliedCentre);
                if (toAlly > ALLY_HUDDLE) {
                    // Example: allies' centre 12 blocks away gives (12 - 4) / 16 = 0.5. The pull
                    // reaches full strength at 20 blocks.
                    double pull = Math.min(1.0, (toAlly - ALLY_HUDDLE) / ALLY_SCAN);
                    huddle = alliedCentre.m_82546_(self).m_82541_().m_82490_(pull);
                }
            }

            Vec3 move = flee.m_82549_(huddle);
            // When the two pulls cancel or neither is active, the current path is left as it is.
            if (move.m_82556_() < 1.0e-6) {
                return;
            }
            // Pulls are still computed during the cooldown, but a new path is issued at most every
            // 10 ticks.
            if (this.repathCooldown > 0) {
                return;
            }
            // The sum is normalized, so the pull strengths set only the direction. Every step is 5
            // blocks.
            Vec3 dest = self.m_82549_(move.m_82541_().m_82490_(STEP));
            this.repathCooldown = REPATH_INTERVAL;
            this.caster.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, SPEED);
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    // ---- combat awareness shared by the kite goal ----------------------------

    /**
     * The threat to flee from: the live target if one is set, otherwise the
     * nearest {@link Monster} within {@code radius} that is not on its side.
     */
    @Nullable
    private LivingEntity nearestThreat(double radius) {
        LivingEntity target = this.m_5448_();
        // A live target is returned whatever its distance, ahead of any nearer monster.
        if (target != null && target.m_6084_()) {
            return target;
        }
        List<Monster> near = this.m_9236_().m_6443_(Monster.class, this.m_20191_().m_82400_(radius), ent ->
                ent.m_6084_() && !this.sameSide(ent));
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Monster ent : near) {
            // Squared distance is enough to rank monsters by nearness.
            double d = this.m_20280_(ent);
            if (d < bestDist) {
                bestDist = d;
                best = ent;
            }
        }
        return best;
    }

    /**
     * Centroid of the companions within {@code radius} (see
     * {@link #isHuddleCompanion}), or {@code null} when none stands within reach.
     */
    @Nullable
    private Vec3 allyCentre(double radius) {
        List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isHuddleCompanion);
        if (nearby.isEmpty()) {
            return null;
        }
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        for (LivingEntity ent : nearby) {
            x += ent.m_20185_();
            y += ent.m_20186_();
            z += ent.m_20189_();
        }
        int count = nearby.size();
        return new Vec3(x / count, y / count, z / count);
    }

    /**
     * A living companion worth huddling beside: the Tenebrastor's own true
     * owner, or any same-side entity other than itself.
     */
    private boolean isHuddleCompanion(LivingEntity ent) {
        return ent != this && ent.m_6084_() && (ent == this.getTrueOwner() || this.sameSide(ent));
    }
}
