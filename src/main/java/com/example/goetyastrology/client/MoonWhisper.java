package com.example.goetyastrology.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The soft moon whisper: a looping, non-positional ambient sound whose volume
 * follows a 0..1 intensity and eases toward it tick by tick.
 *
 * <p>It plays while a world and player exist and the intensity is above
 * {@link #SILENCE}, and stops otherwise.</p>
 */
public final class MoonWhisper {

    private static final Logger LOGGER = LoggerFactory.getLogger("AstralMoonWhisper");

    private static final ResourceLocation ID =
            new ResourceLocation("goety_astrology", "ambient.moon_whisper");
    private static final SoundEvent EVENT = SoundEvent.m_262824_(ID);

    /** Volume at full intensity. */
    private static final float MAX_VOLUME = 0.9F;

    /** How quickly the volume eases toward the intensity target, in 0..1 per tick. */
    private static final float SMOOTHING = 0.15F;

    /** Intensity at or below which the whisper is stopped. */
    private static final float SILENCE = 0.012F;

    /** The one running whisper, or {@code null} if it's not playing. */
    @Nullable
    private static Loop instance;

    private MoonWhisper() {
    }

    /**
     * Keep the whisper in step with the {@code intensity} (0..1): start it if
     * needed, retarget its volume, or stop it when there is no world or player
     * or the intensity is at or below {@link #SILENCE}.
     */
    public static void update(float intensity) {
        Minecraft mc = Minecraft.m_91087_();
        // The world and player checks come first. stop does nothing when no whisper is playing, so
        // calling this every tick while silent has no further effect.
        if (mc.f_91073_ == null || mc.f_91074_ == null || intensity <= SILENCE) {
            stop(mc);
            return;
        }
        if (instance != null && !mc.m_91106_().m_120403_(instance)) {
            // The sound engine dropped or refused the whisper; build a fresh one below.
            instance = null;
        }
        if (instance == null) {
            instance = new Loop();
            // Start quietly and ease toward the target rather than starting at full volume.
            instance.target = intensity * MAX_VOLUME;
            // Start at 5% of the target and ease up from there: at intensity 1 the target is 0.9,
            // the start is 0.045, and after one tick it is 0.045 + 0.855 × 0.15 ≈ 0.173.
            instance.current = instance.target * 0.05F;
            LOGGER.info("[astral] moon whisper started, intensity={}, volume={}",
                    String.format("%.3f", intensity), String.format("%.3f", instance.current));
            mc.m_91106_().m_120367_(instance);
        } else {
            // Only the target moves here. current keeps easing from wherever it is, so a jump in
            // intensity never makes the volume jump.
            instance.target = intensity * MAX_VOLUME;
        }
    }

    /** Stop the whisper, if it is sounding. */
    public static void stop(Minecraft mc) {
        if (instance != null) {
            mc.m_91106_().m_120399_(instance);
            // Clearing the field means the next audible update builds a fresh Loop instead of
            // retargeting the stopped one.
            instance = null;
        }
    }

    /** The looping whisper — non-positional, volume eased toward {@link #target}. */
    private static final class Loop extends AbstractSoundInstance implements TickableSoundInstance {

        private float target;
        private float current;

        private Loop() {
            super(EVENT, SoundSource.AMBIENT, RandomSource.m_216327_());
        }

        @Override
        public void m_7788_() {
            // This closes 15% of the remaining gap each tick, so it never overshoots: a gap of 0.8
            // becomes 0.68.
            current += (target - current) * SMOOTHING;
        }

        @Override
        public boolean m_7801_() {
            return false;
        }

        @Override
        public float m_7769_() {
            return current;
        }

        @Override
        public boolean m_7775_() {
            return true;
        }

        @Override
        public boolean m_7796_() {
            return true;
        }

        @Override
        public SoundInstance.Attenuation m_7438_() {
            return SoundInstance.Attenuation.NONE;
        }
    }
}
