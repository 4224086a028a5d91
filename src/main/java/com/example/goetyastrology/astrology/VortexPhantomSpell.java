/*
 * Casting this spell puts three effects on the caster, plus particles and sounds. The duration
 * enchantment adds 20 ticks per level to the phantom and field effects, but the ward always lasts
 * 20 ticks.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Vortex — grants the caster a phantom state, a 1 s ward and a vortex field. The duration
 * enchantment lengthens the phantom state and the field.
 */
public class VortexPhantomSpell extends AstrologySpell {

    /**
     * All three constants are in ticks, at 20 ticks per second as the trailing comments show.
     */
    private static final int PHANTOM_TICKS = 120; // 6 s
    private static final int WARD_TICKS = 20;     // 1 s
    private static final int FIELD_TICKS = 180;   // 9 s

    @Override
    public int defaultSoulCost() {
        return 85;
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
        return List.of(ModEnchantments.DURATION.get(), ModEnchantments.RADIUS.get());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // For example, a duration level of 2 gives 40 bonus ticks, so the phantom effect lasts 160
        // ticks and the field lasts 220.
        int bonusTicks = spellStat.getDuration() * 20;
        // The effect uses amplifier 0 and is not ambient; particles are hidden and the icon is
        // shown.
        caster.m_7292_(new MobEffectInstance(ModEffects.VORTEX_PHANTOM.get(), PHANTOM_TICKS + bonusTicks, 0, false, false, true));
        // The ward takes no bonus, so it stays at 1 s whatever the enchantment level.
        caster.m_7292_(new MobEffectInstance(ModEffects.VORTEX_WARD.get(), WARD_TICKS, 0, false, false, true));
        caster.m_7292_(new MobEffectInstance(ModEffects.VORTEX_FIELD.get(), FIELD_TICKS + bonusTicks, 0, false, false, true));

        // a shimmering puff as the vortex takes hold
        worldIn.m_8767_(ParticleTypes.f_175830_,
                caster.m_20185_(), caster.m_20186_() + 1, caster.m_20189_(), 50, 0.8, 1.0, 0.8, 0.35);
        worldIn.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(),
                caster.m_20185_(), caster.m_20186_() + 1, caster.m_20189_(), 40, 0.7, 0.9, 0.7, 0.05);
        worldIn.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_12090_, SoundSource.PLAYERS, 0.8F, 1.6F);
        playSound(worldIn, caster, ModSounds.CAST_SPELL.get());
    }
}
