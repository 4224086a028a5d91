// Stand-in for the engine's Block: a kind of block, with its states, its default state, its item
// and the placement and drop helpers blocks share.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    /** stateDefinition. */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** createBlockStateDefinition: blocks with properties add them here. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState. */
    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    /** defaultBlockState. */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** getStateForPlacement: the state a placed block takes (null refuses the placement). */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /** setPlacedBy: runs after a placer put the block down. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** box: a shape from pixel coordinates (0..16). */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** canSupportRigidBlock: whether the block at the position has a full top to stand on. */
    public static boolean m_49936_(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        VoxelShape shape = state.m_60812_(level, pos);
        if (shape.m_83281_()) return false;
        // The stub judges only by the bounding box of the collision shape, so a shape reaching all
        // four top edges passes even with a gap in its top face; the game instead asks whether the
        // top face is sturdy for rigid support.
        var box = shape.m_83215_();
        return box.f_82292_ >= 1.0 && box.f_82288_ <= 0.0 && box.f_82290_ <= 0.0 && box.f_82291_ >= 1.0 && box.f_82293_ >= 1.0;
    }

    /**
     * getDrops: what breaking the state drops. No loot tables are read in the stand-in world, so a
     * block drops its own item (nothing for blocks without an item).
     */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                           @Nullable Entity breaker, ItemStack tool) {
        Item item = state.m_60734_().m_5456_();
        ItemStack stack = new ItemStack(item);
        return stack.m_41619_() ? List.of() : List.of(stack);
    }

    /** popResource: drops a stack as an item entity near the centre of the block. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // The stub skips the block-drop game rule check that the game makes here, so stacks drop
        // even when that rule is off.
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        // The game also lowers y by half the item entity's height; the stub keeps the bare centre
        // offset of up to a quarter block.
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        entity.m_32010_(10);
        level.m_7967_(entity);
    }

    /** asItem: the item registered under the block's own id (air if none). */
    @Override
    public Item m_5456_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        // The stub looks up the item registered under the same id as the block; the game maps a
        // block to the block item that places it, whatever that item's id.
        return ForgeRegistries.ITEMS.getValue(id != null ? id : new ResourceLocation("air"));
    }

    /** getDescriptionId: the translation key, "block.<namespace>.<path>". */
    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getLightEmission (the loader's hook): by default the light of the state's properties. */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60791_();
    }

    /** getCloneItemStack (the loader's hook): what pick-block gives, the block's item. */
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return new ItemStack(m_5456_());
    }

    /** initializeClient (the loader's hook): client-only extensions of the block; none by default. */
    public void initializeClient(Consumer<IClientBlockExtensions> consumer) {
    }

    /** Whether the block is in a tag (tags are bound to the block registry when tag data loads). */
    public boolean isIn(TagKey<Block> tag) {
        return ForgeRegistries.BLOCKS.tags().getTag(tag).contains(this);
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (id != null ? id : getClass().getSimpleName()) + "}";
    }
}
