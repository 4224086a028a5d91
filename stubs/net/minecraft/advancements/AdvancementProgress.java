// Stand-in for the engine's AdvancementProgress: one player's progress on one advancement. It is
// done when every requirement group has at least one obtained criterion.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

public class AdvancementProgress {
    private final Map<String, CriterionProgress> criteria = new LinkedHashMap<>();
    private String[][] requirements = new String[0][];

    /** update: takes the advancement's criteria and requirements, keeping known progress. */
    public void m_8198_(Map<String, Criterion> newCriteria, String[][] newRequirements) {
        criteria.keySet().retainAll(newCriteria.keySet());
        for (String name : newCriteria.keySet()) criteria.putIfAbsent(name, new CriterionProgress());
        requirements = newRequirements;
    }

    /** isDone. */
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String name : group) {
                CriterionProgress p = criteria.get(name);
                if (p != null && p.isDone()) {
                    any = true;
                    break;
                }
            }
            if (!any) return false;
        }
        return true;
    }

    /** hasProgress. */
    public boolean m_8206_() {
        for (CriterionProgress p : criteria.values()) if (p.isDone()) return true;
        return false;
    }

    /** grantProgress: true if the criterion was not obtained before. */
    public boolean m_8196_(String name) {
        CriterionProgress p = criteria.get(name);
        if (p == null || p.isDone()) return false;
        p.grant();
        return true;
    }

    /** revokeProgress: true if the criterion was obtained before. */
    public boolean m_8209_(String name) {
        CriterionProgress p = criteria.get(name);
        if (p == null || !p.isDone()) return false;
        p.revoke();
        return true;
    }

    /** getCriterion. */
    @Nullable
    public CriterionProgress m_8214_(String name) {
        return criteria.get(name);
    }

    /** getRemainingCriteria. */
    public Iterable<String> m_8219_() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, CriterionProgress> e : criteria.entrySet()) if (!e.getValue().isDone()) out.add(e.getKey());
        return out;
    }

    /** getCompletedCriteria. */
    public Iterable<String> m_8220_() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, CriterionProgress> e : criteria.entrySet()) if (e.getValue().isDone()) out.add(e.getKey());
        return out;
    }
}
