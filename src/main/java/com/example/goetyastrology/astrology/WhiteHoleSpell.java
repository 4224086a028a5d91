package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.example.goetyastrology.TyrEdgeItem;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * White Hole — sustained repulsion around the caster. Every 2 ticks it pushes all foes in the
 * radius away at full strength; a player caster also deflects hostile projectiles.
 */
public class WhiteHoleSpell extends AstrologyEverChargeSpell {

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        return CelestialBody.BLACK_HOLE;
    }

    private static final double BASE_RADIUS = 6.0;
    /**
     * Zero cast-up: the first push happens as soon as the spell is held.
     */
    private static final int CAST_UP = 0;              // nothing to aim: the pulse is yours
    private static final int PULSE_INTERVAL = 2;       // ticks between pushes
    /**
     * 300 shots at one per PULSE_INTERVAL (2 ticks) is 600 ticks, 30 s.
     */
    private static final int SHOTS = 300;             // ~30 s held
    private static final double PUSH_STRENGTH = 1.4;
    private static final double LIFT = 0.5;

    @Override
    public int defaultSoulCost() {
        return 1;
    }

    @Override
    public int defaultCastUp() {
        return CAST_UP;
    }

    @Override
    public int Cooldown() {
        return PULSE_INTERVAL;
    }

    @Override
    public int shotsNumber() {
        return SHOTS;
    }

    @Override
    public int defaultSpellCooldown() {
        return 60;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // The radius comes from pulseRadius, and the push, the deflection and the burst all share
        // it.
        double radius = pulseRadius(spellStat, BASE_RADIUS);
        AABB area = caster.m_20191_().m_82400_(radius);
        for (LivingEntity target : PartHitSupport.collect(worldIn, area,
                e -> AstrologyTargets.isFoe(caster, e) && !TyrEdgeItem.ignoresWhiteHole(e))) {
            AstrologyKnockback.shoveAway(caster, target, PUSH_STRENGTH, LIFT);
        }
        // For a player caster the field also reverses hostile projectiles so they bounce back
        // instead of crossing it.
        if (caster instanceof Player) {
            // Non-player casters only push. Projectiles pass through their field.
            WhiteHoleForces.deflectProjectiles(worldIn, caster, radius);
        }
        // drifting bright motes via the radial lift-off shared with every white-hole force
        WhiteHoleForces.burst(worldIn, caster.m_20185_(), caster.m_20186_() + 1, caster.m_20189_(), radius, PUSH_STRENGTH);
    }
}
