// Stand-in for the engine's LevelHeightAccessor: the vertical span blocks may occupy.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getMinBuildHeight: the lowest y a block may sit at. */
    int m_141937_();

    /** getHeight: how many block layers fit between the floor and the ceiling. */
    int m_141928_();

    /** getMaxBuildHeight: one above the highest y a block may sit at. */
    default int m_151558_() {
        return m_141937_() + m_141928_();
    }
}
