// Stand-in for the loader's ForgeRegistries: the engine registries the mod registers into or reads.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds only the registries the mod uses; the loader's ForgeRegistries holds many more, such as
 * fluids and biomes.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.<Block>named(new ResourceLocation("block")).defaulted(new ResourceLocation("air"));
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.<Item>named(new ResourceLocation("item")).defaulted(new ResourceLocation("air"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = ForgeRegistry.named(new ResourceLocation("mob_effect"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = ForgeRegistry.named(new ResourceLocation("sound_event"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.<EntityType<?>>named(new ResourceLocation("entity_type")).defaulted(new ResourceLocation("pig"));
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = ForgeRegistry.named(new ResourceLocation("block_entity_type"));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = ForgeRegistry.named(new ResourceLocation("particle_type"));
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = ForgeRegistry.named(new ResourceLocation("menu"));
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = ForgeRegistry.named(new ResourceLocation("recipe_type"));
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = ForgeRegistry.named(new ResourceLocation("recipe_serializer"));
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = ForgeRegistry.named(new ResourceLocation("enchantment"));
    public static final IForgeRegistry<Potion> POTIONS = ForgeRegistry.named(new ResourceLocation("potion"));
    public static final IForgeRegistry<Attribute> ATTRIBUTES = ForgeRegistry.named(new ResourceLocation("attribute"));
}
