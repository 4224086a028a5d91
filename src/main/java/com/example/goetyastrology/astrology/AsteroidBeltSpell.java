/*
 * Casting first discards any of the caster's existing rocks nearby, then spawns six evenly spaced
 * rocks and applies the belt effect for the same number of ticks, so the effect and the rocks
 * share one lifetime.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/// Six guard-belt asteroids orbit the caster and strike nearby foes, dealing more damage with Potency and lasting
/// longer with Duration. Casting again replaces the caster's old belt.
public class AsteroidBeltSpell extends AstrologySpell {

    private static final int ASTEROIDS = 6;
    private static final float BASE_DAMAGE = 7.0F;
    private static final float DAMAGE_PER_POTENCY = 1.0F;

    /**
     * Duration in ticks is 400 plus 100 per Duration level, so level 2 gives 600.
     */
    private static final int BASE_DURATION = 400;
    private static final int DURATION_PER_LEVEL = 100;
    /**
     * Rocks orbit 2.5 blocks out, so inflating the caster's box by 8 finds the current belt; rocks
     * left farther away are not removed.
     */
    private static final double OLD_BELT_SEARCH = 8.0D;

    @Override
    public int defaultSoulCost() {
        return 32;
    }

    @Override
    public int defaultCastDuration() {
        return 30;
    }

    @Override
    public int defaultSpellCooldown() {
        return 6000;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        var damage = scaledDamage(caster, spellStat, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        var duration = BASE_DURATION + spellStat.getDuration() * DURATION_PER_LEVEL;

        // Old rocks are discarded before the new ones spawn, so this owner filter cannot catch the
        // fresh belt.
        for (var old : worldIn.m_6443_(AsteroidEntity.class,
                caster.m_20191_().m_82400_(OLD_BELT_SEARCH), asteroid -> asteroid.isOwnedBy(caster))) {
            old.m_146870_();
        }

        for (var index = 0; index < ASTEROIDS; index++) {
            var asteroid = new AsteroidEntity(ModEntityTypes.ASTEROID.get(), worldIn);
            // Spacing by 60 degrees puts the six rocks at 0, 60, … 300, an even ring.
            asteroid.configure(caster, index * 60.0F, damage, duration);
            asteroid.setGuardBelt(true);
            worldIn.m_7967_(asteroid);
        }
        // Guard rocks that are not barriers discard themselves once this effect is gone, so ending
        // the effect early dissolves the belt.
        caster.m_7292_(new MobEffectInstance(ModEffects.ASTEROID_BELT.get(), duration, 0, false, true, true));
        playSound(worldIn, caster, ModSounds.CAST_SPELL.get());
    }
}
