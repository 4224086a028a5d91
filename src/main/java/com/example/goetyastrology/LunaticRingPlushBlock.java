/*
 * Defines a plush block that can be placed or, through Equipable, worn on the head. Its state
 * holds a 16-step facing and a waterlogged flag. Placement sets both from the context's rotation
 * and the fluid already at the spot, and structure rotation and mirroring keep the facing on the
 * same 16-step scale. A click starts the block entity's animation on whichever side runs it, and
 * then the server alone plays the sound and emits the game event. The shared ticker advances that
 * animation every tick, and the block entity renderer does all the drawing.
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
 * Lunatic Ring's plush, placed as a waterloggable block or worn in the head slot. Squeezing it plays
 * Goety's plushie sound and starts the squish animation on its block entity.
 */
public class LunaticRingPlushBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, Equipable {
    /**
     * Sixteen facing steps, 0 to 15, each 22.5 degrees; the renderer turns the model by that much.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.f_61390_;
    /**
     * Set at placement from the fluid at the spot, and read back by m_5888_ and m_7417_. The block
     * reports still water only while this is true.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * In sixteenths of a block: a 10 by 10 footprint centred in the cell, 15 high. One box serves
     * as both the outline and the collision shape.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(3.0D, 0.0D, 3.0D, 13.0D, 15.0D, 13.0D);

    /**
     * The caller supplies the block properties. The constructor only fixes the default state,
     * which m_5573_ later builds on by overwriting both properties.
     */
    public LunaticRingPlushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Faces step 0 and is dry until placement sets both. Both properties must be declared in
        // m_7926_, or setting them here fails.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ROTATION, 0)
                .m_61124_(WATERLOGGED, false));
    }

    /**
     * Naming the head as the Equipable slot lets the plush be worn like a helmet.
     */
    @Override
    public EquipmentSlot m_40402_() {
        return EquipmentSlot.HEAD;
    }

    /**
     * Returns SUCCESS on the client and CONSUME on the server. If the block entity at pos is
     * missing or of another type, the animation is skipped but the squeak and game event still
     * happen on the server.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The animation starts before the side check, so the clicking client sees it without
        // waiting for the server.
        if (level.m_7702_(pos) instanceof LunaticRingPlushBlockEntity plush) {
            LunaticRingPlushBlockEntity.startAnimating(plush);
        }
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // The server alone plays the squeak and emits the game event. The null player lets everyone
        // nearby hear it, the clicker included.
        level.m_5594_(null, pos, com.Polarice3.Goety.init.ModSounds.PLUSHIE_SQUEEZE.get(),
                SoundSource.BLOCKS, 1.0F, 1.0F);
        // The clicking player is passed as the event's source, unlike the sound call, which is
        // given no player.
        level.m_142346_(player, GameEvent.f_157792_, pos);
        return InteractionResult.CONSUME;
    }

    /**
     * Starts from the default state and overwrites both properties, so a placed plush never keeps
     * the constructor's values by accident.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        LevelAccessor level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Waterlogged only when the fluid already at the spot is exactly still water.
        boolean waterlogged = level.m_6425_(pos).m_76152_() == Fluids.f_76193_;
        // Degrees become sixteenths, rounded to nearest and masked into 0..15. For example, 90
        // gives 4.5, floored to 4; -90 gives -3.5, floored to -4, masked to 12.
        return this.m_49966_()
                .m_61124_(ROTATION, Mth.m_14107_(context.m_7074_() * 16.0F / 360.0F + 0.5D) & 15)
                .m_61124_(WATERLOGGED, waterlogged);
    }

    /**
     * With 16 passed as the step count, a quarter turn moves the facing by 4 steps. For example,
     * step 14 turned clockwise becomes (14 + 4) mod 16 = 2.
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Structure rotation and mirroring work on the same 16 steps, so the value stays in 0..15.
        return state.m_61124_(ROTATION, rotation.m_55949_(state.m_61143_(ROTATION), 16));
    }

    /**
     * Mirror.NONE returns the step unchanged; the other mirrors reflect it within the same 16
     * steps.
     */
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_61124_(ROTATION, mirror.m_54843_(state.m_61143_(ROTATION), 16));
    }

    /**
     * Returns the parent's result unchanged; the only addition here is the water tick.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        // A waterlogged plush reschedules its water with that fluid's own delay, so nearby water
        // keeps flowing after a neighbour changes.
        if (state.m_61143_(WATERLOGGED)) {
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, facing, facingState, level, pos, facingPos);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // No block model; the block entity renderer draws the plush.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /**
     * Ignores state and context, so every facing and both waterlogged variants share one box.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Returns the same SHAPE as m_5940_, so what entities bump into is exactly the box drawn
     * around the plush.
     */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Passing false asks for the non-falling source form of water. A dry plush defers to the
     * parent.
     */
    @Override
    public FluidState m_5888_(BlockState state) {
        // This must agree with the WATERLOGGED flag set at placement and in the default state.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        // Never pathable, whatever the path type, so mobs route around it.
        return false;
    }

    /**
     * Every state of this block is one combination of these two properties: 16 facings × 2 flags =
     * 32 states.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ROTATION, WATERLOGGED);
    }

    /**
     * Each placed plush gets a fresh block entity that starts at rest, with both counts at zero
     * and not animating.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LunaticRingPlushBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // One ticker for both sides and any type; the instanceof check skips every other block
        // entity.
        return (world, pos, blockState, blockEntity) -> {
            if (blockEntity instanceof LunaticRingPlushBlockEntity plush) {
                // Moves the animation forward one step per tick, on the client as well as the
                // server.
                LunaticRingPlushBlockEntity.animation(plush);
            }
        };
    }
}
