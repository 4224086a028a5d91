// Stand-in for the engine's Rotation: a quarter-turn rotation about the vertical axis (clockwise
// seen from above).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    COUNTERCLOCKWISE_90(3);

    private final int quarters;

    Rotation(int quarters) {
        this.quarters = quarters;
    }

    /** rotate: a rotation step out of a full turn of the given count. */
    public int m_55949_(int rotation, int positionCount) {
        return Math.floorMod(rotation + positionCount * quarters / 4, positionCount);
    }

    /** rotate: a direction (vertical ones stay). */
    public Direction m_55954_(Direction direction) {
        if (direction == Direction.UP || direction == Direction.DOWN) return direction;
        Direction turned = direction;
        for (int i = 0; i < quarters; i++) {
            turned = switch (turned) {
                case NORTH -> Direction.EAST;
                case EAST -> Direction.SOUTH;
                case SOUTH -> Direction.WEST;
                default -> Direction.NORTH;
            };
        }
        return turned;
    }
}
