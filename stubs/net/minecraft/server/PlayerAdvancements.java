// Stand-in for the engine's PlayerAdvancements: one player's progress on each advancement of the
// server. The criteria not yet obtained listen to their triggers; code may also award or revoke a
// criterion by name (only criteria the advancement has count).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Takes the server's advancements, keeping known progress, and makes every criterion not
     * yet obtained listen to its trigger.
     */
    public void reload(ServerAdvancementManager manager) {
        // Progress is held in memory only: unlike the engine, nothing is read from or written to
        // the player's advancement file here.
        for (CriterionTrigger<?> trigger : CriteriaTriggers.m_10594_()) trigger.m_5656_(this);
        for (Advancement advancement : manager.all()) {
            AdvancementProgress p = getOrStartProgress(advancement);
            for (String name : advancement.m_138325_().keySet()) {
                if (!isDone(p, name)) listen(advancement, name, true);
            }
        }
    }

    /** The player's progress on the advancement (started empty). */
    public AdvancementProgress getOrStartProgress(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.m_8198_(a.m_138325_(), a.m_138329_());
            return p;
        });
    }

    /** award: grants a criterion; false when the player already had it or the advancement has none of that name. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.m_8196_(criterion)) return false;
        // Unlike the engine, completing an advancement here grants no rewards, announces nothing
        // in chat and sends no progress to the client; only the print below shows it.
        listen(advancement, criterion, false);
        if (Level.PRINT_EFFECTS) {
            System.out.println("[server] " + player.m_20148_() + " awarded " + criterion + " of " + advancement
                    + (!wasDone && p.m_8193_() ? ": advancement made" : ""));
        }
        return true;
    }

    /** revoke: takes a criterion back; false when the player did not have it. */
    public boolean m_135998_(Advancement advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        if (!p.m_8209_(criterion)) return false;
        listen(advancement, criterion, true);
        if (Level.PRINT_EFFECTS) System.out.println("[server] " + player.m_20148_() + " lost " + criterion + " of " + advancement);
        return true;
    }

    /** Whether the player has this criterion of this advancement. */
    public boolean has(Advancement advancement, String criterion) {
        return isDone(getOrStartProgress(advancement), criterion);
    }

    private static boolean isDone(AdvancementProgress p, String criterion) {
        return p.m_8214_(criterion) != null && p.m_8214_(criterion).isDone();
    }

    /** Starts or stops a criterion listening to its trigger. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void listen(Advancement advancement, String name, boolean on) {
        Criterion criterion = advancement.m_138325_().get(name);
        CriterionTriggerInstance instance = criterion == null ? null : criterion.m_11416_();
        if (instance == null) return;
        CriterionTrigger trigger = CriteriaTriggers.m_10597_(instance.m_7294_());
        if (trigger == null) return;
        CriterionTrigger.Listener listener = new CriterionTrigger.Listener(instance, advancement, name);
        if (on) trigger.m_6467_(this, listener);
        else trigger.m_6468_(this, listener);
    }
}
