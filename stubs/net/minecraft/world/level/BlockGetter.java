// Stand-in for the engine's BlockGetter: read access to block states, block entities and fluids,
// and ray casts through the blocks.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    /** getBlockEntity. */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /** getBlockState: air where nothing was placed. */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState. */
    FluidState m_6425_(BlockPos pos);

    /** getLightEmission of the block at a position. */
    default int m_7146_(BlockPos pos) {
        return m_8055_(pos).m_60791_();
    }

    /**
     * clip: walks the segment of the context block by block (in entry order) and returns the first
     * hit on a block's shape (and, when the context asks, on a fluid), or a miss at the end point.
     */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        int x = floor(from.f_82479_);
        int y = floor(from.f_82480_);
        int z = floor(from.f_82481_);
        int endX = floor(to.f_82479_);
        int endY = floor(to.f_82480_);
        int endZ = floor(to.f_82481_);
        int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0;
        int stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0;
        int stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        for (int guard = 0; guard < 4096; guard++) {
            // The stub gives up after 4096 blocks and then reports a miss at the end point, and a
            // zero-length segment still tests its start block; the game's traversal has no such
            // cap and returns a miss at once when both ends are equal.
            BlockHitResult hit = clipBlock(context, new BlockPos(x, y, z), from, to);
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                if (tMaxX > 1.0) break;
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                if (tMaxY > 1.0) break;
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1.0) break;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        Direction side = facing(from.f_82479_ - to.f_82479_, from.f_82480_ - to.f_82480_, from.f_82481_ - to.f_82481_);
        return BlockHitResult.m_82426_(to, side, BlockPos.m_274446_(to));
    }

    /** The hit of the segment on one block's shape (or fluid), or null. */
    private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        VoxelShape shape = context.m_45694_(state, this, pos);
        if (!shape.m_83281_()) {
            // Only the bounding box of the shape is clipped, so a stair hits as its whole box,
            // unlike the game, which clips each part of the shape.
            BlockHitResult hit = clipBox(shape.m_83215_(), pos, from, to);
            if (hit != null) {
                best = hit;
                bestDistance = hit.m_82450_().m_82557_(from);
            }
        }
        FluidState fluid = m_6425_(pos);
        if (context.picksFluid(fluid)) {
            // Any fluid that stops the ray is a full cube here, whereas the game clips the fluid's
            // own shape, whose height follows its level.
            BlockHitResult hit = clipBox(new AABB(0, 0, 0, 1, 1, 1), pos, from, to);
            if (hit != null && hit.m_82450_().m_82557_(from) < bestDistance) best = hit;
        }
        return best;
    }

    /** The entry point of the segment into a box given in block-local coordinates, or null. */
    private static BlockHitResult clipBox(AABB local, BlockPos pos, Vec3 from, Vec3 to) {
        double[] min = {local.f_82288_ + pos.m_123341_(), local.f_82289_ + pos.m_123342_(), local.f_82290_ + pos.m_123343_()};
        double[] max = {local.f_82291_ + pos.m_123341_(), local.f_82292_ + pos.m_123342_(), local.f_82293_ + pos.m_123343_()};
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double enter = 0.0;
        double exit = 1.0;
        int axis = -1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < 1.0E-12) {
                if (start[i] < min[i] || start[i] > max[i]) return null;
                continue;
            }
            double t1 = (min[i] - start[i]) / delta[i];
            double t2 = (max[i] - start[i]) / delta[i];
            double near = Math.min(t1, t2);
            double far = Math.max(t1, t2);
            if (near > enter) {
                enter = near;
                axis = i;
            }
            exit = Math.min(exit, far);
            if (enter > exit) return null;
        }
        Vec3 at = new Vec3(start[0] + delta[0] * enter, start[1] + delta[1] * enter, start[2] + delta[2] * enter);
        if (axis < 0) {
            // The segment starts inside the box.
            Direction side = facing(-delta[0], -delta[1], -delta[2]);
            return new BlockHitResult(at, side, pos, true);
        }
        Direction side = switch (axis) {
            case 0 -> delta[0] > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> delta[1] > 0 ? Direction.DOWN : Direction.UP;
            default -> delta[2] > 0 ? Direction.NORTH : Direction.SOUTH;
        };
        return new BlockHitResult(at, side, pos, false);
    }

    /** The direction closest to a vector (up for a zero vector). */
    private static Direction facing(double x, double y, double z) {
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);
        if (ax >= ay && ax >= az && ax > 0) return x > 0 ? Direction.EAST : Direction.WEST;
        if (az >= ay && az > 0) return z > 0 ? Direction.SOUTH : Direction.NORTH;
        return y < 0 ? Direction.DOWN : Direction.UP;
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }
}
