/*
 * Runs once per client tick, at the tick's end. It reads which sky event is active and stops the
 * track of any event that has ended. It then forgets tracks the sound manager no longer plays,
 * starts a new track for an active event that has none, and delays the game's own music while any
 * track exists. The two static Track fields are the only state, and the public stop methods share
 * them so other code can silence a track at once.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ModSounds;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * The music of the sky events: {@code music.eclipse} loops while an eclipse darkens the day and
 * {@code music.lunatic_moon} while a Lunatic Moon hangs. The game's own music is held off while
 * either plays. When both events overlap the eclipse wins, as it does for the confuser focus.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class CelestialMusic {

    /** The playing tracks, or {@code null} when silent. */
    @Nullable
    private static Track eclipseTrack;
    /**
     * The Lunatic Moon's track, which is null when silent in the same way as eclipseTrack.
     */
    @Nullable
    private static Track lunaticMoonTrack;

    private CelestialMusic() {
    }

    /** Stops the eclipse music at once, if it plays. */
    public static void stopEclipseTrack() {
        if (eclipseTrack != null) {
            // The sound manager stops the instance. Clearing the field afterwards lets the next
            // tick start a new one if the event is still on.
            Minecraft.m_91087_().m_91106_().m_120399_(eclipseTrack);
            eclipseTrack = null;
        }
    }

    /** Stops the Lunatic Moon music at once, if it plays. */
    public static void stopLunaticMoonTrack() {
        if (lunaticMoonTrack != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(lunaticMoonTrack);
            lunaticMoonTrack = null;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both the START and END phases, so reacting to only one keeps
        // this to once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // This is null when no world is loaded. Both flags are then false and both tracks stop.
        ClientLevel level = mc.f_91073_;
        // The client flags already fall back to false outside the overworld and out of their hours.
        boolean eclipse = level != null && Eclipse.isActive(level);
        // Gated on !eclipse, so during an overlap this stays false and the Lunatic Moon track is
        // stopped just below.
        boolean lunatic = level != null && !eclipse && LunaticMoon.isActive(level);

        if (!eclipse) {
            stopEclipseTrack();
        }
        if (!lunatic) {
            stopLunaticMoonTrack();
        }
        // A track the sound engine dropped or refused is built again below.
        if (eclipseTrack != null && !mc.m_91106_().m_120403_(eclipseTrack)) {
            eclipseTrack = null;
        }
        if (lunaticMoonTrack != null && !mc.m_91106_().m_120403_(lunaticMoonTrack)) {
            lunaticMoonTrack = null;
        }
        // A new instance is built instead of replaying the old one, which a stop call or the check
        // above has already dropped.
        if (eclipse && eclipseTrack == null) {
            eclipseTrack = new Track(ModSounds.MUSIC_ECLIPSE.get());
            mc.m_91106_().m_120367_(eclipseTrack);
        }
        if (lunatic && lunaticMoonTrack == null) {
            lunaticMoonTrack = new Track(ModSounds.MUSIC_LUNATIC_MOON.get());
            mc.m_91106_().m_120367_(lunaticMoonTrack);
        }
        if (eclipseTrack != null || lunaticMoonTrack != null) {
            // Called every tick, so the game's music never starts over the event's: each call only
            // pushes its next song further off.
            mc.m_91397_().m_120186_();
        }
    }

    /** A music track that loops until stopped, heard the same wherever the listener stands. */
    private static final class Track extends AbstractSoundInstance {

        private Track(SoundEvent event) {
            // Played in the MUSIC source, so the music volume setting governs it. Each track gets
            // its own new random source.
            super(event, SoundSource.MUSIC, RandomSource.m_216327_());
            // Loops until stopped, and sits on the listener with no falloff.
            this.f_119578_ = true;
            this.f_119582_ = true;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
        }
    }
}
