/*
 * Casting gives the caster the Pleiades effect for a time scaled by Duration, at an amplifier
 * summed from the spell's potency stat and the caster's own astrology potency. It then draws a
 * ring of seven motes at waist height. requiredSighting gates it on the Pleiades.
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

import org.joml.Vector3f;

/**
 * The Pleiades: grants the caster {@link ModEffects#PLEIADES}, a swiftness that grows with
 * potency. Socketed in a Tyr's Edge, the focus instead drives the blade's own Pleiades passive
 * (see {@link com.example.goetyastrology.TyrEdgeItem}).
 *
 * <p>Requires the Pleiades to be sighted.
 */
public class PleiadesSpell extends AstrologySpell {
    /**
     * 600 ticks at Duration 0, and 120 more for each level.
     */
    private static final int BASE_DURATION = 600;
    private static final int DURATION_PER_LEVEL = 120;
    /** The seven sisters, one ring of motes. */
    private static final int SISTERS = 7;
    /** The effect's own colour (0x7FB0FF) as a mote. */
    private static final AstralMoteOptions SISTER_MOTE = new AstralMoteOptions(new Vector3f(0.5F, 0.69F, 1.0F), 1.0F);

    @Override
    public int defaultSoulCost() {
        return 24;
    }

    @Override
    public int defaultCastDuration() {
        return 20;
    }

    @Override
    public int defaultSpellCooldown() {
        return 300;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // A duration stat of 2 gives 600 + 2 * 120 = 840 ticks.
        int duration = BASE_DURATION + spellStat.getDuration() * DURATION_PER_LEVEL;
        // Each amplifier level adds another 8% speed: amplifier 1 gives x1.16.
        int amplifier = spellStat.getPotency() + (int) AstrologyStats.potency(caster);
        // The AstrologyStats value is truncated by the int cast before it is added: a potency stat
        // of 1 with 1.7 from the caster gives amplifier 2. The effect is not ambient and shows its
        // particles.
        caster.m_7292_(new MobEffectInstance(ModEffects.PLEIADES.get(), duration, amplifier, false, true));
        // Seven motes evenly spaced on a ring around the caster's waist.
        for (int i = 0; i < SISTERS; i++) {
            // Steps of 2π/7, about 51.4 degrees, so i = 0 sits straight out along +x.
            double angle = i * Math.PI * 2.0 / SISTERS;
            // Each point gets 3 motes, 0.9 blocks out and 1 block above the feet, with a small
            // 0.05 spread.
            level.m_8767_(SISTER_MOTE, caster.m_20185_() + Math.cos(angle) * 0.9, caster.m_20186_() + 1.0,
                    caster.m_20189_() + Math.sin(angle) * 0.9, 3, 0.05, 0.05, 0.05, 0.01);
        }
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        return CelestialBody.PLEIADES;
    }
}
