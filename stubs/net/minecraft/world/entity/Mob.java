// Stand-in for the engine's Mob: only what this mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    /** goalSelector. */
    protected final GoalSelector f_21345_;
    /** targetSelector. */
    protected final GoalSelector f_21346_;
    /** lookControl. */
    protected LookControl f_21365_;
    /** moveControl. */
    protected MoveControl f_21342_;
    /** jumpControl. */
    protected JumpControl f_21343_;
    /** navigation. */
    protected PathNavigation f_21344_;
    /** xpReward. */
    protected int f_21364_;

    private final Sensing sensing;
    private final NonNullList<ItemStack> handItems = NonNullList.m_122780_(2, ItemStack.f_41583_);
    private final NonNullList<ItemStack> armorItems = NonNullList.m_122780_(4, ItemStack.f_41583_);
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean leftHanded;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    /** createMobAttributes: the living attributes plus follow range and attack knockback. */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    /** registerGoals: subclasses add their goals here; runs once, on the server, at construction. */
    protected void m_8099_() {
    }

    /** createNavigation. */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation. */
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    /** getLookControl. */
    public LookControl m_21563_() {
        return f_21365_;
    }

    /** getMoveControl. */
    public MoveControl m_21566_() {
        return f_21342_;
    }

    /** getJumpControl. */
    public JumpControl m_21569_() {
        return f_21343_;
    }

    /** getSensing. */
    public Sensing m_21574_() {
        return sensing;
    }

    /** getTarget. */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget. */
    public void m_6710_(@Nullable LivingEntity target) {
        this.target = target;
    }

    /** isWithinMeleeAttackRange: the attack box (the own box grown by its width) reaches the target's box. */
    public boolean m_217066_(LivingEntity target) {
        double reach = m_20205_() * 2.0F * m_20205_() * 2.0F + target.m_20205_();
        double dx = m_20185_() - target.m_20185_();
        double dz = m_20189_() - target.m_20189_();
        double dy = Math.abs(m_20186_() - target.m_20186_());
        return dx * dx + dz * dz <= reach && dy <= Math.max(m_20206_(), target.m_20206_());
    }

    /**
     * doHurtTarget: hits the target for the attack damage (plus knockback from the attack
     * knockback attribute); credits this mob as the last one it hurt.
     */
    public boolean m_7327_(Entity target) {
        // Only the attribute value counts here; the engine's Mob also adds the enchantment damage
        // bonus, enchantment knockback and fire aspect to the hit.
        float damage = (float) m_21133_(Attributes.f_22281_);
        float knockback = (float) m_21133_(Attributes.f_22282_);
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) {
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                living.m_147240_(knockback * 0.5F, Math.sin(m_146908_() * Math.PI / 180.0),
                        -Math.cos(m_146908_() * Math.PI / 180.0));
                m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
            }
            m_21335_(target);
        }
        return hit;
    }

    /**
     * finalizeSpawn: called once when the mob is spawned for a reason (natural, egg, summon ...);
     * the base keeps the group data.
     */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // The engine's Mob also gives the follow range a random permanent spawn bonus here, while
        // this stub only rolls the 5% left-handed chance.
        leftHanded = f_19796_.m_188501_() < 0.05F;
        return groupData;
    }

    /** checkSpawnRules: mobs may spawn anywhere unless they say otherwise. */
    public boolean m_5545_(LevelAccessor level, MobSpawnType reason) {
        return true;
    }

    /** checkSpawnObstruction: nothing in the way of the box. */
    public boolean m_6914_(LevelReader level) {
        // Only the unobstructed check runs here; the engine's Mob also refuses a box that holds
        // any liquid.
        return level.m_45784_(this);
    }

    /** setPersistenceRequired. */
    public void m_21530_() {
        persistenceRequired = true;
    }

    /** isPersistenceRequired. */
    public boolean m_21532_() {
        return persistenceRequired;
    }

    /** removeWhenFarAway. */
    public boolean m_6785_(double distanceSqr) {
        return true;
    }

    /** shouldDespawnInPeaceful. */
    protected boolean m_8028_() {
        return false;
    }

    /** isSunBurnTick: daytime, under open sky, not in water. */
    protected boolean m_21527_() {
        Level level = m_9236_();
        if (level.m_46461_() && !level.f_46443_) {
            float light = m_213856_();
            // The engine's Mob also skips the burn in rain, bubble columns and powder snow, while
            // this stub checks only m_20069_.
            return light > 0.5F && f_19796_.m_188501_() * 30.0F < (light - 0.4F) * 2.0F
                    && !m_20069_() && level.m_45527_(net.minecraft.core.BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_()));
        }
        return false;
    }

    /** getLightLevelDependentMagicValue: full by day. */
    public float m_213856_() {
        // This is a fixed 1 by day and 0 by night; the engine reads the light at the entity's
        // position, so shade and torches count there but not here.
        return m_9236_().m_46461_() ? 1.0F : 0.0F;
    }

    /** isNoAi. */
    public boolean m_21525_() {
        return noAi;
    }

    /** setNoAi. */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    /** isLeftHanded. */
    public boolean m_21526_() {
        return leftHanded;
    }

    /** setLeftHanded. */
    public void m_21559_(boolean leftHanded) {
        this.leftHanded = leftHanded;
    }

    @Override
    public HumanoidArm m_5737_() {
        return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
    }

    /** isAggressive. */
    public boolean m_5912_() {
        return target != null;
    }

    /** setZza: forward input. */
    public void m_21564_(float zza) {
        f_20902_ = zza;
    }

    /** setYya: vertical input. */
    public void m_21567_(float yya) {
        f_20901_ = yya;
    }

    /** setXxa: sideways input. */
    public void m_21570_(float xxa) {
        f_20900_ = xxa;
    }

    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    /** getMaxHeadXRot. */
    public int m_8132_() {
        return 40;
    }

    /** getMaxHeadYRot. */
    public int m_8085_() {
        return 75;
    }

    /** getHeadRotSpeed. */
    public int m_8051_() {
        return 10;
    }

    // ---- equipment ---------------------------------------------------------------------------

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems.get(slot.m_20749_()) : armorItems.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) {
            handItems.set(slot.m_20749_(), stack);
        } else {
            armorItems.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return armorItems;
    }

    /** getHandSlots. */
    public Iterable<ItemStack> m_6167_() {
        return handItems;
    }

    @Override
    protected void m_5907_() {
        // Every non-empty slot is dropped and emptied, with no drop chance; the engine's Mob drops
        // equipment by per-slot drop chances instead.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- interaction -------------------------------------------------------------------------

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // The engine's Mob also handles leads, name tags and spawn eggs before mobInteract, while
        // this stub goes straight to it.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    /** mobInteract. */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- sounds ------------------------------------------------------------------------------

    /** getAmbientSound. */
    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    /** playAmbientSound. */
    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }

    /** getAmbientSoundInterval. */
    public int m_8100_() {
        return 80;
    }

    @Override
    public int m_213860_() {
        // This returns the plain field; the engine's Mob adds a random 1 to 3 per droppable
        // equipped item whenever the reward is above 0.
        return f_21364_;
    }

    // ---- ticking -----------------------------------------------------------------------------

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -m_8100_();
            m_8032_();
        }
    }

    /**
     * serverAiStep: unless the AI is off, the sensing, the target goals, the goals, the navigation,
     * the mob's own step and the move, look and jump controls run in that order.
     */
    @Override
    protected void m_6140_() {
        if (noAi) return;
        sensing.m_26789_();
        // Both selectors do a full tick on every call; the engine's Mob does so only every other
        // tick and just ticks the running goals in between.
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }

    /** customServerAiStep: the mob's own per-tick server logic. */
    protected void m_8024_() {
    }

    // ---- saving ------------------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("LeftHanded", leftHanded);
        if (noAi) tag.m_128379_("NoAI", true);
        // Drop chances, loot pickup and the leash are not saved here, unlike in the engine's Mob.
        net.minecraft.nbt.ListTag hands = new net.minecraft.nbt.ListTag();
        for (ItemStack stack : handItems) hands.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
        net.minecraft.nbt.ListTag armour = new net.minecraft.nbt.ListTag();
        for (ItemStack stack : armorItems) armour.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("ArmorItems", armour);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        leftHanded = tag.m_128471_("LeftHanded");
        noAi = tag.m_128471_("NoAI");
        if (tag.m_128425_("HandItems", 9)) {
            net.minecraft.nbt.ListTag hands = tag.m_128437_("HandItems", 10);
            for (int i = 0; i < handItems.size() && i < hands.size(); i++) handItems.set(i, ItemStack.m_41712_(hands.m_128728_(i)));
        }
        if (tag.m_128425_("ArmorItems", 9)) {
            net.minecraft.nbt.ListTag armour = tag.m_128437_("ArmorItems", 10);
            for (int i = 0; i < armorItems.size() && i < armour.size(); i++) armorItems.set(i, ItemStack.m_41712_(armour.m_128728_(i)));
        }
    }
}
