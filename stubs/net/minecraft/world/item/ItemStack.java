// Stand-in for the engine's ItemStack: an item, a count, an NBT tag (damage and enchantments live
// in it, as in the engine) and the calls that forward to the item's hooks.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final String TAG_ENCH = "Enchantments";
    public static final String TAG_DISPLAY = "display";
    public static final String TAG_DISPLAY_NAME = "Name";
    public static final String TAG_DAMAGE = "Damage";

    /** EMPTY: no item, count 0. */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this(item, count, null);
    }

    /** The loader's form, with a capability tag (unused here). */
    public ItemStack(@Nullable ItemLike item, int count, @Nullable CompoundTag capNBT) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.isDamageable(this)) m_41721_(m_41773_());
    }

    /** of: reads a stack written by save ("id", "Count", optional "tag"). */
    public static ItemStack m_41712_(CompoundTag nbt) {
        // Unlike the engine, no "ForgeCaps" entry is read, the item's verifyTagAfterLoad is not
        // called, the damage is not re-set after the tag loads, and a runtime exception escapes
        // instead of giving EMPTY.
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, nbt.m_128445_("Count"));
        if (nbt.m_128425_("tag", 10)) stack.tag = nbt.m_128469_("tag").m_6426_();
        return stack;
    }

    /** save: writes "id", "Count" and, if present, "tag" into the given compound. */
    public CompoundTag m_41739_(CompoundTag nbt) {
        // The engine also writes the capability data under "ForgeCaps"; this stub never does.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    /** getItem: air when empty. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** isEmpty. */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** is(Item). */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(TagKey): the item is in the tag (tags are bound to the item registry when tag data loads). */
    public boolean m_204117_(TagKey<Item> key) {
        return ForgeRegistries.ITEMS.tags().getTag(key).contains(m_41720_());
    }

    // --- count ---

    /** getCount: 0 when empty. */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount. */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow. */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink. */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    /** split: takes up to {@code amount} off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack taken = m_255036_(n);
        m_41774_(n);
        return taken;
    }

    /** copy. */
    public ItemStack m_41777_() {
        return m_255036_(m_41613_());
    }

    /** copyWithCount. */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** getMaxStackSize. */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** isStackable. */
    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    // --- tag ---

    /** hasTag. */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    /** getTag. */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag. */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag. */
    public void m_41751_(@Nullable CompoundTag tag) {
        // The engine re-sets the damage whenever the item can take damage, even with Unbreakable
        // set, and passes a non-null tag to the item's verifyTagAfterLoad; here only a breakable
        // stack's damage is re-set.
        this.tag = tag;
        if (m_41763_()) m_41721_(m_41773_());
    }

    /** getTagElement: a compound under the tag, or null. */
    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    /** getOrCreateTagElement. */
    public CompoundTag m_41698_(String key) {
        if (tag == null || !tag.m_128425_(key, 10)) {
            CompoundTag child = new CompoundTag();
            m_41784_().m_128365_(key, child);
            return child;
        }
        return tag.m_128469_(key);
    }

    /** removeTagKey. */
    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) tag = null;
        }
    }

    // --- damage ---

    /** isDamageableItem: the item has durability and the stack is not unbreakable. */
    public boolean m_41763_() {
        if (m_41619_() || !item.isDamageable(this)) return false;
        return tag == null || !tag.m_128471_("Unbreakable");
    }

    /** isDamaged. */
    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    /** getDamageValue: the "Damage" entry of the tag. */
    public int m_41773_() {
        return m_41619_() ? 0 : item.getDamage(this);
    }

    /** setDamageValue. */
    public void m_41721_(int damage) {
        if (!m_41619_()) item.setDamage(this, damage);
    }

    /** getMaxDamage. */
    public int m_41776_() {
        return m_41619_() ? 0 : item.getMaxDamage(this);
    }

    /** hurt: adds damage (Unbreaking may spare points); true when the stack broke. */
    public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) {
        // Every item gets the nextInt(level + 1) > 0 roll, so Unbreaking III spares a point 3
        // times in 4; the engine first makes armour take the point 60% of the time, and fires the
        // durability criterion for the player, which this stub ignores.
        if (!m_41763_()) return false;
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
            int spared = 0;
            for (int i = 0; unbreaking > 0 && i < amount; i++) {
                if (random.m_188503_(unbreaking + 1) > 0) spared++;
            }
            amount -= spared;
            if (amount <= 0) return false;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** hurtAndBreak: damages the stack on the server; when it breaks it shrinks and the callback runs. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || !m_41763_()) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        amount = m_41720_().damageItem(this, amount, entity, onBroken);
        if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer sp ? sp : null)) {
            // Unlike the engine, no item-broken statistic is awarded to a player when the stack
            // breaks.
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // --- enchantments ---

    /** getEnchantmentTags: the "Enchantments" list ({id, lvl} compounds). */
    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_(TAG_ENCH, 10) : new ListTag();
    }

    /** enchant: adds an entry to the "Enchantments" list. */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(TAG_ENCH, 9)) root.m_128365_(TAG_ENCH, new ListTag());
        ListTag list = root.m_128437_(TAG_ENCH, 10);
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
    }

    /** isEnchanted. */
    public boolean m_41793_() {
        return tag != null && tag.m_128425_(TAG_ENCH, 9) && !tag.m_128437_(TAG_ENCH, 10).isEmpty();
    }

    /** isEnchantable. */
    public boolean m_41792_() {
        return m_41720_().m_8120_(this) && !m_41793_();
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return m_41720_().getEnchantmentLevel(this, enchantment);
    }

    public Map<Enchantment, Integer> getAllEnchantments() {
        return m_41720_().getAllEnchantments(this);
    }

    // --- names and looks ---

    /** getHoverName: the custom name if one is set, else the item's name for this stack. */
    public Component m_41786_() {
        CompoundTag display = m_41737_(TAG_DISPLAY);
        if (display != null && display.m_128425_(TAG_DISPLAY_NAME, 8)) {
            Component custom = parseName(display.m_128461_(TAG_DISPLAY_NAME));
            if (custom != null) return custom;
        }
        return m_41720_().m_7626_(this);
    }

    /** Reads a stored name: a JSON text with "text" or "translate", or a plain string. */
    @Nullable
    private static Component parseName(String json) {
        // The engine reads the full component JSON and, on failure or null, deletes Name and falls
        // back to the item's name; here only "text" or "translate" is kept, malformed JSON shows
        // as the raw string and Name is never removed.
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonPrimitive()) return Component.m_237113_(e.getAsString());
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("translate")) return Component.m_237115_(o.get("translate").getAsString());
                if (o.has("text")) return Component.m_237113_(o.get("text").getAsString());
            }
            return null;
        } catch (RuntimeException ex) {
            return Component.m_237113_(json);
        }
    }

    /** hasCustomHoverName. */
    public boolean m_41788_() {
        CompoundTag display = m_41737_(TAG_DISPLAY);
        return display != null && display.m_128425_(TAG_DISPLAY_NAME, 8);
    }

    /** getDescriptionId. */
    public String m_41778_() {
        return m_41720_().m_5671_(this);
    }

    /** getRarity. */
    public Rarity m_41791_() {
        return m_41720_().m_41460_(this);
    }

    /** hasFoil: enchantment glint. */
    public boolean m_41790_() {
        return m_41720_().m_5812_(this);
    }

    /** getHighlightTip: the name shown above the hotbar when selected. */
    public Component getHighlightTip(Component displayName) {
        // Forge passes this to the item's getHighlightTip hook; this stub returns the given name
        // unchanged, so items cannot change it.
        return displayName;
    }

    /** getTooltipLines: the name, then the item's own lines, then the loader's ItemTooltipEvent edits them. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        // Unlike the engine, the name is not coloured by rarity or italicised when custom, and no
        // enchantment, attribute, durability or advanced-mode lines are added.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    // --- forwarding to the item's hooks ---

    /** use. */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** useOn. */
    public InteractionResult m_41661_(UseOnContext context) {
        // Forge routes this through its place-item hook, which checks adventure-mode placement
        // rules and awards the item-used statistic; this stub calls the item directly.
        return m_41720_().m_6225_(context);
    }

    /** interactLivingEntity. */
    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) {
        return m_41720_().m_6880_(this, player, target, hand);
    }

    /** finishUsingItem. */
    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    /** releaseUsing. */
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) {
        m_41720_().m_5551_(this, level, entity, timeLeft);
    }

    /** onUseTick. */
    public void m_41731_(Level level, LivingEntity entity, int remaining) {
        m_41720_().m_5929_(level, entity, this, remaining);
    }

    /** getUseDuration. */
    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    /** getUseAnimation. */
    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    /** inventoryTick. */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    /** hurtEnemy: the item's hook, with use statistics left out. */
    public void m_41640_(LivingEntity target, Player attacker) {
        m_41720_().m_7579_(this, target, attacker);
    }

    /** isEdible. */
    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return m_41720_().getFoodProperties(this, entity);
    }

    /** getAttributeModifiers: the tag's "AttributeModifiers" are not read; the item decides. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return m_41720_().getAttributeModifiers(slot, this);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
        return m_41638_(slot);
    }

    @Nullable
    public EquipmentSlot getEquipmentSlot() {
        return m_41720_().getEquipmentSlot(this);
    }

    public boolean canEquip(EquipmentSlot armorType, Entity entity) {
        return m_41720_().canEquip(this, armorType, entity);
    }

    public boolean canPerformAction(ToolAction toolAction) {
        return m_41720_().canPerformAction(this, toolAction);
    }

    @Nullable
    public CompoundTag getShareTag() {
        return m_41720_().getShareTag(this);
    }

    public void readShareTag(@Nullable CompoundTag nbt) {
        m_41720_().readShareTag(this, nbt);
    }

    // --- comparisons ---

    /** isSameItem. */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_());
    }

    /** isSameItemSameTags. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return Objects.equals(a.tag, b.tag);
    }

    /** matches: same item, count and tag. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return !a.m_41619_() && !b.m_41619_() && a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
