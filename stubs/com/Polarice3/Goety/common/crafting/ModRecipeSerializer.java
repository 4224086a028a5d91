// Stand-in for the spell framework's recipe registrations: the ritual recipe type and serializer.
package com.Polarice3.Goety.common.crafting;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipeSerializer {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "goety");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "goety");

    public static final RegistryObject<RecipeType<RitualRecipe>> RITUAL_TYPE = RECIPE_TYPES.register("ritual", () -> new RecipeType<RitualRecipe>() {
        @Override
        public String toString() {
            return "goety:ritual";
        }
    });
    public static final RegistryObject<RecipeSerializer<RitualRecipe>> RITUAL_SERIALIZER = RECIPE_SERIALIZERS.register("ritual", RitualRecipe.Serializer::new);
}
