// Stand-in for the engine's Fluids: the vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;

public class Fluids {
    /** EMPTY. */
    public static final Fluid f_76191_ = new Fluid("empty", 0, () -> Blocks.f_50016_.m_49966_());
    /** WATER. */
    public static final FlowingFluid f_76193_ = new FlowingFluid("water", 5, () -> Blocks.f_49990_.m_49966_());
    /** LAVA. */
    public static final FlowingFluid f_76195_ = new FlowingFluid("lava", 30, () -> Blocks.f_49991_.m_49966_());
}
