// Stand-in for the engine's CriteriaTriggers: every criterion trigger, by id.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.critereon.ImpossibleTrigger;
import net.minecraft.resources.ResourceLocation;

public class CriteriaTriggers {
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new LinkedHashMap<>();
    /** IMPOSSIBLE: for criteria only code grants. */
    public static final ImpossibleTrigger f_10567_ = m_10595_(new ImpossibleTrigger());

    private CriteriaTriggers() {
    }

    /** register: ids must be unique. */
    public static synchronized <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.containsKey(trigger.m_7295_())) throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        CRITERIA.put(trigger.m_7295_(), trigger);
        return trigger;
    }

    /** getCriterion. */
    @Nullable
    public static synchronized CriterionTrigger<?> m_10597_(ResourceLocation id) {
        return CRITERIA.get(id);
    }

    /** all. */
    public static synchronized Iterable<? extends CriterionTrigger<?>> m_10594_() {
        // Returns a copy taken under the lock, where the engine returns its map's live values
        // view.
        return List.copyOf(CRITERIA.values());
    }
}
