/*
 * Buffs the caster for one cast. SpellResult takes the duration from the Duration stat. It takes
 * the amplifier from the spell's potency plus the caster's own astrology potency. Both effects get
 * those same values, and then gold motes burst round the caster and the cast sound plays. The cast
 * needs Regulus to be sighted.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Regulus, the royal star: lays {@link ModEffects#REGULUS_MANDATE} on the caster and, as the
 * power the mandate carries, {@link ModEffects#REGAL_SURGE} (more attack, health and armour) for
 * the same time.
 *
 * <p>Requires Regulus to be sighted.
 */
public class RegulusMandateSpell extends AstrologySpell {
    /**
     * 600 ticks is 30 seconds before Duration levels, and each level adds 120 ticks, six seconds.
     */
    private static final int BASE_DURATION = 600;
    private static final int DURATION_PER_LEVEL = 120;

    @Override
    public int defaultSoulCost() {
        return 40;
    }

    @Override
    public int defaultCastDuration() {
        return 40;
    }

    @Override
    public int defaultSpellCooldown() {
        return 600;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // A duration stat of 2 gives 600 + 2 * 120 = 840 ticks.
        int duration = BASE_DURATION + spellStat.getDuration() * DURATION_PER_LEVEL;
        // The surge's modifiers grow with the amplifier, so potency strengthens the mandate.
        int amplifier = spellStat.getPotency() + (int) AstrologyStats.potency(caster);
        // Both effects share one duration, so the surge ends exactly when the mandate does.
        caster.m_7292_(new MobEffectInstance(ModEffects.REGULUS_MANDATE.get(), duration, amplifier, false, true));
        // The flags make both instances non-ambient and visible, unlike the carpet's ambient flow.
        caster.m_7292_(new MobEffectInstance(ModEffects.REGAL_SURGE.get(), duration, amplifier, false, true));
        // Forty gold motes spread 0.6 wide and 0.8 tall around a point one block above the
        // caster's feet, at speed 0.03.
        level.m_8767_(AstralMoteOptions.GOLD, caster.m_20185_(), caster.m_20186_() + 1.0, caster.m_20189_(),
                40, 0.6, 0.8, 0.6, 0.03);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        // Names the body that must be sighted before this spell can be cast.
        return CelestialBody.REGULUS;
    }
}
