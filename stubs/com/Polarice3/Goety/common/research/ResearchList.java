// Stand-in for the spell framework's ResearchList: every registered research, by id.
package com.Polarice3.Goety.common.research;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResearchList {
    private static final Map<String, Research> RESEARCH = new LinkedHashMap<>();

    public static synchronized void registerResearch(String id, Research research) {
        RESEARCH.put(id, research);
    }

    public static synchronized Research getResearch(String id) {
        return RESEARCH.get(id);
    }

    public static synchronized Map<String, Research> getResearchList() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(RESEARCH));
    }
}
