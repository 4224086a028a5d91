// Stand-in for the engine's LevelChunk: a loaded column of a level, seen through the level's own
// blocks and block entities.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashSet;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    private boolean inside(BlockPos pos) {
        return (pos.m_123341_() >> 4) == chunkPos.f_45578_ && (pos.m_123343_() >> 4) == chunkPos.f_45579_;
    }

    @Override
    public Set<BlockPos> m_5928_() {
        Set<BlockPos> out = new LinkedHashSet<>();
        for (BlockEntity blockEntity : level.blockEntities()) {
            if (inside(blockEntity.m_58899_())) out.add(blockEntity.m_58899_());
        }
        return out;
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return inside(pos) ? level.m_7702_(pos) : null;
    }

    /** removeBlockEntity: the chunk's own block entity at the position, if it holds one. */
    public void m_8114_(BlockPos pos) {
        if (inside(pos)) level.m_46747_(pos);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Returns the level's block at any position, even outside this chunk. The engine's
        // LevelChunk reads its own sections and uses only the low four bits of x and z.
        return level.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return level.m_6425_(pos);
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public int m_141928_() {
        return level.m_141928_();
    }
}
