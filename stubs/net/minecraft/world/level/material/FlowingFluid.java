// Stand-in for the engine's FlowingFluid: a fluid with source and flowing forms.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    private final FluidState source;

    protected FlowingFluid(String name, int tickDelay, Supplier<BlockState> legacyBlock) {
        super(name, tickDelay, legacyBlock);
        this.source = new FluidState(this, true);
    }

    /** getSource: the state of a source block of this fluid. */
    public FluidState m_76068_(boolean falling) {
        // The falling argument is ignored, unlike the engine, which stores it in the state's
        // FALLING property.
        return source;
    }
}
