package com.example.goetyastrology.client.vfx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;

/** Clock + blend helpers shared by the VFX layer. All times are seconds (float) for GLSL. */
public final class Vfx {
    private Vfx() {}

    /** Real-time seconds for looping/idle shader effects (wraps harmlessly). */
    public static float secondsWall() {
        // The modulo keeps the value under 100,000 s, where float steps stay near 8 ms; it jumps
        // back to 0 about every 27.8 hours.
        return (System.currentTimeMillis() % 100_000_000L) / 1000f;
    }

    /** In-game level time in seconds, falling back to wall time when no level is loaded. */
    public static float secondsLevel() {
        Minecraft mc = Minecraft.m_91087_();
        // Dividing by 20 turns the tick sum into seconds: 2400 ticks gives 120 s.
        return mc.f_91073_ != null ? (mc.f_91073_.m_46467_() + mc.m_91296_()) / 20f : secondsWall();
    }

    /**
     * Normalized 0→1 intro progress for something shown since {@code shownAtMs}, over
     * {@code durationMs}. Clamped so it rests at 1 once played out.
     */
    public static float intro(long shownAtMs, long durationMs) {
        // 150 ms into a 600 ms intro gives 0.25. A shownAtMs in the future gives a negative t,
        // held at 0.
        float t = (System.currentTimeMillis() - shownAtMs) / (float) durationMs;
        return t < 0f ? 0f : (t > 1f ? 1f : t);
    }

    /** Standard alpha blending. */
    public static void alphaBlend() {
        // Blend stays enabled afterwards; nothing here turns it off again.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    /** Additive blending for light-emitting effects. */
    public static void additive() {
        RenderSystem.enableBlend();
        // The destination factor ONE adds alpha-weighted source colour to what is already drawn,
        // so overlapping effects only brighten.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    }
}
