// Stand-in for the engine's Registries: the keys of the engine's registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public class Registries {
    /** DIMENSION. */
    public static final ResourceKey<Registry<Level>> f_256858_ = key("dimension");
    /** ITEM. */
    public static final ResourceKey<Registry<Item>> f_256913_ = key("item");
    /** BLOCK. */
    public static final ResourceKey<Registry<Block>> f_256747_ = key("block");
    /** ENTITY_TYPE. */
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = key("entity_type");
    /** DAMAGE_TYPE. */
    public static final ResourceKey<Registry<DamageType>> f_268580_ = key("damage_type");
    /** The dimension types that data packs define (read by RegistryDataLoader). */
    public static final ResourceKey<Registry<DimensionType>> DIMENSION_TYPE = key("dimension_type");
    /** The dimensions (level stems) that data packs define; the same registry name as DIMENSION, as in the engine. */
    public static final ResourceKey<Registry<LevelStem>> LEVEL_STEM = key("dimension");
    /** CREATIVE_MODE_TAB. */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab");
    /** ENCHANTMENT. */
    public static final ResourceKey<Registry<Enchantment>> f_256762_ = key("enchantment");
    /** STRUCTURE. */
    public static final ResourceKey<Registry<Structure>> f_256944_ = key("worldgen/structure");
    /** The structure sets that data packs define (read by RegistryDataLoader): where structures may start. */
    public static final ResourceKey<Registry<StructureSet>> STRUCTURE_SET = key("worldgen/structure_set");
    /** STRUCTURE_TYPE. */
    public static final ResourceKey<Registry<StructureType<?>>> f_256938_ = key("worldgen/structure_type");
    /** STRUCTURE_PIECE. */
    public static final ResourceKey<Registry<StructurePieceType>> f_256786_ = key("worldgen/structure_piece");
    /** CAT_VARIANT. */
    public static final ResourceKey<Registry<CatVariant>> f_257006_ = key("cat_variant");
    /** ATTRIBUTE. */
    public static final ResourceKey<Registry<Attribute>> f_256728_ = key("attribute");
    /** SOUND_EVENT. */
    public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");

    private Registries() {
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
    }
}
