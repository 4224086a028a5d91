// Stand-in for the engine's Enchantment: levels, costs, the items it fits and its compatibility.
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    /** slots: where worn or held stacks count for this enchantment. */
    private final EquipmentSlot[] f_44671_;
    private final Rarity rarity;
    /** category. */
    public final EnchantmentCategory f_44672_;
    @Nullable
    protected String f_44673_;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.f_44671_ = slots;
    }

    /** getSlotItems: the entity's stacks in this enchantment's slots. */
    public Map<EquipmentSlot, ItemStack> m_44684_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> out = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : f_44671_) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) out.put(slot, stack);
        }
        return out;
    }

    /** getRarity. */
    public Rarity m_44699_() {
        return rarity;
    }

    /** getMinLevel. */
    public int m_44702_() {
        return 1;
    }

    /** getMaxLevel. */
    public int m_6586_() {
        return 1;
    }

    /** getMinCost. */
    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    /** getMaxCost. */
    public int m_6175_(int level) {
        return m_6183_(level) + 5;
    }

    /** getDamageBonus against a mob type. */
    public float m_7335_(int level, MobType mobType) {
        return 0.0F;
    }

    /** isCompatibleWith: both must accept each other. */
    public final boolean m_44695_(Enchantment other) {
        return m_5975_(other) && other.m_5975_(this);
    }

    /** checkCompatibility. */
    protected boolean m_5975_(Enchantment other) {
        return this != other;
    }

    /** getOrCreateDescriptionId: enchantment.namespace.path. */
    protected String m_44703_() {
        if (f_44673_ == null) {
            ResourceLocation id = EnchantmentHelper.m_182432_(this);
            // A missing id gives enchantment.unregistered here and slashes in the path are kept;
            // the game's description id uses unregistered_sadface and turns each slash into a dot.
            f_44673_ = id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
        }
        return f_44673_;
    }

    /** getDescriptionId. */
    public String m_44704_() {
        return m_44703_();
    }

    /** getFullname: the name with its level, red for curses. */
    public Component m_44700_(int level) {
        MutableComponent name = Component.m_237115_(m_44704_());
        name.m_130940_(m_6589_() ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || m_6586_() != 1) {
            name.m_7220_(Component.m_237113_(" ")).m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }

    /** canEnchant. */
    public boolean m_6081_(ItemStack stack) {
        return canApplyAtEnchantingTable(stack);
    }

    /** doPostAttack. */
    public void m_7677_(LivingEntity attacker, Entity target, int level) {
    }

    /** doPostHurt. */
    public void m_7675_(LivingEntity target, Entity attacker, int level) {
    }

    /** isTreasureOnly. */
    public boolean m_6591_() {
        return false;
    }

    /** isCurse. */
    public boolean m_6589_() {
        return false;
    }

    /** isTradeable. */
    public boolean m_6594_() {
        return true;
    }

    /** isDiscoverable. */
    public boolean m_6592_() {
        return true;
    }

    /** The loader's form: whether an enchanting table may put this on the stack. */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
    }

    public boolean isAllowedOnBooks() {
        return true;
    }

    public enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }

        /** getWeight. */
        public int m_44716_() {
            return weight;
        }
    }
}
