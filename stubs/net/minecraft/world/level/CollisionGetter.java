// Stand-in for the engine's CollisionGetter: which block shapes a box runs into.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
    /**
     * getBlockCollisions: the collision boxes (in world coordinates, one per block) of the blocks
     * that overlap the box.
     */
    default Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        // The entity is ignored (no collision context is passed) and each shape is cut down to its
        // bounding box, so stairs collide as full boxes. The engine uses the entity's context and
        // the shape's separate parts.
        List<VoxelShape> found = new ArrayList<>();
        int minX = (int) Math.floor(box.f_82288_);
        int minY = (int) Math.floor(box.f_82289_);
        int minZ = (int) Math.floor(box.f_82290_);
        int maxX = (int) Math.floor(box.f_82291_);
        int maxY = (int) Math.floor(box.f_82292_);
        int maxZ = (int) Math.floor(box.f_82293_);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = m_8055_(pos);
                    if (state.m_60795_()) continue;
                    VoxelShape shape = state.m_60742_(this, pos, null);
                    if (shape.m_83281_()) continue;
                    AABB local = shape.m_83215_();
                    double x0 = local.f_82288_ + x;
                    double y0 = local.f_82289_ + y;
                    double z0 = local.f_82290_ + z;
                    double x1 = local.f_82291_ + x;
                    double y1 = local.f_82292_ + y;
                    double z1 = local.f_82293_ + z;
                    if (x0 < box.f_82291_ && x1 > box.f_82288_ && y0 < box.f_82292_ && y1 > box.f_82289_
                            && z0 < box.f_82293_ && z1 > box.f_82290_) {
                        found.add(Shapes.m_83048_(x0, y0, z0, x1, y1, z1));
                    }
                }
            }
        }
        return found;
    }

    /** noCollision: whether the box overlaps no block collision shape. */
    default boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Only blocks count here. The engine's noCollision also checks colliding entities and the
        // world border.
        return !m_186434_(entity, box).iterator().hasNext();
    }

    /** isUnobstructed: whether no other entity is in the entity's way (a getter without entities has none). */
    default boolean m_45784_(Entity entity) {
        return true;
    }

    /** noCollision: whether the box overlaps no block collision shape. */
    default boolean m_45772_(AABB box) {
        return m_45756_(null, box);
    }
}
