package com.example.goetyastrology.astrology;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stele item that moves the player into or out of the {@link StarRealm}.
 */
public class CelestialSlabItem extends Item {

    private static final int COOLDOWN_TICKS = 40;

    public CelestialSlabItem(Properties properties) {
        super(properties);
    }

    /**
     * Toggles the player in or out of {@link StarRealm}, then applies a cooldown and shows
     * a status message.
     *
     * @param level  the level the item is used in
     * @param player the player using the stele
     * @param hand   the hand holding the stele
     * @return {@link InteractionResultHolder} reporting the use result
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // All effects run only on the server; the client just reports the use result.
        if (level instanceof ServerLevel && player instanceof ServerPlayer serverPlayer) {
            // Read before moving, so the message below names the direction actually taken.
            boolean inRealm = StarRealm.is(level);
            // Played at the player's position before the move, so it sounds at the departure
            // point.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11859_, SoundSource.PLAYERS, 1.0F, 1.2F);
            if (inRealm) {
                StarRealm.leave(serverPlayer);
            } else {
                StarRealm.enter(serverPlayer);
            }
            // 40 ticks is two seconds before the stele can toggle again.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237115_(inRealm
                            ? "msg.goety_astrology.stele.leave"
                            : "msg.goety_astrology.stele.enter"),
                    true);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
