// Stand-in for the engine's Recipe: matches a container's contents and makes a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * There is no default for remaining items. The game's default gives back each slot's craft
 * remainder, such as an empty bucket.
 */
public interface Recipe<C extends Container> {
    /** matches. */
    boolean m_5818_(C container, Level level);

    /** assemble: the result for these contents. */
    ItemStack m_5874_(C container, RegistryAccess access);

    /** canCraftInDimensions. */
    boolean m_8004_(int width, int height);

    /** getResultItem: the result as shown in recipe books. */
    ItemStack m_8043_(RegistryAccess access);

    /** getIngredients. */
    default NonNullList<Ingredient> m_7527_() {
        return NonNullList.m_122779_();
    }

    /** isSpecial. */
    default boolean m_5598_() {
        return false;
    }

    /** getGroup. */
    default String m_6076_() {
        return "";
    }

    /** getId. */
    ResourceLocation m_6423_();

    /** getSerializer. */
    RecipeSerializer<?> m_7707_();

    /** getType. */
    RecipeType<?> m_6671_();
}
