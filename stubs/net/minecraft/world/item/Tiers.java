// Stand-in for the engine's Tiers: the vanilla tool tiers.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public enum Tiers implements Tier {
    /**
     * Repair accepts only the one item named here. In the game, wooden tools take any planks and
     * stone tools take any stone tool material from a tag.
     */
    WOOD(0, 59, 2.0F, 0.0F, 15, "oak_planks"),
    STONE(1, 131, 4.0F, 1.0F, 5, "cobblestone"),
    IRON(2, 250, 6.0F, 2.0F, 14, "iron_ingot"),
    DIAMOND(3, 1561, 8.0F, 3.0F, 10, "diamond"),
    GOLD(0, 32, 12.0F, 0.0F, 22, "gold_ingot"),
    NETHERITE(4, 2031, 9.0F, 4.0F, 15, "netherite_ingot");

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;
    private final Supplier<Ingredient> repairIngredient;

    Tiers(int level, int uses, float speed, float damage, int enchantmentValue, String repairItem) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
        // Looked up on first use: the repair item may be registered after the tiers exist.
        this.repairIngredient = () -> Ingredient.m_43929_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", repairItem)));
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return damage;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantmentValue;
    }

    @Override
    public Ingredient m_6282_() {
        // The lookup and a new Ingredient run again on every call, unlike the game, which caches
        // the value after the first call.
        return repairIngredient.get();
    }
}
