/*
 * Registers, under the goety_astrology namespace, the Java side of the gargoyle remains: a
 * structure type that hands the game GargoyleRemainsStructure's codec, and a piece type that
 * rebuilds saved pieces. As with any DeferredRegister, these entries exist only once the register
 * is attached to the mod event bus. GARGOYLE_REMAINS_KEY names the data-driven structure that uses
 * this type.
 */
package com.example.goetyastrology.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The gargoyle remains' structure type and piece type. The structure itself
 * (where it generates, how often) is data: worldgen/structure and
 * worldgen/structure_set files under {@link #GARGOYLE_REMAINS_KEY}.
 */
public final class ModStructures {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "goety_astrology");
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
            DeferredRegister.create(Registries.f_256786_, "goety_astrology");

    /** Decoded from the structure JSON through the structure's own codec. */
    public static final RegistryObject<StructureType<GargoyleRemainsStructure>> GARGOYLE_REMAINS =
            STRUCTURE_TYPES.register("gargoyle_remains", () -> () -> GargoyleRemainsStructure.CODEC);

    /**
     * A template piece: saved pieces are rebuilt from their tag with the template
     * manager, so a chunk saved mid-generation places the same template.
     */
    public static final RegistryObject<StructurePieceType> GARGOYLE_REMAINS_PIECE =
            STRUCTURE_PIECES.register("gargoyle_remains", () -> GargoyleRemainsPiece::new);

    /** The configured structure, as the dial searches for it. */
    public static final ResourceKey<Structure> GARGOYLE_REMAINS_KEY = ResourceKey.m_135785_(
            Registries.f_256944_, new ResourceLocation("goety_astrology", "gargoyle_remains"));

    private ModStructures() {}
}
