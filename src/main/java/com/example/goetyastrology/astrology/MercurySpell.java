/*
 * Casts a bolt carrying the status effects and brews selected in a focus, or applies those
 * selections straight to the caster when the caster sneaks. SpellResult reads both lists from the
 * wand's focus, or from the stack itself. It then either applies them to the caster and returns,
 * or spawns a MercuryBoltEntity just ahead of the caster's eyes, carrying damage from scaledDamage
 * and the same two lists. Both paths end by playing the cast sound.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;

public class MercurySpell extends AstrologySpell {
    private static final float BASE_DAMAGE = 9.0F;
    private static final float DAMAGE_PER_POTENCY = 1.5F;
    private static final double SPEED = 1.6;

    /**
     * Fixed defaults: 60 soul cost, a 14 cast duration and a 60 cooldown, with no scaling applied
     * here.
     */
    public int defaultSoulCost() {
        return 60;
    }

    public int defaultCastDuration() {
        return 14;
    }

    public int defaultSpellCooldown() {
        return 60;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        // Potency is the only accepted enchantment, and it is the one tied to the
        // DAMAGE_PER_POTENCY step passed to scaledDamage below.
        return List.of(ModEnchantments.POTENCY.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack stack, SpellStat stat) {
        // A wand holds its spell selection in its focus, so the focus is read from it; any other
        // stack is treated as the focus itself.
        ItemStack focus = stack.m_41720_() instanceof IWand ? IWand.getFocus(stack) : stack;
        List<MobEffectInstance> effects = MercuryLibrary.selected(focus);
        List<BrewEffectInstance> brews = MercuryLibrary.selectedBrews(focus);

        // Sneaking applies the selected effects to the caster instead of firing a bolt.
        if (caster.m_6144_()) {
            for (MobEffectInstance effect : effects) {
                // Effects whose type passes this check are applied at once through the type
                // itself, with the caster in all three entity roles, their amplifier and a scale
                // of 1.0. Others are added as a fresh copy of the selected instance.
                if (effect.m_19544_().m_8093_()) {
                    effect.m_19544_().m_19461_(caster, caster, caster,
                            effect.m_19564_(), 1.0);
                } else {
                    caster.m_147207_(new MobEffectInstance(effect), caster);
                }
            }
            for (BrewEffectInstance brew : brews) {
                brew.applyEffect(caster);
            }
            playSound(level, caster, ModSounds.CAST_SPELL.get());
            return;
        }

        // The bolt's base of 9.0 and its 1.5 potency step both go to the shared scaledDamage
        // helper.
        float damage = scaledDamage(caster, stat, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        Vec3 eye = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82541_();
        MercuryBoltEntity bolt = new MercuryBoltEntity(ModEntityTypes.MERCURY_BOLT.get(), level);
        bolt.m_5602_(caster);
        // The bolt starts 0.6 along the look vector and gets velocity of 1.6 times it, so a look
        // of (0,0,1) places it 0.6 ahead of the eye, moving (0,0,1.6).
        bolt.m_146884_(eye.m_82549_(look.m_82490_(0.6)));
        bolt.m_20256_(look.m_82490_(SPEED));
        bolt.setDamage(damage);
        bolt.setEffects(effects);
        bolt.setBrews(brews);
        // Damage and both lists are set before the bolt is added to the level.
        level.m_7967_(bolt);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        // The annotation allows null, but this spell always names Mercury.
        return CelestialBody.MERCURY;
    }
}
