/*
 * Defines the Zara plush block: it can be placed, waterlogged and worn on the head, and its block
 * entity draws it. Placement stores one of 16 rotation steps and whether water is present, and
 * rotate and mirror remap that step. A right-click starts the squeeze animation on either side. On
 * a ServerLevel the right-click also counts a squeeze that may spawn a bomb, then plays the
 * squeeze sound and emits a game event. The ticker, returned for every level, advances the
 * animation each tick.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.init.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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

public class ZaraPlushBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, Equipable {
    /**
     * Takes 16 facing steps. Placement masks the value to 0–15 and rotation/mirroring use 16
     * steps, so the property must accept that whole range.
     */
    public static final IntegerProperty ROTATION;
    public static final BooleanProperty WATERLOGGED;
    protected static final VoxelShape SHAPE;

    public ZaraPlushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // super() has already built the state definition from the builder method below, so both
        // properties can be set here. The default faces step 0 and is not waterlogged.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ROTATION, 0).m_61124_(WATERLOGGED, false));
    }

    public EquipmentSlot m_40402_() {
        return EquipmentSlot.HEAD;
    }

    /**
     * The animation starts on both sides. Only a ServerLevel calls squeeze, so the persistent
     * counter and any bomb spawn exist only on the server. The boolean that squeeze returns is not
     * used here.
     */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult result) {
        if (level.m_7702_(pos) instanceof ZaraPlushBlockEntity blockEntity) {
            ZaraPlushBlockEntity.startAnimating(blockEntity);
            if (level instanceof ServerLevel serverLevel) {
                blockEntity.squeeze(serverLevel);
            }
        }

        // The client returns SUCCESS silently. The server plays the squeeze sound with no excluded
        // player, emits a game event tied to the player, and returns CONSUME.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        } else {
            level.m_5594_(null, pos, ModSounds.PLUSHIE_SQUEEZE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            level.m_142346_(player, GameEvent.f_157792_, pos);
            return InteractionResult.CONSUME;
        }
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        LevelAccessor level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        boolean waterlogged = level.m_6425_(pos).m_76152_() == Fluids.f_76193_;
        // The degree angle is scaled to 16 steps, rounded and wrapped. For example, 180 gives 8.5,
        // which floors to 8. -45 gives -1.5, which floors to -2, and & 15 makes it 14.
        return this.m_49966_().m_61124_(ROTATION, Mth.m_14107_(context.m_7074_() * 16.0F / 360.0F + 0.5D) & 15).m_61124_(WATERLOGGED, waterlogged);
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // A quarter-turn rotation shifts the step by 4 of the 16 positions, so 14 becomes 2 after
        // wrapping.
        return state.m_61124_(ROTATION, rotation.m_55949_(state.m_61143_(ROTATION), 16));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring reflects the step inside the same 16-step range.
        return state.m_61124_(ROTATION, mirror.m_54843_(state.m_61143_(ROTATION), 16));
    }

    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos) {
        // A waterlogged plush reschedules a water tick at its own position whenever a neighbour
        // changes, so nearby water keeps flowing from it.
        if (state.m_61143_(WATERLOGGED)) {
            level.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }

        return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
    }

    public RenderShape m_7514_(BlockState state) {
        // The block entity renderer draws the plush instead of a static block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision uses the same box as the outline.
        return SHAPE;
    }

    public FluidState m_5888_(BlockState state) {
        // A waterlogged state reports a still water source. Otherwise the parent's fluid state is
        // used.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        // Pathfinding never treats the plush as passable.
        return false;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the constructor and placement code to set
        // them.
        builder.m_61104_(new Property[]{ROTATION, WATERLOGGED});
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ZaraPlushBlockEntity(pos, state);
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Returned for every side and type, so animation ticks on both client and server. Any
        // other block entity is ignored.
        return (world, pos, blockState, blockEntity) -> {
            if (blockEntity instanceof ZaraPlushBlockEntity plushEntity) {
                ZaraPlushBlockEntity.animation(plushEntity);
            }

        };
    }

    static {
        ROTATION = BlockStateProperties.f_61390_;
        WATERLOGGED = BlockStateProperties.f_61362_;
        // The box is a centred 10×10 footprint, 15 of 16 units tall.
        SHAPE = m_49796_(3.0, 0.0, 3.0, 13.0, 15.0, 13.0);
    }
}
