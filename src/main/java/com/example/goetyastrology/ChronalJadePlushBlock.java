/*
 * A floor plush block whose facing is stored as sixteen steps of a full turn and which can hold
 * water. Interacting with it starts its block entity's animation on both client and server, and
 * the server also plays a squeeze sound and emits a game event. Placement takes the facing from
 * the placer's yaw and the waterlogged flag from the fluid already in the space; rotating and
 * mirroring the structure transform the same value. Drawing is left to the block entity, whose
 * animation advances through the ticker returned here.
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Chronal Jade Plush, on the floor: faced via the 16-step ROTATION integer,
 * waterloggable, and wearable in the head slot.
 */
public class ChronalJadePlushBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, Equipable {
    /**
     * Facing in sixteenths of a turn, 0 to 15, written at placement and changed only by the rotate
     * and mirror overrides.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.f_61390_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * Measured in sixteenths of a block: a 10 by 10 footprint centred in the cell and 15 tall,
     * used for both outline and collision.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(3.0, 0.0, 3.0, 13.0, 15.0, 13.0);

    public ChronalJadePlushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties must be registered in the state definition below or setting them here
        // fails; placement replaces these defaults anyway.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ROTATION, 0).m_61124_(WATERLOGGED, false));
    }

    @Override
    public EquipmentSlot m_40402_() {
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The animation starts before the side check, so client and server block entities both
        // begin it on the same click.
        if (level.m_7702_(pos) instanceof ChronalJadePlushBlockEntity chronal) {
            ChronalJadePlushBlockEntity.startAnimating(chronal);
        }
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        } else {
            // Passing a null player sends the sound to every nearby listener, the clicking player
            // included.
            level.m_5594_(null, pos, com.Polarice3.Goety.init.ModSounds.PLUSHIE_SQUEEZE.get(),
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            level.m_142346_(player, GameEvent.f_157792_, pos);
            // CONSUME on the server and SUCCESS on the client both mark the click as handled, so
            // nothing further is tried for this hand.
            return InteractionResult.CONSUME;
        }
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        LevelAccessor level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Only water makes it waterlogged; any other fluid leaves the flag false.
        boolean waterlogged = level.m_6425_(pos).m_76152_() == Fluids.f_76193_;
        // Yaw in degrees is scaled to sixteenths and rounded by adding 0.5 before flooring: 90
        // gives floor(4.5) = 4, while -45 gives floor(-1.5) = -2, which & 15 wraps to 14.
        return this.m_49966_().m_61124_(ROTATION,
                Mth.m_14107_(context.m_7074_() * 16.0F / 360.0F + 0.5) & 15)
                .m_61124_(WATERLOGGED, waterlogged);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // A quarter turn shifts the value by four steps modulo 16, so a clockwise turn takes 14 to
        // 2.
        return state.m_61124_(ROTATION, rotation.m_55949_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_61124_(ROTATION, mirror.m_54843_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState,
                              LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        if (state.m_61143_(WATERLOGGED)) {
            // A waterlogged block schedules a water tick after water's normal delay, so the water
            // it holds can flow into a changed neighbour.
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, facing, facingState, level, pos, facingPos);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Static block rendering skips this block; the block entity's renderer draws it and its
        // animation.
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
        // A waterlogged plush reports a still water source, otherwise the parent's fluid state.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType pathComputationType) {
        // Every path type is refused, so mobs route around the plush rather than through it.
        return false;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{ROTATION, WATERLOGGED});
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed plush gets its own block entity, which holds the animation state that clicks
        // and the ticker drive.
        return new ChronalJadePlushBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The same ticker is returned for any level and type, so it runs on both sides; the
        // instanceof check ignores any other block entity.
        return (world, pos, blockState, blockEntity) -> {
            if (blockEntity instanceof ChronalJadePlushBlockEntity chronal) {
                ChronalJadePlushBlockEntity.animation(chronal);
            }
        };
    }
}
