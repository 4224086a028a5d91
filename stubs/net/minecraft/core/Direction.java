// Stand-in for the engine's Direction: the six block faces, their axes and planes.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, 0, -1, 0),
    UP(1, 0, -1, 0, 1, 0),
    NORTH(2, 3, 2, 0, 0, -1),
    SOUTH(3, 2, 0, 0, 0, 1),
    WEST(4, 5, 1, -1, 0, 0),
    EAST(5, 4, 3, 1, 0, 0);

    private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int data3d;
    private final int opposite;
    private final int data2d;
    private final Vec3i normal;

    Direction(int data3d, int opposite, int data2d, int dx, int dy, int dz) {
        this.data3d = data3d;
        this.opposite = opposite;
        this.data2d = data2d;
        this.normal = new Vec3i(dx, dy, dz);
    }

    /** from3DDataValue: 0..5 as DOWN, UP, NORTH, SOUTH, WEST, EAST (wrapped). */
    public static Direction m_122376_(int value) {
        // A negative value wraps with floorMod here, so -1 gives EAST. The engine takes the
        // absolute value of the remainder, so -1 gives UP there.
        return BY_3D[Math.floorMod(value, BY_3D.length)];
    }

    /** from2DDataValue: 0..3 as SOUTH, WEST, NORTH, EAST (wrapped). */
    public static Direction m_122407_(int value) {
        // Likewise, -1 gives EAST here (floorMod gives 3), but WEST in the engine, which takes
        // abs(-1 % 4) = 1.
        return BY_2D[Math.floorMod(value, BY_2D.length)];
    }

    /** fromYRot: the horizontal direction a yaw in degrees faces. */
    public static Direction m_122364_(double yaw) {
        return m_122407_((int) Math.floor(yaw / 90.0 + 0.5) & 3);
    }

    /** orderedByNearest: all six directions, the one the entity looks along most first. */
    public static Direction[] m_122382_(Entity entity) {
        Vec3 look = Vec3.m_82498_(entity.m_146909_(), entity.m_146908_());
        Direction[] all = values().clone();
        Arrays.sort(all, Comparator.comparingDouble((Direction d) -> -(look.x * d.m_122429_() + look.y * d.m_122430_() + look.z * d.m_122431_())));
        return all;
    }

    /** get3DDataValue. */
    public int m_122411_() {
        return data3d;
    }

    /** getOpposite. */
    public Direction m_122424_() {
        return BY_3D[opposite];
    }

    /** getStepX. */
    public int m_122429_() {
        return normal.m_123341_();
    }

    /** getStepY. */
    public int m_122430_() {
        return normal.m_123342_();
    }

    /** getStepZ. */
    public int m_122431_() {
        return normal.m_123343_();
    }

    /** getAxis. */
    public Axis m_122434_() {
        return normal.m_123341_() != 0 ? Axis.X : normal.m_123342_() != 0 ? Axis.Y : Axis.Z;
    }

    /** getName. */
    public String m_122433_() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String m_7912_() {
        return m_122433_();
    }

    @Override
    public String toString() {
        return m_122433_();
    }

    /** The three axes. */
    public enum Axis implements StringRepresentable {
        X, Y, Z;

        /** getName. */
        public String m_122477_() {
            return name().toLowerCase(Locale.ROOT);
        }

        @Override
        public String m_7912_() {
            return m_122477_();
        }
    }
}
