// Stand-in for the engine's SimpleCriterionTrigger: keeps each player's waiting criteria and awards
// those whose instance passes when the trigger fires.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    /**
     * Entries are keyed by the player's PlayerAdvancements through equals and hashCode, where the
     * engine keys this map by identity.
     */
    private final Map<PlayerAdvancements, Set<Listener<T>>> players = new HashMap<>();

    @Override
    public final void m_6467_(PlayerAdvancements advancements, Listener<T> listener) {
        players.computeIfAbsent(advancements, k -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public final void m_6468_(PlayerAdvancements advancements, Listener<T> listener) {
        Set<Listener<T>> set = players.get(advancements);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) players.remove(advancements);
        }
    }

    @Override
    public final void m_5656_(PlayerAdvancements advancements) {
        players.remove(advancements);
    }

    /** createInstance: the trigger's own conditions; "player" conditions are read first. */
    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    @Override
    public final T m_5868_(JsonObject json, DeserializationContext context) {
        ContextAwarePredicate player = ContextAwarePredicate.fromJson(json.get("player"), context);
        return m_7214_(json, player, context);
    }

    /** trigger: awards every waiting criterion of the player whose instance passes the test. */
    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.m_8960_();
        Set<Listener<T>> set = players.get(advancements);
        if (set == null || set.isEmpty()) return;
        List<Listener<T>> passed = new ArrayList<>();
        for (Listener<T> listener : set) {
            T instance = listener.m_13687_();
            // The player itself goes to the predicate, where the engine first builds a loot
            // context from the player.
            if (test.test(instance) && instance.playerPredicate().matches(player)) passed.add(listener);
        }
        for (Listener<T> listener : passed) listener.m_13685_(advancements);
    }
}
