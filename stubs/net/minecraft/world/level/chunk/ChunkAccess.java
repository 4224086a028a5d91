// Stand-in for the engine's ChunkAccess: the blocks of one 16x16 column.
package net.minecraft.world.level.chunk;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    /** getBlockEntitiesPos: where this chunk's block entities stand. */
    public abstract Set<BlockPos> m_5928_();
}
