package com.example.goetyastrology.mixin;

import com.example.goetyastrology.AstrologyStyle;
import com.example.goetyastrology.client.ModShaders;
import com.example.goetyastrology.client.ModernUiStyledText;
import com.example.goetyastrology.client.StarTooltipHandler;
import com.example.goetyastrology.client.vfx.PipelineSwap;
import com.example.goetyastrology.client.vfx.VfxUniforms;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.fml.ModList;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders astrology-styled tooltip lines (and R'lyeh lines carrying the abyss mark) through
 * the astrology glyph material; any other line falls through to vanilla, untouched.
 */
@Mixin(ClientTextTooltip.class)
public class ClientTextTooltipOutlineMixin {

    /**
     * The line this tooltip component draws; it is only read here, never replaced.
     */
    @Shadow @Final private FormattedCharSequence f_169936_;

    /**
     * Opaque white in ARGB, shared by the shadow, the glyph pass and the plain fallback.
     */
    private static final int FILL_DEFAULT = 0xFFFFFFFF;
    /**
     * Packed full-bright light, so the line ignores world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Cancelled only after this hook has drawn the line itself; every early return leaves vanilla
     * to draw it.
     */
    @Inject(method = "renderText", at = @At("HEAD"), cancellable = true)
    private void astrology$outline(Font font, int x, int y, Matrix4f matrix,
                                   MultiBufferSource.BufferSource source, CallbackInfo ci) {
        FormattedCharSequence seq = this.f_169936_;
        // A line with no text falls through to vanilla.
        if (seq == null) return;

        boolean themed = ModernUiStyledText.usesAstrologyFont(seq);            // styled line
        int keyTheme = StarTooltipHandler.tooltipTheme();
        // An unstyled line only qualifies inside an R'lyeh tooltip when it carries the abyss mark.
        if (!themed && (keyTheme != AstrologyStyle.RLYEH.ordinal()
                || !ModernUiStyledText.usesAbyssMark(seq))) return;

        // Styled lines carry their own theme. Abyss-marked lines only get here inside an R'lyeh
        // tooltip, so they take that tooltip's theme ordinal as a float.
        float theme = themed ? ModernUiStyledText.themeOf(seq) : keyTheme;

        // Modern UI draws the whole line, shadow included, so the shadow and fill passes below are
        // skipped.
        if (MODERN_UI) {
            ModernUiStyledText.draw(font, seq, x, y, matrix, theme, 1f);
            ci.cancel();
            return;
        }
        // Drop shadow, half a pixel down and right, flushed before the fill.
        MultiBufferSource.BufferSource shadow = MultiBufferSource.m_109898_(GLYPH_BUILDER);
        ModernUiStyledText.emitRun(font, seq, x + 0.5f, y + 0.5f, matrix, shadow, FILL_DEFAULT, false, false, true, 1f);
        // The shadow uses GLYPH_BUILDER, which the glyph pass reuses, so it must be flushed before
        // that pass starts.
        shadow.m_109911_();

        // Fill through the glyph material when it is available, else plain vanilla text.
        if (ModShaders.textGlyph() != null) {
            astrology$glyphMaterial(font, seq, x, y, matrix, source, theme);
        } else {
            font.m_272191_(seq, x, y, FILL_DEFAULT, false, matrix, source,
                    Font.DisplayMode.NORMAL, 0, FULL_BRIGHT);
        }
        // Both fill branches drew the line, so vanilla must not draw it a second time.
        ci.cancel();
    }

    private void astrology$glyphMaterial(Font font, FormattedCharSequence seq, int x, int y,
                                         Matrix4f matrix, MultiBufferSource.BufferSource source, float theme) {
        ShaderInstance material = ModShaders.textGlyph();
        // The shader is checked again here because this method does not rely on the caller's
        // check.
        if (material == null) return;

        source.m_109911_(); // flush whatever was queued before the material pass
        RenderSystem.enableBlend();
        // Depth testing is off so the glyphs are not hidden by the tooltip background. Blend is
        // left enabled afterwards.
        RenderSystem.disableDepthTest();
        astrology$glyphPass(font, seq, x, y, matrix, material, theme);
        RenderSystem.enableDepthTest();
    }

    /**
     * Binds the glyph material in place of the vanilla text shader and draws the line with it.
     */
    private void astrology$glyphPass(Font font, FormattedCharSequence seq, int x, int y, Matrix4f matrix,
                                     ShaderInstance shader, float theme) {
        // Uniforms are set before the swap so the draw inside sees them. modernUi is 0 because
        // this pass only runs without Modern UI.
        VfxUniforms.on(shader)
                .theme(theme)
                .modernUi(0f);
        // The run is emitted and flushed inside the callback, so its vertices are drawn while the
        // material stands in for the text shader.
        PipelineSwap.vanillaText(
                shader, () -> {
                    MultiBufferSource.BufferSource immediate =
                            MultiBufferSource.m_109898_(GLYPH_BUILDER);
                    ModernUiStyledText.emitRun(font, seq, x, y, matrix, immediate,
                            FILL_DEFAULT, false, true, false, 1f);
                    immediate.m_109911_();
                });
    }

    /**
     * One static builder is shared by the shadow and the glyph pass, so the two must never be open
     * at once.
     */
    private static final BufferBuilder GLYPH_BUILDER = new BufferBuilder(512);
    /**
     * Read once at class load. A null ModList counts as Modern UI being absent.
     */
    private static final boolean MODERN_UI = ModList.get() != null && ModList.get().isLoaded("modernui");
}
