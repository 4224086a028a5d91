// Stand-in for the engine's ChunkGenerator: here a generator that places nothing by itself; the
// heights it reports are those of the level it is asked about, and it finds no generated
// structures (none are generated in the stand-in world).
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    private final int seaLevel;

    public ChunkGenerator(int seaLevel) {
        this.seaLevel = seaLevel;
    }

    /** getSeaLevel. */
    public int m_6337_() {
        return seaLevel;
    }

    /** getBaseHeight: the column's surface in the level asked about, or its floor. */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return level instanceof LevelReader reader ? reader.m_6924_(type, x, z) : level.m_141937_();
    }

    /**
     * findNearestMapStructure: the nearest generated structure of the set within the radius (in
     * chunks). Nothing is generated in the stand-in world, so there is none.
     */
    @Nullable
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos from,
                                                      int radius, boolean skipKnown) {
        return null;
    }
}
