/*
 * Keeps at most one looping ambient sound playing on the client. The static instance field is the
 * only record of whether it sounds. begin builds a Ring and hands it to the sound manager; end
 * passes that same object back to be stopped and clears the field. Because the field guards both
 * calls, repeated begins add no extra sounds, and an end without a begin does nothing.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * The ringing in the ears while the moon's eye is open: a looping, non-positional sound that
 * {@link ClientMoonGaze} starts when an eye cycle begins and stops when it ends.
 *
 * <p>Both calls may come every tick, so each does nothing when the ringing is already in the state
 * asked for.</p>
 */
public final class MoonTinnitus {

    private static final ResourceLocation ID =
            new ResourceLocation("goety_astrology", "ambient.moon_tinnitus");
    private static final SoundEvent EVENT = SoundEvent.m_262824_(ID);

    /**
     * Every Ring plays at this volume, set once in its constructor.
     */
    private static final float VOLUME = 0.7F;

    /** The one running ringing, or {@code null} when silent. */
    @Nullable
    private static Ring instance;

    private MoonTinnitus() {
    }

    /** Starts the ringing, unless it already sounds or there is no world to hear it in. */
    public static void begin() {
        Minecraft mc = Minecraft.m_91087_();
        // With no level or no player there is no one to hear it. Returning here leaves instance
        // null, so a later begin can still start the sound.
        if (instance != null || mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        instance = new Ring();
        // The field is set before play is called, so a second begin in the same tick sees the
        // running instance.
        mc.m_91106_().m_120367_(instance);
    }

    /** Stops the ringing, if it sounds. */
    public static void end() {
        if (instance != null) {
            // The manager is given the very object that play received, which is how it finds the
            // sound to stop.
            Minecraft.m_91087_().m_91106_().m_120399_(instance);
            // Cleared so the next begin builds a fresh instance.
            instance = null;
        }
    }

    /** The looping ringing, heard the same wherever the listener stands. */
    private static final class Ring extends AbstractSoundInstance {

        private Ring() {
            // Each Ring gets its own fresh random source from the sound event.
            super(EVENT, SoundSource.AMBIENT, RandomSource.m_216327_());
            this.f_119573_ = VOLUME;
            // Loops until stopped, and sits on the listener with no falloff.
            this.f_119578_ = true;
            this.f_119582_ = true;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
        }
    }
}
