// Stand-in for the spell framework's RitualRecipe: a Dark Altar ritual: its kind (a ritual type
// key), the activation item, the ingredients, the result, the souls it costs and how long it
// takes, and optionally the ritual factory whose Ritual runs when it finishes.
package com.Polarice3.Goety.common.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

public class RitualRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final String ritualType;
    private final ResourceLocation ritualFactory;
    private final Ingredient activationItem;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;
    private final int soulCost;
    private final int duration;

    public RitualRecipe(ResourceLocation id, String ritualType, ResourceLocation ritualFactory, Ingredient activationItem,
            List<Ingredient> ingredients, ItemStack result, int soulCost, int duration) {
        this.id = id;
        this.ritualType = ritualType;
        this.ritualFactory = ritualFactory;
        this.activationItem = activationItem;
        this.ingredients = NonNullList.m_122779_();
        this.ingredients.addAll(ingredients);
        this.result = result;
        this.soulCost = soulCost;
        this.duration = duration;
    }

    public String getRitualType() {
        return ritualType;
    }

    /** The ritual factory id, or null for a ritual that only makes its result. */
    public ResourceLocation getRitualFactory() {
        return ritualFactory;
    }

    public Ingredient getActivationItem() {
        return activationItem;
    }

    public int getSoulCost() {
        return soulCost;
    }

    /** Seconds the ritual takes. */
    public int getDuration() {
        return duration;
    }

    /** matches: the container holds every ingredient (in any slots). */
    @Override
    public boolean m_5818_(Container container, Level level) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (!container.m_8020_(i).m_41619_()) items.add(container.m_8020_(i));
        }
        outer:
        for (Ingredient ingredient : ingredients) {
            for (int i = 0; i < items.size(); i++) {
                if (ingredient.test(items.get(i))) {
                    items.remove(i);
                    continue outer;
                }
            }
            return false;
        }
        return true;
    }

    /** assemble. */
    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return result.m_41777_();
    }

    /** canCraftInDimensions. */
    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    /** getResultItem. */
    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    /** getIngredients. */
    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    /** getId. */
    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    /** getSerializer. */
    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializer.RITUAL_SERIALIZER.get();
    }

    /** getType. */
    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeSerializer.RITUAL_TYPE.get();
    }

    /**
     * Reads {ritual_type, activation_item, ingredients: [...], result, soul_cost, duration,
     * ritual?}.
     */
    public static class Serializer implements RecipeSerializer<RitualRecipe> {
        /** fromJson. */
        @Override
        public RitualRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String type = json.get("ritual_type").getAsString();
            ResourceLocation factory = json.has("ritual") ? new ResourceLocation(json.get("ritual").getAsString()) : null;
            Ingredient activation = Ingredient.m_43917_(GsonHelper.m_13930_(json, "activation_item"));
            List<Ingredient> ingredients = new ArrayList<>();
            JsonArray array = GsonHelper.m_13933_(json, "ingredients");
            for (int i = 0; i < array.size(); i++) ingredients.add(Ingredient.m_43917_(array.get(i)));
            ItemStack result = json.has("result") ? ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result")) : ItemStack.f_41583_;
            int soulCost = json.has("soul_cost") ? json.get("soul_cost").getAsInt() : 0;
            int duration = json.has("duration") ? json.get("duration").getAsInt() : 1;
            return new RitualRecipe(id, type, factory, activation, ingredients, result, soulCost, duration);
        }

        /** fromNetwork. */
        @Override
        public RitualRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            String type = buf.m_130277_();
            ResourceLocation factory = buf.readBoolean() ? new ResourceLocation(buf.m_130277_()) : null;
            Ingredient activation = Ingredient.m_43940_(buf);
            int count = buf.m_130242_();
            List<Ingredient> ingredients = new ArrayList<>(count);
            for (int i = 0; i < count; i++) ingredients.add(Ingredient.m_43940_(buf));
            ItemStack result = buf.m_130267_();
            int soulCost = buf.m_130242_();
            int duration = buf.m_130242_();
            return new RitualRecipe(id, type, factory, activation, ingredients, result, soulCost, duration);
        }

        /** toNetwork. */
        @Override
        public void m_6178_(FriendlyByteBuf buf, RitualRecipe recipe) {
            buf.m_130070_(recipe.ritualType);
            buf.writeBoolean(recipe.ritualFactory != null);
            if (recipe.ritualFactory != null) buf.m_130070_(recipe.ritualFactory.toString());
            recipe.activationItem.m_43923_(buf);
            buf.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) ingredient.m_43923_(buf);
            buf.m_130055_(recipe.result);
            buf.m_130130_(recipe.soulCost);
            buf.m_130130_(recipe.duration);
        }
    }
}
