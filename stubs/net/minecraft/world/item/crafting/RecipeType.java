// Stand-in for the engine's RecipeType: the registered kind of a recipe, used to look recipes up.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
