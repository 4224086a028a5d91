package com.example.goetyastrology.astrology;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;

/**
 * Whether a raised shield turns a blow from a given attacker, judged by where the attacker stands
 * relative to the way the wielder faces.
 */
public final class ShieldGuard {
    /** Half-angle, in degrees, of the horizontal arc around the wielder's facing that the shield covers. */
    private static final double GUARD_ARC = 100.0;
    /** An attacker this steeply overhead (horizontal distance below height times this) is always covered. */
    private static final double OVERHEAD_SLOPE = 0.36;
    /** Within this horizontal distance the direction is not judged and the blow is covered. */
    private static final double POINT_BLANK = 0.6;
    /** Horizontal magnitude below which a direction is taken as pure vertical. */
    private static final double HORIZON_EPSILON = 1.0e-4;
    /** How far in front of the wielder a re-aimed blow is placed. */
    private static final double LEAN = 1.0;

    /** Whether the victim is blocking with an item that can shield-block. */
    public static boolean raised(LivingEntity victim) {
        // Both conditions must hold: a block in progress and an item that supports SHIELD_BLOCK.
        return victim.m_21254_()
                && victim.m_21211_().canPerformAction(ToolActions.SHIELD_BLOCK);
    }

    /** Whether the victim's raised shield faces the attacker. */
    public static boolean covers(LivingEntity victim, Entity attacker) {
        if (!raised(victim)) return false;

        double dx = attacker.m_20185_() - victim.m_20185_();
        double dz = attacker.m_20189_() - victim.m_20189_();
        double dy = attacker.m_20186_() - victim.m_20186_();

        double horizontal = Math.sqrt(dx * dx + dz * dz);

        // Steeply overhead: covered.
        if (horizontal < dy * OVERHEAD_SLOPE) return true;

        // Too close to judge a direction: covered.
        if (horizontal < POINT_BLANK) return true;

        // Otherwise the attacker must lie within GUARD_ARC degrees of the wielder's horizontal facing.
        Vec3 look = victim.m_20252_(1.0F);
        double facing = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);

        if (facing < HORIZON_EPSILON) return true;            // looking straight up or down

        double cos = (look.f_82479_ * dx + look.f_82481_ * dz) / (facing * horizontal);
        // cos(100°) is about -0.174, so the cover extends 10° behind each side: a 200° arc in all.
        return cos >= Math.cos(Math.toRadians(GUARD_ARC));
    }

    /** Whether a hit dealt by {@code attacker} would actually be stopped by the wielder's shield. */
    public static boolean willBlock(LivingEntity victim, Entity attacker, DamageSource source) {
        // The blow is stopped if either the source's own check or the guard arc passes.
        return victim.m_21275_(source) || covers(victim, attacker);
    }

    /**
     * For a blow the shield covers but the vanilla check would not block, returns a copy of the source
     * positioned {@link #LEAN} blocks in front of the wielder, so the vanilla check blocks it too.
     * Otherwise the source is returned unchanged.
     */
    public static DamageSource aimed(DamageSource source, LivingEntity victim, Entity attacker) {
        if (source.m_7640_() == null) return source;
        if (victim.m_21275_(source)) return source;
        if (!covers(victim, attacker)) return source;

        Vec3 look = victim.m_20252_(1.0F);
        Vec3 heading = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // Looking straight up or down gives no point in front, so the source is left unchanged.
        if (heading.m_82556_() < HORIZON_EPSILON) return source;

        Vec3 at = victim.m_20182_().m_82549_(heading.m_82541_().m_82490_(LEAN));
        // Only the position changes; the type and both entities are kept.
        return new DamageSource(source.m_269150_(), source.m_7640_(), source.m_7639_(), at);
    }

    private ShieldGuard() {}
}
