// Stand-in for the engine's Shapes: makes and joins VoxelShapes (a union keeps the boxes).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    /** empty. */
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** box(min and max in block units). */
    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
        // Inverted bounds give empty here; the engine's box throws.
        if (x0 >= x1 || y0 >= y1 || z0 >= z1) return EMPTY;
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }

    /** or(a, b): the union. */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        // Only joins the box lists; the engine's union can merge boxes.
        List<AABB> all = new ArrayList<>(a.m_83299_());
        all.addAll(b.m_83299_());
        return new VoxelShape(all);
    }

    /** or(first, others...): the union. */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        VoxelShape result = first;
        for (VoxelShape s : others) result = m_83110_(result, s);
        return result;
    }

    /** Takes two corners (a box or a line). */
    @FunctionalInterface
    public interface DoubleLineConsumer {
        /** consume. */
        void m_83161_(double x0, double y0, double z0, double x1, double y1, double z1);
    }
}
