/*
 * A held-charge spell. Each pulse, spaced by Cooldown for up to shotsNumber pulses, runs
 * SpellResult, which works out a radius and a damage. If the caster's domain is found near the
 * caster, it is updated and refreshed. Otherwise a new domain is spawned at the caster's position
 * and the cast sound plays. The sound therefore plays only on the pulse that creates a domain.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Uranus — a held domain of cold around the caster. The first pulse raises a
 * {@link UranusDomainEntity} that follows the caster and strikes foes inside it; every later
 * pulse refreshes that same domain, so it lasts as long as the spell is held and lingers for
 * the domain's own lifetime after release.
 */
public class UranusSpell extends AstrologyEverChargeSpell {

    private static final int CAST_UP = 10;
    /**
     * Shorter than the domain's 40-tick lifetime, so a held cast never lets it lapse.
     */
    private static final int PULSE_INTERVAL = 20;
    /** 60 pulses at one per 20 ticks is 1200 ticks, 60 s held. */
    private static final int SHOTS = 60;
    /**
     * Passed to pulseRadius together with the spell stats to get each pulse's radius.
     */
    private static final double BASE_RADIUS = 8.0D;
    private static final float STRIKE_DAMAGE = 7.0F;
    private static final float DAMAGE_PER_POTENCY = 1.0F;

    @Override
    public int defaultSoulCost() {
        return 8;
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
        return 80;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        float radius = (float) pulseRadius(stat, BASE_RADIUS);
        float damage = scaledDamage(caster, stat, STRIKE_DAMAGE, DAMAGE_PER_POTENCY);

        // One domain per caster. It sits on the caster, so a small box around the caster finds
        // it; a pulse while it is up only renews it.
        for (UranusDomainEntity existing : level.m_6443_(UranusDomainEntity.class,
                caster.m_20191_().m_82400_(2.0D), domain -> domain.m_19749_() == caster)) {
            // The loop returns on its first match. If several of the caster's domains are in the
            // box, only one is refreshed, and no sound plays on that pulse.
            existing.setDamage(damage).setRadius(radius).refresh();
            return;
        }

        UranusDomainEntity domain = new UranusDomainEntity(ModEntityTypes.URANUS_DOMAIN.get(), level);
        domain.m_5602_(caster);
        // Damage and radius are set before the domain joins the level, just as a refresh sets
        // them.
        domain.setDamage(damage).setRadius(radius);
        // Spawned at the caster's feet, where the box search on later pulses finds it.
        domain.m_6034_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());
        level.m_7967_(domain);

        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.URANUS;
    }
}
