// Stand-in for the engine's RecipeSerializer: only what this mod calls.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T> {
}
