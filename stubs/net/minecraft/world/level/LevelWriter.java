// Stand-in for the engine's LevelWriter: placing blocks and adding entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    /**
     * setBlock. Flags as the engine has them: 1 updates neighbours, 2 sends the change to clients,
     * 16 skips the neighbours' shape updates.
     */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** removeBlock: replaces the block with air (or the fluid left behind). */
    boolean m_7471_(BlockPos pos, boolean moving);

    /** addFreshEntity. */
    default boolean m_7967_(Entity entity) {
        return false;
    }
}
