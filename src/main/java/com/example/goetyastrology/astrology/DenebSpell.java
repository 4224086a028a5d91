/*
 * One cast clips the caster's gaze against blocks out to the spell's range. It then damages every
 * foe on the segment from the eye to that point, and finally spawns the heavy beam visual along
 * the same segment. StarlightSpell's static helpers do all of the work. This class only chooses
 * the numbers: damage from potency, range from the range stat, plus tint, girth and the standard
 * beam life.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;

/**
 * Deneb, the far and blazing tail of the Swan: one heavy starlight beam along the caster's gaze,
 * stopped by terrain and piercing the foes down its line the way a Starlight beam does, each
 * foe a point weaker than the one before.
 *
 * <p>Requires Deneb to be sighted.
 */
public class DenebSpell extends AstrologySpell {
    private static final float BASE_DAMAGE = 10.0F;
    private static final float DAMAGE_PER_POTENCY = 2.0F;
    private static final int BASE_RANGE = 48;
    private static final int RANGE_PER_LEVEL = 3;
    /** Drawn twice as thick as a plain beam. */
    private static final float BEAM_GIRTH = 2.0F;
    /** Coloured starlight palette. */
    private static final int BEAM_TINT = 0;

    @Override
    public int defaultSoulCost() {
        return 30;
    }

    @Override
    public int defaultCastDuration() {
        return 20;
    }

    @Override
    public int defaultSpellCooldown() {
        return 80;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RANGE.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // Range 2 gives 48 + 6 = 54 blocks.
        int range = BASE_RANGE + RANGE_PER_LEVEL * spellStat.getRange();
        // Potency 1 with no caster potency gives 10 + 2 = 12.
        float damage = scaledDamage(caster, spellStat, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        Vec3 eye = caster.m_146892_();
        // The look vector is normalised, so the direction handed to clipToBlock has length one.
        Vec3 look = caster.m_20154_().m_82541_();
        // The end point is where the gaze first meets terrain within range, so both the damage and
        // the visual stop there.
        Vec3 end = StarlightSpell.clipToBlock(level, caster, eye, look, range);
        // Damage first, then the visual, as the Starlight beam does.
        StarlightSpell.pierceFoes(level, caster, eye, end, damage);
        // The beam lasts the standard StarlightBeamEntity life, at twice the usual girth.
        StarlightSpell.spawnHeavyBeam(level, eye, end, BEAM_TINT, StarlightBeamEntity.LIFE_TICKS, BEAM_GIRTH,
                StarlightSpell.moteFor(BEAM_TINT, true));
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        return CelestialBody.DENEB;
    }
}
