// Stand-in for the engine's BowItem: drawn while held (use), it shoots the first arrow found when let go.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** use: starts drawing when the player has an arrow or is creative. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        if (!player.m_150110_().f_35937_ && arrowOf(player).m_41619_()) return InteractionResultHolder.m_19100_(bow);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(bow);
    }

    /** releaseUsing: shoots an arrow at a speed by how long the bow was drawn (none under a tenth of full power). */
    @Override
    public void m_5551_(ItemStack bow, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        boolean creative = player.m_150110_().f_35937_;
        ItemStack ammo = arrowOf(player);
        if (ammo.m_41619_()) {
            if (!creative) return;
            ammo = new ItemStack(Items.f_42412_);
        }
        float power = m_40661_(m_8105_(bow) - timeLeft);
        if (power < 0.1F) return;
        // Unlike the game's bow, this stub ignores the bow's enchantments (Infinity, Power, Punch,
        // Flame), never damages the bow and plays no sound when it shoots.
        if (!level.f_46443_) {
            ArrowItem item = ammo.m_41720_() instanceof ArrowItem a ? a : (ArrowItem) Items.f_42412_;
            AbstractArrow arrow = item.m_6394_(level, ammo, player);
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            if (power == 1.0F) arrow.m_36762_(true);
            level.m_7967_(arrow);
        }
        if (!creative) ammo.m_41774_(1);
    }

    /** getPowerForTime: the share of full power after so many ticks drawn (full at 20). */
    public static float m_40661_(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    /** The player's arrow: the off hand's, the main hand's, else the first in the inventory. */
    private static ItemStack arrowOf(Player player) {
        if (player.m_21206_().m_41720_() instanceof ArrowItem) return player.m_21206_();
        if (player.m_21205_().m_41720_() instanceof ArrowItem) return player.m_21205_();
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_41720_() instanceof ArrowItem) return stack;
        return ItemStack.f_41583_;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }
}
