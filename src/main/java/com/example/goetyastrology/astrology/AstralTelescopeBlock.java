/*
 * A facing block whose use passes sighting to HeldTelescopeItem.sight, on the server only.
 * Placement sets FACING from the placer. The block entity exists only so a renderer can draw the
 * lens. m_7514_ overrides the BaseEntityBlock default so that the stand still renders as an
 * ordinary model.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Astral Telescope: a standing telescope placed from its item. Looking through it (using it)
 * at the night sky sights the body nearest the middle of the view, whatever its tier, deep sky
 * included, and today's sign when its figure is aimed at. The stand is the block model; the lens
 * is drawn by the block entity's renderer.
 */
public class AstralTelescopeBlock extends BaseEntityBlock {
    /**
     * North in the default state; placement always replaces it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public AstralTelescopeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // This only works because m_7926_ declares FACING, which is the single property of this
        // block.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces the one who placed it, like the focus lens.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // A fresh, empty entity for each telescope. It holds no state.
        return new AstralTelescopeBlockEntity(pos, state);
    }

    /** The stand is a plain model; BaseEntityBlock would leave it to the renderer alone. */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Clients only acknowledge the click; the sighting is recorded on the server.
        if (player instanceof ServerPlayer serverPlayer) {
            // The sky has to be open above the telescope, not above whoever looks through it.
            HeldTelescopeItem.sight(serverPlayer, pos.m_7494_(), CelestialBody.Tier.DEEP);
        }
        // The result comes from the side flag alone, so a sighting that finds nothing still counts
        // as a handled click.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
