package com.example.goetyastrology.compat;

import com.Polarice3.Goety.common.magic.spells.geomancy.QuakingSpell;

import net.minecraft.world.entity.LivingEntity;

/**
 * Wraps Goety's ground-quake so a slam shakes several concentric rings instead of one:
 * {@link QuakingSpell#surroundTremor} takes a single radius, so it is called once per ring.
 */
public final class GoetyTremor {
    /** How many rings a slam shakes, outermost first. */
    private static final int RING_BAND = 3;

    private GoetyTremor() {
    }

    /** Quake concentric rings from {@code radius} inward (server side only). */
    public static void heave(LivingEntity caster, int radius, double height) {
        if (caster.m_9236_().m_5776_()) {
            return;
        }
        for (int ring = 0; ring < RING_BAND; ring++) {
            // Radius 5 shakes rings 5, 4, 3; radius 2 shakes 2 and 1 and stops at 0; radius 0 or
            // less shakes nothing.
            int r = radius - ring;
            if (r <= 0) {
                break;
            }
            QuakingSpell.surroundTremor(caster, r, height, 0.0F, false, 0.0F, 0.10F);
        }
    }
}
