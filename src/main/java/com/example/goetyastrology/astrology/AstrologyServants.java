/*
 * Finds the caster's own living Goety summons nearby with one entity query, for spells that give
 * them orders.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/** The caster's own servants, for the spells that command them. */
public final class AstrologyServants {
    private AstrologyServants() {
    }

    /**
     * The living Goety servants whose true owner is {@code caster}, within a box reaching
     * {@code radius} past the caster's own. Callers that want a sphere narrow it themselves.
     */
    public static List<Summoned> nearby(LivingEntity caster, double radius) {
        // Ownership is compared by identity, so only servants whose getTrueOwner returns this very
        // entity pass.
        return caster.m_9236_().m_6443_(Summoned.class, caster.m_20191_().m_82400_(radius),
                servant -> servant.m_6084_() && servant.getTrueOwner() == caster);
    }
}
