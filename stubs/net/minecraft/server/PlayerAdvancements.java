// Stand-in for the engine's PlayerAdvancements: which criteria of which advancements a player has.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, Set<String>> done = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** award: grants a criterion; false when the player already had it. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        boolean added = done.computeIfAbsent(advancement, a -> new LinkedHashSet<>()).add(criterion);
        if (added && Level.PRINT_EFFECTS) System.out.println("[server] " + player.m_20148_() + " awarded " + criterion + " of " + advancement);
        return added;
    }

    /** revoke: takes a criterion back; false when the player did not have it. */
    public boolean m_135998_(Advancement advancement, String criterion) {
        Set<String> criteria = done.get(advancement);
        boolean removed = criteria != null && criteria.remove(criterion);
        if (removed && Level.PRINT_EFFECTS) System.out.println("[server] " + player.m_20148_() + " lost " + criterion + " of " + advancement);
        return removed;
    }

    /** Whether the player has this criterion of this advancement. */
    public boolean has(Advancement advancement, String criterion) {
        Set<String> criteria = done.get(advancement);
        return criteria != null && criteria.contains(criterion);
    }
}
