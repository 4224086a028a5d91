/*
 * Puts a TributeAltarBlockEntity at each altar, draws the stone as a plain model, and passes
 * clicks and ticks on to that entity. A click returns whatever the entity's offer returns. A
 * ticker is handed out only when the level's f_46443_ flag is clear, so serverTick runs only in
 * that level.
 */
package com.example.goetyastrology.tribute;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The tribute altar's stone. The bargain itself lives in
 * {@link TributeAltarBlockEntity}: this block only hands it right-clicks and
 * server ticks.
 */
public class TributeAltarBlock extends BaseEntityBlock {

    public TributeAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each call makes a new entity for the given position and state. The block itself keeps no
        // state.
        return new TributeAltarBlockEntity(pos, state);
    }

    /** The stone is an ordinary model; the renderer adds what hangs above it. */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client copy never learns the terms, so it only acknowledges the click; the server
        // takes the offering.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // If the position holds no altar entity, PASS lets the interaction go on instead of
        // reporting it as handled.
        if (!(level.m_7702_(pos) instanceof TributeAltarBlockEntity altar)) return InteractionResult.PASS;
        return altar.offer(player, hand);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The terms are rolled and kept on the server only.
        return !level.f_46443_
                ? (BlockEntityTicker<T>) (BlockEntityTicker<BlockEntity>) (lvl, pos, st, be) -> {
                    // The ticker is typed for any BlockEntity, so the instanceof check guards the
                    // hand-off to serverTick. The double cast above is needed because the lambda
                    // can't be written for the generic T directly.
                    if (be instanceof TributeAltarBlockEntity altar) TributeAltarBlockEntity.serverTick(lvl, pos, st, altar);
                }
                : null;
    }
}
