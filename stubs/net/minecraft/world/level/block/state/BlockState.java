// Stand-in for the engine's BlockState: one state of a block. Most questions are passed on to the
// block's behaviour with this state.
package net.minecraft.world.level.block.state;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        super(owner, values, definition);
    }

    /** getBlock. */
    public Block m_60734_() {
        return f_61112_;
    }

    /** is: whether this is a state of the block. */
    public boolean m_60713_(Block block) {
        return f_61112_ == block;
    }

    /** is: whether the block is in the tag. */
    public boolean m_204336_(TagKey<Block> tag) {
        return f_61112_.isIn(tag);
    }

    /** isAir. */
    public boolean m_60795_() {
        return f_61112_ instanceof AirBlock;
    }

    /** getFluidState. */
    public FluidState m_60819_() {
        return f_61112_.m_5888_(this);
    }

    /** getLightEmission: the light this state gives off by its block's properties. */
    public int m_60791_() {
        return f_61112_.lightEmission(this);
    }

    /** getLightEmission at a position (the loader's hook: a block may depend on the level). */
    public int getLightEmission(BlockGetter level, BlockPos pos) {
        return f_61112_.getLightEmission(this, level, pos);
    }

    /** hasBlockEntity. */
    public boolean m_155947_() {
        return f_61112_ instanceof EntityBlock;
    }

    /** isRandomlyTicking. */
    public boolean m_60823_() {
        return f_61112_.m_6724_(this);
    }

    /** canOcclude: whether the block hides the faces behind it. */
    public boolean m_60815_() {
        return f_61112_.canOcclude();
    }

    /** isSolidRender: an occluding block that fills its whole cube. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        // Tests the outline shape; Minecraft tests the occlusion shape, which matches the outline
        // unless a block overrides it.
        return m_60815_() && isFullCube(m_60816_(level, pos));
    }

    /** isCollisionShapeFullBlock: a collision shape that fills its whole cube. */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        return isFullCube(m_60812_(level, pos));
    }

    /** canBeReplaced: whether placing a block here replaces this one. */
    public boolean m_60629_(BlockPlaceContext context) {
        return f_61112_.m_6864_(this, context);
    }

    /** canSurvive at a position. */
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return f_61112_.m_7898_(this, level, pos);
    }

    /** getShape (outline). */
    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, @Nullable CollisionContext context) {
        return f_61112_.m_5940_(this, level, pos, context);
    }

    /** getShape (outline) with no particular entity. */
    public VoxelShape m_60816_(BlockGetter level, BlockPos pos) {
        return m_60651_(level, pos, null);
    }

    /** getCollisionShape. */
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, @Nullable CollisionContext context) {
        return f_61112_.m_5939_(this, level, pos, context);
    }

    /** getCollisionShape with no particular entity. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60742_(level, pos, null);
    }

    /** updateShape: this state's answer to a neighbour's change. */
    public BlockState m_60728_(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return f_61112_.m_7417_(this, direction, neighbour, level, pos, neighbourPos);
    }

    /** onPlace. */
    public void m_60696_(Level level, BlockPos pos, BlockState old, boolean moving) {
        f_61112_.m_6807_(this, level, pos, old, moving);
    }

    /** onRemove. */
    public void m_60753_(Level level, BlockPos pos, BlockState replacement, boolean moving) {
        f_61112_.m_6810_(this, level, pos, replacement, moving);
    }

    /** tick (a scheduled block tick). */
    public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) {
        f_61112_.m_213897_(this, level, pos, random);
    }

    /** randomTick. */
    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) {
        f_61112_.m_213898_(this, level, pos, random);
    }

    /** use: a player uses a hand on this block. */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return f_61112_.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** Whether a shape fills the whole block. */
    static boolean isFullCube(VoxelShape shape) {
        if (shape.m_83281_()) return false;
        AABB box = shape.m_83215_();
        // Only the bounding box is compared. An L-shaped shape that spans 0 to 1 on all three axes
        // counts as full here, while Minecraft's Block.isShapeFullBlock compares the whole shape
        // with a cube.
        return box.f_82288_ <= 0 && box.f_82289_ <= 0 && box.f_82290_ <= 0 && box.f_82291_ >= 1 && box.f_82292_ >= 1 && box.f_82293_ >= 1;
    }
}
