// Stand-in for the engine's Item: an item kind, its properties and the hooks the engine calls on use.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** BASE_ATTACK_DAMAGE_UUID: the id of a held weapon's attack damage modifier. */
    protected static final UUID f_41374_ = UUID.nameUUIDFromBytes("item.base_attack_damage".getBytes(StandardCharsets.UTF_8));
    /** BASE_ATTACK_SPEED_UUID: the id of a held weapon's attack speed modifier. */
    protected static final UUID f_41375_ = UUID.nameUUIDFromBytes("item.base_attack_speed".getBytes(StandardCharsets.UTF_8));

    /** BY_BLOCK: each block's item. */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    @Nullable
    private final Item craftingRemainingItem;
    private final Rarity rarity;
    @Nullable
    private final FoodProperties foodProperties;
    private final boolean isFireResistant;
    private final boolean canRepair;
    @Nullable
    private String descriptionId;

    static {
        // The vanilla items register themselves (air first, the registry default) before any other.
        Items.init();
    }

    /**
     * Forge's Item constructor also passes the client hooks to initializeClient when running on
     * the client; this stub's constructor never does, so hooks registered there are not set up.
     */
    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.rarity = properties.rarity;
        this.foodProperties = properties.foodProperties;
        this.isFireResistant = properties.isFireResistant;
        this.canRepair = properties.canRepair;
    }

    /** byBlock: the block's item, or air. */
    public static Item m_41439_(Block block) {
        return f_41373_.getOrDefault(block, Items.f_41852_);
    }

    /** asItem. */
    @Override
    public Item m_5456_() {
        return this;
    }

    /** The registry id, or null before registration. */
    @Nullable
    private ResourceLocation id() {
        return ForgeRegistries.ITEMS.getKey(this);
    }

    // --- use hooks ---

    /** use: right click in the air. Food starts being eaten; everything else passes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_41472_()) {
            if (player.m_36391_(foodProperties.m_38747_())) {
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(stack);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    /** useOn: right click on a block. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** interactLivingEntity: right click on a living entity. */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** finishUsingItem: the use duration ran out. Food is eaten. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return m_41472_() ? entity.m_5584_(level, stack) : stack;
    }

    /** releaseUsing: the player let go before the use finished. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /** onUseTick: every tick while the item is being used. */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    /** getUseDuration. */
    public int m_8105_(ItemStack stack) {
        if (m_41472_()) return foodProperties.m_38748_() ? 16 : 32;
        return 0;
    }

    /** getUseAnimation. */
    public UseAnim m_6164_(ItemStack stack) {
        return m_41472_() ? UseAnim.EAT : UseAnim.NONE;
    }

    /** inventoryTick: every tick for every stack in an entity's inventory. */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** onCraftedBy. */
    public void m_7836_(ItemStack stack, Level level, Player player) {
    }

    /** hurtEnemy: the stack hit a living entity; true when it should take damage. */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** mineBlock: the stack broke a block. */
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        return false;
    }

    /** canAttackBlock. */
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        return true;
    }

    /** getDestroySpeed. */
    public float m_8102_(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    /** isCorrectToolForDrops. */
    public boolean m_8096_(BlockState state) {
        return false;
    }

    /** appendHoverText: adds tooltip lines. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    // --- naming and looks ---

    /** getDescriptionId: item.namespace.path. */
    public String m_5524_() {
        return itemDescriptionId();
    }

    /** item.namespace.path from the registry id. */
    final String itemDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = id();
            if (id == null) return "item.unregistered";
            descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescriptionId for a stack. */
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    /** getDescription. */
    public Component m_41466_() {
        return Component.m_237115_(m_5524_());
    }

    /** getName: the stack's name when it has no custom one. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** isFoil: enchantment glint. */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    /** getRarity: enchanted stacks show one step rarer. */
    public Rarity m_41460_(ItemStack stack) {
        if (!stack.m_41793_()) return rarity;
        return switch (rarity) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            default -> rarity;
        };
    }

    /** getDefaultInstance. */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** isBarVisible: damaged stacks show a durability bar. */
    public boolean m_142522_(ItemStack stack) {
        return stack.m_41768_();
    }

    /** getBarWidth: 0..13 pixels of remaining durability. */
    public int m_142158_(ItemStack stack) {
        int max = stack.m_41776_();
        return max <= 0 ? 0 : Math.round(13.0F - stack.m_41773_() * 13.0F / max);
    }

    /** getBarColor: green to red as durability runs out. */
    public int m_142159_(ItemStack stack) {
        int max = stack.m_41776_();
        float left = max <= 0 ? 0.0F : Math.max(0.0F, (max - (float) stack.m_41773_()) / max);
        // Hue from red (0) to green (1/3) at full saturation and value.
        float h = left / 3.0F * 6.0F;
        float x = 1.0F - Math.abs(h % 2.0F - 1.0F);
        int r = Math.round(255 * (h < 1.0F ? 1.0F : x));
        int g = Math.round(255 * (h < 1.0F ? x : 1.0F));
        return r << 16 | g << 8;
    }

    // --- properties ---

    /** getMaxStackSize. */
    public int m_41459_() {
        return maxStackSize;
    }

    /** getMaxDamage. */
    public int m_41462_() {
        return maxDamage;
    }

    /** canBeDepleted: the item has durability. */
    public boolean m_41465_() {
        return maxDamage > 0;
    }

    /** isEdible. */
    public boolean m_41472_() {
        return foodProperties != null;
    }

    /** getFoodProperties. */
    @Nullable
    public FoodProperties m_41473_() {
        return foodProperties;
    }

    /** isFireResistant. */
    public boolean m_41475_() {
        return isFireResistant;
    }

    /** getCraftingRemainingItem. */
    @Nullable
    public Item m_41469_() {
        return craftingRemainingItem;
    }

    /** hasCraftingRemainingItem. */
    public boolean m_41470_() {
        return craftingRemainingItem != null;
    }

    /** isEnchantable: single, damageable items. */
    public boolean m_8120_(ItemStack stack) {
        return m_41459_() == 1 && m_41465_();
    }

    /** getEnchantmentValue. */
    public int m_6473_() {
        return 0;
    }

    /** isValidRepairItem. */
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return false;
    }

    /** getDefaultAttributeModifiers. */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    // --- the loader's additions ---

    /** Client-only hooks (renderers, arm poses); the client asks for them once. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, Entity entity) {
        EquipmentSlot slot = getEquipmentSlot(stack);
        if (slot == null) {
            Equipable equipable = Equipable.m_269088_(stack);
            slot = equipable != null ? equipable.m_40402_() : EquipmentSlot.MAINHAND;
        }
        return slot == armorType;
    }

    @Nullable
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return null;
    }

    /** Called before a left click damages an entity; true cancels the attack. */
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        return false;
    }

    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        return false;
    }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.equals(newStack);
    }

    public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
        return EnchantmentHelper.getTagEnchantmentLevel(enchantment, stack);
    }

    public Map<Enchantment, Integer> getAllEnchantments(ItemStack stack) {
        return EnchantmentHelper.m_44882_(stack.m_41785_());
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.f_44672_.m_7454_(stack.m_41720_());
    }

    /** Whether the stack can do a tool action (block with a shield, strip a log ...). */
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return false;
    }

    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return true;
    }

    public int getEnchantmentValue(ItemStack stack) {
        return m_6473_();
    }

    public int getMaxDamage(ItemStack stack) {
        return m_41462_();
    }

    public boolean isDamageable(ItemStack stack) {
        return m_41465_();
    }

    public boolean isRepairable(ItemStack stack) {
        return canRepair && isDamageable(stack);
    }

    public int getDamage(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(ItemStack.TAG_DAMAGE);
    }

    public void setDamage(ItemStack stack, int damage) {
        stack.m_41784_().m_128405_(ItemStack.TAG_DAMAGE, Math.max(0, damage));
    }

    /** Lets an item change how much damage its stack takes; the returned amount is applied. */
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        return amount;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return m_41470_() ? new ItemStack(m_41469_()) : ItemStack.f_41583_;
    }

    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return m_41470_();
    }

    @Nullable
    public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) {
        return m_41473_();
    }

    /** The tag sent to clients with the stack. */
    @Nullable
    public CompoundTag getShareTag(ItemStack stack) {
        return stack.m_41783_();
    }

    /** Reads the tag a client received. */
    public void readShareTag(ItemStack stack, @Nullable CompoundTag nbt) {
        stack.m_41751_(nbt);
    }

    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return null;
    }

    @Override
    public String toString() {
        ResourceLocation id = id();
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    /** Item settings, set once when the item is made. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable
        Item craftingRemainingItem;
        Rarity rarity = Rarity.COMMON;
        @Nullable
        FoodProperties foodProperties;
        boolean isFireResistant;
        boolean canRepair = true;

        /** food: also limits nothing else. */
        public Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        /** stacksTo. */
        public Properties m_41487_(int maxStackSize) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** defaultDurability: only if none was set. */
        public Properties m_41499_(int maxDamage) {
            return this.maxDamage == 0 ? m_41503_(maxDamage) : this;
        }

        /** durability: also makes the item unstackable. */
        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** craftRemainder. */
        public Properties m_41495_(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        /** rarity. */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** fireResistant. */
        public Properties m_41486_() {
            this.isFireResistant = true;
            return this;
        }

        public Properties setNoRepair() {
            this.canRepair = false;
            return this;
        }
    }
}
