// Stand-in for the engine's LivingEntity: only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

// It implements the mod's LivingEntityJumpAccessor as the mixin runtime merges it (no mixin runtime runs here).
public abstract class LivingEntity extends Entity implements com.example.goetyastrology.mixin.LivingEntityJumpAccessor {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    private float absorptionAmount;
    private float speed;

    /** yBodyRot. */
    public float f_20883_;
    /** yBodyRotO. */
    public float f_20884_;
    /** yHeadRot. */
    public float f_20885_;
    /** yHeadRotO. */
    public float f_20886_;
    /** dead: die() has run. */
    protected boolean f_20890_;
    /** lastHurt: the largest hit taken during the current invulnerability time. */
    public float f_20898_;
    /** jumping: wants to jump this tick. */
    protected boolean f_20899_;

    /** LivingEntityJumpAccessor's @Accessor("jumping"). */
    @Override
    public boolean astrology$jumping() {
        return f_20899_;
    }

    /** xxa: sideways input. */
    public float f_20900_;
    /** yya: vertical input. */
    public float f_20901_;
    /** zza: forward input. */
    public float f_20902_;
    /** hurtTime: ticks left of the hurt flash. */
    public int f_20916_;
    /** hurtDuration. */
    public int f_20917_;
    /** deathTime: ticks since death. */
    public int f_20919_;
    /** attackAnim. */
    public float f_20921_;
    /** oAttackAnim. */
    public float f_20920_;
    /** swinging. */
    public boolean f_20911_;
    /** swingingArm. */
    @Nullable
    public InteractionHand f_20912_;
    /** swingTime. */
    public int f_20913_;
    /** useItem: the stack being used. */
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    /** useItemRemaining. */
    protected int f_20936_;
    /** noActionTime. */
    protected int f_20891_;
    /** lastHurtByPlayerTime. */
    protected int f_20889_;
    /** lastHurtByPlayer. */
    @Nullable
    protected Player f_20888_;

    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable
    private InteractionHand usedItemHand;
    @Nullable
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22301_(type) ? DefaultAttributes.m_22297_(type)
                : (this instanceof Player ? Player.m_36340_() : m_21183_()).m_22265_();
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.f_20885_ = m_146908_();
        this.f_20883_ = m_146908_();
    }

    /** createLivingAttributes: the attributes every living entity has. */
    public static AttributeSupplier.Builder m_21183_() {
        // In the game the loader also adds its own living attributes here, such as swim speed and
        // gravity; this stub builds only these five.
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes and health ---------------------------------------------------------------

    /** getAttributes. */
    public AttributeMap m_21204_() {
        return attributes;
    }

    /** getAttribute: the entity's instance of the attribute, or null when it lacks it. */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue: with modifiers; the attribute's default when the entity lacks it. */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        return instance != null ? instance.m_22135_() : attribute.m_22082_();
    }

    /** getAttributeBaseValue. */
    public double m_21172_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        return instance != null ? instance.m_22115_() : attribute.m_22082_();
    }

    /** getHealth. */
    public float m_21223_() {
        return health;
    }

    /** setHealth: clamped to 0..max health. */
    public void m_21153_(float health) {
        this.health = Mth.m_14036_(health, 0.0F, m_21233_());
    }

    /** getMaxHealth. */
    public final float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal. */
    public void m_5634_(float amount) {
        // The game first posts the loader's heal event, which can change or cancel the amount;
        // this stub heals directly.
        float current = m_21223_();
        if (current > 0.0F) m_21153_(current + amount);
    }

    /** isDeadOrDying. */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_();
    }

    /** getAbsorptionAmount. */
    public float m_6103_() {
        return absorptionAmount;
    }

    /** setAbsorptionAmount. */
    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    /** getArmorValue. */
    public int m_21230_() {
        return Mth.m_14107_(m_21133_(Attributes.f_22284_));
    }

    /** getMobType. */
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /** getSpeed. */
    public float m_6113_() {
        return speed;
    }

    /** setSpeed. */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    /** setJumping. */
    public void m_6862_(boolean jumping) {
        this.f_20899_ = jumping;
    }

    // ---- effects -----------------------------------------------------------------------------

    /** getActiveEffects. */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** getActiveEffectsMap. */
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return activeEffects;
    }

    /** hasEffect. */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect. */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** addEffect. */
    public final boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /**
     * addEffect: a new effect is added and applies its modifiers; an existing one is updated
     * (stronger or longer wins). False when the entity cannot be affected.
     */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // The game also posts the loader's effect events here, such as the added event; this stub
        // posts none.
        if (!m_7301_(instance)) return false;
        MobEffectInstance current = activeEffects.get(instance.m_19544_());
        if (current == null) {
            activeEffects.put(instance.m_19544_(), instance);
            m_147225_(instance, source);
            return true;
        }
        if (current.m_19558_(instance)) {
            m_141973_(current, true, source);
            return true;
        }
        return false;
    }

    /** canBeAffected. */
    public boolean m_7301_(MobEffectInstance instance) {
        // This is always true in this stub; the game refuses regeneration and poison to undead
        // mobs unless the loader's applicable event allows them.
        return true;
    }

    /** forceAddEffect. */
    public void m_147215_(MobEffectInstance instance, @Nullable Entity source) {
        if (!m_7301_(instance)) return;
        MobEffectInstance old = activeEffects.put(instance.m_19544_(), instance);
        if (old == null) {
            m_147225_(instance, source);
        } else {
            m_141973_(instance, true, source);
        }
    }

    /** removeEffect: true when the entity had it. */
    public boolean m_21195_(MobEffect effect) {
        // The game first posts the loader's cancellable remove event; here the effect always comes
        // off.
        MobEffectInstance removed = m_6234_(effect);
        if (removed == null) return false;
        m_7285_(removed);
        return true;
    }

    /** removeEffectNoUpdate. */
    @Nullable
    public MobEffectInstance m_6234_(@Nullable MobEffect effect) {
        return activeEffects.remove(effect);
    }

    /** removeAllEffects. */
    public boolean m_21219_() {
        if (level().f_46443_) return false;
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            any |= m_21195_(effect);
        }
        return any;
    }

    private Level level() {
        return m_9236_();
    }

    /** onEffectAdded: the effect's attribute modifiers go on. */
    protected void m_147225_(MobEffectInstance instance, @Nullable Entity source) {
        if (!level().f_46443_) instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
    }

    /** onEffectUpdated: the modifiers are redone for the new amplifier. */
    protected void m_141973_(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
        if (reapply && !level().f_46443_) {
            MobEffect effect = instance.m_19544_();
            effect.m_6386_(this, attributes, instance.m_19564_());
            effect.m_6385_(this, attributes, instance.m_19564_());
        }
    }

    /** onEffectRemoved: the effect's attribute modifiers come off. */
    protected void m_7285_(MobEffectInstance instance) {
        if (!level().f_46443_) instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
    }

    /** tickEffects: each effect ticks (applying itself) and those that run out are removed. */
    protected void m_21217_() {
        Iterator<MobEffect> keys = new ArrayList<>(activeEffects.keySet()).iterator();
        while (keys.hasNext()) {
            MobEffect effect = keys.next();
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance == null) continue;
            if (!instance.m_19552_(this, () -> m_141973_(instance, true, null))) {
                if (!level().f_46443_ && activeEffects.get(effect) == instance) {
                    activeEffects.remove(effect);
                    m_7285_(instance);
                }
            }
        }
    }

    // ---- items and hands ---------------------------------------------------------------------

    /** getItemBySlot. */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** setItemSlot. */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getArmorSlots. */
    public abstract Iterable<ItemStack> m_6168_();

    /** getMainArm. */
    public abstract HumanoidArm m_5737_();

    /** getItemInHand. */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand. */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem. */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem. */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** isHolding. */
    public boolean m_21055_(net.minecraft.world.item.Item item) {
        return m_21205_().m_150930_(item) || m_21206_().m_150930_(item);
    }

    /** broadcastBreakEvent for a hand. */
    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** broadcastBreakEvent: tells clients the item in the slot broke. */
    public void m_21166_(EquipmentSlot slot) {
        level().m_7605_(this, (byte) (47 + slot.ordinal()));
    }

    /** swing the hand. */
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    /** swing the hand (the flag tells clients to show it too). */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
            // The flag is ignored here. The game sends an animate packet to nearby players, and to
            // the swinging player as well only when the flag is set.
            if (level() instanceof ServerLevel server) {
                server.m_7605_(this, (byte) (hand == InteractionHand.MAIN_HAND ? 0 : 1));
            }
        }
    }

    /** getAttackAnim between ticks. */
    public float m_21324_(float partialTick) {
        float diff = f_20921_ - f_20920_;
        if (diff < 0.0F) diff += 1.0F;
        return f_20920_ + diff * partialTick;
    }

    /** updateSwingTime: the swing lasts six ticks. */
    protected void m_21203_() {
        // This is fixed here; the game lengthens the swing under mining fatigue and shortens it
        // under haste.
        int duration = 6;
        if (f_20911_) {
            f_20913_++;
            if (f_20913_ >= duration) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        } else {
            f_20913_ = 0;
        }
        f_20921_ = (float) f_20913_ / duration;
    }

    /** isUsingItem. */
    public boolean m_6117_() {
        return !f_20935_.m_41619_() && usedItemHand != null;
    }

    /** getUseItem. */
    public ItemStack m_21211_() {
        return f_20935_;
    }

    /** getUseItemRemainingTicks. */
    public int m_21212_() {
        return f_20936_;
    }

    /** getTicksUsingItem. */
    public int m_21252_() {
        return m_6117_() ? f_20935_.m_41779_() - f_20936_ : 0;
    }

    /** getUsedItemHand. */
    public InteractionHand m_7655_() {
        return usedItemHand == null ? InteractionHand.MAIN_HAND : usedItemHand;
    }

    /** startUsingItem: begins using the hand's stack for its use duration (the loader may change or cancel it). */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        f_20935_ = stack;
        f_20936_ = event.getDuration();
        usedItemHand = hand;
    }

    /** updatingUsingItem: counts the use down and finishes it at zero. */
    protected void m_142106_() {
        if (!m_6117_()) return;
        // The game first lets an item carry on across a swapped stack and posts the loader's
        // use-tick event, which can change the ticks left; this stub does neither.
        if (m_21120_(m_7655_()) != f_20935_) {
            m_5810_();
            return;
        }
        f_20935_.m_41731_(level(), this, f_20936_);
        if (--f_20936_ <= 0 && !level().f_46443_) {
            m_8095_();
        }
    }

    /** completeUsingItem: the item's finish hook gives the stack left in the hand. */
    protected void m_8095_() {
        if (!m_6117_()) return;
        InteractionHand hand = m_7655_();
        // The game passes the result through the loader's use-finish event before it goes in the
        // hand; this stub uses the stack as the item returns it.
        ItemStack result = f_20935_.m_41671_(level(), this);
        m_5810_();
        m_21008_(hand, result);
    }

    /** releaseUsingItem: the item's release hook, then stop. */
    public void m_21253_() {
        // The game posts a cancellable use-stop event before the release hook; this stub always
        // calls the hook.
        if (m_6117_()) f_20935_.m_41674_(level(), this, f_20936_);
        m_5810_();
    }

    /** stopUsingItem. */
    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
        usedItemHand = null;
    }

    /** isBlocking: raising a shield-like item. */
    public boolean m_21254_() {
        // The game also needs five ticks of use before the shield blocks; here it blocks from the
        // first tick.
        return m_6117_() && f_20935_.canPerformAction(net.minecraftforge.common.ToolActions.SHIELD_BLOCK);
    }

    /** isDamageSourceBlocked: blocking and the hit comes from the front. */
    public boolean m_21275_(DamageSource source) {
        // The game lets damage that bypasses shields, and piercing arrows, through; this stub
        // blocks any hit from the front.
        if (!m_21254_()) return false;
        Vec3 from = source.m_7270_();
        if (from == null) return false;
        Vec3 view = m_20252_(1.0F);
        Vec3 toward = from.m_82546_(m_20182_()).m_82541_();
        toward = new Vec3(toward.f_82479_, 0.0, toward.f_82481_);
        return toward.m_82526_(view) > 0.0;
    }

    /** isFallFlying. */
    public boolean m_21255_() {
        // The game reads the fall-flying shared flag, not the pose.
        return m_20089_() == Pose.FALL_FLYING;
    }

    /** isSleeping. */
    public boolean m_5803_() {
        // The game checks for a stored sleeping position, not the pose.
        return m_20089_() == Pose.SLEEPING;
    }

    /** onClimbable: no climbable blocks here. */
    public boolean m_6147_() {
        return false;
    }

    /**
     * eat: a food's effects are applied (each with its chance) and one is used up, unless a
     * creative player eats it.
     */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        // The game also plays the eating sound and emits an eat game event; this stub only applies
        // the effects and uses one up.
        net.minecraft.world.food.FoodProperties food = stack.getFoodProperties(this);
        if (food != null) {
            if (!level.f_46443_) {
                for (net.minecraft.world.food.FoodProperties.PossibleEffect effect : food.possibleEffects()) {
                    if (effect.effect() != null && level.f_46441_.m_188501_() < effect.probability()) {
                        m_7292_(new MobEffectInstance(effect.effect().get()));
                    }
                }
            }
            if (!(this instanceof Player player && player.m_150110_().f_35937_)) stack.m_41774_(1);
        }
        return stack;
    }

    /** isBaby. */
    public boolean m_6162_() {
        return false;
    }

    // ---- combat ------------------------------------------------------------------------------

    /** getLastHurtByMob. */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** setLastHurtByMob. */
    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** getLastHurtByMobTimestamp. */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByPlayer. */
    public void m_6598_(@Nullable Player player) {
        this.f_20888_ = player;
        this.f_20889_ = f_19797_;
    }

    /** getLastHurtMob. */
    @Nullable
    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    /** getLastHurtMobTimestamp. */
    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    /** setLastHurtMob. */
    public void m_21335_(Entity entity) {
        if (entity instanceof LivingEntity living) {
            lastHurtMob = living;
        } else {
            lastHurtMob = null;
        }
        lastHurtMobTimestamp = f_19797_;
    }

    /** getLastDamageSource. */
    @Nullable
    public DamageSource m_21225_() {
        return lastDamageSource;
    }

    /** canAttack. */
    public boolean m_6779_(LivingEntity target) {
        // The game also refuses player targets on peaceful difficulty; this stub never looks at
        // the difficulty.
        return !(target instanceof Player player && (player.m_5833_() || player.m_7500_())) && target.m_6084_();
    }

    /** canBeSeenAsEnemy. */
    public boolean m_142066_() {
        return !m_20147_() && m_6084_();
    }

    /** hasLineOfSight: nothing solid between the eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != level()) return false;
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        if (to.m_82554_(from) > 128.0) return false;
        return level().m_45547_(new net.minecraft.world.level.ClipContext(from, to,
                net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this))
                .m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    /** Readable twin of m_6469_ (the name LivingEntityEclipseMixin wraps). */
    public boolean hurt(DamageSource source, float amount) {
        return m_6469_(source, amount);
    }

    /** Readable twin of m_6475_ (the name LivingEntityEclipseMixin wraps). */
    protected void actuallyHurt(DamageSource source, float amount) {
        m_6475_(source, amount);
    }

    /** Readable twin of m_7822_, handleEntityEvent (the name LivingEntityEclipseEventMixin injects into). */
    public void handleEntityEvent(byte id) {
        m_7822_(id);
    }

    /**
     * hurt: refused for invulnerable, dead and client-side entities and when the loader cancels
     * the attack. A hit during the invulnerability time only deals what exceeds the last one.
     * Blocking takes the whole hit. Credits the attacker, knocks back and kills at 0 health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The game also wakes a sleeping target, ignores fire damage under fire resistance and
        // wears down the shield that blocks; this stub does none of these.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source)) return false;
        if (level().f_46443_) return false;
        if (m_21224_()) return false;
        f_20891_ = 0;
        boolean blocked = false;
        if (amount > 0.0F && m_21275_(source)) {
            amount = 0.0F;
            blocked = true;
        }
        boolean fresh = true;
        // In the game, damage types that bypass the cooldown skip this branch; here every hit
        // during the invulnerability time takes it.
        if ((float) f_19802_ > 10.0F) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fresh = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            if (attacker instanceof LivingEntity living) {
                m_6703_(living);
            }
            if (attacker instanceof Player player) {
                m_6598_(player);
            }
        }
        if (fresh) {
            if (!blocked) level().m_7605_(this, (byte) 2);
            m_5834_();
            Entity direct = source.m_7640_();
            if (attacker != null && direct != null) {
                double dx = attacker.m_20185_() - m_20185_();
                double dz = attacker.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4) {
                    dx = (Math.random() - Math.random()) * 0.01;
                    dz = (Math.random() - Math.random()) * 0.01;
                }
                m_147240_(0.4, dx, dz);
            }
        }
        // Before dying, the game lets a held totem of undying save the entity; this stub goes
        // straight to die.
        if (m_21224_()) {
            SoundEvent death = m_5592_();
            if (death != null) m_5496_(death, m_6121_(), m_6100_());
            m_6667_(source);
        } else if (fresh) {
            SoundEvent hurt = m_7975_(source);
            if (hurt != null) m_5496_(hurt, m_6121_(), m_6100_());
        }
        lastDamageSource = source;
        return !blocked;
    }

    /**
     * actuallyHurt: the loader may change or cancel the amount; armour, resistance and absorption
     * take their share and the rest comes off the health.
     */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0.0F) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        // The game posts the loader's damage event at this point, which can change or cancel what
        // comes off the health; this stub posts only the hurt event.
        if (afterAbsorption != 0.0F) {
            m_21153_(m_21223_() - afterAbsorption);
        }
    }

    /** getDamageAfterArmorAbsorb: each effective armour point takes 4% (at most 80%). */
    protected float m_21161_(DamageSource source, float amount) {
        // The game also wears the armour down here and skips armour for damage that bypasses it;
        // this stub always applies armour and damages no item.
        return CombatRules.m_19272_(amount, (float) m_21133_(Attributes.f_22284_), (float) m_21133_(Attributes.f_22285_));
    }

    /** getDamageAfterMagicAbsorb: resistance takes 20% per level. */
    protected float m_6515_(DamageSource source, float amount) {
        // The game skips resistance for damage that bypasses it and then applies protection
        // enchantments; this stub applies resistance only.
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) {
            amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.m_19564_() + 1));
        }
        return Math.max(0.0F, amount);
    }

    /** knockback: pushed away from (x, z) by the strength, less the knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        // The game first posts the loader's knockback event, which can change or cancel the push;
        // this stub knocks back directly.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0 - push.f_82481_);
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // The game posts the loader's fall event, lowers the damage by jump boost and plays a fall
        // sound; this stub uses only the distance past three blocks.
        int damage = Mth.m_14167_((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, (float) damage);
        return true;
    }

    /**
     * die: the loader may cancel it; otherwise the entity is marked dead, its killer credited and
     * its drops dropped.
     */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        Entity killer = source.m_7639_();
        f_20890_ = true;
        // The game also awards the killer score and may grow a wither rose; this stub only records
        // the last hurt mob.
        if (killer instanceof LivingEntity living) living.m_21335_(this);
        if (!level().f_46443_) {
            m_6668_(source);
            level().m_7605_(this, (byte) 3);
        }
        m_20124_(Pose.DYING);
    }

    /**
     * dropAllDeathLoot: the entity's own drops and equipment are collected; the loader's drops
     * event may change or cancel them before they are added to the level.
     */
    protected void m_6668_(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        captureDrops(drops);
        boolean recentlyHit = f_20889_ > 0;
        // The game gets the looting level through the loader's looting event; this stub reads the
        // enchantment directly.
        int looting = source.m_7639_() instanceof LivingEntity killer ? lootingOf(killer) : 0;
        m_7625_(source, recentlyHit);
        m_7472_(source, looting, recentlyHit);
        m_5907_();
        captureDrops(null);
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, looting, recentlyHit);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ItemEntity item : event.getDrops()) level().m_7967_(item);
        }
    }

    /** The killer's level of the looting enchantment (0 when that enchantment is not registered). */
    private static int lootingOf(LivingEntity killer) {
        Enchantment looting = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("minecraft", "looting"));
        return looting == null ? 0 : EnchantmentHelper.m_44836_(looting, killer);
    }

    /** dropFromLootTable: loot tables are not run here; getDefaultLootTable names the table. */
    protected void m_7625_(DamageSource source, boolean recentlyHit) {
    }

    /** getLootTable. */
    public ResourceLocation m_5743_() {
        return m_7582_();
    }

    /** getDefaultLootTable. */
    protected ResourceLocation m_7582_() {
        return m_6095_().m_20677_();
    }

    /** dropCustomDeathLoot: the subclass's own drops. */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** dropEquipment. */
    protected void m_5907_() {
    }

    /** getExperienceReward. */
    public int m_213860_() {
        return 0;
    }

    /** shouldDropExperience. */
    public boolean m_6149_() {
        return !m_6162_();
    }

    /** dropExperience: the loader may change the amount; it appears as orbs. */
    protected void m_21226_() {
        // The game also honours the mob loot game rule and entities that always drop experience;
        // here only a recent player hit counts.
        if (level() instanceof ServerLevel server && m_6149_() && f_20889_ > 0) {
            LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, f_20888_, m_213860_());
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                ExperienceOrb.m_147082_(server, m_20182_(), event.getDroppedExperience());
            }
        }
    }

    /** tickDeath: after twenty ticks the body drops its experience and is removed. */
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !level().f_46443_ && !m_213877_()) {
            m_21226_();
            level().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    protected void m_6088_() {
        m_6469_(m_269291_().fellOutOfWorld(), 4.0F);
    }

    // ---- sounds ------------------------------------------------------------------------------

    /** getHurtSound. */
    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    /** getDeathSound. */
    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    /** getSoundVolume. */
    protected float m_6121_() {
        return 1.0F;
    }

    /** getVoicePitch. */
    public float m_6100_() {
        return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F;
    }

    // ---- rotation ----------------------------------------------------------------------------

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        f_20885_ = yHeadRot;
    }

    @Override
    public void m_5618_(float yBodyRot) {
        f_20883_ = yBodyRot;
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return m_6431_(pose, dimensions);
    }

    /** getStandingEyeHeight. */
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    // ---- riding ------------------------------------------------------------------------------

    /** getRiddenInput: what a controlling player's input turns into. */
    protected Vec3 m_274312_(Player rider, Vec3 travelVector) {
        // The game's base method returns the travel vector unchanged; this stub builds the vector
        // from the rider's sideways and forward input.
        return new Vec3(rider.f_20900_, 0.0, rider.f_20902_);
    }

    /** tickRidden. */
    protected void m_274498_(Player rider, Vec3 travelVector) {
    }

    /** getRiddenSpeed. */
    protected float m_245547_(Player rider) {
        return m_6113_();
    }

    // ---- ticking -----------------------------------------------------------------------------

    /**
     * tick: the loader's living tick event may cancel it; then the base tick, the AI and movement
     * step, the using of items and the body rotation.
     */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!level().f_46443_) detectEquipmentUpdates();
        m_142106_();
        m_21203_();
        f_20920_ = f_20921_;
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        m_8107_();
        // The game turns the body in tickHeadTurn, following the movement direction and the yaw;
        // this stub only steps the body toward the head, at most 30 degrees a tick.
        if (!m_20159_()) f_20883_ = approach(f_20883_, f_20885_, 30.0F);
    }

    /** The stacks whose attribute modifiers are on the entity, by slot (detectEquipmentUpdates). */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new java.util.EnumMap<>(EquipmentSlot.class);

    /** detectEquipmentUpdates: a slot whose stack changed takes the old stack's modifiers off and puts the new one's on. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            // The game also posts the loader's equipment change event and sends the changed stacks
            // to watching players; this stub does neither.
            if (ItemStack.m_41728_(last, now)) continue;
            last.getAttributeModifiers(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = m_21051_(attribute);
                if (instance != null) instance.m_22120_(modifier.m_22209_());
            });
            now.getAttributeModifiers(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = m_21051_(attribute);
                if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) instance.m_22118_(modifier);
            });
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    private static float approach(float from, float to, float step) {
        float diff = Mth.m_14177_(to - from);
        return from + Mth.m_14036_(diff, -step, step);
    }

    /** baseTick: also counts down the hurt and invulnerability times, effects and death. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (f_20889_ > 0) {
            f_20889_--;
        } else {
            f_20888_ = null;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            m_6703_(null);
        }
        if (lastHurtMob != null && !lastHurtMob.m_6084_()) lastHurtMob = null;
        if (m_21224_()) m_6153_();
        m_21217_();
    }

    /** aiStep: jumping, the server's AI, then travelling by the input. */
    public void m_8107_() {
        if (m_21224_()) {
            f_20899_ = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (!level().f_46443_) {
            m_6140_();
        }
        // The game waits ten ticks between jumps and makes entities in water or lava swim up
        // instead; this stub jumps whenever the entity is on the ground.
        if (f_20899_ && m_20096_()) m_6135_();
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        Vec3 input = new Vec3(f_20900_, f_20901_, f_20902_);
        // travelRidden: a player in control steers through the mount's ridden input and speed. Its
        // client would move the mount; client and server share one process here, so the server does.
        if (m_6688_() instanceof Player rider && m_6084_()) {
            Vec3 ridden = m_274312_(rider, input);
            m_274498_(rider, ridden);
            if (!level().f_46443_) {
                m_7910_(m_245547_(rider));
                m_7023_(ridden);
            }
        } else if (m_6109_()) {
            m_7023_(input);
        }
    }

    /** serverAiStep: plain living entities have no AI. */
    protected void m_6140_() {
    }

    /** jumpFromGround. */
    protected void m_6135_() {
        Vec3 motion = m_20184_();
        // The game adds jump boost and a forward sprint boost and posts the loader's jump event;
        // this stub only sets the vertical speed.
        m_20334_(motion.f_82479_, m_6118_(), motion.f_82481_);
        f_19812_ = true;
    }

    /** getJumpPower. */
    protected float m_6118_() {
        // This is fixed here; the game scales it by the block's jump factor and adds jump boost.
        return 0.42F;
    }

    /**
     * travel: the input (sideways, up, forward) turned by the yaw speeds the entity up; on the
     * ground it reaches the entity's speed, in the air it steers little. Gravity pulls unless
     * disabled, and the result moves the entity with collisions.
     */
    public void m_7023_(Vec3 input) {
        boolean ground = m_20096_();
        // The game takes acceleration and drag from the friction of the block below and has its
        // own rules for fluids, elytra, levitation and slow falling; this stub uses these fixed
        // values.
        float accel = ground ? m_6113_() * 0.5F : 0.02F;
        m_19920_(accel, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double y = motion.f_82480_;
        if (!m_20068_()) y -= 0.08;
        double drag = ground ? 0.5 : 0.91;
        m_20334_(motion.f_82479_ * drag, y * 0.98, motion.f_82481_ * drag);
    }

    // ---- saving ------------------------------------------------------------------------------

    /** addAdditionalSaveData: health, absorption, timers, effects and attributes. */
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128365_("Attributes", attributes.m_22180_());
        if (!activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) {
                effects.add(instance.m_19555_(new CompoundTag()));
            }
            tag.m_128365_("ActiveEffects", effects);
        }
    }

    /** readAdditionalSaveData: what addAdditionalSaveData wrote. */
    @Override
    public void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128425_("Attributes", 9) && !level().f_46443_) {
            attributes.m_22168_(tag.m_128437_("Attributes", 10));
        }
        if (tag.m_128425_("ActiveEffects", 9)) {
            ListTag effects = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
                if (instance != null) activeEffects.put(instance.m_19544_(), instance);
            }
        }
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
