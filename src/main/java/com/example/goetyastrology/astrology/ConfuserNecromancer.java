/*
 * A boss-style necromancer entity that, while it has a foe, runs timed actions: it summons sets of
 * CelestialConfuser minions balanced across aspects, casts two alternating spells that push or
 * pull nearby foes and then fire up to nine projectiles, and fires a three-beam attack. The
 * overridden m_8107_ counts down four cooldowns, then either advances the current action through
 * runAction or picks a new one through beginAction. The chosen action and its start tick live in
 * synced entity data, and each timing inside runAction is measured from that start. An owner can
 * order a summon by right-clicking, or raise the upgrade tier with a Confuser Soul Jar, which sets
 * max health from UPGRADE_HEALTH and scales the entity's size. Cooldowns, the spell variant and
 * the tier are written to a compound tag and read back from it.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.hostile.HostileNecromancer;
import com.Polarice3.Goety.common.items.revive.ReviveServantItem;
import com.Polarice3.Goety.common.network.ModServerBossInfo;
import com.Polarice3.Goety.config.ItemConfig;
import com.Polarice3.Goety.config.MainConfig;
import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.SoundUtil;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModItems;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Boss necromancer that summons {@link CelestialConfuser}s, casts Repulsion and Attraction with planetary volleys, and
 * fires Celestial beams. Its owner can upgrade it with a Confuser Soul Jar.
 */
public class ConfuserNecromancer extends HostileNecromancer {
    /**
     * Values stored in the synced ACTION field; ACTION_NONE means idle, so m_8107_ may pick a new
     * action. ACTION_SPELL2 is the pull variant of the spell.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SUMMON = 1;
    public static final int ACTION_SPELL = 2;
    public static final int ACTION_ATTACK = 3;
    public static final int ACTION_SPELL2 = 4;

    /**
     * Max health per upgrade tier, indexed by the clamped necro level: tier 0 gives 220, tier 1
     * gives 275 and tier 2 gives 550. Its length also sets the highest tier, because canUpgrade
     * and m_6071_ only allow an upgrade while the level is below length - 1 (2).
     */
    public static final float[] UPGRADE_HEALTH = {220.0F, 275.0F, 550.0F};

    /**
     * The running action, the tick count at which it began (-1 when idle) and whether a foe is
     * being watched. All three are synced, so any side reading the getters sees the same values.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(ConfuserNecromancer.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTION_START = SynchedEntityData.m_135353_(ConfuserNecromancer.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> ALERTING = SynchedEntityData.m_135353_(ConfuserNecromancer.class,
            EntityDataSerializers.f_135035_);

    /**
     * A summon lasts 36 ticks and spawns its minions at elapsed 36 * 2 / 3 = 24. Each minion gets
     * a summon life of 1800, and the next automatic summon waits 600 ticks.
     */
    private static final int SUMMON_LENGTH = 36;
    private static final int SUMMON_COOLDOWN = 600;
    private static final int SUMMON_LIFESPAN = 1800;

    /**
     * Spell timeline: the push or pull lands at elapsed 5, then volleys fire at 6, 12, ... 54,
     * which is (54 - 6) / 6 + 1 = 9 shots. The spell ends at 60 and is followed by a 100-tick
     * cooldown.
     */
    private static final int SPELL_LENGTH = 60;
    private static final int SPELL_KNOCKBACK_TICK = 5;
    private static final int SPELL_FIRST_VOLLEY_TICK = 6;
    private static final int SPELL_LAST_VOLLEY_TICK = 54;
    private static final int SPELL_VOLLEY_INTERVAL = 6;
    private static final int SPELL_COOLDOWN = 100;
    private static final double SPELL_KNOCKBACK_RADIUS = 5.0;
    private static final double SPELL_KNOCKBACK_STRENGTH = 1.35;

    /**
     * The beam attack fires at elapsed 10, ends at 20 and then waits 30 ticks. SOUL_JAR_RANGE_SQR
     * is compared against a squared distance, so 1024 means 32 blocks.
     */
    private static final int ATTACK_LENGTH = 20;
    private static final int ATTACK_FIRE_TICK = 10;
    private static final int ATTACK_COOLDOWN = 30;
    private static final double SOUL_JAR_RANGE_SQR = 1024.0;
    private static final int ATTACK_BEAM_COUNT = 3;
    private static final float ATTACK_BEAM_SPREAD_DEGREES = 6.0F;
    private static final float ATTACK_DAMAGE = 8.0F;
    private static final double ATTACK_BEAM_SPEED = 1.0;
    private static final float SPECIAL_BEAM_DAMAGE = 6.0F;
    /**
     * Each attack beam has a 20% chance to be special, with lower damage and no on-hit effects.
     */
    private static final float SPECIAL_BEAM_CHANCE = 0.20F;
    private static final float COMET_DAMAGE = 10.0F;
    private static final float FLARE_ARROW_DAMAGE = 6.0F;
    private static final float MERCURY_BOLT_DAMAGE = 8.0F;
    private static final double COMET_SPEED = 1.25;
    private static final double FLARE_ARROW_SPEED = 1.6;
    private static final double MERCURY_BOLT_SPEED = 1.45;
    /**
     * Volley rolls below 0.40 pick a comet and rolls below 0.80 pick a solar bolt; the rest pick a
     * mercury bolt. That splits the projectiles 40%, 40% and 20%.
     */
    private static final float ROLL_COMET_MAX = 0.40F;
    private static final float ROLL_FLARE_MAX = 0.80F;
    private static final double SPELL2_PULL_RADIUS = 5.0;
    private static final double SPELL2_PULL_STRENGTH = 0.45;
    private static final double SPELL2_RAIN_SPREAD = 2.0;

    /**
     * MINION_CAP limits how many live owned confusers may exist before an automatic summon is
     * skipped; summonConfusers also sizes each wave from it. COMMAND_COOLDOWN throttles
     * owner-ordered summons.
     */
    private static final int MINION_CAP = 7;
    private static final int COMMAND_COOLDOWN = 200;

    /**
     * Cooldowns in ticks; each only counts down while above zero, and a value of zero or less
     * makes its action available.
     */
    private int summonCooldown;
    private int spellCooldown;
    private int attackCooldown;
    private int commandCooldown;
    /**
     * True while the current action was ordered by the owner; runAction then keeps it running even
     * with no valid foe.
     */
    private boolean commandedSummon;
    /**
     * Picks which spell comes next. It flips only when a spell runs to its end, so a spell cut
     * short is retried as the same variant.
     */
    private boolean nextSpellIsPullVariant;

    private final ModServerBossInfo bossInfo;

    /**
     * The boss bar is created once here; m_8119_ and the player-tracking hooks decide whether it
     * is shown.
     */
    public ConfuserNecromancer(EntityType<? extends ConfuserNecromancer> type, Level level) {
        super(type, level);
        this.f_21364_ = 40;
        this.bossInfo = new ModServerBossInfo(this, BossEvent.BossBarColor.PURPLE, false, false);
    }

    /**
     * Returns 999 whatever owner is passed; the cap enforced on confusers in this class is
     * MINION_CAP.
     */
    public int getSummonLimit(LivingEntity owner) {
        return 999;
    }

    /**
     * Clamps the necro level to 0..2 before indexing, so an out-of-range level read from saved
     * data cannot overflow the array.
     */
    public float upgradeHealth() {
        return UPGRADE_HEALTH[Mth.m_14045_(this.getNecroLevel(), 0, UPGRADE_HEALTH.length - 1)];
    }

    public boolean acceptUpgrade(ServerLevel level, Player upgrader) {
        if (!this.canUpgrade(upgrader)) return false;
        this.setNecroLevel(this.getNecroLevel() + 1);
        this.m_21051_(Attributes.f_22276_).m_22100_(this.upgradeHealth());
        this.m_21153_(this.upgradeHealth());
        level.m_8767_(AstralMoteOptions.WHITE, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.75,
                this.m_20189_(), 30, 0.5, 0.5, 0.5, 0.2);
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12513_, SoundSource.NEUTRAL, 0.8F, 1.4F);
        return true;
    }

    /**
     * Allowed only for a tamed (non-hostile) necromancer, only for its own true owner by identity,
     * and only below the top tier.
     */
    public boolean canUpgrade(Player upgrader) {
        return this.getNecroLevel() < UPGRADE_HEALTH.length - 1 && !this.isHostile()
                && this.getTrueOwner() == upgrader;
    }

    /**
     * Registers the three synced fields with their idle defaults, after the superclass has
     * registered its own.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(ACTION_START, -1);
        this.f_19804_.m_135372_(ALERTING, false);
    }

    public int getAction() { return this.f_19804_.m_135370_(ACTION); }

    public int getActionStartTick() { return this.f_19804_.m_135370_(ACTION_START); }

    public boolean isAlerting() { return this.f_19804_.m_135370_(ALERTING); }

    /**
     * Base attributes; the 220 health matches UPGRADE_HEALTH[0]. setConfigurableAttributes later
     * overwrites health and three of the others, while the 0.30 and 1.0 values are set only here.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 220.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22281_, 8.0D);
    }

    /**
     * Re-applies health from the current tier together with three fixed bases. It is called on
     * each level change and after loading.
     */
    public void setConfigurableAttributes() {
        this.m_21051_(Attributes.f_22276_).m_22100_(this.upgradeHealth());
        this.m_21051_(Attributes.f_22284_).m_22100_(4.0D);
        this.m_21051_(Attributes.f_22277_).m_22100_(24.0D);
        this.m_21051_(Attributes.f_22281_).m_22100_(8.0D);
    }

    /**
     * Hooking the level setter keeps attributes in step with the tier wherever the level changes,
     * including from the superclass.
     */
    @Override
    public void setNecroLevel(int level) {
        super.setNecroLevel(level);
        this.setConfigurableAttributes();
    }

    /**
     * Scales the type's base dimensions by 1 + 0.15 per tier: tier 1 gives 1.15 and tier 2 gives
     * 1.30. Tier 0 returns the base unchanged.
     */
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions base = this.m_6095_().m_20680_();
        int level = this.getNecroLevel();
        if (level > 0) {
            float scale = 1f + Math.max(level * 0.15f, 0f);
            return base.m_20388_(scale);
        }
        return base;
    }

    /**
     * Keeps the ratio of 2.55 to the base height: at tier 2 the height is scaled by 1.30, giving
     * 2.55 * 1.30 = 3.315. A non-positive base height falls back to 2.55 so the division never
     * uses zero.
     */
    protected float m_6431_(Pose pose, EntityDimensions size) {
        float baseHeight = this.m_6095_().m_20680_().f_20378_;
        if (baseHeight <= 0f) return 2.55F;
        return 2.55F * (size.f_20378_ / baseHeight);
    }

    public int xpReward() {
        return 40;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The bar is refreshed only for a wild, hostile necromancer: a full update every 5th tick,
        // and progress every tick as the ratio of m_21223_ to m_21233_. Once owned or non-hostile,
        // m_7706_ runs only while the bar's player list is non-empty.
        if (!this.m_9236_().f_46443_) {
            if (this.getTrueOwner() == null && this.isHostile()) {
                if (this.f_19797_ % 5 == 0) this.bossInfo.update();
                this.bossInfo.m_142711_(this.m_21223_() / this.m_21233_());
            } else if (!this.bossInfo.m_8324_().isEmpty()) {
                this.bossInfo.m_7706_();
            }
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // A player is handed to the bar only when the special-bar config is on and the necromancer
        // is wild and hostile.
        if (MainConfig.SpecialBossBar.get() && this.getTrueOwner() == null && this.isHostile())
            this.bossInfo.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Called unconditionally, unlike the gated call in m_6457_.
        this.bossInfo.m_6539_(player);
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        // Keeps the bar's title in step with a changed name.
        super.m_6593_(name);
        this.bossInfo.m_6456_(this.m_5446_());
    }

    /**
     * Target goals in priority order: retaliate (never against its own owner), hunt players only
     * while wild and hostile, defend the owner, join the owner's attacks, and finally hunt Enemy
     * mobs that AstrologyTargets.isFoe accepts, only while owned.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        super.followGoal();
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this) {
            public boolean m_8036_() {
                return this.f_26135_.m_21188_() != ConfuserNecromancer.this.getTrueOwner() && super.m_8036_();
            }
        });
        // The wild-and-hostile test is repeated in the continue check (m_8045_), so a player
        // target is dropped as soon as the necromancer gains an owner or stops being hostile.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<Player>(this, Player.class, 10, true, false, null) {
            public boolean m_8036_() {
                return ConfuserNecromancer.this.getTrueOwner() == null && ConfuserNecromancer.this.isHostile() && super.m_8036_();
            }

            public boolean m_8045_() {
                return ConfuserNecromancer.this.getTrueOwner() == null && ConfuserNecromancer.this.isHostile() && super.m_8045_();
            }
        });
        this.f_21346_.m_25352_(2, new ProtectOwnerGoal(this));
        this.f_21346_.m_25352_(3, new AssistOwnerGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<PathfinderMob>(this, PathfinderMob.class, 10, true, false,
                target -> target instanceof Enemy && AstrologyTargets.isFoe(this, target)) {
            public boolean m_8036_() {
                return ConfuserNecromancer.this.getTrueOwner() != null && super.m_8036_();
            }
        });
    }

    /**
     * Targets whatever last hurt the owner. It fires once per distinct timestamp from the owner,
     * so one hit does not retrigger the goal. Because lastHurtTimestamp starts at 0, a timestamp
     * of 0 never triggers it.
     */
    private static class ProtectOwnerGoal extends TargetGoal {
        private final ConfuserNecromancer necromancer;
        @Nullable
        private LivingEntity attacker;
        private int lastHurtTimestamp;

        ProtectOwnerGoal(ConfuserNecromancer mob) {
            super(mob, false);
            this.necromancer = mob;
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        /**
         * Needs a living owner and a foe that passes isFoe. Storing the timestamp here, before any
         * target is set, marks that hit as handled.
         */
        public boolean m_8036_() {
            LivingEntity owner = this.necromancer.getTrueOwner();
            if (owner == null || !owner.m_6084_()) return false;
            LivingEntity foe = owner.m_21188_();
            if (foe == null || !AstrologyTargets.isFoe(this.necromancer, foe)) return false;
            int timestamp = owner.m_21213_();
            if (timestamp == this.lastHurtTimestamp) return false;
            this.lastHurtTimestamp = timestamp;
            this.attacker = foe;
            return true;
        }

        @Override
        public void m_8056_() {
            this.f_26135_.m_6710_(this.attacker);
            super.m_8056_();
        }
    }

    /**
     * Mirror of ProtectOwnerGoal, driven by whom the owner last attacked and that timestamp
     * instead of whom last hurt it.
     */
    private static class AssistOwnerGoal extends TargetGoal {
        private final ConfuserNecromancer necromancer;
        @Nullable
        private LivingEntity victim;
        private int lastAttackTimestamp;

        AssistOwnerGoal(ConfuserNecromancer mob) {
            super(mob, false);
            this.necromancer = mob;
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        public boolean m_8036_() {
            LivingEntity owner = this.necromancer.getTrueOwner();
            if (owner == null || !owner.m_6084_()) return false;
            LivingEntity foe = owner.m_21214_();
            if (foe == null || !AstrologyTargets.isFoe(this.necromancer, foe)) return false;
            int timestamp = owner.m_21215_();
            if (timestamp == this.lastAttackTimestamp) return false;
            this.lastAttackTimestamp = timestamp;
            this.victim = foe;
            return true;
        }

        @Override
        public void m_8056_() {
            this.f_26135_.m_6710_(this.victim);
            super.m_8056_();
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Ownership is checked against the stored owner id while f_46443_ is set, and otherwise
        // against the resolved true owner by identity.
        ItemStack held = player.m_21120_(hand);
        boolean mine = this.m_9236_().f_46443_
                ? player.m_20148_().equals(this.getOwnerId())
                : this.getTrueOwner() == player;

        // Using a Confuser Soul Jar on the owned necromancer upgrades it.
        if (mine && !this.isHostile()
                && this.getNecroLevel() < UPGRADE_HEALTH.length - 1
                && held.m_150930_(ModItems.CONFUSER_SOUL_JAR.get())) {
            // The jar is consumed and the upgrade applied only in a ServerLevel. One jar is used
            // unless the player's f_35937_ flag is set.
            if (this.m_9236_() instanceof ServerLevel sl) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                this.acceptUpgrade(sl, player);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Manual command: right-click without sneaking to call an on-demand minion round.
        if (mine) {
            // Sneaking owners get PASS, so their click is not consumed here.
            if (player.m_6144_()) return InteractionResult.PASS;
            // While commandCooldown is running the click is still consumed, but no summon starts.
            // A commanded summon starts even when MINION_CAP is already reached; summonConfusers
            // then spawns nothing.
            if (!this.m_9236_().f_46443_ && this.commandCooldown <= 0) {
                this.commandCooldown = COMMAND_COOLDOWN;
                this.beginAction(ACTION_SUMMON, true);
            }
            return InteractionResult.m_19078_(this.m_9236_().m_5776_());
        }

        // Non-owners fall through to the superclass handling.
        return super.m_6071_(player, hand);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) return;
        // Tick down cooldowns.
        if (this.summonCooldown > 0) this.summonCooldown--;
        if (this.spellCooldown > 0) this.spellCooldown--;
        if (this.attackCooldown > 0) this.attackCooldown--;
        if (this.commandCooldown > 0) this.commandCooldown--;

        // While an action runs, nothing else is chosen and ALERTING is not refreshed; runAction
        // owns the tick.
        if (this.f_19804_.m_135370_(ACTION) != ACTION_NONE) {
            this.runAction();
            return;
        }

        LivingEntity target = this.m_5448_();
        // ALERTING mirrors whether a valid living foe is targeted, and it is set before any action
        // is chosen.
        boolean hasTarget = target != null && target.m_6084_() && AstrologyTargets.isFoe(this, target);
        f_19804_.m_135381_(ALERTING, hasTarget);
        if (!hasTarget) return;

        // Face the foe, then pick the next action.
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // Priority is summon, then spell, then attack. Summoning ignores the m_142582_ check on
        // the target, while both ranged actions require it.
        if (summonCooldown <= 0 && ownedConfusers().size() < MINION_CAP) {
            this.beginAction(ACTION_SUMMON);
        } else if (spellCooldown <= 0 && this.m_142582_(target)) {
            this.beginAction(this.nextSpellIsPullVariant ? ACTION_SPELL2 : ACTION_SPELL);
        } else if (attackCooldown <= 0 && this.m_142582_(target)) {
            this.beginAction(ACTION_ATTACK);
        }
    }

    private void beginAction(int action) {
        this.beginAction(action, false);
    }

    /**
     * Records the start tick first, because runAction measures all timings from it. It also clears
     * ALERTING and stops navigation. Only the summon and the push spell play a preparation sound;
     * the pull spell and the attack start silently.
     */
    private void beginAction(int action, boolean commanded) {
        this.f_19804_.m_135381_(ACTION_START, this.f_19797_);
        this.f_19804_.m_135381_(ACTION, action);
        this.f_19804_.m_135381_(ALERTING, false);
        this.commandedSummon = commanded;
        this.m_21573_().m_26573_();
        SoundEvent sound = null;
        if (action == ACTION_SUMMON) {
            sound = ModSounds.PREPARE_SUMMON.get();
        } else if (action == ACTION_SPELL) {
            sound = ModSounds.PREPARE_SPELL.get();
        }
        if (sound != null) this.m_5496_(sound, 1.0F, 0.9F);
    }

    private void runAction() {
        LivingEntity target = this.m_5448_();
        int action = this.f_19804_.m_135370_(ACTION);
        // A negative elapsed means the stored start is ahead of the current counter, and the
        // action is dropped. Uncommanded actions also stop as soon as the foe is gone, dead or no
        // longer a foe; commanded ones keep going without a target.
        int elapsed = this.f_19797_ - this.f_19804_.m_135370_(ACTION_START);
        if (elapsed < 0 || (!commandedSummon && (target == null || !target.m_6084_() || !AstrologyTargets.isFoe(this, target)))) {
            this.stopAction();
            return;
        }

        // Navigation is stopped again each tick so the necromancer stays put for the whole action.
        this.m_21573_().m_26573_();
        if (target != null) this.m_21563_().m_24960_(target, 30.0F, 30.0F);

        switch (action) {
            case ACTION_SUMMON -> {
                // Exact equality means the spawn happens once, at tick 24 of 36; an action aborted
                // before then spawns nothing and sets no summon cooldown.
                if (elapsed == SUMMON_LENGTH * 2 / 3) this.summonConfusers();
                if (elapsed >= SUMMON_LENGTH) {
                    this.summonCooldown = SUMMON_COOLDOWN;
                    this.stopAction();
                }
            }
            case ACTION_SPELL -> {
                if (elapsed == SPELL_KNOCKBACK_TICK) this.castRepulsion(this.m_9236_());
                // With a volley interval of 6 from tick 6, elapsed 18 gives (18 - 6) % 6 == 0 and
                // fires, while 19 does not.
                if (elapsed >= SPELL_FIRST_VOLLEY_TICK && elapsed <= SPELL_LAST_VOLLEY_TICK
                        && (elapsed - SPELL_FIRST_VOLLEY_TICK) % SPELL_VOLLEY_INTERVAL == 0)
                    this.firePlanetaryProjectile(target);
                if (elapsed >= SPELL_LENGTH) {
                    this.spellCooldown = SPELL_COOLDOWN;
                    // Setting the flag here, only on completion, makes the spells alternate push,
                    // pull, push.
                    this.nextSpellIsPullVariant = true;
                    this.stopAction();
                }
            }
            case ACTION_ATTACK -> {
                if (elapsed == ATTACK_FIRE_TICK) this.fireCelestialAttack(target);
                if (elapsed >= ATTACK_LENGTH) {
                    this.attackCooldown = ATTACK_COOLDOWN;
                    this.stopAction();
                }
            }
            case ACTION_SPELL2 -> {
                if (elapsed == SPELL_KNOCKBACK_TICK) this.castAttraction(this.m_9236_());
                if (elapsed >= SPELL_FIRST_VOLLEY_TICK && elapsed <= SPELL_LAST_VOLLEY_TICK
                        && (elapsed - SPELL_FIRST_VOLLEY_TICK) % SPELL_VOLLEY_INTERVAL == 0)
                    this.firePlanetaryProjectileRandom(target);
                if (elapsed >= SPELL_LENGTH) {
                    this.spellCooldown = SPELL_COOLDOWN;
                    this.nextSpellIsPullVariant = false;
                    this.stopAction();
                }
            }
            // An unknown action value, such as one arriving through synced data, is cleared rather
            // than left running.
            default -> this.stopAction();
        }
    }

    /**
     * Resets both synced fields together so that getActionStartTick reads -1 whenever the action
     * is NONE.
     */
    private void stopAction() {
        f_19804_.m_135381_(ACTION, ACTION_NONE);
        f_19804_.m_135381_(ACTION_START, -1);
    }

    /**
     * The wave size is the free room under MINION_CAP, capped at one per aspect; with 5 confusers
     * owned it is at most 7 - 5 = 2. The queue first holds every aspect with no living confuser.
     * Then, while it is shorter than the wave size, the aspect with the lowest owned-plus-queued
     * count is added, with ties going to the earliest enum constant.
     */
    private void summonConfusers() {
        if (this.m_9236_() instanceof ServerLevel level) {
            List<CelestialConfuser> existing = this.ownedConfusers();
            int toSummon = Math.min(MINION_CAP - existing.size(), CelestialConfuser.Aspect.values().length);
            if (toSummon <= 0) return;
            // Balance aspects: queue every aspect not yet owned, then top up with the least-represented ones.
            EnumMap<CelestialConfuser.Aspect, Integer> countMap = new EnumMap<>(CelestialConfuser.Aspect.class);
            for (CelestialConfuser ex : existing)
                countMap.merge(ex.getAspect(), 1, Integer::sum);
            List<CelestialConfuser.Aspect> needed = new ArrayList<>();
            for (CelestialConfuser.Aspect candidate : CelestialConfuser.Aspect.values()) {
                if (!countMap.containsKey(candidate)) needed.add(candidate);
            }
            while (needed.size() < toSummon) {
                CelestialConfuser.Aspect least = null;
                int min = Integer.MAX_VALUE;
                for (CelestialConfuser.Aspect candidate : CelestialConfuser.Aspect.values()) {
                    int count = countMap.getOrDefault(candidate, 0) + countAspect(needed, candidate);
                    if (count < min) { min = count; least = candidate; }
                }
                if (least == null) break;
                needed.add(least);
            }
            for (CelestialConfuser.Aspect aspect : needed) {
                // Each confuser appears at a random angle on a circle of radius 3 around the
                // necromancer, level with it. It is owned by this necromancer and aimed at the
                // current target.
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
                double spawnX = this.m_20185_() + Math.cos(angle) * 3.0;
                double spawnZ = this.m_20189_() + Math.sin(angle) * 3.0;
                CelestialConfuser confuser = new CelestialConfuser(ModEntityTypes.CELESTIAL_CONFUSER.get(), level);
                confuser.setTrueOwner(this);
                confuser.setSummonLife(SUMMON_LIFESPAN);
                confuser.m_7678_(spawnX, this.m_20186_(), spawnZ, this.m_146908_(), 0.0F);
                // The aspect is set after m_6518_, so whatever that call does to the new entity
                // cannot replace the chosen aspect.
                confuser.m_6518_(level, level.m_6436_(confuser.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                confuser.setAspect(aspect);
                confuser.m_6710_(this.m_5448_());
                level.m_7967_(confuser);
                SoundUtil.playNecromancerSummon(confuser);
                ServerParticleUtil.summonUndeadParticles(level, confuser);
            }
            // A single laugh plays for the whole wave.
            this.m_5496_(getLaughSound(), 2.0F, 0.75F);
        }
    }

    /**
     * Linear count of how often an aspect is already queued; the wave is at most one per aspect,
     * so the list stays small.
     */
    private static int countAspect(List<CelestialConfuser.Aspect> list, CelestialConfuser.Aspect aspect) {
        int count = 0;
        for (CelestialConfuser.Aspect queued : list) if (queued == aspect) count++;
        return count;
    }

    /**
     * Scans a box inflated by 48 around this entity for living confusers whose true owner is this
     * exact instance. Confusers farther out are not counted toward MINION_CAP, and they are not
     * removed on death.
     */
    private List<CelestialConfuser> ownedConfusers() {
        return this.m_9236_().m_6443_(
                CelestialConfuser.class,
                this.m_20191_().m_82400_(48.0),
                confuser -> confuser.m_6084_() && confuser.getTrueOwner() == this
        );
    }

    private void fireCelestialAttack(LivingEntity target) {
        if (this.m_9236_() instanceof ServerLevel level) {
            Vec3 muzzle = this.staffMuzzle(target);
            // Aim at the target's centre, leading it if it moves.
            Vec3 base = this.aimedAt(muzzle, target, ATTACK_BEAM_SPEED);
            // Spreads the beams evenly over 6 degrees: t runs 0, 0.5, 1, giving -3, 0 and +3
            // degrees. These are converted to radians with the pi/180 factor and applied by
            // m_82524_.
            for (int i = 0; i < ATTACK_BEAM_COUNT; i++) {
                float t = i / (float) (ATTACK_BEAM_COUNT - 1);
                float degrees = Mth.m_14179_(t, -ATTACK_BEAM_SPREAD_DEGREES / 2.0F, ATTACK_BEAM_SPREAD_DEGREES / 2.0F);
                Vec3 dir = base.m_82524_(degrees * 0.0174532925F);
                CelestialBeamEntity beam = new CelestialBeamEntity(ModEntityTypes.CELESTIAL_BEAM.get(), level);
                beam.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
                // The special roll is made per beam, so any number of the three may be special.
                boolean special = this.f_19796_.m_188501_() < SPECIAL_BEAM_CHANCE;
                if (special) {
                    beam.configure(this, this, CelestialConfuser.Aspect.STARLIGHT, SPECIAL_BEAM_DAMAGE, muzzle);
                    beam.setSpecial(true);
                    beam.setEffectsOnHit(false);
                } else {
                    beam.configure(this, this, CelestialConfuser.Aspect.STARLIGHT, ATTACK_DAMAGE, muzzle);
                }
                beam.m_20256_(dir.m_82490_(ATTACK_BEAM_SPEED));
                // Each beam gets the aimed direction scaled by the beam speed.
                beam.f_19812_ = true;
                level.m_7967_(beam);
            }
            SoundUtil.playSoulBolt(this);
        }
    }

    /** A unit vector from the muzzle to the target's centre, aim-led for its velocity. */
    private Vec3 aimedAt(Vec3 muzzle, LivingEntity target, double speed) {
        // Aims at 0.55 of the target's height above its position and leads by its velocity. When
        // the led point sits almost on the muzzle, the short vector is returned unnormalised, so
        // it is never normalised from zero length.
        Vec3 centre = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0);
        Vec3 lead = CelestialBeamEntity.aimLead(centre, target.m_20184_(), muzzle, speed);
        Vec3 dir = lead.m_82546_(muzzle);
        return dir.m_82556_() < 1.0E-6 ? dir : dir.m_82541_();
    }

    /**
     * Repulsion: shoves nearby foes away from the necromancer, with a particle burst. The volley is fired by the
     * caller.
     */
    private void castRepulsion(net.minecraft.world.level.Level world) {
        // Every foe in a box inflated by 5 is pushed with strength 1.35 and a second argument of
        // 0.45, then a particle burst and a sound play.
        if (!(world instanceof ServerLevel level)) return;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(SPELL_KNOCKBACK_RADIUS),
                e -> AstrologyTargets.isFoe(this, e))) {
            AstrologyKnockback.shoveAway(this, e, SPELL_KNOCKBACK_STRENGTH, 0.45);
        }
        level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20227_(0.55), this.m_20189_(),
                36, 1.8, 0.6, 1.8, 0.18);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.25F, 0.7F);
    }

    /** Attraction: pull nearby enemies inward rather than shoving them away. */
    private void castAttraction(net.minecraft.world.level.Level world) {
        if (!(world instanceof ServerLevel level)) return;
        // Same box and foe test as castRepulsion. The second argument is 0.0, the particles use a
        // negative speed of -0.18 and the sound plays at a lower pitch of 0.55.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(SPELL_KNOCKBACK_RADIUS),
                e -> AstrologyTargets.isFoe(this, e))) {
            // A negative strength turns the shove away from the necromancer into a pull toward it.
            AstrologyKnockback.shoveAway(this, e, -SPELL2_PULL_STRENGTH, 0.0);
        }
        level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20227_(0.55), this.m_20189_(),
                36, 1.8, 0.6, 1.8, -0.18);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.25F, 0.55F);
    }

    /**
     * Aimed variant used by the push spell: the target is passed in and spawnVolleyProjectile
     * leads it at the chosen projectile's speed.
     */
    private void firePlanetaryProjectile(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        Vec3 muzzle = this.staffMuzzle(target);
        spawnVolleyProjectile(level, muzzle, null, target);
    }

    private void firePlanetaryProjectileRandom(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        Vec3 muzzle = this.staffMuzzle(target);
        // Picks a random point near the necromancer: the first and third coordinates are each
        // offset by up to 2.0 either way, for example a roll of 0.75 gives (0.75 - 0.5) * 2 * 2 =
        // +1.0, and the middle one is raised by 0 to 0.5.
        double rx = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2.0 * SPELL2_RAIN_SPREAD;
        double rz = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2.0 * SPELL2_RAIN_SPREAD;
        double ry = this.m_20186_() + this.f_19796_.m_188500_() * 0.5;
        Vec3 dest = new Vec3(rx, ry, rz);
        Vec3 toward = dest.m_82546_(muzzle);
        // If that point coincides with the muzzle, a random fallback vector with a positive middle
        // component is used, so the normalisation below never sees a zero vector.
        if (toward.m_82556_() < 1.0E-6) toward = new Vec3(this.f_19796_.m_188500_() - 0.5, 0.25, this.f_19796_.m_188500_() - 0.5);
        Vec3 dir = toward.m_82541_();
        spawnVolleyProjectile(level, muzzle, dir, null);
    }

    private void spawnVolleyProjectile(ServerLevel level, Vec3 muzzle, @Nullable Vec3 fixedDir, @Nullable LivingEntity target) {
        // The roll is drawn once and picks both the projectile kind and its speed. The speed is
        // chosen before aiming so that the lead for a target matches the projectile actually
        // fired. With a null target the fixed direction is used as given.
        float roll = this.f_19796_.m_188501_();
        double speed = roll < ROLL_COMET_MAX ? COMET_SPEED : roll < ROLL_FLARE_MAX ? FLARE_ARROW_SPEED : MERCURY_BOLT_SPEED;
        Vec3 dir = target != null ? this.aimedAt(muzzle, target, speed) : fixedDir;
        if (roll < ROLL_COMET_MAX) {
            CometProjectile comet = new CometProjectile(ModEntityTypes.COMET.get(), level);
            comet.m_5602_(this);
            comet.setDamage(COMET_DAMAGE);
            comet.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
            comet.m_20256_(dir.m_82490_(COMET_SPEED));
            comet.f_19812_ = true;
            level.m_7967_(comet);
        } else if (roll < ROLL_FLARE_MAX) {
            SolarBoltEntity flare = new SolarBoltEntity(ModEntityTypes.SOLAR_BOLT.get(), level);
            flare.m_5602_(this);
            flare.setDamage(FLARE_ARROW_DAMAGE);
            flare.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
            flare.m_20256_(dir.m_82490_(FLARE_ARROW_SPEED));
            flare.f_19812_ = true;
            level.m_7967_(flare);
        } else {
            MercuryBoltEntity bolt = new MercuryBoltEntity(ModEntityTypes.MERCURY_BOLT.get(), level);
            bolt.m_5602_(this);
            bolt.setDamage(MERCURY_BOLT_DAMAGE);
            bolt.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
            bolt.m_20256_(dir.m_82490_(MERCURY_BOLT_SPEED));
            bolt.f_19812_ = true;
            level.m_7967_(bolt);
        }
        // Every volley shot, whatever its kind, also puts four motes at the muzzle and plays a
        // sound with a randomly varied pitch.
        level.m_8767_(AstralMoteOptions.WHITE, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 4,
                0.12, 0.12, 0.12, 0.01);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11874_, SoundSource.HOSTILE, 0.55F,
                0.85F + this.f_19796_.m_188501_() * 0.25F);
    }

    /**
     * Forward is the unit vector between the two m_146892_ points. Right is forward rotated a
     * quarter turn in the plane of the first and third components, so the muzzle sits 0.60
     * forward, 0.38 to the opposite side and 0.05 lower. If the target is straight above or below,
     * right is zero and the side offset vanishes.
     */
    private Vec3 staffMuzzle(LivingEntity target) {
        Vec3 forward = target.m_146892_().m_82546_(this.m_146892_()).m_82541_();
        Vec3 right = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        if (right.m_82556_() > 1.0E-6) right = right.m_82541_();
        return this.m_146892_()
                .m_82549_(forward.m_82490_(0.60))
                .m_82549_(right.m_82490_(-0.38))
                .m_82520_(0.0, -0.05, 0.0);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Minions are discarded only when f_20890_ is set after the superclass handling, and only
        // those within ownedConfusers' 48-block box.
        if (!this.f_20890_) return;
        if (this.m_9236_() instanceof ServerLevel level) {
            for (CelestialConfuser confuser : this.ownedConfusers()) {
                confuser.m_146870_();
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("SummonCooldown", this.summonCooldown);
        compound.m_128405_("SpellCooldown", this.spellCooldown);
        compound.m_128405_("AttackCooldown", this.attackCooldown);
        compound.m_128405_("CommandCooldown", this.commandCooldown);
        // The tier is saved under its own key as well, so loading can recover the level when
        // NecroLevel is absent.
        compound.m_128405_("UpgradeTier", this.getNecroLevel());
        compound.m_128379_("NextSpellPulls", this.nextSpellIsPullVariant);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Fall back to UpgradeTier when NecroLevel is absent, before configuring attributes.
        if (!compound.m_128441_("NecroLevel") && compound.m_128441_("UpgradeTier")) {
            this.setNecroLevel(Mth.m_14045_(compound.m_128451_("UpgradeTier"), 0, UPGRADE_HEALTH.length - 1));
        }
        // Attributes are applied before health is written back, so the stored health is set
        // against the tier's max-health base. The running action is not restored: it is reset to
        // NONE and -1 below.
        this.setConfigurableAttributes();
        this.m_21153_(this.m_21223_());
        this.summonCooldown = compound.m_128451_("SummonCooldown");
        this.spellCooldown = compound.m_128451_("SpellCooldown");
        // Reads the MeleeCooldown key when AttackCooldown is absent.
        this.attackCooldown = compound.m_128441_("AttackCooldown") ? compound.m_128451_("AttackCooldown") : compound.m_128451_("MeleeCooldown");
        this.commandCooldown = compound.m_128451_("CommandCooldown");
        this.nextSpellIsPullVariant = compound.m_128471_("NextSpellPulls");
        this.f_19804_.m_135381_(ACTION, ACTION_NONE);
        this.f_19804_.m_135381_(ACTION_START, -1);
        this.bossInfo.m_6456_(this.m_5446_());
    }

    /**
     * Works only for a Player owner, with the NecromancerSoulJar config on and the owner within 32
     * blocks. It uses the first empty soul jar in the main inventory list, consuming one unless
     * m_7500_ is set. The filled Confuser Soul Jar records owner and summon, gets the configured
     * revive cooldown, and is dropped at the player if it cannot be added to the inventory.
     */
    public void soulJar() {
        if (this.getTrueOwner() instanceof Player player && MobsConfig.NecromancerSoulJar.get()) {
            if (this.m_20280_(player) > SOUL_JAR_RANGE_SQR) return;
            ItemStack soulStack = player.m_150109_().f_35974_.stream()
                    .filter(itemStack -> itemStack.m_150930_(com.Polarice3.Goety.common.items.ModItems.EMPTY_SOUL_JAR.get()))
                    .findFirst().orElse(ItemStack.f_41583_);
            if (!soulStack.m_41619_()) {
                if (!player.m_7500_()) soulStack.m_41774_(1);
                ItemStack itemStack = new ItemStack(ModItems.CONFUSER_SOUL_JAR.get());
                ReviveServantItem.setOwnerName(this.getTrueOwner(), itemStack);
                ReviveServantItem.setSummon(this, itemStack);
                SEHelper.addSpecificCooldown(player, itemStack, MathHelper.secondsToTicks(ItemConfig.ReviveSecondsCool.get()));
                if (!player.m_150109_().m_36054_(itemStack)) player.m_7197_(itemStack, false, true);
            }
        }
    }

    protected SoundEvent m_7515_() { return ModSounds.NECROMANCER_AMBIENT.get(); }

    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.NECROMANCER_HURT.get(); }

    protected SoundEvent m_5592_() { return ModSounds.NECROMANCER_DEATH.get(); }

    protected SoundEvent getStepSound() { return ModSounds.NECROMANCER_STEP.get(); }

    public SoundEvent getLaughSound() { return ModSounds.NECROMANCER_LAUGH.get(); }

    protected boolean m_6125_() { return true; }

    /**
     * Points to this entity's loot path under the goety_astrology namespace.
     */
    protected net.minecraft.resources.ResourceLocation m_7582_() {
        return new net.minecraft.resources.ResourceLocation("goety_astrology", "entities/confuser_necromancer");
    }
}
