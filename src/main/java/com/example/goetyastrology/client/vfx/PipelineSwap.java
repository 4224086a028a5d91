package com.example.goetyastrology.client.vfx;

import com.example.goetyastrology.compat.ModernUiTextCompat;
import com.example.goetyastrology.mixin.GameRendererAccessor;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Draws with a shader standing in for a text shader slot. Text render types pick their shader up
 * from a slot when they draw, so a run flushed inside the callback uses the stand-in; the slot's
 * previous shader is put back afterwards, even if the draw throws. Calls may nest.
 */
public final class PipelineSwap {
    /**
     * Static helpers only; never instantiated.
     */
    private PipelineSwap() {}

    /** The engine's rendertype-text slot, used by vanilla text render types. */
    public static void vanillaText(ShaderInstance shader, Runnable draw) {
        ShaderInstance previous = GameRendererAccessor.getAstralRendertypeTextShader();
        GameRendererAccessor.setAstralRendertypeTextShader(shader);
        try {
            draw.run();
        } finally {
            GameRendererAccessor.setAstralRendertypeTextShader(previous);
        }
    }

    /**
     * Modern UI's normal text slot. Without Modern UI the slot is unresolved: both writes are
     * no-ops and the draw runs unchanged.
     */
    public static void modernUiNormal(ShaderInstance shader, Runnable draw) {
        ShaderInstance previous = ModernUiTextCompat.getNormalShader();
        ModernUiTextCompat.setNormalShader(shader);
        try {
            draw.run();
        } finally {
            ModernUiTextCompat.setNormalShader(previous);
        }
    }
}
