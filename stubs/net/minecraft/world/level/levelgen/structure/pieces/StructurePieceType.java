// Stand-in for the engine's StructurePieceType: a kind of structure piece, which loads saved pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

@FunctionalInterface
public interface StructurePieceType {
    /** load: a piece of this type from its saved tag. */
    StructurePiece load(StructureTemplateManager templates, CompoundTag tag);
}
