/*
 * Gathers the gargoyle's sound events in one place. Each accessor resolves a registered sound at
 * call time, so it must not be called before registration finishes. Two of them reuse Goety's
 * Redstone Monstrosity sounds.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModSounds;

import net.minecraft.sounds.SoundEvent;

final class GargoyleVoice {
    /**
     * The private constructor stops anyone creating an instance, so callers use only the static
     * accessors.
     */
    private GargoyleVoice() {
    }

    static SoundEvent wake() {
        return ModSounds.GARGOYLE_WAKE.get();
    }

    static SoundEvent idle() {
        return ModSounds.GARGOYLE_IDLE.get();
    }

    static SoundEvent rise() {
        return ModSounds.GARGOYLE_RISE.get();
    }

    static SoundEvent growl() {
        return ModSounds.GARGOYLE_GROWL.get();
    }

    static SoundEvent smash() {
        return ModSounds.GARGOYLE_SMASH.get();
    }

    static SoundEvent hurt() {
        return ModSounds.GARGOYLE_HURT.get();
    }

    static SoundEvent death() {
        return ModSounds.GARGOYLE_DEATH.get();
    }

    /** Borrowed from Goety's Redstone Monstrosity charge sound. */
    static SoundEvent charge() {
        // The fully qualified name is needed because this add-on's own ModSounds class is already
        // imported.
        return com.Polarice3.Goety.init.ModSounds.REDSTONE_MONSTROSITY_CHARGE.get();
    }

    /** Borrowed from Goety's Redstone Monstrosity belch sound. */
    static SoundEvent belch() {
        return com.Polarice3.Goety.init.ModSounds.REDSTONE_MONSTROSITY_BELCH.get();
    }
}
