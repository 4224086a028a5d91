// Stand-in for the engine's BlockEntityType: only what this mod calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
}
