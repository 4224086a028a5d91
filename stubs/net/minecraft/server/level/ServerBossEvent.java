// Stand-in for the engine's ServerBossEvent: a boss bar shown to a set of server players.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    /** Every bar made, while it is in use (what the server sends its players' clients). */
    private static final Set<ServerBossEvent> ALL = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** The visible bars a player is shown, as the server has sent them to its client. */
    public static java.util.List<ServerBossEvent> shownTo(ServerPlayer player) {
        synchronized (ALL) {
            return ALL.stream().filter(bar -> bar.visible && bar.players.contains(player)).toList();
        }
    }

    /** addPlayer: the player sees the bar from now on. */
    public void m_6543_(ServerPlayer player) {
        // Only records the player; the engine's addPlayer also sends the bar to the player's
        // client when it is visible, whereas here shownTo reads the bar set instead.
        players.add(player);
    }

    /** removePlayer. */
    public void m_6539_(ServerPlayer player) {
        players.remove(player);
    }

    /** removeAllPlayers. */
    public void m_7706_() {
        players.clear();
    }

    /** getPlayers: who sees the bar. */
    public Collection<ServerPlayer> m_8324_() {
        return Collections.unmodifiableSet(players);
    }

    /** isVisible. */
    public boolean m_8323_() {
        return visible;
    }

    /** setVisible. */
    public void m_8321_(boolean visible) {
        this.visible = visible;
    }
}
