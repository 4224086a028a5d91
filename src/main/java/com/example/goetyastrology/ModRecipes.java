/*
 * Declares the registers for the Star Forge recipe type and its serializer under goety_astrology.
 * Both entries are named star_forge, so the type and serializer share one id in separate
 * registries.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.StarForgeRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(
            ForgeRegistries.RECIPE_TYPES, "goety_astrology");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(
            ForgeRegistries.RECIPE_SERIALIZERS, "goety_astrology");

    public static final RegistryObject<RecipeType<StarForgeRecipe>> STAR_FORGE_TYPE = RECIPE_TYPES.register(
            "star_forge", () -> new RecipeType<StarForgeRecipe>() {
                @Override
                public String toString() {
                    return "goety_astrology:star_forge";
                }
            });
    public static final RegistryObject<RecipeSerializer<StarForgeRecipe>> STAR_FORGE_SERIALIZER = RECIPE_SERIALIZERS.register(
            "star_forge", StarForgeRecipe.Serializer::new);

    /**
     * Private constructor: the class only holds static registers and is never instantiated.
     */
    private ModRecipes() {
    }
}
