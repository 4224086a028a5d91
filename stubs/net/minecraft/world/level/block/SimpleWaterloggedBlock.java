// Stand-in for the engine's SimpleWaterloggedBlock: a block that can hold water (its state's
// WATERLOGGED flag, handled by the block itself).
package net.minecraft.world.level.block;

/**
 * Empty here; Minecraft's interface has default methods to take in and give up water.
 */
public interface SimpleWaterloggedBlock {
}
