/*
 * A weak set of servers whose sky is false, plus a static client flag that mirrors it. setActive
 * changes the set and broadcasts through ModNetwork only when membership actually changes, and
 * suppressesEvents and isActive read the set on the server. The client flag is written only
 * through setClientActive. A login handler resends the current state to each arriving player.
 */
package com.example.goetyastrology.celestial;

import com.example.goetyastrology.ModNetwork;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The false sky: while it stands, natural Lunatic Moons and eclipses are held
 * back and the constellation of the season is hidden. It covers the whole
 * server at once, so its state goes to every player, whatever their dimension.
 *
 * The packet handler sets the client mirror without a side check, so this class
 * must load on a dedicated server too: it touches no client-only class.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class FalseSky {

    /**
     * Servers whose sky is false. Weak keys let a stopped integrated server's
     * state go with it instead of carrying over into the next world.
     */
    private static final Set<MinecraftServer> ACTIVE = Collections.newSetFromMap(new WeakHashMap<>());

    // Client mirror of the server's state.
    private static boolean clientActive;

    private FalseSky() {}

    /** Whether natural celestial events are held back on this level's server. */
    public static boolean suppressesEvents(ServerLevel level) {
        return ACTIVE.contains(level.m_7654_());
    }

    /** Server: the live state; client: the mirrored flag. */
    public static boolean isActive(Level level) {
        if (level.f_46443_) return clientActive;
        // A level that is neither flagged by f_46443_ nor a ServerLevel answers false.
        return level instanceof ServerLevel server && suppressesEvents(server);
    }

    /**
     * Raises or lifts the false sky over the level's whole server and tells every
     * player. Returns false when it was already in that state.
     */
    public static boolean setActive(ServerLevel level, boolean active) {
        MinecraftServer server = level.m_7654_();
        // Set add and remove report whether membership changed, so raising a sky that is already
        // false, or lifting one that is already clear, returns false.
        boolean changed = active ? ACTIVE.add(server) : ACTIVE.remove(server);
        // Sent only on a real change, so repeated calls with the same state send no packets.
        if (changed) ModNetwork.sendFalseSkyState(active);
        return changed;
    }

    /** Client side: apply the state the server broadcast. */
    public static void setClientActive(boolean active) {
        clientActive = active;
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Sent on arrival so a mirror left over from another world is corrected. No resend is
        // needed on dimension change, since the state is the same in every dimension.
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            // The player's level is used only to reach its server, so any dimension gives the same
            // answer.
            ModNetwork.sendFalseSkyState(player, suppressesEvents(level));
        }
    }
}
