/*
 * Defines a two-block pedestal whose lower half owns the block entity and whose upper half
 * forwards use clicks down to it. Placing the block creates the upper half, and neighbour updates
 * along the Y axis turn a half to air when its partner is gone, so the pair lives and dies
 * together. The block entity holds the real lens and the item being processed. setLens mirrors the
 * lens kind into the LENS property of both halves, which drives light emission. A use click
 * recovers a lens, embeds one, or starts a conversion, checked in that order, and a server-side
 * ticker on the lower half advances the stand.
 */
package com.example.goetyastrology;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block-tall pedestal with a lens slot. With a lens embedded, right-clicking with a
 * convertible item starts a conversion in the block entity; sneaking with an empty hand
 * recovers the lens.
 */
public class FocusLensBlock extends BaseEntityBlock {
    /** The embedded lens, mirrored into the block state of both halves. */
    public enum Lens implements StringRepresentable {
        /**
         * The names returned below are what the block state stores for LENS, so renaming one
         * changes existing saved states.
         */
        NONE("none"), GEM("gem"), GLASS("glass");

        private final String name;

        Lens(String name) {
            this.name = name;
        }

        @Override
        public String m_7912_() {
            return name;
        }
    }

    public static final EnumProperty<Lens> LENS = EnumProperty.m_61587_("lens", Lens.class);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    /** Pedestal top height in blocks. */
    public static final double PEDESTAL_TOP = 0.4375;

    // Boxes of the north-facing lower and upper halves; other facings are rotated from these.
    private static final VoxelShape LOWER_NORTH = Shapes.m_83124_(
            m_49796_(0.0, 0.0, 0.0, 16.0, 5.0, 16.0),
            m_49796_(3.0, 4.0, 3.0, 13.0, 7.0, 13.0),
            m_49796_(0.5, 3.0, 6.0, 3.5, 16.0, 10.0),
            m_49796_(1.0, 13.0, 7.0, 3.0, 16.0, 16.0),
            m_49796_(4.4, 12.9, 9.6, 10.6, 15.5, 13.8),
            m_49796_(4.5, 11.0, 10.0, 5.5, 16.0, 16.0));
    /**
     * Same layout as the lower box set, but for the upper half, so its boxes start at the bottom
     * of the block above.
     */
    private static final VoxelShape UPPER_NORTH = Shapes.m_83124_(
            m_49796_(1.0, 0.0, 7.0, 3.0, 6.5, 16.0),
            m_49796_(3.0, 2.4, 11.9, 6.0, 7.7, 16.0),
            m_49796_(4.4, 0.0, 10.0, 11.6, 2.9, 16.0),
            m_49796_(4.5, 0.0, 10.0, 5.5, 14.0, 16.0),
            m_49796_(4.4, 9.5, 14.0, 11.6, 13.0, 16.0));

    /**
     * Filled once in the static block below with four horizontal facings each, and only read
     * afterwards.
     */
    private static final Map<Direction, VoxelShape> LOWER_SHAPES = new EnumMap<>(Direction.class);
    private static final Map<Direction, VoxelShape> UPPER_SHAPES = new EnumMap<>(Direction.class);
    static {
        fillRotations(LOWER_SHAPES, LOWER_NORTH);
        fillRotations(UPPER_SHAPES, UPPER_NORTH);
    }

    private static void fillRotations(Map<Direction, VoxelShape> into, VoxelShape north) {
        into.put(Direction.NORTH, north);
        // Each entry is rotated from north, not from the previous entry, so EAST is one step,
        // SOUTH two and WEST three.
        into.put(Direction.EAST, rotateY(north, 1));
        into.put(Direction.SOUTH, rotateY(north, 2));
        into.put(Direction.WEST, rotateY(north, 3));
    }

    /** Rotates a shape about the block's Y axis by 90° steps, box by box. */
    private static VoxelShape rotateY(VoxelShape shape, int steps) {
        VoxelShape result = shape;
        for (int i = 0; i < steps; i++) {
            // result is reassigned on each pass, so the lambda below captures this per-pass copy
            // instead.
            VoxelShape current = result;
            List<VoxelShape> pieces = new ArrayList<>();
            // Each box maps x to 1 - z and z to x. For example, a box with x 0.0625..0.1875 and z
            // 0.4375..1.0 becomes x 0..0.5625 and z 0.0625..0.1875 after one step.
            current.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                    pieces.add(Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX)));
            // The rotated boxes are merged one at a time onto the starting shape, so a shape with
            // no boxes yields that starting shape unchanged.
            VoxelShape rotated = Shapes.m_83040_();
            for (VoxelShape piece : pieces) rotated = Shapes.m_83110_(rotated, piece);
            result = rotated;
        }
        return result;
    }

    public FocusLensBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is the empty, north-facing lower half. Every property set here must
        // also be registered in m_7926_.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(LENS, Lens.NONE)
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LENS, FACING, HALF);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        // Returns null, so nothing is placed, when the position's Y reaches one below the level's
        // limit or the state above rejects this context. Both checks keep room for the upper half.
        if (pos.m_123342_() >= context.m_43725_().m_151558_() - 1
                || !context.m_43725_().m_8055_(pos.m_7494_()).m_60629_(context)) return null;
        // FACING is the opposite of the context's direction. LENS and HALF are set explicitly
        // because every new placement is an empty lower half.
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(LENS, Lens.NONE)
                .m_61124_(HALF, DoubleBlockHalf.LOWER);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Writes the upper half with the same FACING and LENS. Without it, the next update from
        // above would turn the lone lower half to air in m_7417_.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = level.m_8055_(pos.m_7495_());
            // An upper half survives only directly on top of this block's lower half.
            return below.m_60713_(this) && below.m_61143_(HALF) == DoubleBlockHalf.LOWER;
        }
        return Block.m_49936_(level, pos.m_7495_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // This is true for a lower half looking UP and an upper half looking DOWN. It is also true
        // for an upper half looking sideways (false == false), which is why the axis check below
        // is needed.
        boolean towardsMate = (half == DoubleBlockHalf.LOWER) == (direction == Direction.UP);
        // The partner half goes when this one does.
        if (direction.m_122434_() == Direction.Axis.Y && towardsMate
                && (!neighbor.m_60713_(this) || neighbor.m_61143_(HALF) == half)) {
            return Blocks.f_50016_.m_49966_();
        }
        // A lower half whose support below fails m_7898_ becomes air, and the rule above then
        // clears the upper half too.
        if (half == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    // -- Helpers --

    /** Position of the lower half, which holds the block entity. */
    private static BlockPos base(BlockState state, BlockPos pos) {
        // Relies on m_142194_ giving a block entity only to the lower half.
        return state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The upper half gets no block entity, so any lookup at an upper position must go through
        // base().
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? new FocusLensBlockEntity(pos, state) : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Map<Direction, VoxelShape> shapes = state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? UPPER_SHAPES : LOWER_SHAPES;
        // A facing with no entry, which is anything but the four horizontal ones, falls back to
        // the north shape.
        return shapes.getOrDefault(state.m_61143_(FACING), shapes.get(Direction.NORTH));
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // Depends only on the LENS property, which is why setLens writes it to both halves: the
        // upper half glows at 7 as well.
        return state.m_61143_(LENS) != Lens.NONE ? 7 : 0;
    }

    // -- Goety items, looked up lazily --

    private static Item shadowEssence;

    static Item shadowEssence() {
        // The registry result is cached in the field, and a null result is looked up again on the
        // next call. The same holds for the two lookups below.
        if (shadowEssence == null) shadowEssence = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("goety", "shadow_essence"));
        return shadowEssence;
    }

    private static Item hauntedGlass;

    static Item hauntedGlass() {
        if (hauntedGlass == null) hauntedGlass = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("goety", "haunted_glass"));
        return hauntedGlass;
    }

    private static Item ectoplasm;

    static Item ectoplasm() {
        if (ectoplasm == null) ectoplasm = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("goety", "ectoplasm"));
        return ectoplasm;
    }

    /** Whether the stack can be embedded as a lens (concentrated lunatigem or haunted glass). */
    public static boolean isLens(ItemStack stack) {
        return lensFor(stack) != Lens.NONE;
    }

    static Lens lensFor(ItemStack stack) {
        // The lunatigem check runs before haunted glass, and anything else maps to NONE, which
        // isLens treats as not a lens.
        if (stack.m_150930_(ModItems.CONCENTRATED_LUNATIGEM.get())) return Lens.GEM;
        if (stack.m_150930_(hauntedGlass())) return Lens.GLASS;
        return Lens.NONE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client reports success without doing anything, and all changes happen on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos base = base(state, pos);
            BlockState baseState = level.m_8055_(base);
            // An upper-half click is replayed against the lower half's state and position, where
            // the block entity lives. A missing lower half passes.
            return baseState.m_60713_(this) ? m_6227_(baseState, level, base, player, hand, hit) : InteractionResult.PASS;
        }
        if (!(level.m_7702_(pos) instanceof FocusLensBlockEntity stand)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);

        // Sneak + empty hand recovers the lens
        if (player.m_6144_() && held.m_41619_() && !stand.getLens().m_41619_()) {
            popItem(level, pos, stand.getLens().m_41777_());
            // Clearing the stand and the LENS state together keeps the light level and stored lens
            // in step.
            stand.setLens(ItemStack.f_41583_);
            setLens(level, pos, state, Lens.NONE);
            return InteractionResult.CONSUME;
        }

        // Place a lens in the empty slot
        if (isLens(held) && stand.getLens().m_41619_()) {
            Lens lens = lensFor(held);
            stand.setLens(held.m_255036_(1));
            held.m_41774_(1);
            setLens(level, pos, state, lens);
            // The final true argument sends the message to the action bar rather than chat. Each
            // message below is sent the same way.
            player.m_5661_(Component.m_237115_("info.goety_astrology.focus_lens.embedded"), true);
            return InteractionResult.CONSUME;
        }

        // Start a conversion
        if (!FocusLensBlockEntity.resultFor(stand.getLens(), held).m_41619_()) {
            // The moon check runs before the busy check, so the no_moon message shows even while
            // the stand is working.
            if (!FocusLensBlockEntity.moonReady(level, pos)) {
                player.m_5661_(Component.m_237115_("info.goety_astrology.focus_lens.no_moon"), true);
                return InteractionResult.CONSUME;
            }
            // A busy stand consumes the click without taking an item.
            if (stand.isWorking()) return InteractionResult.CONSUME;
            stand.startConversion(held.m_255036_(1));
            held.m_41774_(1);
            return InteractionResult.CONSUME;
        }

        // Nothing matched, so the only feedback is a hint when no lens is embedded. The result is
        // PASS in either case.
        if (stand.getLens().m_41619_()) {
            player.m_5661_(Component.m_237115_("info.goety_astrology.focus_lens.empty"), true);
        }
        return InteractionResult.PASS;
    }

    private static void popItem(Level level, BlockPos pos, ItemStack stack) {
        // Drops the stack as an item entity at the centre of the given block position.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    private void setLens(Level level, BlockPos lowerPos, BlockState lowerState, Lens lens) {
        // The lower half is always rewritten. The upper half is updated only if it really is this
        // block's upper half, so a lone lower half never writes into whatever sits above.
        level.m_46597_(lowerPos, lowerState.m_61124_(LENS, lens));
        BlockPos upperPos = lowerPos.m_7494_();
        BlockState upperState = level.m_8055_(upperPos);
        if (upperState.m_60713_(this) && upperState.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            level.m_46597_(upperPos, upperState.m_61124_(LENS, lens));
        }
    }

    /** Breaking particles use another block's texture. */
    @Override
    public void initializeClient(Consumer<IClientBlockExtensions> consumer) {
        consumer.accept(new IClientBlockExtensions() {
            @Override
            public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos,
                                             ParticleEngine engine) {
                // The particles use another block's default state, and returning true reports the
                // effects as handled.
                engine.m_107355_(pos, Blocks.f_152490_.m_49966_());
                return true;
            }
        });
    }

    /** Drops the lens and any item being processed when the block is removed. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Items drop only when the block at this position becomes a different block. LENS changes
        // from setLens keep the same block, so they never drop the lens. The upper half has no
        // block entity, so a pair drops its items once.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof FocusLensBlockEntity stand) {
            if (!stand.getLens().m_41619_()) popItem(level, pos, stand.getLens().m_41777_());
            if (!stand.getProcessingItem().m_41619_()) popItem(level, pos, stand.getProcessingItem().m_41777_());
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Both halves give the same item.
        return new ItemStack(ModBlocks.FOCUS_LENS_ITEM.get());
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker exists only on the server and only for the lower half, matching where
        // m_142194_ creates the block entity.
        return !level.f_46443_ && state.m_61143_(HALF) == DoubleBlockHalf.LOWER
                ? (BlockEntityTicker<T>) (BlockEntityTicker<BlockEntity>) (lvl, pos, st, be) -> {
                    // The instanceof check skips any block entity that is not a stand, so tick
                    // only ever sees a FocusLensBlockEntity.
                    if (be instanceof FocusLensBlockEntity stand) FocusLensBlockEntity.tick(lvl, pos, st, stand);
                }
                : null;
    }
}
