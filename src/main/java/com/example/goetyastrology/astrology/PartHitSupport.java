package com.example.goetyastrology.astrology;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;

/**
 * Helpers for hitting multipart entities: a hit on a {@link PartEntity}
 * resolves to its parent, and collected targets are deduped by the resolved
 * parent so one entity is never counted once per part.
 */
public final class PartHitSupport {
    private PartHitSupport() {
    }

    /** Resolves a raw hit to a living entity (a part's parent), or null when it isn't one. */
    @Nullable
    public static LivingEntity resolve(@Nullable Entity hit) {
        // A part resolves to its parent, and a non-living parent gives null.
        Entity root = hit instanceof PartEntity<?> part ? part.getParent() : hit;
        return root instanceof LivingEntity living ? living : null;
    }

    /**
     * Every living entity with itself or a part inside {@code box} that
     * passes {@code filter}, each included at most once after resolving
     * parts to their parent.
     */
    public static List<LivingEntity> collect(Level level, AABB box,
                                             Predicate<LivingEntity> filter) {
        List<LivingEntity> out = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        // The alive and m_6087_ checks run on the raw hit, part or whole, before it is resolved.
        for (Entity hit : level.m_6249_(null, box,
                e -> e.m_6084_() && e.m_6087_())) {
            LivingEntity living = resolve(hit);
            // The id is recorded before the filter runs, so the filter runs once per entity, and
            // later parts of the same entity are skipped either way.
            if (living != null && seen.add(living.m_19879_()) && filter.test(living)) {
                out.add(living);
            }
        }
        return out;
    }
}
