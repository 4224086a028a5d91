/*
 * Runs a boss mob whose state lives in three synced values (pose, active, servant) plus
 * server-side counters, with the combat moves delegated to GargoyleCombat through a shared State
 * object. Interaction or a spawn egg calls wake, which sets it active and starts a 50-tick wake
 * window counted down in the AI tick. Damage passes through a chain: the invulnerability check
 * filters by source, the hurt override scales the amount, and the health override turns a lethal
 * value into a last stand. The AI tick drives the last stand until GargoyleCombat reports it over,
 * and finishLastStand then kills it for real. Health, cooldowns and wake progress are saved and
 * reloaded so a reloaded gargoyle resumes in statue or idle pose.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.network.ModServerBossInfo;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.celestial.LunaticMoon;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Lunatic gargoyle boss. Stays a statue until woken with lunacy under the
 * lunatic moon; once awake only melee hurts it, and it holds a last stand at
 * 1 HP before dying.
 */
public class LunaticGargoyle extends Monster implements GargoyleBody {

    /**
     * Synced pose code, one of the POSE_ constants below.
     */
    private static final EntityDataAccessor<Integer> POSE =
            SynchedEntityData.m_135353_(LunaticGargoyle.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> ACTIVE =
            SynchedEntityData.m_135353_(LunaticGargoyle.class, EntityDataSerializers.f_135035_);

    /**
     * Values stored in POSE; this class itself only sets statue, wake and idle.
     */
    public static final int POSE_STATUE = 0;
    public static final int POSE_WAKE = 1;
    public static final int POSE_IDLE = 2;
    public static final int POSE_MOVE = 3;
    public static final int POSE_PLUNGE = 4;
    public static final int POSE_PLUNGE_END = 5;
    public static final int POSE_BREATH_START = 6;
    public static final int POSE_BREATH = 7;
    public static final int POSE_BREATH_END = 8;
    public static final int POSE_DIVE_START = 9;
    public static final int POSE_DIVE = 10;
    public static final int POSE_DIVE_END = 11;
    public static final int POSE_DEATH = 12;

    private static final EntityDataAccessor<Boolean> SERVANT =
            SynchedEntityData.m_135353_(LunaticGargoyle.class, EntityDataSerializers.f_135035_);

    /** Ticks spent in the wake pose before the gargoyle fights. */
    private static final int WAKE_TICKS = 50;

    /** Ticks between idle target scans. */
    private static final int TARGET_SCAN_INTERVAL = 10;

    /** Lunacy dust colour. */
    private static final DustParticleOptions MADNESS = new DustParticleOptions(
            new Vector3f(0.78F, 0.07F, 0.12F), 1.5F);

    /**
     * Boss bar; its visibility and progress are recomputed every server tick, and it is pushed
     * every fifth tick.
     */
    private final ModServerBossInfo bossInfo = new ModServerBossInfo(
            this, BossEvent.BossBarColor.PURPLE, false, false);
    /**
     * Counts AI ticks since wake, up to WAKE_TICKS; zero means the wake window has just started.
     */
    private int wakeTicks;
    /** Set once the last stand has been used up. */
    private boolean lastStandDone;

    /**
     * Combat state shared with the static GargoyleCombat methods: last-stand stage, plunge and
     * breath cooldowns.
     */
    private final GargoyleCombat.State combat = new GargoyleCombat.State();

    /** Furthest distance at which a hit still counts as melee. */
    private static final double MELEE_REACH = 5.0D;
    /** Damage multiplier for ordinary hits. */
    private static final float STONE_SKIN = 0.5F;
    /** Damage multiplier for hits from a pickaxe-wielder. */
    private static final float PICK_BITE = 2.0F;

    /** Set while invulnerability-bypassing damage is applied; lets it set health directly. */
    private boolean purge;
    /** Health held during the last stand. */
    private static final float LAST_STAND_HEALTH = 1.0F;

    /**
     * Statue pose here matches the synced default, so the call writes nothing on a fresh entity.
     */
    public LunaticGargoyle(EntityType<? extends LunaticGargoyle> type, Level level) {
        super(type, level);
        this.f_21364_ = 60;
        this.f_19811_ = true;
        this.m_20242_(true);
        this.m_21530_();
        this.setGargoylePose(POSE_STATUE);
        this.f_21365_ = new GargoyleLookControl(this);
    }

    /**
     * Mob base attribute set plus seven fixed values for this entity type.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 250.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22285_, 4.0D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22279_, 0.45D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Registers the three synced values with their defaults: statue pose, inactive, not a servant.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(POSE, POSE_STATUE);
        this.f_19804_.m_135372_(ACTIVE, false);
        this.f_19804_.m_135372_(SERVANT, false);
    }

    public int getGargoylePose() {
        return this.f_19804_.m_135370_(POSE);
    }

    /**
     * Skips the write when the pose is unchanged, since the AI tick sets the statue or wake pose
     * on every tick.
     */
    public void setGargoylePose(int pose) {
        if (this.f_19804_.m_135370_(POSE) != pose) {
            this.f_19804_.m_135381_(POSE, pose);
        }
    }

    public boolean isActive() {
        return this.f_19804_.m_135370_(ACTIVE);
    }

    private void setActive(boolean active) {
        this.f_19804_.m_135381_(ACTIVE, active);
    }

    @Override
    public boolean isServant() {
        return this.f_19804_.m_135370_(SERVANT);
    }

    public void setServant(boolean servant) {
        this.f_19804_.m_135381_(SERVANT, servant);
    }

    /**
     * True for the first 50 AI ticks after wake; for example wake sets 0, and after 50 increments
     * it turns false.
     */
    public boolean isWaking() {
        return this.isActive() && this.wakeTicks < WAKE_TICKS;
    }

    // ---- Wake -------------------------------------------------------------

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (this.isActive()) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(ModItems.LUNACY.get())) {
            return InteractionResult.PASS;
        }
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Lunacy used outside the lunatic moon only shows a message; the held stack stays
        // untouched.
        if (!LunaticMoon.isActive(this.m_9236_())) {
            // Only wakes under the lunatic moon; the item is kept.
            player.m_5661_(Component.m_237115_(
                    "info.goety_astrology.lunatic_gargoyle.dormant"), true);
            return InteractionResult.CONSUME;
        }
        this.wake();
        // The stack shrinks by one only when that abilities flag is clear.
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Sets ACTIVE before resetting wakeTicks, so isWaking is true immediately and the boss bar
     * stays hidden through the wake window.
     */
    public void wake() {
        this.setActive(true);
        this.wakeTicks = 0;
        this.setGargoylePose(POSE_WAKE);
        this.m_5496_(GargoyleVoice.wake(), 1.6F, 0.75F);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, groupData, tag);
        // Spawn-egg gargoyles wake immediately; others stay statues.
        if (reason == MobSpawnType.SPAWN_EGG) {
            this.wake();
        }
        return data;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return this.isActive() ? GargoyleVoice.idle() : null;
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return this.isActive() ? GargoyleVoice.hurt() : null;
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return this.isActive() ? GargoyleVoice.death() : null;
    }

    // ---- Boss bar ---------------------------------------------------------

    @Override
    public void m_6593_(Component name) {
        super.m_6593_(name);
        this.bossInfo.m_6456_(this.m_5446_());
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossInfo.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossInfo.m_6539_(player);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.clientEffects();
            return;
        }
        // The bar shows only after the wake window ends; progress is health over max, e.g. 125 of
        // 250 reads 0.5.
        this.bossInfo.m_8321_(this.isActive() && !this.isWaking());
        // During the last stand the bar reads empty.
        this.bossInfo.m_142711_(
                this.combat.lastStand != GargoyleCombat.LastStand.NONE ? 0.0F : this.m_21223_() / this.m_21233_());
        if (this.f_19797_ % 5 == 0) {
            this.bossInfo.update();
        }
    }

    // ---- Stone armour + wake gate ----------------------------------------

    /**
     * Close-range hits dealt directly by a living attacker count as melee;
     * damage that bypasses invulnerability always does.
     */
    private boolean isMelee(DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return true;
        }
        if (source.m_269533_(DamageTypeTags.f_268524_)
                || source.m_269533_(DamageTypeTags.f_268415_)) {
            return false;
        }
        Entity direct = source.m_7640_();
        if (direct == null || direct != source.m_7639_()) {
            return false;
        }
        return direct instanceof LivingEntity && direct.m_20270_(this) <= MELEE_REACH;
    }

    /**
     * Returns true to block the damage. During the last stand, while asleep or while plunging,
     * only invulnerability-bypassing damage passes; while awake otherwise, non-melee is blocked
     * and melee goes to the superclass check.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        if (this.isActive() && this.combat.lastStand != GargoyleCombat.LastStand.NONE) {
            // Last stand: only invulnerability-bypassing damage gets through.
            return !source.m_269533_(DamageTypeTags.f_268738_);
        }
        if (this.isActive() && !this.inPlunge()) {
            // Awake: only melee reaches the stone.
            if (!this.isMelee(source)) {
                return true;
            }
            return super.m_6673_(source);
        }
        // Asleep or plunging: only invulnerability-bypassing damage gets through.
        return !source.m_269533_(DamageTypeTags.f_268738_);
    }

    /** Hits from an attacker holding a pickaxe. */
    private boolean isPickwork(DamageSource source) {
        return source.m_7640_() instanceof LivingEntity wielder
                && wielder.m_21205_().canPerformAction(ToolActions.PICKAXE_DIG);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Bypass damage goes through unscaled with purge set, so the health override applies it
        // directly and can kill without a last stand; finally clears purge even if the superclass
        // throws.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            this.purge = true;
            try {
                return super.m_6469_(source, amount);
            } finally {
                this.purge = false;
            }
        }
        if (!this.isActive()) {
            return false;
        }
        // Melee of 10 becomes 20 with a pickaxe and 5 otherwise.
        return super.m_6469_(source, amount * (this.isPickwork(source) ? PICK_BITE : STONE_SKIN));
    }

    /** Immune to Lunatical. */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        if (effect.m_19544_() == ModEffects.LUNATICAL.get()) return false;
        return super.m_7301_(effect);
    }

    public boolean inPlunge() {
        return this.combat.inPlunge();
    }

    // ---- Last stand -------------------------------------------------------

    @Override
    public void m_21153_(float health) {
        if (this.purge) {
            super.m_21153_(health);
            return;
        }
        if (health <= 0.0F && this.isActive() && !this.m_9236_().f_46443_
                && !this.lastStandDone && this.combat.lastStand == GargoyleCombat.LastStand.NONE) {
            this.beginLastStand();
            return; // HP held at the floor; the last stand runs in m_8024_
        }
        // Asleep, health stays full.
        super.m_21153_(this.isActive() ? health : this.m_21233_());
    }

    /**
     * The target is picked before GargoyleCombat.beginLastStand runs. Setting 1 HP re-enters the
     * health override, and since it is above zero it goes to the superclass.
     */
    private void beginLastStand() {
        if (this.m_5448_() == null || !this.m_5448_().m_6084_()) {
            // Pick a target for the last stand if none is alive.
            this.acquireTarget();
        }
        GargoyleCombat.beginLastStand(this, this.combat);
        this.m_21153_(LAST_STAND_HEALTH);
    }

    /**
     * lastStandDone and NONE are set before health goes to zero, so the health override lets the
     * zero through instead of starting another last stand.
     */
    private void finishLastStand() {
        this.lastStandDone = true;
        this.combat.lastStand = GargoyleCombat.LastStand.NONE;
        this.m_21153_(0.0F);
        this.m_6667_(this.m_269291_().m_287172_());
    }

    // ---- Death ------------------------------------------------------------

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        GargoyleCombat.cancelBreath(this.combat);
        if (this.m_9236_() instanceof ServerLevel) {
            this.m_19983_(new ItemStack(ModItems.CONCENTRATED_LUNATIGEM.get(), 1));
            this.m_19983_(new ItemStack(ModItems.LUNACY.get(), 8));
            this.m_19983_(new ItemStack(Items.f_42415_, 8));
            Item pouch = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety", "treasure_pouch"));
            if (pouch != null) {
                this.m_19983_(new ItemStack(pouch, 1));
            }
        }
    }

    /**
     * Replaces the superclass handling entirely; GargoyleCombat.deathTick owns the dying sequence.
     */
    @Override
    protected void m_6153_() {
        GargoyleCombat.deathTick(this, this.combat);
    }

    @Override
    public boolean m_8028_() {
        return this.isActive();
    }

    // ---- AI tick ----------------------------------------------------------

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.m_21224_()) {
            return;
        }
        if (!this.isActive()) {
            // Statue: no target acquisition, no movement.
            this.m_20256_(Vec3.f_82478_);
            this.setGargoylePose(POSE_STATUE);
            return;
        }
        if (this.combat.lastStand != GargoyleCombat.LastStand.NONE) {
            // The last stand runs until it reports that it is over.
            if (GargoyleCombat.lastStandTick(this, this.combat)) {
                this.finishLastStand();
            }
            return;
        }
        if (this.wakeTicks < WAKE_TICKS) {
            this.wakeTicks++;
            this.m_20256_(Vec3.f_82478_);
            this.setGargoylePose(POSE_WAKE);
            return; // no aggro until the pose-window passes
        }
        LivingEntity current = this.m_5448_();
        // A dead, invulnerable or no-longer-eligible target is dropped, and a new one is sought
        // every TARGET_SCAN_INTERVAL ticks of f_19797_.
        if (current == null || !this.isHuntable(current)) {
            // Drop a target that is no longer huntable.
            if (current != null) this.m_6710_(null);
            // Coarse idle scan.
            if (this.f_19797_ % TARGET_SCAN_INTERVAL == 0) {
                this.acquireTarget();
            }
        }
        GargoyleCombat.tick(this, this.combat);
    }

    /**
     * Searches a box grown by the follow range but keeps only candidates closer than that range by
     * squared distance. With range 48, best starts at 2304: a candidate at 40 blocks (1600)
     * qualifies, one in a box corner past 48 does not. Finding none leaves the current target as
     * it is.
     */
    private void acquireTarget() {
        double range = this.m_21133_(Attributes.f_22277_);
        var candidates = this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(range),
                this::isHuntable);
        LivingEntity nearest = null;
        double best = range * range;
        for (LivingEntity candidate : candidates) {
            double distance = this.m_20280_(candidate);
            if (distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        if (nearest != null) this.m_6710_(nearest);
    }

    /**
     * Excludes itself, anything not alive or flagged invulnerable, and anything AstrologyTargets
     * marks out of play; the rest qualify only when AstrologyTargets puts them on the player side.
     */
    private boolean isHuntable(LivingEntity candidate) {
        if (candidate == this || !candidate.m_6084_() || candidate.m_20147_()) {
            return false;
        }
        return AstrologyTargets.isOutOfPlay(candidate)
                ? false
                : AstrologyTargets.isPlayerSide(candidate);
    }

    // ---- Client effects ---------------------------------------------------

    private void clientEffects() {
        if (this.m_20145_()) return;
        // Occasional lunacy dust.
        if (this.f_19796_.m_188503_(3) == 0) {
            this.m_9236_().m_7106_(MADNESS,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * this.m_20205_(),
                    this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_(),
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * this.m_20205_(),
                    0.0D, -0.02D, 0.0D);
        }
    }

    // ---- Inert movement ---------------------------------------------------

    @Override
    public boolean m_6785_(double distance) {
        // Returns false for any distance.
        return false;
    }

    @Override
    protected boolean m_21527_() {
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        // Ignores fall distance entirely.
        return false; // no fall damage
    }

    @Override
    protected void m_7840_(double heightDistance, boolean onGround,
            BlockState state, BlockPos pos) {
        // Statues do not care about falling.
    }

    /**
     * Drops come from the death override instead.
     */
    @Override
    protected ResourceLocation m_7582_() {
        // Empty loot table; drops are handed out on death.
        return BuiltInLootTables.f_78712_;
    }

    // ---- Persistence ------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("WakeTicks", this.wakeTicks);
        tag.m_128379_("Active", this.isActive());
        tag.m_128405_("PlungeCooldown", this.combat.plungeCooldown);
        tag.m_128405_("BreathCooldown", this.combat.breathCooldown);
        tag.m_128379_("Servant", this.isServant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.wakeTicks = tag.m_128451_("WakeTicks");
        // ACTIVE is restored before the health, because while inactive the health override
        // replaces any value with maximum health.
        this.setActive(tag.m_128471_("Active"));
        this.combat.plungeCooldown = tag.m_128451_("PlungeCooldown");
        this.combat.breathCooldown = tag.m_128451_("BreathCooldown");
        this.setServant(tag.m_128471_("Servant"));
        if (this.isActive() && tag.m_128425_("Health", 99)) {
            // Restore saved health once active; a saved zero means the last
            // stand is already spent.
            float saved = tag.m_128457_("Health");
            // A saved zero sets lastStandDone first, so the following set passes zero through
            // instead of starting a new last stand.
            this.lastStandDone = saved <= 0.0F;
            this.m_21153_(saved);
        }
        this.setGargoylePose(this.isActive() ? POSE_IDLE : POSE_STATUE);
    }
}
