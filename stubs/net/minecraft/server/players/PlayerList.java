// Stand-in for the engine's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only a list: unlike the engine's placeNewPlayer and remove, joining or leaving here sends no
 * packets and announces nothing.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** getPlayers. */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayer by UUID, or null. */
    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (id.equals(player.m_20148_())) return player;
        }
        return null;
    }

    /** Adds a player who has joined (the host's part of logging in). */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** Removes a player who has left. */
    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }
}
