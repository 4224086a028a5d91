// Stand-in for the engine's StructureStart: a structure generated from one chunk, with its pieces.
// Each chunk its pieces reach places its part of them as it generates.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
    /** placeInChunk: each piece that reaches into the chunk's box places its part inside it. */
    public void placeInChunk(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
                             BoundingBox box, ChunkPos chunk) {
        if (pieces.isEmpty()) return;
        BoundingBox first = pieces.get(0).m_73547_();
        BlockPos reference = new BlockPos((first.m_162395_() + first.m_162399_()) / 2, first.m_162396_(),
                (first.m_162398_() + first.m_162401_()) / 2);
        // Unlike the engine, which also calls the structure's afterPlace hook once the pieces are
        // placed, this stub only runs each piece's postProcess.
        for (StructurePiece piece : pieces) {
            if (piece.m_73547_().intersects(box)) piece.m_213694_(level, structures, generator, random, box, chunk, reference);
        }
    }
}
