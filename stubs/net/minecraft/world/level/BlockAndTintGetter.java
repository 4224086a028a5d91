// Stand-in for the engine's BlockAndTintGetter: blocks plus the light at a position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    /** getBrightness: the sky or block light level (0..15) at a position. */
    int m_45517_(LightLayer layer, BlockPos pos);
}
