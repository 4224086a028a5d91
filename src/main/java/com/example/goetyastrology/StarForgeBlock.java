/*
 * Ties the forge block to its block entity. Placing the block creates a StarForgeBlockEntity. A
 * right-click on the server opens that entity's menu for the player, with the position attached.
 * When the block becomes a different block, the entity's contents drop before the parent removes
 * the entity. The block is drawn from its model rather than left invisible.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.StarForgeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The Star Forge. Its block entity holds the 13 inputs; right-clicking opens the forge menu
 * ({@link com.example.goetyastrology.astrology.StarForgeMenu}), and breaking it spills them.
 */
public class StarForgeBlock extends BaseEntityBlock {

    public StarForgeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placement gets its own forge, so the inputs are kept per position.
        return new StarForgeBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock would leave it invisible; the forge is drawn from its block model.
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Clients only acknowledge the click; the server opens the menu.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // If the block entity is missing or not a forge, or the player is not a ServerPlayer, no
        // menu opens, but the click is still consumed.
        if (level.m_7702_(pos) instanceof StarForgeBlockEntity forge && player instanceof ServerPlayer serverPlayer) {
            // The position goes into the open request, so the client's StarForgeMenu finds the
            // same forge (it reads it back with m_130135_).
            NetworkHooks.openScreen(serverPlayer, forge, pos);
        }
        // CONSUME ends the server's handling of the click, so the held item is not used on the
        // block as well.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // The inputs spill only when the forge becomes a different block.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof StarForgeBlockEntity forge) {
            // This must come before super, which removes the block entity once the block changes;
            // after that there would be nothing left to spill.
            Containers.m_19002_(level, pos, forge);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
