/*
 * Decides which entities count as configured bosses and lets the black hole hit them with forced
 * damage, finishing them below a set share of their health. isTarget answers from a per-type cache
 * that is filled from the config list the first time each type is seen. clearCache must run on
 * each config load so changed entries take effect. strike forces the hit through IframeBreaker and
 * then checks the execute threshold.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstrologyConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * The black hole's way with the bosses named in config {@code black_hole.bossTargets}: a matched
 * boss is hit past every cooldown and invulnerability it keeps, and executed once its health falls
 * to {@code bossExecuteHealthFraction} of its maximum.
 *
 * <p>An entry with a colon is a full entity id, matched exactly; one without is a lower-case
 * fragment of the id. Whether a type matches is worked out once and cached until the config loads
 * again.
 */
public final class BossBreaker {
    /**
     * Whether each entity type is a target. Keyed by type, not by entity, so a boss fight asks the
     * config once.
     */
    private static final Map<EntityType<?>, Boolean> TARGETS = new ConcurrentHashMap<>();

    private BossBreaker() {
    }

    /** Whether the config names this entity's type as a boss to break. */
    public static boolean isTarget(LivingEntity entity) {
        // On a concurrent map, computeIfAbsent runs matches once per type while it is absent. The
        // answer is cached whether it is true or false.
        return TARGETS.computeIfAbsent(entity.m_6095_(), BossBreaker::matches);
    }

    private static boolean matches(EntityType<?> type) {
        ResourceLocation key = EntityType.m_20613_(type);
        // A type with no registry key never matches.
        if (key == null) {
            return false;
        }
        // Registry ids are lower-case already, like the config's entries.
        String id = key.toString();
        for (String entry : AstrologyConfig.blackHoleBossTargets()) {
            // Example: "minecraft:wither" matches only that id, while "wither" also matches
            // "minecraft:wither_skeleton".
            if (entry.indexOf(':') >= 0 ? id.equals(entry) : id.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Breaks one hit into a boss {@link #isTarget} accepts: the full {@code amount} comes off
     * through {@link IframeBreaker#forceHurtBoss}, and a boss left at or under the execute fraction
     * of its maximum health is finished the same way. A fraction of 0 turns the execute off.
     */
    public static void strike(LivingEntity victim, DamageSource source, float amount) {
        IframeBreaker.forceHurtBoss(victim, source, amount);
        double fraction = AstrologyConfig.blackHoleBossExecuteFraction();
        // No execute is attempted when the fraction is off, or when the forced hit already killed
        // the boss or left it dying.
        if (fraction <= 0.0 || !victim.m_6084_() || victim.m_21224_()) {
            return;
        }
        // Example: a fraction of 0.1 on a boss with 300 maximum health fires at 30 health or less.
        if (victim.m_21223_() <= victim.m_21233_() * fraction) {
            // Everything it has left, absorption included, so the forced remainder ends it.
            IframeBreaker.forceHurtBoss(victim, source, victim.m_21223_() + victim.m_6103_());
        }
    }

    /** Forgets every cached match; called whenever the config loads or reloads. */
    public static void clearCache() {
        TARGETS.clear();
    }
}
