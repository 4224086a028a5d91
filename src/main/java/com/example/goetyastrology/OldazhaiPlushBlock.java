/*
 * Defines a small floor block that stores one of sixteen facing steps and a waterlogged flag, owns
 * a block entity and can be worn in the head slot. Placement takes the facing from the context's
 * rotation value and waterlogs when the spot already holds the matching fluid. Rotate and mirror
 * remap the facing over the same sixteen steps. Using the block starts the block entity's
 * animation, and a ticker advances that animation every tick.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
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
 * Rotatable, waterloggable floor plush that animates and squeaks when used. Wearable in the
 * HEAD slot via {@link Equipable#m_40402_()}.
 */
public class OldazhaiPlushBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, Equipable {
    /**
     * Placement masks this value with 15, and rotate and mirror both work over 16 steps, so the
     * stored facing stays in 0..15.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.f_61390_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /**
     * A 10 by 15 by 10 box, inset 3 units on each horizontal side, used for both the outline and
     * the collision shape.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(3.0D, 0.0D, 3.0D, 13.0D, 15.0D, 13.0D);

    public OldazhaiPlushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces step 0 and is dry. Both properties must also be added in
        // m_7926_, or setting them here fails.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ROTATION, 0)
                .m_61124_(WATERLOGGED, false));
    }

    @Override
    public EquipmentSlot m_40402_() {
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        // The animation starts before the client check, so both the client and server copies of
        // the block entity begin animating. A missing block entity, or one of another type, is
        // skipped.
        if (level.m_7702_(pos) instanceof OldazhaiPlushBlockEntity entity) {
            OldazhaiPlushBlockEntity.startAnimating(entity);
        }
        // The client returns here, so the sound and the game event below are produced only on the
        // server side.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Goety's plushie squeeze sound.
        level.m_5594_(null, pos, com.Polarice3.Goety.init.ModSounds.PLUSHIE_SQUEEZE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        level.m_142346_(player, GameEvent.f_157792_, pos);
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        LevelAccessor level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        boolean waterlogged = level.m_6425_(pos).m_76152_() == Fluids.f_76193_;
        // The context's rotation value is multiplied by 16/360, offset by 0.5, turned into an int
        // and masked with 15 so it wraps into 0..15. For example, 90 gives 4.5, stored as 4; 350
        // gives about 16.06, which becomes 16 and wraps to 0.
        return this.m_49966_()
                .m_61124_(ROTATION, Mth.m_14107_(context.m_7074_() * 16.0F / 360.0F + 0.5D) & 15)
                .m_61124_(WATERLOGGED, waterlogged);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(ROTATION, rotation.m_55949_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_61124_(ROTATION, mirror.m_54843_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level,
                              BlockPos pos, BlockPos facingPos) {
        // A waterlogged plush schedules a tick for its fluid on each neighbour change, using that
        // fluid's own delay, so the water reacts to the new surroundings.
        if (state.m_61143_(WATERLOGGED)) {
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, facing, facingState, level, pos, facingPos);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // Waterlogged states report the same fluid that placement checks for; dry states fall back
        // to the parent's fluid state.
        return state.m_61143_(WATERLOGGED)
                ? Fluids.f_76193_.m_76068_(false)
                : super.m_5888_(state);
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return false;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers the two properties that the constructor and placement set; leaving one out
        // makes setting it throw.
        builder.m_61104_(ROTATION, WATERLOGGED);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new OldazhaiPlushBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The same ticker is returned on both sides for any block entity type. It acts only on
        // plush block entities and leaves any other block entity untouched.
        return (world, pos, blockState, blockEntity) -> {
            if (blockEntity instanceof OldazhaiPlushBlockEntity plush) {
                OldazhaiPlushBlockEntity.animation(plush);
            }
        };
    }
}
