// Stand-in for the engine's ClipContext: a ray cast's segment, which block shapes stop it, which
// fluids stop it, and the entity casting it (which may be null).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** getFrom. */
    public Vec3 from() {
        return from;
    }

    /** getTo. */
    public Vec3 to() {
        return to;
    }

    /** The entity casting the ray, or null. */
    @Nullable
    public Entity entity() {
        return entity;
    }

    /** getBlockShape: the shape of a block that stops this ray. */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return block.shape(state, level, pos);
    }

    /** Whether a ray of this context stops at this fluid. */
    public boolean picksFluid(FluidState state) {
        return switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> state.m_76170_();
            // WATER stops at any non-empty fluid here, lava too; the game's WATER stops only at
            // water.
            case ANY, WATER -> !state.m_76178_();
        };
    }

    /** Which block shape stops a ray. */
    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL,
        FALLDAMAGE_RESETTING;

        // No collision context is passed: the stand-in shapes do not depend on the entity.
        VoxelShape shape(BlockState state, BlockGetter level, BlockPos pos) {
            // The game gives VISUAL its visual shape and FALLDAMAGE_RESETTING a full block for
            // tagged blocks only, not these shapes.
            return this == COLLIDER || this == FALLDAMAGE_RESETTING
                    ? state.m_60742_(level, pos, null)
                    : state.m_60651_(level, pos, null);
        }
    }

    /** Which fluids stop a ray. */
    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
