// Stand-in for the engine's Enchantments: the vanilla enchantments this mod and its stand-ins name,
// registered under minecraft:<id> in the enchantment registry when this class loads.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Fire aspect and unbreaking use the base cost formula here, unlike the game, whose own classes
 * give each its own costs.
 */
public class Enchantments {
    private static final EquipmentSlot[] MAINHAND = {EquipmentSlot.MAINHAND};

    /** FIRE_ASPECT. */
    public static final Enchantment f_44981_ = register("fire_aspect", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, MAINHAND) {
        @Override
        public int m_6586_() {
            return 2;
        }
    });
    /** SWEEPING_EDGE. */
    public static final Enchantment f_44983_ = register("sweeping", new SweepingEdgeEnchantment(Enchantment.Rarity.RARE, EquipmentSlot.MAINHAND));
    /** UNBREAKING. */
    public static final Enchantment f_44986_ = register("unbreaking", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, EquipmentSlot.values()) {
        @Override
        public int m_6586_() {
            return 3;
        }
    });

    private Enchantments() {
    }

    /** Called from EnchantmentHelper's static initialiser, so look-ups by id find these. */
    static void init() {
    }

    private static Enchantment register(String id, Enchantment enchantment) {
        ForgeRegistry.<Enchantment>named(EnchantmentHelper.REGISTRY).register(new ResourceLocation("minecraft", id), enchantment);
        return enchantment;
    }
}
