// Stand-in for the engine's WorldGenLevel: a level as world generation sees it.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getSeed. */
    long m_7328_();
}
