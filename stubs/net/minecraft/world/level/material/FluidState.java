// Stand-in for the engine's FluidState: the fluid in a block space, and whether it is a source.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid type;
    private final boolean source;

    FluidState(Fluid type, boolean source) {
        this.type = type;
        this.source = source;
    }

    /** getType. */
    public Fluid m_76152_() {
        return type;
    }

    /** isEmpty. */
    public boolean m_76178_() {
        return type == Fluids.f_76191_;
    }

    /** isSource. */
    public boolean m_76170_() {
        return source;
    }

    /** createLegacyBlock: the block state this fluid is in the level (air for no fluid). */
    public BlockState m_76188_() {
        // Always the default block, unlike the engine, which sets its LEVEL from the fluid's
        // amount and falling.
        return type.legacyBlock();
    }
}
