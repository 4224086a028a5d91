// Stand-in for the engine's EnchantmentHelper: reads and writes the enchantment lists in stack NBT
// ({id: "ns:path", lvl} compounds) and sums their effects.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistry;

public class EnchantmentHelper {
    /** The name of the enchantment registry. */
    static final ResourceLocation REGISTRY = new ResourceLocation("enchantment");

    static {
        // The vanilla enchantments register themselves before any look-up by id.
        Enchantments.init();
    }

    private EnchantmentHelper() {
    }

    private static ForgeRegistry<Enchantment> registry() {
        return ForgeRegistry.named(REGISTRY);
    }

    /** storeEnchantment: one list entry. */
    public static CompoundTag m_182443_(ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128405_("lvl", level);
        return tag;
    }

    /** setEnchantmentLevel of one entry. */
    public static void m_182440_(CompoundTag tag, int level) {
        tag.m_128405_("lvl", level);
    }

    /** getEnchantmentLevel of one entry, 0..255. */
    public static int m_182438_(CompoundTag tag) {
        return Math.max(0, Math.min(255, tag.m_128451_("lvl")));
    }

    /** getEnchantmentId of one entry. */
    @Nullable
    public static ResourceLocation m_182446_(CompoundTag tag) {
        return ResourceLocation.m_135820_(tag.m_128461_("id"));
    }

    /** getEnchantmentId: the registry id of the enchantment. */
    @Nullable
    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return registry().getKey(enchantment);
    }

    /** The loader's form: the level written in the stack's own list. */
    public static int getTagEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation here = m_182446_(entry);
            if (here != null && here.equals(id)) return m_182438_(entry);
        }
        return 0;
    }

    /** getItemEnchantmentLevel: asks the item, which may change what its tag says. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.m_41619_() ? 0 : stack.getEnchantmentLevel(enchantment);
    }

    /** getEnchantments: stored ones for enchanted books, the stack's own otherwise. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        ListTag list = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
        return m_44882_(list);
    }

    /** deserializeEnchantments: unknown ids are skipped. */
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            Enchantment enchantment = id == null ? null : registry().getValue(id);
            if (enchantment != null) out.put(enchantment, m_182438_(entry));
        }
        return out;
    }

    /** setEnchantments: replaces the stack's list (the stored list for enchanted books). */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            // Entries at level 0 or below are dropped here; the game writes every non-null entry
            // whatever its level.
            if (e.getKey() != null && e.getValue() > 0) list.add(m_182443_(m_182432_(e.getKey()), e.getValue()));
        }
        // For enchanted books the stub replaces or removes the stored list; the game merges each
        // entry into the stored list, keeping the higher level, and only touches the plain
        // Enchantments list.
        String key = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.TAG_STORED_ENCHANTMENTS : ItemStack.TAG_ENCH;
        if (list.isEmpty()) {
            stack.m_41749_(key);
        } else {
            stack.m_41784_().m_128365_(key, list);
        }
    }

    /** getDamageBonus: what the stack's enchantments add against a mob type. */
    public static float m_44833_(ItemStack stack, MobType mobType) {
        float bonus = 0.0F;
        for (Map.Entry<Enchantment, Integer> e : stack.getAllEnchantments().entrySet()) {
            bonus += e.getKey().m_7335_(e.getValue(), mobType);
        }
        return bonus;
    }

    /** getEnchantmentLevel: the highest level among the entity's stacks in the enchantment's slots. */
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        for (ItemStack stack : enchantment.m_44684_(entity).values()) {
            best = Math.max(best, m_44843_(enchantment, stack));
        }
        return best;
    }

    /** getFireAspect. */
    public static int m_44914_(LivingEntity entity) {
        return m_44836_(Enchantments.f_44981_, entity);
    }
}
