package com.example.goetyastrology.eclipse;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/**
 * Short-lived per-entity "eclipsed" marks, plus one silenced entity and a
 * current paint colour.
 */
public final class EclipseNumbers {
    public static final int EVENT_ID = -0x4F;

    /** ticks a mark stays fresh. */
    private static final int WINDOW = 12;
    /** map size above which expired marks are swept. */
    private static final int SWEEP_ABOVE = 192;

    /** entity id -> game time until which the mark holds. */
    private static final Map<Integer, Long> HITS = new HashMap<>();

    /** id of the silenced entity, or -1 when none. */
    private static int silenced = -1;

    private EclipseNumbers() {}

    public static void silence(Entity entity) {
        // Holds one entity at a time; silencing another replaces it.
        silenced = entity.m_19879_();
    }

    public static void unsilence() {
        silenced = -1;
    }

    public static boolean isSilenced(Entity entity) {
        // -1 means none, and the >= 0 test keeps that sentinel from matching.
        return silenced >= 0 && silenced == entity.m_19879_();
    }

    /** Marks the entity as eclipsed for the next {@link #WINDOW} ticks. */
    public static void mark(Entity entity) {
        long now = entity.m_9236_().m_46467_();
        // Expired marks are swept only once the map holds more than 192 entries, so most puts stay
        // cheap. Stale entries below that size are harmless because the read checks the time.
        if (HITS.size() > SWEEP_ABOVE) HITS.values().removeIf(until -> until < now);
        // Re-marking overwrites the old entry and restarts the window. Marked at 100, the mark
        // holds through 112 inclusive.
        HITS.put(entity.m_19879_(), now + WINDOW);
    }

    public static boolean isEclipsed(Entity entity) {
        // Fast path that skips the id lookup when nothing is marked.
        if (HITS.isEmpty()) return false;
        Long until = HITS.get(entity.m_19879_());
        // Marks are keyed by entity id only and compared against the entity's own level time.
        return until != null && entity.m_9236_().m_46467_() <= until;
    }

    /** the current paint colour (ARGB). */
    private static int painting;

    public static int painting() {
        return painting;
    }

    public static void paint(int argb) {
        painting = argb;
    }
}
