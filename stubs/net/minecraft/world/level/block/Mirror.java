// Stand-in for the engine's Mirror: a reflection across a vertical plane. LEFT_RIGHT swaps north
// and south; FRONT_BACK swaps east and west.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    /**
     * mirror: a rotation step out of a full turn of the given count, step 0 facing south and the
     * steps turning towards west.
     */
    public int m_54843_(int rotation, int positionCount) {
        return switch (this) {
            case NONE -> rotation;
            case LEFT_RIGHT -> Math.floorMod(positionCount / 2 - rotation, positionCount);
            case FRONT_BACK -> Math.floorMod(-rotation, positionCount);
        };
    }

    /** mirror: a direction. */
    public Direction m_54848_(Direction direction) {
        if (this == LEFT_RIGHT && (direction == Direction.NORTH || direction == Direction.SOUTH)) return direction.m_122424_();
        if (this == FRONT_BACK && (direction == Direction.EAST || direction == Direction.WEST)) return direction.m_122424_();
        return direction;
    }
}
