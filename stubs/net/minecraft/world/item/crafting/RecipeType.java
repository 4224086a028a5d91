// Stand-in for the engine's RecipeType: only what this mod calls.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
}
