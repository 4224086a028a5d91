// Stand-in for the engine's BoneMealItem: grows what it is used on, after the loader's bonemeal event.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.eventbus.api.Event;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Unlike vanilla, success sends no growth particle event, and a failed use never tries to
        // grow water plants beside the clicked face; it just passes.
        if (applyBonemeal(context.m_43722_(), level, pos, context.m_43723_())) {
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    /** The loader's form of growCrop: the event may take over (ALLOW uses the item) or cancel. */
    public static boolean applyBonemeal(ItemStack stack, Level level, BlockPos pos, @Nullable Player player) {
        BlockState state = level.m_8055_(pos);
        BonemealEvent event = new BonemealEvent(player, level, pos, state, stack);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (event.getResult() == Event.Result.ALLOW) {
            if (!level.f_46443_) stack.m_41774_(1);
            return true;
        }
        if (state.m_60734_() instanceof BonemealableBlock growable && growable.m_7370_(level, pos, state, level.f_46443_)) {
            if (level instanceof ServerLevel server) {
                if (growable.m_214167_(level, server.f_46441_, pos, state)) {
                    growable.m_214148_(server, server.f_46441_, pos, state);
                }
                stack.m_41774_(1);
            }
            return true;
        }
        return false;
    }

    /** growCrop. */
    public static boolean m_40627_(ItemStack stack, Level level, BlockPos pos) {
        return applyBonemeal(stack, level, pos, null);
    }
}
