// Stand-in for the engine's LevelReader: what may be read from a level (blocks, light, heights,
// biomes, dimension type, side).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    /** isClientSide. */
    boolean m_5776_();

    /** dimensionType. */
    DimensionType m_6042_();

    /** registryAccess. */
    RegistryAccess m_9598_();

    /** getHeight: the y just above the top block of a column that the heightmap counts. */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getBiome. */
    Holder<Biome> m_204166_(BlockPos pos);

    /** getHeightmapPos: the position just above the top block of the column of a position. */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** canSeeSky: nothing that blocks motion stands above the position. */
    default boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /** hasChunkAt: whether the position is loaded; every position inside the build height is. */
    default boolean m_46805_(BlockPos pos) {
        // The stub counts every column as loaded and only checks the height; the game asks whether
        // the chunk holding the position is loaded, whatever the y.
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
    }

    /** getMaxLocalRawBrightness: the larger of sky and block light at a position. */
    default int m_46803_(BlockPos pos) {
        // The stub reads the raw sky light and never lowers it for night or bad weather, unlike
        // the game, which subtracts the level's sky darkening.
        return Math.max(m_45517_(LightLayer.SKY, pos), m_45517_(LightLayer.BLOCK, pos));
    }
}
