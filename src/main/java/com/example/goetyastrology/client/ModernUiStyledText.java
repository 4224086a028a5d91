package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyFont;
import com.example.goetyastrology.AstrologyStyle;
import com.example.goetyastrology.client.vfx.PipelineSwap;
import com.example.goetyastrology.client.vfx.VfxUniforms;
import com.example.goetyastrology.compat.ModernUiFontSetCompat;
import com.example.goetyastrology.compat.ModernUiTextCompat;
import com.example.goetyastrology.mixin.FontAccessor;
import com.example.goetyastrology.mixin.GameRendererAccessor;
import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.gui.font.glyphs.SpecialGlyphs;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.slf4j.Logger;

/**
 * Draws text that mixes astrology-font runs with ordinary text: ordinary runs go through the stock
 * font path, our runs get an 8-way outline, a dimmed shadow and a fill through the glyph material
 * shader (or a plain fill when that shader is unavailable).
 */
public final class ModernUiStyledText {

    private static final int FILL_DEFAULT = 0xFFFF_FFFF;
    /** Packed full-bright light value. */
    private static final int FULL_BRIGHT = 0xF000F0;

    private ModernUiStyledText() {}

    /** HUD text: plain runs, then outline, shadow and material fill for our runs. */
    public static void draw(Font font, FormattedCharSequence seq, int x, int y, Matrix4f matrix, float theme,
                            float alpha) {
        List<Piece> pieces = split(font, seq, x);
        drawPlain(font, pieces, y, matrix, alpha);
        List<Piece> ours = onlyOurs(pieces);
        if (ours.isEmpty()) return;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        emitOutline(font, ours, y, matrix, theme, alpha);
        // Each pass ends its batch before the next starts, so the layers stack in order: outline,
        // then shadow, then fill on top.
        MultiBufferSource.BufferSource shadow = MultiBufferSource.m_109898_(MATERIAL_BUILDER);
        for (Piece piece : ours) {
            // The shadow takes the style colour, dimmed to a quarter, and is offset half a pixel
            // on both axes.
            emitRun(font, piece.seq(), piece.x() + 0.5F, y + 0.5F, matrix, shadow, FILL_DEFAULT, false, false, true, alpha);
        }
        shadow.m_109911_();
        ShaderInstance material = ModShaders.textGlyph();
        if (material == null) {
            // No material shader: plain coloured fill.
            MultiBufferSource.BufferSource fill = MultiBufferSource.m_109898_(MATERIAL_BUILDER);
            for (Piece piece : ours) {
                emitRun(font, piece.seq(), piece.x(), y, matrix, fill, FILL_DEFAULT, false, false, false, alpha);
            }
            fill.m_109911_();
            return;
        }
        // The depth test is off only around the material fill and is turned back on right after
        // it.
        RenderSystem.disableDepthTest();
        pass(font, ours, y, matrix, material, theme, alpha);
        RenderSystem.enableDepthTest();
    }

    /** Like {@link #draw}, but the material fill only swaps the vanilla text shader. */
    public static void drawNative(Font font, FormattedCharSequence seq, int x, int y, Matrix4f matrix, float theme,
                                  float alpha) {
        List<Piece> pieces = split(font, seq, x);
        drawPlain(font, pieces, y, matrix, alpha);
        List<Piece> ours = onlyOurs(pieces);
        if (ours.isEmpty()) return;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        emitOutline(font, ours, y, matrix, theme, alpha);
        MultiBufferSource.BufferSource shadow = MultiBufferSource.m_109898_(MATERIAL_BUILDER);
        for (Piece piece : ours) {
            emitRun(font, piece.seq(), piece.x() + 0.5F, y + 0.5F, matrix, shadow, FILL_DEFAULT, false, false, true, alpha);
        }
        shadow.m_109911_();
        ShaderInstance material = ModShaders.textGlyph();
        if (material == null) {
            // No material shader: plain coloured fill.
            MultiBufferSource.BufferSource fill = MultiBufferSource.m_109898_(MATERIAL_BUILDER);
            for (Piece piece : ours) {
                emitRun(font, piece.seq(), piece.x(), y, matrix, fill, FILL_DEFAULT, false, false, false, alpha);
            }
            fill.m_109911_();
            return;
        }
        RenderSystem.disableDepthTest();
        VfxUniforms.on(material).theme(theme).modernUi(0.0F);
        PipelineSwap.vanillaText(material, () -> {
            MultiBufferSource.BufferSource immediate = MultiBufferSource.m_109898_(MATERIAL_BUILDER);
            for (Piece piece : ours) {
                // The encoded colours carry each glyph's position to the material shader instead
                // of a visible colour.
                emitRun(font, piece.seq(), piece.x(), y, matrix, immediate, FILL_DEFAULT, false, true, false, alpha);
            }
            immediate.m_109911_();
        });
        RenderSystem.enableDepthTest();
    }

    /** Material fill with both the modern-ui normal shader and the vanilla text shader swapped. */
    private static void pass(Font font, List<Piece> ours, float y, Matrix4f matrix, ShaderInstance shader, float theme,
                             float alpha) {
        if (shader == null) return;
        // The static flag limits this diagnostic to the first material pass.
        if (!passDebugLogged) {
            passDebugLogged = true;
            try {
                FontSet set = resolvedDefaultSet(font);
                BakedGlyph probe = set.m_95078_(65);
                String type = probe == null ? "<no glyph>" : probe.m_181387_(Font.DisplayMode.NORMAL).getClass().getName();
                ShaderInstance normalSlot = ModernUiTextCompat.getNormalShader();
                ShaderInstance vanillaSlot = GameRendererAccessor.getAstralRendertypeTextShader();
                LOGGER.info("[astral-font] material pass: glyph renderType={}, sShaderNormal slot={}, rendertypeText slot={}",
                        type, normalSlot == null ? "UNRESOLVED" : normalSlot.m_173365_(),
                        vanillaSlot == null ? "NULL" : vanillaSlot.m_173365_());
            } catch (Throwable e) {
                // Diagnostics only; never let them break drawing.
            }
        }
        // This path sets modernUi to 1 and swaps both shader slots. drawNative sets it to 0 and
        // swaps only the vanilla text slot.
        VfxUniforms.on(shader).theme(theme).modernUi(1.0F);
        PipelineSwap.modernUiNormal(shader, () -> PipelineSwap.vanillaText(shader, () -> {
            MultiBufferSource.BufferSource immediate = MultiBufferSource.m_109898_(MATERIAL_BUILDER);
            for (Piece piece : ours) {
                emitRun(font, piece.seq(), piece.x(), y, matrix, immediate, FILL_DEFAULT, false, true, false, alpha);
            }
            immediate.m_109911_();
        }));
    }

    private static boolean passDebugLogged = false;

    private static final Logger LOGGER = LogUtils.getLogger();

    /** A CJK code point used to test whether the default FontSet resolves Chinese glyphs. */
    private static final int CJK_PROBE = 0x6BDB;

    private static boolean fontProbeLogged = false;

    /**
     * The font's default {@code FontSet}, or a rebuilt one from {@link ModernUiFontSetCompat} when
     * the default one resolves the CJK probe as missing and a rebuild is available.
     */
    private static FontSet resolvedDefaultSet(Font font) {
        FontSet set = ((com.example.goetyastrology.mixin.FontAccessor) font).astrology$getFontSet(net.minecraft.network.chat.Style.f_131100_);
        // The rebuilt set is used only when the default set resolves the probe as missing and a
        // rebuild is returned. Otherwise the font's own set is kept.
        if (set.m_243128_(CJK_PROBE, ((com.example.goetyastrology.mixin.FontAccessor) font).astrology$getFilterFishyGlyphs()) != net.minecraft.client.gui.font.glyphs.SpecialGlyphs.MISSING) {
            return set;
        }
        FontSet rebuilt = ModernUiFontSetCompat.repairedDefault(net.minecraft.network.chat.Style.f_131100_);
        return rebuilt != null ? rebuilt : set;
    }

    /** One slice of a rendered sequence: our glyphs vs the rest. */
    private record Piece(FormattedCharSequence seq, float x, boolean ours) {}

    /**
     * This builder is shared by the outline, shadow and fill passes. Each BufferSource built on it
     * is ended before the next one is created.
     */
    private static final BufferBuilder MATERIAL_BUILDER = new BufferBuilder(256);

    /** Buffer for the plain-text pass. */
    private static final BufferBuilder PLAIN_BUILDER = new BufferBuilder(256);

    /**
     * Split the sequence into maximal runs of our glyphs vs the rest, recording each run's
     * left-edge pen position. A glyph the font set resolves as missing is never ours.
     */
    private static List<Piece> split(Font font, FormattedCharSequence seq, float x) {
        FontSet set = resolvedDefaultSet(font);
        boolean filter = ((com.example.goetyastrology.mixin.FontAccessor) font).astrology$getFilterFishyGlyphs();
        // Logged once: which default FontSet is in use and whether it resolves the CJK probe.
        if (!fontProbeLogged) {
            fontProbeLogged = true;
            GlyphInfo probe = set.m_243128_(CJK_PROBE, filter);
            boolean missing = probe == net.minecraft.client.gui.font.glyphs.SpecialGlyphs.MISSING;
            // A set other than the font's own one means the repaired rebuild is in use.
            boolean rebuilt = set != ((com.example.goetyastrology.mixin.FontAccessor) font).astrology$getFontSet(net.minecraft.network.chat.Style.f_131100_);
            LOGGER.info("[astral-font] default FontSet is {}, CJK probe U+{} -> {}{} (missing={} — true means every hand-drawn Chinese name is a row of boxes)",
                    set.getClass().getName(), Integer.toHexString(CJK_PROBE),
                    missing ? "MISSING" : probe.getClass().getName(), rebuilt ? " [drawn from a rebuilt StandardFontSet: the environment had replaced ours]" : "",
                    missing);
        }
        List<Piece> pieces = new ArrayList<>();
        List<Cell> cells = new ArrayList<>();
        // Single-element arrays let the lambda update state that must be effectively final.
        boolean[] ours = { false };
        float[] pen = { x };
        float[] start = { x };
        seq.m_13731_((position, style, codePoint) -> {
            // A code point that the set resolves as missing falls to the stock path, even when its
            // style would otherwise count as ours.
            boolean mine = isOurs(style) && set.m_243128_(codePoint, filter) != net.minecraft.client.gui.font.glyphs.SpecialGlyphs.MISSING;
            // A piece is flushed only when the ours/not-ours classification flips, so neighbouring
            // cells with different styles but the same flag stay in one piece.
            if (!cells.isEmpty() && mine != ours[0]) {
                pieces.add(new Piece(run(cells), start[0], ours[0]));
                cells.clear();
                // The new piece starts at the pen before this glyph's advance, which is the left
                // edge of its first glyph.
                start[0] = pen[0];
            }
            ours[0] = mine;
            cells.add(new Cell(position, style, codePoint));
            // The advance uses the same set, filter and bold flag as emitRun, so the recorded x
            // values line up with the glyphs emitRun draws.
            pen[0] += set.m_243128_(codePoint, filter).m_83827_(style.m_131154_());
            return true;
        });
        if (!cells.isEmpty()) pieces.add(new Piece(run(cells), start[0], ours[0]));
        return pieces;
    }

    /** Just our runs, as {@link #split} classified them. */
    private static List<Piece> onlyOurs(List<Piece> pieces) {
        List<Piece> ours = new ArrayList<>(pieces.size());
        for (Piece piece : pieces) if (piece.ours()) ours.add(piece);
        return ours;
    }

    /**
     * Draws the runs that are not ours through the stock font path, with shadow.
     */
    private static void drawPlain(Font font, List<Piece> pieces, float y, Matrix4f matrix, float alpha) {
        int colour = 0xFFFFFFFF;
        if (alpha < 1.0F) {
            // Negative alpha clamps to 0. An alpha of 0.5 gives a=127 and the colour 0x7FFFFFFF.
            int a = (int) (255.0F * Math.max(0.0F, alpha));
            colour = (a << 24) | 0x00FFFFFF;
        }
        MultiBufferSource.BufferSource plain = MultiBufferSource.m_109898_(PLAIN_BUILDER);
        for (Piece piece : pieces) {
            if (!piece.ours()) font.m_272191_(piece.seq(), piece.x(), y, colour, true, matrix, plain, Font.DisplayMode.NORMAL, 0, FULL_BRIGHT);
        }
        plain.m_109911_();
    }

    /** Replay a captured run of cells. */
    private static FormattedCharSequence run(List<Cell> cells) {
        // The snapshot is required because split clears and reuses the cell list after each flush;
        // without it every earlier piece would replay later cells.
        List<Cell> copy = List.copyOf(cells);
        return sink -> {
            for (Cell cell : copy) {
                // Replay stops as soon as the sink returns false, following the sink's contract.
                if (!sink.m_6411_(cell.position(), cell.style(), cell.codePoint())) return false;
            }
            return true;
        };
    }

    private record Cell(int position, Style style, int codePoint) {}

    private static boolean isOurs(Style style) {
        if (com.example.goetyastrology.AstrologyFont.isAstrologyFont(style.m_131189_())) return true;
        // Text in the abyss mark colour is drawn as ours too.
        return isAbyssMark(style);
    }

    /** True when any glyph of the sequence carries the abyss mark colour. */
    public static boolean usesAbyssMark(FormattedCharSequence seq) {
        boolean[] hit = { false };
        // There is no early exit, so the whole sequence is always visited.
        seq.m_13731_((position, style, codePoint) -> {
            if (isAbyssMark(style)) hit[0] = true;
            return true;
        });
        return hit[0];
    }

    /** Text colour that marks a span as abyss-styled. */
    public static final int ABYSS_TEXT_COLOUR = 0xAA;

    private static boolean isAbyssMark(Style style) {
        TextColor colour = style.m_131135_();
        // This is an exact RGB match on ABYSS_TEXT_COLOUR. An unset colour never matches.
        return colour != null && colour.m_131265_() == ABYSS_TEXT_COLOUR;
    }

    /** True when the sequence carries any astrology font style. */
    public static boolean usesAstrologyFont(FormattedCharSequence seq) {
        boolean[] hit = { false };
        seq.m_13731_((pos, style, codePoint) -> {
            if (com.example.goetyastrology.AstrologyFont.isAstrologyFont(style.m_131189_())) hit[0] = true;
            return true;
        });
        return hit[0];
    }

    /** Theme index for a HUD pass, read from the sequence's astrology font (0 when none). */
    public static float themeOf(FormattedCharSequence seq) {
        // Last matched wins: a mixed sequence shares one theme for the whole line.
        float[] theme = { 0.0F };
        seq.m_13731_((pos, style, codePoint) -> {
            // The order of checks matters: the general astrology test comes last so that specific
            // themes win. The numbers are row indices into OUTLINE_COLOURS.
            if (com.example.goetyastrology.AstrologyFont.isVoidFont(style.m_131189_())) theme[0] = 2.0F;
            else if (com.example.goetyastrology.AstrologyFont.isDeepspaceFont(style.m_131189_())) theme[0] = 1.0F;
            else if (com.example.goetyastrology.AstrologyFont.isAbyssFont(style.m_131189_())) theme[0] = 3.0F;
            else if (com.example.goetyastrology.AstrologyFont.isExtinctionFont(style.m_131189_())) theme[0] = 4.0F;
            else if (com.example.goetyastrology.AstrologyFont.isGalaxyFont(style.m_131189_())) theme[0] = 5.0F;
            else if (com.example.goetyastrology.AstrologyFont.isLunacyFont(style.m_131189_())) theme[0] = 6.0F;
            else if (com.example.goetyastrology.AstrologyFont.isDivineFont(style.m_131189_())) theme[0] = 7.0F;
            else if (com.example.goetyastrology.AstrologyFont.isChronalFont(style.m_131189_())) theme[0] = 8.0F;
            else if (com.example.goetyastrology.AstrologyFont.isProfaneFont(style.m_131189_())) theme[0] = 9.0F;
            else if (com.example.goetyastrology.AstrologyFont.isOmegaFont(style.m_131189_())) theme[0] = 10.0F;
            else if (com.example.goetyastrology.AstrologyFont.isMilkywayFont(style.m_131189_())) theme[0] = 11.0F;
            else if (com.example.goetyastrology.AstrologyFont.isMyceliumFont(style.m_131189_())) theme[0] = 12.0F;
            else if (com.example.goetyastrology.AstrologyFont.isTempestFont(style.m_131189_())) theme[0] = 13.0F;
            else if (com.example.goetyastrology.AstrologyFont.isSingularityFont(style.m_131189_())) theme[0] = 14.0F;
            else if (com.example.goetyastrology.AstrologyFont.isPrismFont(style.m_131189_())) theme[0] = 15.0F;
            else if (com.example.goetyastrology.AstrologyFont.isMintFont(style.m_131189_())) theme[0] = 16.0F;
            else if (com.example.goetyastrology.AstrologyFont.isAstrologyFont(style.m_131189_())) theme[0] = 0.0F;
            // Returning true visits every glyph, so the last matching glyph sets the theme.
            return true;
        });
        return theme[0];
    }

    /** 8-way outline offset in font px. */
    private static final float OUTLINE_OFFSET = 0.5f;
    /** Alpha factor of the outline. */
    private static final float OUTLINE_ALPHA = 0.85f;

    /** Outline colour per theme index. */
    private static final int[] OUTLINE_COLOURS = {
            0xFF0A0620, // 0 plain
            0xFF020A14, // 1 deepspace
            0xFF160322, // 2 void
            0xFF03150E, // 3 abyss
            0xFF140A05, // 4 extinction
            0xFF0B0830, // 5 galaxy
            0xFF120204, // 6 lunacy
            0xFF100B02, // 7 divine
            0xFF0A121C, // 8 chronal
            0xFF120A04, // 9 profane
            0xFF08080A, // 10 omega
            0xFF05070E, // 11 milkyway
            0xFF04100A, // 12 mycelium
            0xFF04080E, // 13 tempest
            0xFF000000, // 14 singularity
            0xFF06020C, // 15 prism
            0xFF18211F, // 16 mint
    };

    /** Draws our runs eight times around their position in the theme's outline colour. */
    private static void emitOutline(Font font, List<Piece> ours, float y, Matrix4f matrix, float theme, float alpha) {
        // The theme is truncated and clamped to a row of the table, so 20 maps to mint (16) and
        // any negative value to plain (0).
        int colour = OUTLINE_COLOURS[Math.max(0, Math.min(OUTLINE_COLOURS.length - 1, (int) theme))];
        MultiBufferSource.BufferSource outline = MultiBufferSource.m_109898_(MATERIAL_BUILDER);
        for (Piece piece : ours) {
            for (int i = 0; i < 8; i++) {
                // This gives eight directions at 45° steps, so the diagonal offsets are about
                // 0.354 px on each axis.
                float angle = (float) (i * Math.PI / 4.0);
                float ox = (float) (Math.cos(angle) * OUTLINE_OFFSET);
                float oy = (float) (Math.sin(angle) * OUTLINE_OFFSET);
                emitRun(font, piece.seq(), piece.x() + ox, y + oy, matrix, outline, colour, true, false, false,
                        alpha * OUTLINE_ALPHA);
            }
        }
        outline.m_109911_();
    }

    private static final float TREMBLE_AMPLITUDE = 1.45f;
    private static final float TREMBLE_X_SCALE = 1.0f;

    /** Deterministic hash of {@code v} into [0,1). */
    private static float hash01(long v) {
        long x = v * 0x9E3779B97F4A7C15L;
        x ^= x >>> 29;
        x *= 0xBF58476D1CE4E5B9L;
        x ^= x >>> 32;
        // The top 53 bits of the mixed value times 2^-53 give a double in [0,1). The cast to float
        // can round values close to 1 up to exactly 1.
        return (float) ((x >>> 11) * (1.0 / (1L << 53)));        // [0,1)
    }

    /** Lunacy per-glyph jitter and blink brightening. */
    private static final float LUNACY_STAGGER_X = 0.55f;
    private static final float LUNACY_STAGGER_Y = 0.5f;
    private static final float LUNACY_BLINK_GAIN = 1.85f;
    private static final long LUNACY_BLINK_FRAMES = 4L;
    private static final float LUNACY_BLINK_CHANCE = 0.11f;
    /**
     * Extra brightness gain scaled by the tremble envelope.
     */
    private static final float LUNACY_FIT_GAIN = 0.45f;

    /**
     * The per-fit strength range; min plus range is 1.
     */
    private static final float TREMBLE_STRENGTH_MIN = 0.55f;
    private static final float TREMBLE_STRENGTH_RANGE = 0.45f;

    private static long trembleFitStart = Long.MIN_VALUE;
    private static long trembleFitSpan = 0L;
    private static float trembleFitStrength = 0.0f;
    private static long trembleFitIndex = 0L;
    private static long trembleNextFitAt = 0L;
    private static final float[] TREMBLE = new float[2];
    private static final long TREMBLE_GAP_MIN_MILLIS = 800L;
    private static final long TREMBLE_GAP_RANGE_MILLIS = 3200L;
    private static final long TREMBLE_SPAN_MIN_MILLIS = 220L;
    private static final long TREMBLE_SPAN_RANGE_MILLIS = 240L;

    private static long gapMillis(long index) {
        return TREMBLE_GAP_MIN_MILLIS + (long) (hash01(index * 0x2545F4914F6CDD1DL) * TREMBLE_GAP_RANGE_MILLIS);
    }

    /**
     * Rolls the next tremble fit whenever its scheduled moment arrives, so fits stay discrete and
     * separated.
     */
    private static void advanceTremble(long now) {
        // Zero means nothing is scheduled yet. The first call only schedules a fit and never
        // starts one.
        if (trembleNextFitAt == 0L) {
            trembleNextFitAt = now + gapMillis(0L);
            return;
        }
        // At most one fit starts per call. A late call starts it at the current time and does not
        // make up for skipped fits.
        if (now < trembleNextFitAt) return;
        long index = ++trembleFitIndex;
        trembleFitStart = now;
        // Spans are 220 to 460 ms and gaps are at least 800 ms, so a fit always ends before the
        // next one can start.
        trembleFitSpan = TREMBLE_SPAN_MIN_MILLIS + (long) (hash01(index * -7046029254386353131L) * TREMBLE_SPAN_RANGE_MILLIS);
        // Strength falls between 0.55 and 1.0.
        trembleFitStrength = TREMBLE_STRENGTH_MIN + TREMBLE_STRENGTH_RANGE * hash01(index * -3335678366873096957L);
        trembleNextFitAt = now + gapMillis(index);
    }

    /**
     * The current tremble envelope: 0 between fits, else a quadratic fade over the fit's span.
     */
    private static float trembleEnvelope(long now) {
        // Long.MIN_VALUE means no fit has started yet.
        if (trembleFitStart == Long.MIN_VALUE) return 0.0f;
        long into = now - trembleFitStart;
        if (into < 0L || into >= trembleFitSpan) return 0.0f;
        // Single-sided bell from 1 down to 0 across the span: the shiver fades out.
        float fade = 1.0f - (float) into / trembleFitSpan;
        return fade * fade * trembleFitStrength;
    }

    private static float trembleEnvelopeNow(long now) {
        advanceTremble(now);
        return trembleEnvelope(now);
    }

    /**
     * The live tremble envelope in [0,1].
     */
    public static float lunacyPulse() {
        return trembleEnvelopeNow(System.currentTimeMillis());
    }

    /**
     * Writes the lunacy offset of the glyph at {@code position} into {@code out}: a fixed per-glyph
     * stagger, a stepped sideways glitch, and a sine shake during tremble fits.
     */
    private static void lunacyOffset(int position, float[] out) {
        // The stagger hashes only the position, so each glyph keeps a fixed offset within ±0.55 px
        // horizontally and ±0.5 px vertically.
        out[0] = (hash01(position * -7046029254386353131L + 1374496513L) * 2 - 1) * LUNACY_STAGGER_X;
        out[1] = (hash01(position * -4417276706812531889L + 0x1B873593L) * 2 - 1) * LUNACY_STAGGER_Y;

        // On some steps the whole line shifts sideways; a few glyphs get an extra push.
        long step = System.currentTimeMillis() / GLITCH_STEP_MILLIS;
        // The gate hash depends only on the step, so every glyph of the line shifts together.
        // About 28% of 100 ms steps exceed 0.72.
        if (hash01(step * -7046029254386353131L) > GLITCH_STEP_GATE) {
            float dir = hash01(step * -2960836687051489901L) < 0.5f ? -1.0f : 1.0f;
            // The line shift is 0.45 to 1.0 times 2.2, about 1.0 to 2.2 px, in one shared
            // direction.
            out[0] += dir * GLITCH_LINE_PX * (0.45f + 0.55f * hash01(step ^ 0x5DEECE66DL));
            // Roughly one glyph in ten also gets its own push of up to ±2 px during a glitch step.
            if (hash01(step * -4417276706812531889L + position * -7046029254386353131L) > GLITCH_GLYPH_GATE) {
                out[0] += (hash01(step * 0x2545F4914F6CDD1DL + position) - 0.5f) * 2 * GLITCH_GLYPH_PX;
            }
        }

        long now = System.currentTimeMillis();
        // The envelope is at most the fit strength, which is at most 1, so the shake stays within
        // ±1.45 px.
        float amplitude = TREMBLE_AMPLITUDE * trembleEnvelopeNow(now);
        if (amplitude <= 0.0f) return;
        // Per-glyph sine shake, stepped at ~60 frames per second.
        long frame = System.nanoTime() / 16_666_667L;
        double seed = position * 0.9 + trembleFitIndex * 2.7;
        out[0] += (float) Math.sin(frame * 1.9 + seed * 5.3) * amplitude * TREMBLE_X_SCALE;
        out[1] += (float) Math.sin(frame * 2.3 + seed * 7.1) * amplitude;
    }

    private static final long GLITCH_STEP_MILLIS = 100L;
    private static final float GLITCH_LINE_PX = 2.2f;
    private static final float GLITCH_GLYPH_PX = 2.0f;
    private static final float GLITCH_STEP_GATE = 0.72f;
    private static final float GLITCH_GLYPH_GATE = 0.9f;

    /**
     * Echo copies drawn around lunacy glyphs during short, randomly spaced windows.
     */
    private static final float GHOST_ALPHA = 0.34f;
    private static final float GHOST_REACH = 2.6f;
    private static final long GHOST_GAP_MIN_MILLIS = 2600L;
    private static final long GHOST_GAP_RANGE_MILLIS = 3400L;
    private static final long GHOST_SPAN_MIN_MILLIS = 420L;
    private static final long GHOST_SPAN_RANGE_MILLIS = 320L;
    private static final float GHOST_FLASH_GAIN = 1.3f;
    private static final float GHOST_FLASH_FROM = 0.8f;
    private static long ghostStart = Long.MIN_VALUE;
    private static long ghostSpan = 0L;
    private static long ghostIndex = 0L;
    private static long ghostNextAt = 0L;

    private static void advanceGhost(long now) {
        if (ghostNextAt == 0L) {
            // The hash input here is constant, so the first gap is the same every run, somewhere
            // from 2.6 to 6 s.
            ghostNextAt = now + GHOST_GAP_MIN_MILLIS + (long) (hash01(0x5DEECE66DL) * GHOST_GAP_RANGE_MILLIS);
            return;
        }
        if (now < ghostNextAt) return;
        ghostIndex++;
        ghostStart = now;
        ghostSpan = GHOST_SPAN_MIN_MILLIS + (long) (hash01(ghostIndex * -7723592293110705685L) * GHOST_SPAN_RANGE_MILLIS);
        // Echo spans are 420 to 740 ms and gaps 2.6 to 6 s, so windows never overlap.
        ghostNextAt = now + GHOST_GAP_MIN_MILLIS + (long) (hash01(ghostIndex * 0x2545F4914F6CDD1DL) * GHOST_GAP_RANGE_MILLIS);
    }

    /**
     * The progress (0..1) through the active echo window, or -1 when none is active.
     */
    private static float ghostPhase(long now) {
        advanceGhost(now);
        if (ghostStart == Long.MIN_VALUE) return -1.0f;
        long into = now - ghostStart;
        // A phase of -1 means no echo window is active.
        if (into < 0L || into >= ghostSpan) return -1.0f;
        return (float) into / ghostSpan;
    }

    /**
     * The four cardinal echoes, each the glyph pushed out along one axis; reach and alpha swell
     * and fade with the echo phase.
     */
    private static void emitGhosts(Font font, BakedGlyph glyph, boolean bold, boolean italic, float boldOffset,
                                   float drawX, float drawY, Matrix4f matrix, VertexConsumer buffer,
                                   float r, float g, float b, float alpha, float phase) {
        // The swell is sin(π·phase), which peaks at phase 0.5 with a reach of 2.6 px and alpha
        // times 0.34, and is zero at both ends of the window.
        double swell = Math.sin(Math.PI * phase);
        float reach = (float) (GHOST_REACH * swell);
        float ghostAlpha = alpha * GHOST_ALPHA * (float) swell;
        if (ghostAlpha <= 0.01F) return;
        for (int direction = 0; direction < 4; direction++) {
            // Direction 0 is +x, 1 is -x, 2 is +y and 3 is -y.
            float dx = direction == 0 ? reach : direction == 1 ? -reach : 0.0F;
            float dy = direction == 2 ? reach : direction == 3 ? -reach : 0.0F;
            ((com.example.goetyastrology.mixin.FontAccessor) font).astrology$renderChar(glyph, bold, italic, boldOffset,
                    drawX + dx, drawY + dy, matrix, buffer, r, g, b, ghostAlpha, FULL_BRIGHT);
        }
    }

    /**
     * Lunacy brightness: random blink frames, a boost during tremble fits, and a flash near the
     * end of an echo window.
     */
    private static int lunacyPaint(int position, int argb, float ghost) {
        long frame = System.nanoTime() / 16_666_667L;
        // Blink windows last 4 frames of about 16.7 ms each. Each glyph has an 11% chance per
        // window to be brightened by 1.85.
        float gain = hash01(position * 0x2545F4914F6CDD1DL + (frame / LUNACY_BLINK_FRAMES)) < LUNACY_BLINK_CHANCE
                ? LUNACY_BLINK_GAIN : 1.0f;
        gain += LUNACY_FIT_GAIN * trembleEnvelopeNow(System.currentTimeMillis());
        // The flash ramps linearly from phase 0.8, so at phase 0.9 it adds 0.15 to the gain.
        if (ghost >= GHOST_FLASH_FROM) gain += (GHOST_FLASH_GAIN - 1.0f) * (ghost - GHOST_FLASH_FROM) / (1.0f - GHOST_FLASH_FROM);
        // Gains of 1 or less leave the colour untouched, so the effect only brightens. Each
        // channel clamps at 255, and alpha is kept.
        if (gain > 1.0f) {
            // For example, a red channel of 0x80 with gain 1.85 becomes 236.
            int r = Math.min(255, (int) (((argb >> 16) & 0xFF) * gain));
            int g = Math.min(255, (int) (((argb >> 8) & 0xFF) * gain));
            int b = Math.min(255, (int) ((argb & 0xFF) * gain));
            argb = (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        return argb;
    }

    /**
     * Emit one run glyph by glyph from pen {@code x}. {@code forced} paints every glyph in
     * {@code colour}, {@code jadeOrdinal} encodes each glyph's position in its colour, otherwise
     * the style's live colour is used; {@code shadow} dims the result. Lunacy glyphs jitter,
     * flicker and, on the encoded path, get echoes.
     */
    public static void emitRun(Font font, FormattedCharSequence seq, float x, float y, Matrix4f matrix,
                                MultiBufferSource source, int colour, boolean forced,
                                boolean jadeOrdinal, boolean shadow, float alpha) {
        FontSet set = resolvedDefaultSet(font);
        boolean filter = ((com.example.goetyastrology.mixin.FontAccessor) font).astrology$getFilterFishyGlyphs();
        // Glyph count for the theme's live colour spread; only needed for style colours.
        int liveCount = forced || jadeOrdinal ? 0 : countGlyphs(seq);
        float[] pen = { x };
        seq.m_13731_((position, style, codePoint) -> {
            GlyphInfo info = set.m_243128_(codePoint, filter);
            boolean bold = style.m_131154_();
            BakedGlyph glyph = set.m_95078_(codePoint);
            // Empty glyphs draw nothing but still advance the pen below.
            if (!(glyph instanceof EmptyGlyph)) {
                int argb = forced ? colour
                        : (jadeOrdinal ? jadeProtocol(position) : glyphColour(style, position, liveCount));
                if (shadow) argb = shadowColor(argb);
                // A colour with no alpha byte is drawn opaque.
                if ((argb >>> 24) == 0) argb |= 0xFF000000;
                // Only the alpha byte is scaled. An alpha of 0xFF with a factor of 0.5 gives 127.
                if (alpha < 1.0F) argb = ((int) (((argb >>> 24) & 0xFF) * alpha) << 24) | (argb & 0x00FFFFFF);

                float drawX = pen[0], drawY = y;
                float ghost = -1.0F;
                if (com.example.goetyastrology.AstrologyFont.isLunacyFont(style.m_131189_())) {
                    ghost = ghostPhase(System.currentTimeMillis());
                    argb = lunacyPaint(position, argb, ghost);
                    // TREMBLE is a shared scratch array. It is overwritten for each glyph and read
                    // right away.
                    lunacyOffset(position, TREMBLE);
                    drawX += TREMBLE[0];
                    drawY += TREMBLE[1];
                }
                float a = ((argb >> 24) & 0xFF) / 255.0F;
                if (a <= 0.0F && alpha >= 1.0F) a = 1.0F;
                float r = ((argb >> 16) & 0xFF) / 255.0F;
                float g = ((argb >> 8) & 0xFF) / 255.0F;
                float b = (argb & 0xFF) / 255.0F;
                float boldOffset = bold ? info.m_5619_() : 0.0F;
                RenderType type = glyph.m_181387_(Font.DisplayMode.NORMAL);
                VertexConsumer buffer = source.m_6299_(type);
                ((com.example.goetyastrology.mixin.FontAccessor) font).astrology$renderChar(glyph, bold, style.m_131161_(), boldOffset,
                        drawX, drawY, matrix, buffer, r, g, b, a, FULL_BRIGHT);
                // Echoes are drawn only on the encoded fill pass, never on the outline, shadow or
                // forced passes.
                if (ghost >= 0.0F && jadeOrdinal && !shadow && !forced) {
                    emitGhosts(font, glyph, bold, style.m_131161_(), boldOffset, drawX, drawY, matrix, buffer, r, g, b, a, ghost);
                }
            }
            // The pen advances even for empty glyphs, using the same advance split uses, so each
            // run's start position stays in step with what is drawn.
            pen[0] += info.m_83827_(bold);
            return true;
        });
    }

    /** The theme's live colour for astrology fonts, else the style colour, else white. */
    private static int glyphColour(Style style, int index, int count) {
        com.example.goetyastrology.AstrologyStyle themed = com.example.goetyastrology.AstrologyFont.styleOf(style.m_131189_());
        // A themed font ignores the style's own colour. Both branches force the alpha to opaque.
        if (themed != null) return 0xFF000000 | com.example.goetyastrology.AstrologyFont.liveColour(themed, index, count);
        TextColor colour = style.m_131135_();
        return colour != null ? (0xFF000000 | colour.m_131265_()) : 0xFFFFFFFF;
    }

    /** Number of glyphs in the sequence. */
    private static int countGlyphs(FormattedCharSequence seq) {
        int[] n = { 0 };
        seq.m_13731_((position, style, codePoint) -> { n[0]++; return true; });
        return n[0];
    }

    /** Shadow colour: RGB scaled by 0.25, alpha kept. */
    private static int shadowColor(int argb) {
        // 0xFFC08040 becomes 0xFF302010. Each channel is truncated after scaling.
        int r = (int) (((argb >> 16) & 0xFF) * 0.25F);
        int g = (int) (((argb >> 8) & 0xFF) * 0.25F);
        int b = (int) ((argb & 0xFF) * 0.25F);
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    /** Packs a glyph's position, clamped to 0..255, into the green channel of an opaque 0x20-red colour. */
    private static int jadeProtocol(int ordinal) {
        int clamped = Math.max(0, Math.min(255, ordinal));
        // Position 5 gives 0xFF200500 and position 300 clamps to 0xFF20FF00, so glyphs past index
        // 255 all share one green value.
        return 0xFF200000 | (clamped << 8);
    }

}
