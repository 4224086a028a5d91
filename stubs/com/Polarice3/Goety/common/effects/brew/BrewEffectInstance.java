// Stand-in for the spell framework's BrewEffectInstance: one brew effect with its strength and
// duration, saved as {Brew, Amplifier, Duration}.
package com.Polarice3.Goety.common.effects.brew;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class BrewEffectInstance {
    private final BrewEffect effect;
    private final int duration;
    private final int amplifier;

    public BrewEffectInstance(BrewEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public BrewEffect getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public void applyEffect(LivingEntity target) {
        effect.applyEffect(target, amplifier, duration);
    }

    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("Brew", effect.getId());
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        return tag;
    }

    /** The instance a tag holds, or null when it names no known brew. */
    public static BrewEffectInstance load(CompoundTag tag) {
        BrewEffect effect = BrewEffect.byId(tag.m_128461_("Brew"));
        return effect == null ? null : new BrewEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"));
    }
}
