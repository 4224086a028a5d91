/*
 * Launches one wheel per cast. SpellResult takes the caster's eye position and the normalized look
 * vector. It builds the wheel with the caster and a potency-scaled damage, and places it
 * MUZZLE_DISTANCE ahead of the eye. It then gives the wheel SPEED along the look, adds it to the
 * level and plays the cast sound. Saturn must be sighted for the cast.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Saturn: throws a {@link SaturnWheelEntity}, the planet's ring as a spinning blade, along the
 * caster's gaze. It cuts through every foe in its path.
 */
public class SaturnSpell extends AstrologySpell {

    private static final float BASE_DAMAGE = 8.0F;
    private static final float DAMAGE_PER_POTENCY = 1.5F;
    /**
     * Blocks per tick, because the look vector is normalized before scaling.
     */
    private static final double SPEED = 1.4D;
    /** Launch distance ahead of the eye, clear of the caster. */
    private static final double MUZZLE_DISTANCE = 0.8D;

    @Override public int defaultSoulCost() { return 36; }
    @Override public int defaultCastDuration() { return 8; }
    @Override public int defaultSpellCooldown() { return 50; }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        Vec3 eye = caster.m_146892_();
        // Normalizing keeps MUZZLE_DISTANCE and SPEED in blocks whatever the vector's length.
        Vec3 look = caster.m_20154_().m_82541_();
        SaturnWheelEntity wheel = new SaturnWheelEntity(ModEntityTypes.SATURN_WHEEL.get(), level);
        // Owner and damage are set before the wheel is added to the level.
        wheel.m_5602_(caster);
        wheel.setDamage(scaledDamage(caster, stat, BASE_DAMAGE, DAMAGE_PER_POTENCY));
        // A start 0.8 ahead of the eye keeps the wheel from meeting the caster's own box at
        // launch.
        wheel.m_146884_(eye.m_82549_(look.m_82490_(MUZZLE_DISTANCE)));
        wheel.m_20256_(look.m_82490_(SPEED));
        level.m_7967_(wheel);

        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.SATURN;
    }
}
