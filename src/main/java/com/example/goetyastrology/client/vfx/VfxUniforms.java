package com.example.goetyastrology.client.vfx;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Fluent setter for the shared shader uniforms ({@code uTime}, {@code uTheme}, {@code uIntro},
 * {@code uGlyphBand}, {@code uModernUi}, sizes and aspect). Uniforms are looked up safely, so a
 * uniform a particular shader doesn't declare is a no-op.
 *
 * <p>{@link #wallTime()} uses the wall clock; pass {@code Vfx.secondsLevel()} via {@link #time(float)}
 * for level-time effects.</p>
 */
public final class VfxUniforms {
    /**
     * The wrapper holds only the shader, so a fresh chain can start with each on(...) call.
     */
    private final ShaderInstance shader;

    private VfxUniforms(ShaderInstance shader) {
        this.shader = shader;
    }

    public static VfxUniforms on(ShaderInstance shader) {
        return new VfxUniforms(shader);
    }

    /**
     * Each setter returns this so calls chain; setting the same uniform twice keeps the later
     * value.
     */
    public VfxUniforms time(float seconds) {
        shader.m_173356_("uTime").m_5985_(seconds);
        return this;
    }

    public VfxUniforms wallTime() {
        return time(Vfx.secondsWall());
    }

    public VfxUniforms theme(float theme) {
        shader.m_173356_("uTheme").m_5985_(theme);
        return this;
    }

    public VfxUniforms intro(float intro) {
        shader.m_173356_("uIntro").m_5985_(intro);
        return this;
    }

    /** Antialias edge half-width for glyph fills (pixels). */
    public VfxUniforms glyphBand(float px) {
        shader.m_173356_("uGlyphBand").m_5985_(px);
        return this;
    }

    /** Glyph SDF flag: 1 = SDF glyph tile, 0 = not. */
    public VfxUniforms modernUi(float isSdf) {
        shader.m_173356_("uModernUi").m_5985_(isSdf);
        return this;
    }

    /** Panel size in pixels. */
    public VfxUniforms panel(float wPx, float hPx) {
        shader.m_173356_("uPanelSize").m_7971_(wPx, hPx);
        return this;
    }

    /** Aspect ratio as (a, 1). */
    public VfxUniforms aspect(float a) {
        // The second component is fixed at 1, so a 16:9 panel passes a = 1.777….
        shader.m_173356_("uAspect").m_7971_(a, 1f);
        return this;
    }

    /**
     * Writes both components exactly as given, for callers that do not normalise to y = 1.
     */
    public VfxUniforms aspect(float x, float y) {
        shader.m_173356_("uAspect").m_7971_(x, y);
        return this;
    }

    public VfxUniforms size(float w, float h) {
        shader.m_173356_("uSize").m_7971_(w, h);
        return this;
    }

    /** One-off scalar for shader-specific parameters — no-op if absent. */
    public VfxUniforms f(String name, float value) {
        // The name must match the shader's uniform declaration exactly, including case.
        shader.m_173356_(name).m_5985_(value);
        return this;
    }

    /** The underlying shader. */
    public ShaderInstance shader() {
        return shader;
    }
}
