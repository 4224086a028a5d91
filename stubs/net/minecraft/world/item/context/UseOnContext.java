// Stand-in for the engine's UseOnContext: who used which stack on which block face, and where.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    @Nullable
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
    }

    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = itemStack;
        this.level = level;
    }

    /** getHitResult. */
    protected final BlockHitResult m_43718_() {
        return hitResult;
    }

    /** getClickedPos. */
    public BlockPos m_8083_() {
        return hitResult.m_82425_();
    }

    /** getClickedFace. */
    public Direction m_43719_() {
        return hitResult.m_82434_();
    }

    /** getClickLocation. */
    public Vec3 m_43720_() {
        return hitResult.m_82450_();
    }

    /** isInside. */
    public boolean m_43721_() {
        return hitResult.m_82436_();
    }

    /** getItemInHand. */
    public ItemStack m_43722_() {
        return itemStack;
    }

    /** getPlayer. */
    @Nullable
    public Player m_43723_() {
        return player;
    }

    /** getHand. */
    public InteractionHand m_43724_() {
        return hand;
    }

    /** getLevel. */
    public Level m_43725_() {
        return level;
    }

    /** getHorizontalDirection: the way the player faces, north without a player. */
    public Direction m_8125_() {
        return player == null ? Direction.NORTH : Direction.m_122364_(player.m_146908_());
    }

    /** isSecondaryUseActive: the player sneaks. */
    public boolean m_7078_() {
        return player != null && player.m_6144_();
    }

    /** getRotation: the player's yaw in degrees, 0 without a player. */
    public float m_7074_() {
        return player == null ? 0.0F : player.m_146908_();
    }
}
