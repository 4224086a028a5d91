package com.example.goetyastrology.compat.jei;

import net.minecraft.world.item.ItemStack;

/**
 * One Focus Lens conversion as JEI shows it: the item laid in, the lens embedded in the mount
 * (kept, not used up) and what comes out.
 */
public record FocusLensRecipe(ItemStack input, ItemStack catalyst, ItemStack output) {
}
