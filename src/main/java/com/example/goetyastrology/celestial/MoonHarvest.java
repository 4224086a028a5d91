/*
 * A weak set of levels whose moon is hidden, plus a static client flag that mirrors the state of
 * the player's current level. setHidden refuses to start a harvest unless LunaticMoon.isActive
 * holds for the level. It changes the set and notifies that level's players only on a change. A
 * server-side level-tick handler lifts the harvest once the moon ends, and the login and
 * dimension-change handlers resend the state of the level the player is now in.
 */
package com.example.goetyastrology.celestial;

import com.example.goetyastrology.ModNetwork;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * A moon harvest: for the rest of a Lunatic Moon the moon is taken from the
 * sky of one level. The harvest belongs to its moon, so it ends when the Lunatic
 * Moon does. Players in the level are told when it starts and ends, and on
 * arrival.
 *
 * The packet handler sets the client mirror without a side check, so this class
 * must load on a dedicated server too: it touches no client-only class.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class MoonHarvest {

    /** Levels whose moon is harvested. Weak keys drop unloaded levels with them. */
    private static final Set<ServerLevel> HIDDEN = Collections.newSetFromMap(new WeakHashMap<>());

    // Client mirror: whether the moon of the player's level is hidden.
    private static boolean clientHidden;

    private MoonHarvest() {}

    /** Server: the live state of this level; client: the mirrored flag. */
    public static boolean isHidden(Level level) {
        if (level.f_46443_) return clientHidden;
        // The set is keyed by level, not by server, so two dimensions can be in different states
        // at once.
        return level instanceof ServerLevel server && HIDDEN.contains(server);
    }

    /**
     * Hides or restores the moon of a level and tells its players. A harvest can
     * only begin while a Lunatic Moon hangs. Returns false when nothing changed.
     */
    public static boolean setHidden(ServerLevel level, boolean hidden) {
        // Only starting checks the moon. Lifting is always allowed, which is what lets the tick
        // handler clear a harvest after its moon has gone.
        if (hidden && !LunaticMoon.isActive(level)) return false;
        boolean changed = hidden ? HIDDEN.add(level) : HIDDEN.remove(level);
        if (changed) ModNetwork.sendMoonHarvestState(level, hidden);
        return changed;
    }

    /** Client side: apply the state the server sent. */
    public static void setClientHidden(boolean hidden) {
        clientHidden = hidden;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Keeping only the server side and the END phase makes the check below run once per level
        // per tick.
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END
                || !(event.level instanceof ServerLevel level)) {
            return;
        }
        // The moon comes back with the dawn (or any other end of its Lunatic Moon).
        if (HIDDEN.contains(level) && !LunaticMoon.isActive(level)) setHidden(level, false);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            ModNetwork.sendMoonHarvestState(player, isHidden(level));
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The state differs between levels, so the mirror is replaced on every move.
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            // The client holds one flag, so without this resend a player leaving a harvested level
            // would keep the hidden moon in the next one.
            ModNetwork.sendMoonHarvestState(player, isHidden(level));
        }
    }
}
