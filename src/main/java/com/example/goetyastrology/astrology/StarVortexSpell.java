/*
 * Gives the caster and each living ally inside a box around it two effects: Starbound Might, whose
 * amplifier is the spell's Potency plus the caster's astrology potency, and Resistance II. It then
 * sends particles and plays the cast sound. The Duration enchantment level lengthens both effects,
 * and the Radius level widens the search box.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Erupts a vortex of starlight about the caster: the caster and every ally
 * in range are granted Starbound Might, an amplifier of which scales with the
 * caster's Potency, alongside Resistance. Duration stacks with Duration
 * enchantments, and the radius with the Radius enchantment.
 */
public class StarVortexSpell extends AstrologySpell {

    /**
     * SpellResult adds the Radius level to this value, so Radius 3 inflates the caster's box by 13
     * blocks on every side.
     */
    private static final double BASE_RADIUS = 10.0;
    /**
     * This is 600 ticks; each Duration level adds 120, so level 2 gives 600 + 240 = 840 ticks (42
     * seconds).
     */
    private static final int BASE_DURATION = 30 * 20;
    private static final int DURATION_PER_LEVEL = 6 * 20;
    /** Grants Resistance II. */
    private static final int RESISTANCE_AMPLIFIER = 1;

    @Override public int defaultSoulCost()    { return 30; }
    @Override public int defaultCastDuration(){ return 40; }
    @Override public int defaultSpellCooldown(){ return 300; }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get(), ModEnchantments.RADIUS.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat modifiers) {
        int duration = BASE_DURATION + modifiers.getDuration() * DURATION_PER_LEVEL;
        double radius = BASE_RADIUS + modifiers.getRadius();

        // The caster is blessed on its own because the ally filter excludes it. As an example,
        // Potency 1 plus an astrology potency of 2.7 truncated to 2 gives amplifier 3.
        bless(caster, duration, modifiers.getPotency() + (int) AstrologyStats.potency(caster));

        // The search area is the caster's bounding box grown by the radius, so it is a cube rather
        // than a sphere; only living allies other than the caster pass the filter.
        for (LivingEntity ally : level.m_6443_(LivingEntity.class,
                caster.m_20191_().m_82400_(radius),
                ally -> ally.m_6084_() && ally != caster && MobUtil.areAllies(caster, ally))) {
            bless(ally, duration, modifiers.getPotency() + (int) AstrologyStats.potency(caster));
        }

        // The particle spread grows with the radius (40% of it horizontally).
        level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(),
                caster.m_20185_(), caster.m_20186_() + 1.0, caster.m_20189_(),
                60, radius * 0.4, 0.8, radius * 0.4, 0.02);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    private static void bless(LivingEntity target, int duration, int amplifier) {
        // Both effects use ambient false and visible true, with the same duration.
        target.m_7292_(new MobEffectInstance(ModEffects.STARBOUND_MIGHT.get(), duration, amplifier, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, RESISTANCE_AMPLIFIER, false, true));
    }
}
