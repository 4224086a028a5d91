/*
 * A waterloggable floor plush with a 16-step facing that animates and squeaks when clicked. A
 * click starts the block entity's animation on both sides, then the server plays the squeeze sound
 * and raises a game event. Placement reads facing from the placer's yaw and water from the fluid
 * present; rotate and mirror operate on that same property. The ticker returned here drives the
 * animation every tick, and the block entity's renderer does all drawing.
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

public class EuniceCarrillPlushBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, Equipable {
    /**
     * Sixteen facing steps, 0 to 15; 4 is a quarter turn from 0.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.f_61390_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * Box in sixteenths of a block: 3 to 13 across both horizontal axes and 0 to 15 upward, shared
     * by the outline and collision overrides.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(3.0, 0.0, 3.0, 13.0, 15.0, 13.0);

    public EuniceCarrillPlushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults are set only after the state definition registers both properties; a fresh
        // placement overwrites them.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ROTATION, 0).m_61124_(WATERLOGGED, false));
    }

    @Override
    public EquipmentSlot m_40402_() {
        // When the item is equipped it goes to the head slot.
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof EuniceCarrillPlushBlockEntity plush) {
            // Starting before the side branch means the client's animation begins without waiting
            // for the server.
            EuniceCarrillPlushBlockEntity.startAnimating(plush);
        }
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        } else {
            // Only the server plays the sound, and the null player sends it to everyone nearby,
            // the clicker included.
            level.m_5594_(null, pos, com.Polarice3.Goety.init.ModSounds.PLUSHIE_SQUEEZE.get(),
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            level.m_142346_(player, GameEvent.f_157792_, pos);
            return InteractionResult.CONSUME;
        }
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        LevelAccessor level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Any fluid other than water leaves WATERLOGGED false.
        boolean waterlogged = level.m_6425_(pos).m_76152_() == Fluids.f_76193_;
        // The yaw becomes steps by multiplying by 16/360, adding 0.5 and flooring, and & 15 folds
        // negatives and 16 back into range: 180 gives floor(8.5) = 8, and -10 gives floor(0.056) =
        // 0.
        return this.m_49966_().m_61124_(ROTATION,
                Mth.m_14107_(context.m_7074_() * 16.0F / 360.0F + 0.5) & 15)
                .m_61124_(WATERLOGGED, waterlogged);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation adds whole quarter turns in steps of four, wrapping at 16; a counter-clockwise
        // turn takes 2 to 14.
        return state.m_61124_(ROTATION, rotation.m_55949_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring reflects the value within the same sixteen steps, so the result stays between
        // 0 and 15.
        return state.m_61124_(ROTATION, mirror.m_54843_(state.m_61143_(ROTATION), 16));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState,
                              LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        if (state.m_61143_(WATERLOGGED)) {
            // Water inside the block gets a scheduled tick at water's own delay, so it spreads
            // when a neighbour changes.
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, facing, facingState, level, pos, facingPos);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The baked chunk model is skipped; the block entity's renderer draws the plush.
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
        // Water held by the block is reported as a still source; a dry block defers to the parent.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType pathComputationType) {
        // Mobs never plan paths through the plush.
        return false;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // ROTATION and WATERLOGGED are the properties the constructor and placement set.
        builder.m_61104_(new Property[]{ROTATION, WATERLOGGED});
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The new block entity holds the animation state started by clicks and advanced by the
        // ticker.
        return new EuniceCarrillPlushBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No side or type check is made before returning the lambda, so both client and server
        // tick it; non-plush block entities fall through the instanceof check untouched.
        return (world, pos, blockState, blockEntity) -> {
            if (blockEntity instanceof EuniceCarrillPlushBlockEntity plush) {
                EuniceCarrillPlushBlockEntity.animation(plush);
            }
        };
    }
}
