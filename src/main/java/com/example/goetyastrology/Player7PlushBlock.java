/*
 * Defines a small decorative block with a block entity. Its state holds a 16-step facing and a
 * waterlogged flag. It can be worn in the head slot, and a click starts the block entity's
 * animation. Placement derives both state values from the context, the rotate and mirror hooks
 * remap the facing, and the neighbour-update and fluid-state hooks keep water working inside it.
 * The click handler starts the animation and the returned ticker advances it every tick, so both
 * static helpers on the block entity act on the same instance state.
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
 * Player-7 plushie block: waterloggable, rotatable in 16 steps, wearable on the
 * head, and squeaks with an animation when clicked. Mobs never path through it.
 */
public class Player7PlushBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, Equipable {
    /**
     * Values 0 to 15, each one a 22.5 degree step of facing.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.f_61390_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * Measured in sixteenths of a block: a 10 by 10 footprint centred in the cell and 15 tall,
     * used for both outline and collision.
     */
    protected static final VoxelShape SHAPE = m_49796_(3.0, 0.0, 3.0, 13.0, 15.0, 13.0);

    public Player7PlushBlock(Properties properties) {
        super(properties);
        // The default state faces step 0 and is dry; setting these values only works because both
        // properties are registered in the state builder below.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ROTATION, 0)
                .m_61124_(WATERLOGGED, false));
    }

    @Override
    public EquipmentSlot m_40402_() {
        // Tells the equipment system that this block's item goes in the head slot.
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The animation starts on both sides; the sound and game event are server-side.
        if (level.m_7702_(pos) instanceof Player7PlushBlockEntity plush) {
            Player7PlushBlockEntity.startAnimating(plush);
        }
        // The client returns here without playing anything, so the server call below, made with no
        // excluded player, is what lets the clicker hear the squeak too.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        level.m_5594_(null, pos, com.Polarice3.Goety.init.ModSounds.PLUSHIE_SQUEEZE.get(),
                SoundSource.BLOCKS, 1.0F, 1.0F);
        level.m_142346_(player, GameEvent.f_157792_, pos);
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        LevelAccessor level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Dry unless the fluid already at the target position is of the water type compared
        // against.
        boolean waterlogged = level.m_6425_(pos).m_76152_() == Fluids.f_76193_;
        // The placement rotation in degrees is scaled to 16 steps and rounded to nearest; the & 15
        // wraps negatives and 16. Example: 90 degrees gives 4.5, floored to 4; -45 gives -1.5,
        // floored to -2, masked to 14.
        return this.m_49966_()
                .m_61124_(ROTATION, Mth.m_14107_(context.m_7074_() * 16.0F / 360.0F + 0.5D) & 15)
                .m_61124_(WATERLOGGED, waterlogged);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Remaps the 16-step value; a quarter turn clockwise adds 4 modulo 16, so 14 becomes 2.
        return state.m_61124_(ROTATION, rotation.m_55949_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_61124_(ROTATION, mirror.m_54843_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_7417_(BlockState stateIn, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos currentPos, BlockPos neighborPos) {
        if (stateIn.m_61143_(WATERLOGGED)) {
            // Schedules a water tick here so that water held in the plush keeps flowing when a
            // neighbour changes.
            level.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }

        return super.m_7417_(stateIn, direction, neighborState, level, currentPos, neighborPos);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The model is drawn by the block entity's renderer rather than by a static block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // A waterlogged plush reports a still water source, which is what makes water behave as if
        // it fills the cell.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter worldIn, BlockPos pos, PathComputationType type) {
        // Returned for every path type, so no pathfinding treats this cell as passable.
        return false;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(ROTATION, WATERLOGGED);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Player7PlushBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> castType) {
        // The same ticker is returned on both sides and for any block entity type; the instance
        // check skips anything that is not this plush.
        return (world, pos, blockState, blockEntity) -> {
            if (blockEntity instanceof Player7PlushBlockEntity plush) {
                Player7PlushBlockEntity.animation(plush);
            }
        };
    }
}
