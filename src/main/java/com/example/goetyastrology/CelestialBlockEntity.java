/*
 * Gives each celestial block an empty block entity of the CELESTIAL_BLOCK type, so the game calls
 * a renderer for that position.
 */
package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks a celestial block for its renderer. It holds nothing: the renderer reads the position and
 * the block's theme, and nothing is saved.
 */
public class CelestialBlockEntity extends BlockEntity {

    public CelestialBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CELESTIAL_BLOCK.get(), pos, state);
    }
}
