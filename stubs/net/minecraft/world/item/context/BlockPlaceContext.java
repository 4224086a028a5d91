// Stand-in for the engine's BlockPlaceContext: a use on a block that places a block; the target is
// the clicked block if it can be replaced, else the block in front of the clicked face.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean f_43628_ = true;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, stack, hitResult);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
        super(level, player, hand, stack, hitResult);
        this.relativePos = hitResult.m_82425_().m_121945_(hitResult.m_82434_());
        this.f_43628_ = level.m_8055_(hitResult.m_82425_()).m_60629_(this);
    }

    /** getClickedPos: where the block goes. */
    @Override
    public BlockPos m_8083_() {
        return f_43628_ ? super.m_8083_() : relativePos;
    }

    /** canPlace. */
    public boolean m_7059_() {
        return f_43628_ || m_43725_().m_8055_(m_8083_()).m_60629_(this);
    }

    /** replacingClickedOnBlock. */
    public boolean m_7058_() {
        return f_43628_;
    }

    /** getNearestLookingDirection: the axis direction closest to where the player looks. */
    public Direction m_7820_() {
        return m_6232_()[0];
    }

    /** getNearestLookingVerticalDirection. */
    public Direction m_151260_() {
        Player player = m_43723_();
        return player != null && player.m_146909_() < 0.0F ? Direction.UP : Direction.DOWN;
    }

    /** getNearestLookingDirections: the six directions, closest to the look first. */
    public Direction[] m_6232_() {
        // Gives the look order alone. The game, when the clicked block is not replaced, moves the
        // direction opposite the clicked face to the front.
        Player player = m_43723_();
        if (player == null) return new Direction[] {Direction.DOWN, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP};
        return Direction.m_122382_(player);
    }
}
