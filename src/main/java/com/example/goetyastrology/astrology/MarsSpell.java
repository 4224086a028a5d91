/*
 * Casts a sand whirl: the spell computes potency-scaled damage, builds a SandWhirlEntity owned by
 * the caster, and sets its damage and a duration-scaled lifetime. It launches the whirl just ahead
 * of the eye along the normalised look vector, spawns it and plays the cast sound. It can only be
 * cast with Mars sighted.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;

/**
 * Mars: fires a sand whirl along the caster's look direction.
 */
public class MarsSpell extends AstrologySpell {

    /** Base damage and its per-potency addition. */
    private static final float PELLET_DAMAGE = 6.0F;
    /**
     * Added per potency level through scaledDamage.
     */
    private static final float DAMAGE_PER_POTENCY = 1.0F;

    /** Launch distance ahead of the eye, clear of the caster. */
    private static final double MUZZLE_DISTANCE = 0.8D;

    /**
     * Soul cost 32, cast time 10, cooldown 100.
     */
    @Override public int defaultSoulCost() { return 32; }
    @Override public int defaultCastDuration() { return 10; }
    @Override public int defaultSpellCooldown() { return 100; }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        float damage = this.scaledDamage(caster, stat, PELLET_DAMAGE, DAMAGE_PER_POTENCY);

        // Fired straight ahead. Aiming is the player's job.
        Vec3 eye = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82541_();
        SandWhirlEntity whirl = new SandWhirlEntity(ModEntityTypes.SAND_WHIRL.get(), level);
        whirl.m_5602_(caster);
        whirl.setDamage(damage);
        // Each duration level adds 30 ticks; duration 2 gives 180 + 60 = 240.
        whirl.setLifetime(180 + stat.getDuration() * 30);
        // Starts 0.8 blocks in front of the eye, so the whirl does not begin inside the caster.
        whirl.launchFrom(eye.m_82549_(look.m_82490_(MUZZLE_DISTANCE)), look);
        level.m_7967_(whirl);

        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        return CelestialBody.MARS;
    }
}
