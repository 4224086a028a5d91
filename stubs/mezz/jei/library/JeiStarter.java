// Stand-in for JEI's start-up: hands each plugin its registrations in JEI's order (categories,
// recipes, catalysts), then the runtime, and keeps what they registered.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class JeiStarter implements IJeiRuntime, IIngredientManager {
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final List<Info> info = new ArrayList<>();
    private final Map<IIngredientType<?>, List<Object>> ingredients = new LinkedHashMap<>();

    /** An information page of an ingredient. */
    public record Info(ItemStack ingredient, List<Component> lines) {
    }

    private static final IDrawable BLANK = blank(0, 0);

    private static IDrawable blank(int width, int height) {
        return new IDrawable() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            }
        };
    }

    private final IGuiHelper guiHelper = new IGuiHelper() {
        @Override
        public IDrawable createBlankDrawable(int width, int height) {
            return blank(width, height);
        }

        @Override
        public IDrawable createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height) {
            return new IDrawable() {
                @Override
                public int getWidth() {
                    return width;
                }

                @Override
                public int getHeight() {
                    return height;
                }

                @Override
                public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
                    guiGraphics.m_280163_(resourceLocation, xOffset, yOffset, u, v, width, height, 256, 256);
                }
            };
        }

        @Override
        public IDrawable createDrawableItemStack(ItemStack ingredient) {
            return new IDrawable() {
                @Override
                public int getWidth() {
                    return 16;
                }

                @Override
                public int getHeight() {
                    return 16;
                }

                @Override
                public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
                    guiGraphics.m_280480_(ingredient, xOffset, yOffset);
                }
            };
        }
    };

    private final IJeiHelpers helpers = () -> guiHelper;

    /** Runs the plugins (each step for every plugin before the next step) and returns the runtime. */
    public static JeiStarter start(Collection<IModPlugin> plugins) {
        JeiStarter jei = new JeiStarter();
        List<ItemStack> items = new ArrayList<>();
        // Only each registered item's default stack is listed here. JEI itself builds its item
        // list from the creative tabs, which can hold several variants of one item.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ItemStack stack = new ItemStack(item);
            if (!stack.m_41619_()) items.add(stack);
        }
        jei.ingredients.put(VanillaTypes.ITEM_STACK, new ArrayList<>(items));
        IRecipeCategoryRegistration categoryRegistration = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
                for (IRecipeCategory<?> category : recipeCategories) {
                    if (jei.categories.putIfAbsent(category.getRecipeType(), category) != null) {
                        throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType());
                    }
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return jei.helpers;
            }
        };
        IRecipeRegistration recipeRegistration = new IRecipeRegistration() {
            @Override
            public IJeiHelpers getJeiHelpers() {
                return jei.helpers;
            }

            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
                if (!jei.categories.containsKey(recipeType)) throw new IllegalArgumentException("No category for " + recipeType);
                jei.recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
            }

            @Override
            public void addItemStackInfo(ItemStack ingredient, Component... descriptionComponents) {
                jei.info.add(new Info(ingredient, List.of(descriptionComponents)));
            }
        };
        IRecipeCatalystRegistration catalystRegistration = (ingredient, recipeTypes) -> {
            for (RecipeType<?> type : recipeTypes) jei.catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
        };
        for (IModPlugin plugin : plugins) plugin.registerCategories(categoryRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipeRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipeCatalysts(catalystRegistration);
        for (IModPlugin plugin : plugins) plugin.onRuntimeAvailable(jei);
        return jei;
    }

    public Map<RecipeType<?>, IRecipeCategory<?>> getCategories() {
        return categories;
    }

    public Map<RecipeType<?>, List<Object>> getRecipes() {
        return recipes;
    }

    public Map<RecipeType<?>, List<ItemStack>> getCatalysts() {
        return catalysts;
    }

    public List<Info> getInfo() {
        return info;
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> Collection<V> getAllIngredients(IIngredientType<V> ingredientType) {
        return (Collection<V>) List.copyOf(ingredients.getOrDefault(ingredientType, List.of()));
    }

    @Override
    public <V> void addIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> list) {
        ingredients.computeIfAbsent(ingredientType, t -> new ArrayList<>()).addAll(list);
    }

    /** Removes the ingredients (item stacks match by item and tag). */
    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> list) {
        List<Object> present = ingredients.get(ingredientType);
        if (present == null) return;
        for (V removed : list) present.removeIf(existing -> same(existing, removed));
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof ItemStack x && b instanceof ItemStack y) {
            return x.m_41720_() == y.m_41720_() && java.util.Objects.equals(x.m_41783_(), y.m_41783_());
        }
        return a.equals(b);
    }
}
