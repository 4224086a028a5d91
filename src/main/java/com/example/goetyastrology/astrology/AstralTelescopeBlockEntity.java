/*
 * Binds each placed telescope to the block entity type from ModBlockEntities. It has no fields, no
 * ticker and no saved data.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Astral Telescope's block entity. It holds nothing; it is there so the telescope's lens can
 * be drawn by its block-entity renderer.
 */
public class AstralTelescopeBlockEntity extends BlockEntity {

    public AstralTelescopeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ASTRAL_TELESCOPE.get(), pos, state);
    }
}
