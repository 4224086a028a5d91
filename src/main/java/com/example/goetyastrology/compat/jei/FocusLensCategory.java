/*
 * Describes to JEI how a FocusLensRecipe is laid out: one row holding the input, the lens as
 * catalyst and the output, with the Focus Lens block's item as the tab icon. JEI pairs recipes
 * with this category through TYPE and calls setRecipe once per recipe to place its three stacks.
 */
package com.example.goetyastrology.compat.jei;

import com.example.goetyastrology.ModBlocks;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The Focus Lens conversions: the item laid in, the embedded lens, and the result, left to right.
 * The lens is shown as a catalyst because the mount keeps it.
 */
public class FocusLensCategory implements IRecipeCategory<FocusLensRecipe> {
    public static final RecipeType<FocusLensRecipe> TYPE =
            RecipeType.create("goety_astrology", "focus_lens", FocusLensRecipe.class);

    /** Three 18 px slots with a 10 px gap between each. */
    private static final int WIDTH = 74;
    private static final int HEIGHT = 18;

    private final IDrawable background;
    private final IDrawable icon;

    public FocusLensCategory(IGuiHelper guiHelper) {
        // A blank drawable only sets the 74 by 18 area; nothing is painted behind the slots.
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.FOCUS_LENS_ITEM.get()));
    }

    @Override
    public RecipeType<FocusLensRecipe> getRecipeType() {
        return TYPE;
    }

    /** Named after the block, so no key of its own is needed. */
    @Override
    public Component getTitle() {
        return Component.m_237115_("block.goety_astrology.focus_lens");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, FocusLensRecipe recipe, IFocusGroup focuses) {
        // Each item sits 1 px inside its 18 px cell. The cells start at 0, 28 and 56, since 18 +
        // 10 = 28 and 28 + 18 + 10 = 56, and the last one ends at 74, which is WIDTH.
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 1).addItemStack(recipe.input());
        builder.addSlot(RecipeIngredientRole.CATALYST, 29, 1).addItemStack(recipe.catalyst());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 57, 1).addItemStack(recipe.output());
    }
}
