// Stand-in for the engine's BoundingBox: a box of whole blocks, corners inclusive.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Vec3i;

public class BoundingBox {
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    /**
     * Corners may be given in either order. Each axis is sorted, so x values 5 and 2 give minX 2
     * and maxX 5.
     */
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    /** minX. */
    public int m_162395_() {
        return minX;
    }

    /** minY. */
    public int m_162396_() {
        return minY;
    }

    /** minZ. */
    public int m_162398_() {
        return minZ;
    }

    /** maxX. */
    public int m_162399_() {
        return maxX;
    }

    /** maxY. */
    public int m_162400_() {
        return maxY;
    }

    /** maxZ. */
    public int m_162401_() {
        return maxZ;
    }

    /** isInside. */
    public boolean m_71051_(Vec3i pos) {
        return pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123342_() >= minY && pos.m_123342_() <= maxY
                && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ;
    }

    /** intersects: whether the two boxes share a block. */
    public boolean intersects(BoundingBox other) {
        return maxX >= other.minX && minX <= other.maxX && maxZ >= other.minZ && minZ <= other.maxZ
                && maxY >= other.minY && minY <= other.maxY;
    }

    @Override
    public String toString() {
        return "BoundingBox[" + minX + "," + minY + "," + minZ + " -> " + maxX + "," + maxY + "," + maxZ + "]";
    }
}
