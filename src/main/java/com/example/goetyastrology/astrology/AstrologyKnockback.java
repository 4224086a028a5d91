/*
 * Applies one horizontal push away from a source, scaled by the target's knockback resistance,
 * with an optional upward lift. The push effects all share it, so resistance is weighed the same
 * way everywhere.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * The shared shove of the astrology forces: the white-hole pushes (spell, forces and Tyr's Edge white
 * mode) and the necromancer's repulsion all go through here, so they weigh knockback resistance the
 * same way.
 */
public final class AstrologyKnockback {
    private AstrologyKnockback() {
    }

    /**
     * Sends {@code target} horizontally straight away from {@code from} at {@code strength}, lifting
     * it by {@code lift}. Knockback resistance scales the whole shove, so a fully resistant target
     * does not move.
     */
    public static void shoveAway(LivingEntity from, LivingEntity target, double strength, double lift) {
        // Example: a resistance of 0.4 leaves give at 0.6, so a strength of 1.5 becomes 0.9. A
        // resistance of 1 or more returns before anything moves.
        double give = 1.0 - target.m_21133_(Attributes.f_22278_);
        if (give <= 0.0) {
            return;
        }
        Vec3 away = new Vec3(target.m_20185_() - from.m_20185_(), 0.0, target.m_20189_() - from.m_20189_());
        // A target standing on the source has no way out; it is sent the way the source faces.
        if (away.m_82556_() < 1.0E-6) {
            // The facing is flattened to the horizontal. If the source looks straight up or down,
            // that is zero too, and +X is used instead.
            away = new Vec3(from.m_20154_().f_82479_, 0.0, from.m_20154_().f_82481_);
            if (away.m_82556_() < 1.0E-6) {
                away = new Vec3(1.0, 0.0, 0.0);
            }
        }
        // The direction is normalised first, so only strength and give set the horizontal speed,
        // not the distance between the two.
        away = away.m_82541_().m_82490_(strength * give);
        Vec3 motion = target.m_20184_();
        // The horizontal motion is replaced, so repeated shoves hold a speed instead of stacking.
        // The lift only raises the vertical motion, and a lift of 0 leaves it as it is.
        double up = lift > 0.0 ? Math.max(motion.f_82480_, lift * give) : motion.f_82480_;
        target.m_20334_(away.f_82479_, up, away.f_82481_);
        // Without this a player's client never hears of the new motion.
        target.f_19864_ = true;
    }
}
