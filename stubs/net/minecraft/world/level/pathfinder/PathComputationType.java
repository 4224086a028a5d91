// Stand-in for the engine's PathComputationType: how a path would cross a block.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
