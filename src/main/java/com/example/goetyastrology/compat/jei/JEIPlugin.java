/*
 * Registers Goety Astrology's JEI integration through the IModPlugin hooks. Focus Lens conversions
 * are built from mod items and Goety items that are looked up by registry name, and each one is
 * added only when both of its inputs resolve. The recipes and the Focus Lens catalyst share
 * FocusLensCategory.TYPE, so the category registered here has to match both. Drop sources and
 * focus descriptions go to item info panes, and three Lich items are removed from the ingredient
 * list once the runtime is available.
 */
package com.example.goetyastrology.compat.jei;

import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModItems;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * JEI integration, discovered through @JeiPlugin.
 *  - Focus Lens conversions as a recipe category, with the Focus Lens as catalyst
 *  - falling_star_shard / celestial_ectoplasm: where they come from
 *  - focuses: short descriptions in the item info pane
 *  - the Lich items are hidden from the ingredient list
 */
@JeiPlugin
public class JEIPlugin implements IModPlugin {
    /**
     * JEI tells plugins apart by this id, so it must not clash with another plugin's id.
     */
    private static final ResourceLocation UID =
            new ResourceLocation("goety_astrology", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new FocusLensCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The list only collects conversions that pass addConversion, so it can be empty when
        // neither Goety input is registered.
        List<FocusLensRecipe> lens = new ArrayList<>();

        // skipped (not added) when a goety ingredient is unresolvable
        addConversion(lens, goetyStack("shadow_essence"), new ItemStack(ModItems.CONCENTRATED_LUNATIGEM.get()),
                new ItemStack(ModItems.LUNACY.get()));
        // Two Goety items are involved here: if haunted_glass is missing, goetyStack returns the
        // empty stack as the catalyst, and this recipe is left out while the other one stays.
        addConversion(lens, goetyStack("ectoplasm"), goetyStack("haunted_glass"),
                new ItemStack(ModItems.CELESTIAL_ECTOPLASM.get()));
        // The same TYPE is used in registerRecipeCatalysts, which lets the Focus Lens item show
        // these recipes.
        registration.addRecipes(FocusLensCategory.TYPE, lens);

        // drop sources
        registration.addItemStackInfo(new ItemStack(ModItems.FALLING_STAR_SHARD.get()),
                Component.m_237115_("jei.goety_astrology.drops.falling_star_shard"));

        registration.addItemStackInfo(new ItemStack(ModItems.CELESTIAL_ECTOPLASM.get()),
                Component.m_237115_("jei.goety_astrology.drops.celestial_ectoplasm"));

        // focus descriptions
        registration.addItemStackInfo(new ItemStack(ModItems.SOLARIC_ASGARD_FOCUS.get()),
                Component.m_237115_("item.goety_astrology.solaric_asgard_focus.info"),
                Component.m_237115_("effect.goety_astrology.solar_aegis.desc"));
        registration.addItemStackInfo(new ItemStack(ModItems.STARDUST_CELL_FOCUS.get()),
                Component.m_237115_("item.goety_astrology.stardust_cell_focus.info"));
        // Every component passed after the stack is added to this item's info pane, so the focus
        // gets its info text followed by three effect descriptions.
        registration.addItemStackInfo(new ItemStack(ModItems.VORTEX_PHANTOM_FOCUS.get()),
                Component.m_237115_("item.goety_astrology.vortex_phantom_focus.info"),
                Component.m_237115_("effect.goety_astrology.vortex_phantom.desc"),
                Component.m_237115_("effect.goety_astrology.vortex_ward.desc"),
                Component.m_237115_("effect.goety_astrology.vortex_field.desc"));
        registration.addItemStackInfo(new ItemStack(ModItems.NEBULA_HEX_FOCUS.get()),
                Component.m_237115_("item.goety_astrology.nebula_hex_focus.info"),
                Component.m_237115_("effect.goety_astrology.nebula_hex.desc"));
        registration.addItemStackInfo(new ItemStack(ModItems.LUNAR_FLARE_FOCUS.get()),
                Component.m_237115_("item.goety_astrology.lunar_flare_focus.info"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.FOCUS_LENS_ITEM.get()),
                FocusLensCategory.TYPE);
    }

    /**
     * Removing ingredients only hides the stacks from JEI's list after it has been built; the
     * items remain registered and usable.
     */
    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // the Lich items are hidden from the JEI item list
        jeiRuntime.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK,
                List.of(new ItemStack(ModItems.LICH_SEVEN_CURSES.get()),
                        new ItemStack(ModItems.LICH_SOUL_CRYSTAL.get()),
                        new ItemStack(ModItems.SEALED_SHARD.get())));
    }

    private static void addConversion(List<FocusLensRecipe> out,
                                      ItemStack input, ItemStack catalyst, ItemStack output) {
        // Only the input and the catalyst are checked, because those are the only stacks that can
        // come from goetyStack; the output is always a mod item.
        if (!input.m_41619_() && !catalyst.m_41619_()) {
            out.add(new FocusLensRecipe(input, catalyst, output));
        }
    }

    /**
     * Resolves a Goety-namespace item as a plain ItemStack, or EMPTY when it isn't
     * registered as an Item.
     */
    private static ItemStack goetyStack(String path) {
        // The lookup uses the "goety" namespace, so this depends on the Goety items being present
        // in the Forge item registry under these paths.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety", path));
        // A null result is turned into the empty stack, which addConversion then treats as a
        // reason to skip the recipe.
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }
}
