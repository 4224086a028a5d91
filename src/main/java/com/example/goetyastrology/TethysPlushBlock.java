/*
 * Places Tethys's plush as a block that stores one of 16 facing steps and a waterlogged flag, and
 * lets it be worn in the head slot. On use, a held fluid container is served water from
 * InfiniteWaterPlushBlockEntity instead of squeezing the plush. Otherwise the block entity starts
 * its animation, and on the side where f_46443_ is false a sound and a game event follow. The
 * ticker calls TethysPlushBlockEntity.animation on every tick for a plush block entity. The shape,
 * rendering and fluid overrides keep the block small, animated and able to hold water.
 */
package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Tethys's plush, placed as a waterloggable block or worn in the head slot. Squeezing it plays a
 * sound and starts a squish animation on its block entity.
 */
public class TethysPlushBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, Equipable {
    /**
     * The value range is 0 to 15: placement masks with & 15, and rotate and mirror both pass 16 as
     * the step count.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.f_61390_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    protected static final VoxelShape SHAPE = Block.m_49796_(3.0D, 0.0D, 3.0D, 13.0D, 15.0D, 13.0D);

    public TethysPlushBlock(Properties properties) {
        super(properties);
        // Both properties start from fixed values: rotation 0 and not waterlogged. Placement then
        // replaces them with values worked out from the context.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ROTATION, 0)
                .m_61124_(WATERLOGGED, false));
    }

    @Override
    public EquipmentSlot m_40402_() {
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A bucket or tank draws from the plush's endless water instead of squeezing it.
        if (InfiniteWaterPlushBlockEntity.holdsFluidContainer(player, hand)) {
            InfiniteWaterPlushBlockEntity.serveWater(level, pos, player, hand);
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (level.m_7702_(pos) instanceof TethysPlushBlockEntity plush) {
            // The animation starts on both sides, because it comes before the client-side return.
            TethysPlushBlockEntity.startAnimating(plush);
        }
        // The client side returns SUCCESS here, so the sound and the game event are issued only on
        // the other side, which returns CONSUME.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Plush squeeze: sound plus squish.
        level.m_5594_(null, pos, com.Polarice3.Goety.init.ModSounds.PLUSHIE_SQUEEZE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        level.m_142346_(player, GameEvent.f_157792_, pos);
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        LevelAccessor level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // The block is waterlogged only if the fluid already at the target position is water.
        boolean waterlogged = level.m_6425_(pos).m_76152_() == Fluids.f_76193_;
        // The rotation value times 16/360, plus 0.5, is cut down to a whole step and wrapped with
        // & 15. For example, 90 gives 4.5, then step 4. 350 gives about 16.06, then 16, which
        // wraps to 0.
        return this.m_49966_()
                .m_61124_(ROTATION, Mth.m_14107_(context.m_7074_() * 16.0F / 360.0F + 0.5D) & 15)
                .m_61124_(WATERLOGGED, waterlogged);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring both act on the stored step count of 16, so the result stays
        // between 0 and 15.
        return state.m_61124_(ROTATION, rotation.m_55949_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_61124_(ROTATION, mirror.m_54843_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_7417_(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor levelAccessor, BlockPos currentPos, BlockPos facingPos) {
        // Only waterlogged states pass the position, water and water's m_6718_ value to m_186469_.
        // All other shape updates go straight to the parent.
        if (stateIn.m_61143_(WATERLOGGED)) {
            levelAccessor.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(levelAccessor));
        }

        return super.m_7417_(stateIn, facing, facingState, levelAccessor, currentPos, facingPos);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The plush is drawn by its block entity renderer, not by a static block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext context) {
        // Both shape overrides return the same SHAPE box, from 3 to 13 across and 0 to 15 high,
        // whatever the state or context.
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter levelReader, BlockPos position, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // This must match the WATERLOGGED flag, or a waterlogged plush would report the parent's
        // fluid state.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter worldIn, BlockPos pos, PathComputationType type) {
        // This returns false for every PathComputationType.
        return false;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // Both properties have to be registered here, because the constructor and placement set
        // them.
        pBuilder.m_61104_(ROTATION, WATERLOGGED);
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new TethysPlushBlockEntity(pPos, pState);
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // One ticker is returned for every side and type, and the instanceof check skips any block
        // entity that is not a TethysPlushBlockEntity.
        return (level, pos, state, blockEntity) -> {
            if (blockEntity instanceof TethysPlushBlockEntity plush) {
                TethysPlushBlockEntity.animation(plush);
            }
        };
    }
}
