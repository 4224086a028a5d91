/*
 * Offers one static check that other code calls to ask whether the sky is open above a block. All
 * state comes from the level passed in.
 */
package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Whether a position stands under the open sky: the astral ritual's altar, a player mending by
 * starlight, a player watching for meteors.
 */
public final class OpenSky {

    /**
     * Cannot be instantiated from outside; only the static check is used.
     */
    private OpenSky() {
    }

    /** True when nothing blocks the sky above the position. */
    public static boolean above(Level level, BlockPos pos) {
        // Tested one block up, so the block at pos itself (an altar, a lens) does not count as a
        // roof. m_45527_ reads full sky light there, which glass and other see-through blocks
        // let through.
        return level.m_45527_(pos.m_7494_());
    }
}
