// Stand-in for the spell framework's ModEnchantments: the focus enchantments whose levels add to a
// cast's SpellStat.
package com.Polarice3.Goety.common.enchantments;

import com.Polarice3.Goety.common.items.magic.MagicFocus;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "goety");

    /** What focus enchantments go on. */
    public static final EnchantmentCategory FOCUS = EnchantmentCategory.create("goety_focus", item -> item instanceof MagicFocus);

    public static final RegistryObject<Enchantment> POTENCY = register("potency", 3);
    public static final RegistryObject<Enchantment> DURATION = register("duration", 3);
    public static final RegistryObject<Enchantment> RANGE = register("range", 3);
    public static final RegistryObject<Enchantment> RADIUS = register("radius", 3);
    public static final RegistryObject<Enchantment> VELOCITY = register("velocity", 3);
    public static final RegistryObject<Enchantment> ROYALTY = register("royalty", 3);

    private static RegistryObject<Enchantment> register(String name, int maxLevel) {
        return ENCHANTMENTS.register(name, () -> new FocusEnchantment(maxLevel));
    }

    /** A focus enchantment with a highest level. */
    public static class FocusEnchantment extends Enchantment {
        private final int maxLevel;

        public FocusEnchantment(int maxLevel) {
            super(Enchantment.Rarity.UNCOMMON, FOCUS, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
            this.maxLevel = maxLevel;
        }

        /** getMaxLevel. */
        @Override
        public int m_6586_() {
            return maxLevel;
        }
    }
}
