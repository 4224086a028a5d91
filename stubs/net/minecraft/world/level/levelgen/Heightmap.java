// Stand-in for the engine's Heightmap: which blocks count as a column's top.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /** The kinds of heightmap, each with the test a top block must pass. */
    public enum Types {
        WORLD_SURFACE_WG(state -> !state.m_60795_()),
        WORLD_SURFACE(state -> !state.m_60795_()),
        OCEAN_FLOOR_WG(Heightmap::blocksMotion),
        OCEAN_FLOOR(Heightmap::blocksMotion),
        MOTION_BLOCKING(state -> blocksMotion(state) || !state.m_60819_().m_76178_()),
        // No leaves exist in the stand-in world, so this counts the same blocks as MOTION_BLOCKING.
        MOTION_BLOCKING_NO_LEAVES(state -> blocksMotion(state) || !state.m_60819_().m_76178_());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        /** isOpaque: the test a block must pass to be the top of a column. */
        public Predicate<BlockState> m_64299_() {
            return isOpaque;
        }
    }

    private static boolean blocksMotion(BlockState state) {
        return !state.m_60795_() && state.m_60734_().hasCollision();
    }
}
