// Stand-in for the engine's VoxelShape: a shape made of boxes, in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.Collections;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty. */
    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    /** toAabbs. */
    public List<AABB> m_83299_() {
        return Collections.unmodifiableList(boxes);
    }

    /** bounds: the box around every part; throws when empty, as the engine does. */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB box : boxes) b = b.m_82367_(box);
        return b;
    }

    /** forAllBoxes: each box's min and max corners. */
    public void m_83286_(Shapes.DoubleLineConsumer consumer) {
        for (AABB b : boxes) consumer.m_83161_(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
