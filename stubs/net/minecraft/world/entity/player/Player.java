// Stand-in for the engine's Player: only what this mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    /** Forge: the key, inside the persistent data, of the data that survives death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private int attackStrengthTicker;
    private final int shownModelParts = 0x7F;
    private int foodLevel = 20;

    /** containerMenu: the menu the player has open, or null. */
    @Nullable
    public net.minecraft.world.inventory.AbstractContainerMenu f_36096_;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    /** oBob. */
    public float f_36099_;
    /** bob. */
    public float f_36100_;
    /** xCloakO. */
    public double f_36102_;
    /** yCloakO. */
    public double f_36103_;
    /** zCloakO. */
    public double f_36104_;
    /** xCloak. */
    public double f_36105_;
    /** yCloak. */
    public double f_36106_;
    /** zCloak. */
    public double f_36075_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        this.m_20084_(gameProfile.getId());
        // Stands the player on the block's own height, where the engine places it one block
        // higher; containerMenu also stays null here instead of starting as the player's inventory
        // menu.
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    /** createAttributes: the living attributes plus attack damage, player speed, attack speed and luck. */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(Attributes.f_22286_);
    }

    // ---- who the player is -------------------------------------------------------------------

    /** getGameProfile. */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    /** getScoreboardName. */
    public String m_6302_() {
        return gameProfile.getName();
    }

    /** isCreative. */
    public abstract boolean m_7500_();

    /** isSpectator. */
    @Override
    public abstract boolean m_5833_();

    /** getInventory. */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities. */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getCooldowns. */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** isModelPartShown: every part is shown unless hidden with setModelPartShown. */
    public boolean m_36170_(PlayerModelPart part) {
        // The part mask is fixed here, while the engine reads it from the player's synced data, so
        // the answer for a part never changes.
        return (shownModelParts & part.m_36445_()) == part.m_36445_();
    }

    /**
     * displayClientMessage: the message the player's screen would show, printed (in the chat, or
     * above the hotbar when actionBar is set).
     */
    public void m_5661_(Component message, boolean actionBar) {
        // The engine's Player does nothing here and leaves delivery to its server and client
        // subclasses; this stub prints to standard output instead.
        System.out.println("[" + (actionBar ? "action bar" : "chat") + " -> " + gameProfile.getName() + "] "
                + message.getString());
    }

    /** sendSystemMessage. */
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    /** awardStat. */
    public void m_36246_(Stat<?> stat) {
        m_6278_(stat, 1);
    }

    /** awardStat by an amount. */
    public void m_6278_(Stat<?> stat, int amount) {
        // The engine's Player ignores stats and leaves them to the server player; this stub
        // tallies them in its own map.
        stats.merge(stat, amount, Integer::sum);
    }

    /** canEat: when hungry, or always for foods that allow it (or when invulnerable). */
    public boolean m_36391_(boolean canAlwaysEat) {
        return abilities.f_35934_ || canAlwaysEat || foodLevel < 20;
    }

    /** eat: the food's nutrition fills the hunger bar (to 20), then the living eat. */
    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        net.minecraft.world.food.FoodProperties food = stack.getFoodProperties(this);
        // Only nutrition counts; the engine also adds saturation and plays a burp.
        if (food != null) foodLevel = Math.min(20, foodLevel + food.m_38744_());
        return super.m_5584_(level, stack);
    }

    // ---- equipment ---------------------------------------------------------------------------

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.f_35974_.set(inventory.f_35977_, stack);
        } else if (slot == EquipmentSlot.OFFHAND) {
            inventory.f_35976_.set(0, stack);
        } else {
            inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return inventory.f_35975_;
    }

    @Override
    public HumanoidArm m_5737_() {
        return mainArm;
    }

    /** setMainArm. */
    public void m_36163_(HumanoidArm arm) {
        this.mainArm = arm;
    }

    /** drop: throws the stack in front of the player. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        return m_7197_(stack, false, includeThrower);
    }

    /** drop: the stack as an item at the player's eyes, thrown forward or scattered around. */
    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        if (m_9236_().f_46443_) {
            m_6674_(InteractionHand.MAIN_HAND);
        }
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        // includeThrower is ignored; the engine records the player as thrower when it is set.
        item.m_32010_(40);
        if (dropAround) {
            float power = f_19796_.m_188501_() * 0.5F;
            float angle = f_19796_.m_188501_() * ((float) Math.PI * 2F);
            item.m_20334_(-Mth.m_14031_(angle) * power, 0.2, Mth.m_14089_(angle) * power);
        } else {
            Vec3 look = m_20252_(1.0F).m_82490_(0.3);
            item.m_20334_(look.f_82479_, look.f_82480_ + 0.1, look.f_82481_);
        }
        m_9236_().m_7967_(item);
        return item;
    }

    @Override
    protected void m_5907_() {
        // Drops everything whatever the keepInventory game rule says and keeps vanishing-cursed
        // items, both of which the engine's player honours.
        inventory.m_36071_();
    }

    // ---- attacking ---------------------------------------------------------------------------

    /** getCurrentItemAttackStrengthDelay: ticks for a full-strength swing. */
    public float m_36333_() {
        return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0);
    }

    /** getAttackStrengthScale: how recharged the swing is, 0 to 1. */
    public float m_36403_(float partialTick) {
        return Mth.m_14036_(((float) attackStrengthTicker + partialTick) / m_36333_(), 0.0F, 1.0F);
    }

    /** resetAttackStrengthTicker. */
    public void m_36334_() {
        attackStrengthTicker = 0;
    }

    /**
     * attack: the loader's attack event and the held item's left-click hook may stop it; then the
     * target takes the attack damage scaled by the swing's charge, and is knocked back.
     */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        ItemStack held = m_21205_();
        if (!held.m_41619_() && held.m_41720_().onLeftClickEntity(held, this, target)) return;
        if (!target.m_6097_() || target.m_7313_(this)) return;
        float charge = m_36403_(0.5F);
        // The engine adds enchantment damage, critical hits and sweeping blows; here only the
        // charged attribute damage remains, so attack damage 1 at half charge gives 1 × (0.2 + 0.5
        // × 0.5 × 0.8) = 0.4.
        float damage = (float) m_21133_(Attributes.f_22281_) * (0.2F + charge * charge * 0.8F);
        m_36334_();
        if (damage <= 0.0F) return;
        boolean hit = target.m_6469_(m_269291_().m_269075_(this), damage);
        if (hit) {
            float knockback = (float) m_21133_(Attributes.f_22282_) + (m_20142_() && charge > 0.9F ? 1.0F : 0.0F);
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                living.m_147240_(knockback * 0.5F, Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F)),
                        -Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F)));
            }
            if (target instanceof LivingEntity living && !held.m_41619_()) {
                held.m_41640_(living, this);
            }
            m_21335_(target);
        }
    }

    // ---- damage ------------------------------------------------------------------------------

    @Override
    public boolean m_6673_(DamageSource source) {
        if (super.m_6673_(source)) return true;
        return abilities.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        // Refuses every source while invulnerable, even those the engine lets through because they
        // bypass invulnerability; nor is damage scaled by difficulty as in the engine.
        if (abilities.f_35934_) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6087_() {
        return !m_5833_() && super.m_6087_();
    }

    @Override
    public boolean m_6094_() {
        return !m_5833_();
    }

    /** tickDeath: a dead player stays in the level until respawned. */
    @Override
    protected void m_6153_() {
        f_20919_++;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        // Elytra gliding and the riptide spin keep the standing 1.62 here; the engine puts the
        // eyes at 0.4 for both, as for swimming.
        return pose == Pose.CROUCHING ? 1.27F : pose == Pose.SLEEPING || pose == Pose.SWIMMING ? 0.4F : 1.62F;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        if (pose == Pose.CROUCHING) return EntityDimensions.m_20395_(0.6F, 1.5F);
        if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING) return EntityDimensions.m_20395_(0.6F, 0.6F);
        return super.m_6972_(pose);
    }

    // ---- ticking -----------------------------------------------------------------------------

    /**
     * tick: the loader's player tick (start), the living tick, cooldowns, the swing's charge, the
     * inventory's items, the cape's trailing position, then the player tick (end).
     */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        attackStrengthTicker++;
        cooldowns.m_41518_();
        // Ticks the inventory's items on the server only, where the engine does it on both sides;
        // hunger never drops here, and an open menu that is no longer valid is not closed.
        if (!m_9236_().f_46443_) inventory.m_36068_();
        moveCloak();
        f_36099_ = f_36100_;
        Vec3 motion = m_20184_();
        double speed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        f_36100_ += ((m_20096_() && !m_21224_() ? (float) Math.min(0.1, speed) : 0.0F) - f_36100_) * 0.4F;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** The cape's anchor trails the player, a quarter of the way each tick (snapping after a jump). */
    private void moveCloak() {
        f_36102_ = f_36105_;
        f_36103_ = f_36106_;
        f_36104_ = f_36075_;
        double dx = m_20185_() - f_36105_;
        double dy = m_20186_() - f_36106_;
        double dz = m_20189_() - f_36075_;
        if (Math.abs(dx) > 10.0 || Math.abs(dy) > 10.0 || Math.abs(dz) > 10.0) {
            f_36105_ = m_20185_();
            f_36106_ = m_20186_();
            f_36075_ = m_20189_();
            f_36102_ = f_36105_;
            f_36103_ = f_36106_;
            f_36104_ = f_36075_;
        } else {
            f_36105_ += dx * 0.25;
            f_36106_ += dy * 0.25;
            f_36075_ += dz * 0.25;
        }
    }

    @Override
    protected void m_6140_() {
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
    }

    @Override
    public float m_6113_() {
        return (float) m_21133_(Attributes.f_22279_);
    }

    // ---- saving ------------------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("foodLevel", foodLevel);
        abilities.m_35945_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        if (tag.m_128441_("foodLevel")) foodLevel = tag.m_128451_("foodLevel");
        abilities.m_35950_(tag);
    }
}
