/*
 * Draws a screen for choosing a zodiac sign. m_7856_ first splits the window into a stage and a
 * side card and derives the ring centre and radius. On each frame, m_88315_ paints a starfield,
 * records the sign under the cursor in hovered, then draws the glyph wheel, a central
 * constellation preview, the header text and a detail card. m_6375_ reads the hovered value left
 * by the last frame to send a pick over ModNetwork. Glyph shapes are static stroke tables, built
 * once from polylines that are joined by NaN pen-up markers.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.astrology.Constellations;
import com.example.goetyastrology.astrology.ZodiacPowers;
import com.example.goetyastrology.astrology.ZodiacSign;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Screen for choosing a zodiac sign.
 *
 * <p>The wheel shows the glyph of every sign; hovering one shows its constellation figure at
 * the centre of the stage and its details on the card, and clicking binds it. Signs that have
 * not been observed yet are drawn dimmer.
 */
public class ZodiacScreen extends Screen {

    // ---- Layout and palette --------------------------------------------------------

    private static final int PAD = 14;
    /**
     * Height reserved under the top padding for the title lines; the stage and the card both start
     * at PAD + HEADER.
     */
    private static final int HEADER = 46;
    private static final int CARD_W = 206;
    private static final int GAP = 12;
    private static final int LINE = 10;

    /**
     * Colours are packed ARGB with alpha in the top byte, so PANEL_EDGE, with alpha 0x2E, is
     * mostly transparent.
     */
    private static final int PANEL_EDGE = 0x2EA8C8FF;
    private static final int CARD_BG = 0xF00A0D1C;
    private static final int INK = 0xFFF4F8FF;
    private static final int INK_DIM = 0xFFB8C4E0;
    private static final int INK_FAINT = 0xFF7E8CB4;
    private static final int AQUA = 0xFF7FE4F4;

    /** Wheel layout in fractions of the ring radius, so it survives any window size. */
    private static final float SYMBOL_SCALE = 0.105f;
    /**
     * FIGURE_SCALE sizes the preview figure relative to ringR, and RING_SCALE sizes ringR relative
     * to the shorter side of the stage.
     */
    private static final float FIGURE_SCALE = 0.34f;
    private static final float RING_SCALE = 0.40f;

    private static final float TAU = (float) (Math.PI * 2);

    /**
     * Bit n is set when the sign with ordinal n has been observed.
     */
    private final int observedMask;

    /** Id of the bound sign, as {@link ZodiacSign#id()}, or null when none is bound. */
    @Nullable
    private String boundId;

    // ---- Geometry, filled in by {@link #m_7856_()}. -------------------------------------------

    private int stageX0, stageY0, stageX1, stageY1;
    private int cardX0, cardY0, cardX1, cardY1;
    /**
     * Ring centre and radius in screen pixels; seatX, seatY and pick all derive from these, so
     * m_7856_ must run before any of them.
     */
    private float cx, cy, ringR;

    /**
     * Sign under the cursor as of the latest frame, or null when the cursor is near no glyph; it
     * is written in m_88315_ and read by clicks.
     */
    @Nullable
    private ZodiacSign hovered;

    public ZodiacScreen(String boundId, int observedMask) {
        super(Component.m_237115_("gui.goety_astrology.zodiac.title"));
        // An empty id is treated the same as null, so bound() never looks up an empty string.
        this.boundId = (boundId == null || boundId.isEmpty()) ? null : boundId;
        this.observedMask = observedMask;
    }

    @Nullable
    private ZodiacSign bound() {
        // Resolved from boundId on each call, so a change made by a click shows on the very next
        // frame.
        return boundId == null ? null : ZodiacSign.byId(boundId);
    }

    /** Whether the sign's bit is set in the observed mask. */
    private boolean observed(ZodiacSign sign) {
        // For ordinal 3 this tests 1 << 3 = 0b1000; a mask of 0b1010 has that bit set, so the sign
        // counts as observed.
        return (observedMask & (1 << sign.ordinal())) != 0;
    }

    @Override
    protected void m_7856_() {
        // Worked example for a 640×360 window: right = 626 and bottom = 346, the card spans x
        // 420..626, the stage spans x 14..408 and y 60..346, cx = 211, cy = 203 − 7.2 = 195.8, and
        // ringR = min(394, 286) × 0.40 = 114.4.
        int right = this.f_96543_ - PAD;
        int bottom = this.f_96544_ - PAD;

        this.cardX0 = right - CARD_W;
        this.cardX1 = right;
        this.cardY0 = PAD + HEADER;
        this.cardY1 = bottom;

        this.stageX0 = PAD;
        this.stageY0 = PAD + HEADER;
        this.stageX1 = this.cardX0 - GAP;
        this.stageY1 = bottom;

        this.cx = (this.stageX0 + this.stageX1) / 2f;
        // The centre is raised by 2% of the screen height above the stage middle.
        this.cy = (this.stageY0 + this.stageY1) / 2f - this.f_96544_ * 0.02f;
        this.ringR = Math.min(this.stageX1 - this.stageX0, this.stageY1 - this.stageY0)
                * RING_SCALE;
    }

    private float seatX(int i) {
        // Places ordinal i on the ring at the angle given by seatAngle(i); seatY does the same for
        // the vertical coordinate.
        return this.cx + Mth.m_14089_(seatAngle(i)) * this.ringR;
    }

    private float seatY(int i) {
        return this.cy + Mth.m_14031_(seatAngle(i)) * this.ringR;
    }

    private float seatAngle(int i) {
        // Seat 0 sits at −π/2, which is the top of the ring because screen y grows downward; each
        // later ordinal moves TAU / n further round, or 30° when there are 12 signs.
        return -(float) (Math.PI / 2) + i * TAU / ZodiacSign.values().length;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The superclass gets the first chance at the click; the right button (1) then calls
        // m_7379_ and consumes the click without picking.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        if (button == 1) {
            m_7379_();
            return true;
        }
        // A click away from every glyph is not consumed, so it returns false.
        if (this.hovered == null) return false;
        // The pick is always sent; only the local update below is conditional.
        ModNetwork.sendZodiacPick(this.hovered.id());
        // This is set locally as well, so the halo and card change at once without waiting for
        // anything back, but only for a pick the server accepts: a sighted sign or the one bound.
        if (observed(this.hovered) || this.hovered == bound()) this.boundId = this.hovered.id();
        return true;
    }

    /** The sign whose glyph lies nearest the cursor, within reach, if any. */
    @Nullable
    private ZodiacSign pick(double mx, double my) {
        // Reach is 2.1 times the glyph radius; with ringR 114.4 the glyph radius is about 12.0 px
        // and the reach about 25.2 px. Squared distances are compared, so no square root is
        // needed. Because the test is a strict <, a tie keeps the earlier ordinal.
        float reach = this.ringR * SYMBOL_SCALE * 2.1f;
        float nearest = reach * reach;
        ZodiacSign found = null;
        for (ZodiacSign sign : ZodiacSign.values()) {
            int i = sign.ordinal();
            float dx = (float) mx - seatX(i);
            float dy = (float) my - seatY(i);
            float d = dx * dx + dy * dy;
            if (d < nearest) {
                nearest = d;
                found = sign;
            }
        }
        return found;
    }

    // ---- frame ----------------------------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        // hovered is refreshed before the wheel, preview and card read it, and the card is drawn
        // last so it sits on top.
        m_280273_(g);
        drawBackdrop(g);
        this.hovered = pick(mx, my);
        drawWheel(g);
        drawPreview(g);
        drawMasthead(g);
        drawCard(g);
    }

    /** A night-sky gradient with a fixed scatter of faint stars. */
    private void drawBackdrop(GuiGraphics g) {
        // An opaque base comes first, then 40 translucent bands whose alpha rises from 0x0E at the
        // top to 0x0E + 234/40 = 0x13 at the bottom.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF04050C);
        int bands = 40;
        for (int i = 0; i < bands; i++) {
            int y0 = this.f_96544_ * i / bands;
            int y1 = this.f_96544_ * (i + 1) / bands;
            int a = 0x0E + (i * 0x06) / bands;
            g.m_280509_(0, y0, this.f_96543_, y1, (a << 24) | 0x090F26);
        }
        // A fixed seed stepped by a linear congruential recurrence gives the same stars on every
        // frame; 16 bits taken from bit 20 upward are scaled into 0..width−1 or 0..height−1, so
        // the star positions stretch with the window.
        long seed = 0x2545F4914F6CDD1DL;
        for (int i = 0; i < 110; i++) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int x = (int) ((seed >>> 20) & 0xFFFFL) * this.f_96543_ / 0x10000;
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int y = (int) ((seed >>> 20) & 0xFFFFL) * this.f_96544_ / 0x10000;
            // Stars 0, 13, 26 and so on are 2 px wide, and star alpha cycles through 0x1C, 0x27,
            // 0x32 and 0x3D.
            int size = (i % 13 == 0) ? 2 : 1;
            g.m_280509_(x, y, x + size, y + size,
                    (0x1C + (i % 4) * 0x0B) << 24 | 0xBFD0FF);
        }
    }

    /** The dotted ring, every sign's glyph on it, and a dashed halo around the bound sign. */
    private void drawWheel(GuiGraphics g) {
        // 300 one-pixel dots trace the ring, and every fourth dot has alpha 0x34 instead of 0x1A.
        int dots = 300;
        for (int i = 0; i < dots; i++) {
            double a = (i * Math.PI * 2) / dots;
            int x = Math.round(this.cx + (float) Math.cos(a) * this.ringR);
            int y = Math.round(this.cy + (float) Math.sin(a) * this.ringR);
            g.m_280509_(x, y, x + 1, y + 1, (i % 4 == 0) ? 0x348FA8E8 : 0x1A8FA8E8);
        }

        // The bound sign is resolved once per frame instead of once per glyph.
        ZodiacSign worn = bound();
        for (ZodiacSign sign : ZodiacSign.values()) {
            int i = sign.ordinal();
            float sx = seatX(i);
            float sy = seatY(i);
            boolean lit = sign == this.hovered;
            boolean chosen = sign == worn;
            // The hovered glyph is drawn 22% larger.
            float r = this.ringR * SYMBOL_SCALE * (lit ? 1.22f : 1.0f);
            // The sign's own alpha is stripped so that the alpha chosen below can be applied.
            int rgb = sign.colour() & 0xFFFFFF;

            if (chosen) {
                int colour = 0x8A000000 | rgb;
                for (int d = 0; d < 40; d++) {
                    // Of 40 positions, pairs 2–3, 6–7 and so on are skipped, leaving dashes of two
                    // dots on a circle of 1.55 × r.
                    if ((d / 2) % 2 != 0) continue;
                    double a = (d * Math.PI * 2) / 40;
                    int x = Math.round(sx + (float) Math.cos(a) * r * 1.55f);
                    int y = Math.round(sy + (float) Math.sin(a) * r * 1.55f);
                    g.m_280509_(x, y, x + 1, y + 1, colour);
                }
            }

            int alpha;
            // Four alpha levels result: observed and hovered 0xFF, observed 0xC8, unobserved and
            // hovered 0x9A, unobserved 0x54.
            if (observed(sign)) alpha = lit ? 0xFF : 0xC8;
            else alpha = lit ? 0x9A : 0x54;
            int colour = (alpha << 24) | rgb;
            drawGlyph(g, sign, sx, sy, r, colour);
        }
    }

    /** Draws the hovered — or, failing that, the bound — sign's constellation figure at the
     *  centre of the stage, out of its own stars, scaled to the ring rather than to its own box. */
    private void drawPreview(GuiGraphics g) {
        // The fallback order is hovered, then bound, then the in-season sign when a world is
        // present; with none of these, nothing is drawn.
        ZodiacSign sign = this.hovered != null ? this.hovered : bound();
        // With nothing hovered or bound, show the sign currently in season, when in a world.
        if (sign == null && this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            sign = Constellations.inSeason(this.f_96541_.f_91073_);
        }
        if (sign == null) return;

        float size = this.ringR * FIGURE_SCALE;
        float starR = this.ringR * SYMBOL_SCALE * 0.34f;
        int rgb = sign.colour() & 0xFFFFFF;
        // A figure shown without hovering has fainter lines (alpha 0x2C instead of 0x58) and
        // dimmer stars.
        boolean reading = sign != this.hovered;
        int line = (reading ? 0x2C : 0x58) << 24 | rgb;
        float starAlpha = reading ? 0.55f : 0.95f;

        // Faint concentric rings behind the figure.
        for (int pass = 3; pass >= 1; pass--) {
            // The rings have radii 1.09, 0.91 and 0.73 × size with alpha 0x12, 0x0C and 0x06, so
            // the outermost ring is the brightest.
            ring(g, this.cx, this.cy, size * (0.55f + 0.18f * pass), (0x06 * pass) << 24 | rgb);
        }

        for (int e = 0; e < sign.edgeCount(); e++) {
            int a = sign.edgeA(e);
            int b = sign.edgeB(e);
            // Node y is negated because figure coordinates have y pointing up while screen y
            // points down.
            dotted(g, this.cx + sign.nodeX(a) * size, this.cy - sign.nodeY(a) * size,
                    this.cx + sign.nodeX(b) * size, this.cy - sign.nodeY(b) * size, line);
        }
        figureStars(g, sign, size, starR, rgb, starAlpha);
    }

    /**
     * The figure's stars, drawn as quads with the star shader, or as plain squares when the
     * shader is unavailable.
     */
    private void figureStars(GuiGraphics g, ZodiacSign sign, float size, float starR, int rgb, float alpha) {
        ShaderInstance star = ModShaders.star();
        // When no star shader exists, each star becomes a plain 2×2 square centred on its node.
        if (star == null) {
            for (int i = 0; i < sign.starCount(); i++) {
                int x = Math.round(this.cx + sign.nodeX(i) * size);
                int y = Math.round(this.cy - sign.nodeY(i) * size);
                g.m_280509_(x - 1, y - 1, x + 1, y + 1, ((int) (alpha * 255) << 24) | rgb);
            }
            return;
        }

        g.m_280262_(); // flush pending GUI draws before drawing directly
        // The current pose matrix is used so the quads follow whatever transform the GUI stack
        // applies.
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        // The quad writes its own colour; nothing must add to it.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        // Blending is additive (SRC_ALPHA, ONE), so stars brighten whatever lies beneath them, and
        // overlapping glows sum.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        // Culling is turned off so the winding order of the quads does not matter.
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::star);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // The vertex format must match what starQuad writes per vertex: position, colour and UV,
        // in that order.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (int i = 0; i < sign.starCount(); i++) {
            float x = this.cx + sign.nodeX(i) * size;
            float y = this.cy - sign.nodeY(i) * size;
            starQuad(buffer, pose, x, y, starR, rgb, alpha);
        }
        // Finishes the buffer and draws it with the star shader set above.
        BufferUploader.m_231202_(buffer.m_231175_());

        // Default blending and culling are restored so that later GUI drawing is not additive.
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /** One textured quad centred on (x, y), with UVs spanning 0..1. */
    private static void starQuad(BufferBuilder buffer, Matrix4f pose,
                                 float x, float y, float half, int rgb, float alpha) {
        // Splits the packed RGB into 0..1 floats; alpha is passed through unchanged.
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        // Corners go bottom-left, bottom-right, top-right, top-left on screen; UV v = 1 is on the
        // lower edge.
        buffer.m_252986_(pose, x - half, y + half, 0).m_85950_(r, g, b, alpha).m_7421_(0f, 1f).m_5752_();
        buffer.m_252986_(pose, x + half, y + half, 0).m_85950_(r, g, b, alpha).m_7421_(1f, 1f).m_5752_();
        buffer.m_252986_(pose, x + half, y - half, 0).m_85950_(r, g, b, alpha).m_7421_(1f, 0f).m_5752_();
        buffer.m_252986_(pose, x - half, y - half, 0).m_85950_(r, g, b, alpha).m_7421_(0f, 0f).m_5752_();
    }

    private void dotted(GuiGraphics g, float ax, float ay, float bx, float by, int colour) {
        float dx = bx - ax;
        float dy = by - ay;
        // There is one dot for roughly every 1.6 px along the longer axis; a 16 px line gives
        // steps = 11, so 12 dots. A zero-length line gives steps = 1, so two dots on the same
        // pixel.
        int steps = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / 1.6f) + 1;
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            int x = Math.round(ax + dx * t);
            int y = Math.round(ay + dy * t);
            g.m_280509_(x, y, x + 1, y + 1, colour);
        }
    }

    private void ring(GuiGraphics g, float ox, float oy, float r, int colour) {
        // At least 24 points are used, otherwise 2 per pixel of radius; with a circumference near
        // 6.28 r this leaves gaps of about 3 px, so the ring reads as dotted.
        int steps = Math.max(24, (int) (r * 2f));
        for (int i = 0; i < steps; i++) {
            double a = (i * Math.PI * 2) / steps;
            int x = Math.round(ox + (float) Math.cos(a) * r);
            int y = Math.round(oy + (float) Math.sin(a) * r);
            g.m_280509_(x, y, x + 1, y + 1, colour);
        }
    }

    // ---- masthead -------------------------------------------------------------------

    private void drawMasthead(GuiGraphics g) {
        g.m_280056_(this.f_96547_,
                Component.m_237115_("gui.goety_astrology.zodiac.title").getString(),
                PAD, PAD + 2, INK, true);

        g.m_280056_(this.f_96547_,
                Component.m_237115_("gui.goety_astrology.zodiac.subtitle").getString(),
                PAD, PAD + 16, INK_FAINT, true);

        // Right-aligned over the card.
        String controls = Component.m_237115_("gui.goety_astrology.zodiac.controls").getString();
        // The right edge of the text is aligned to cardX1 by subtracting the width measured by
        // m_92895_.
        g.m_280056_(this.f_96547_, controls,
                this.cardX1 - this.f_96547_.m_92895_(controls), PAD + 2, INK_FAINT, true);

        // The header shows the number of set bits in observedMask out of the total sign count; it
        // is drawn in AQUA once any sign is observed.
        String count = Component.m_237110_("gui.goety_astrology.zodiac.traced",
                Integer.bitCount(this.observedMask), ZodiacSign.values().length).getString();
        g.m_280056_(this.f_96547_, count, this.cardX1 - this.f_96547_.m_92895_(count), PAD + 16,
                this.observedMask == 0 ? INK_FAINT : AQUA, true);

        // A 1 px rule across the width, just below the two header lines.
        g.m_280509_(PAD, PAD + 36, this.f_96543_ - PAD, PAD + 37, PANEL_EDGE);
    }

    // ---- the sign's card ------------------------------------------------------------

    private void drawCard(GuiGraphics g) {
        // The background is filled first, then the four 1 px borders are drawn over it.
        g.m_280509_(this.cardX0, this.cardY0, this.cardX1, this.cardY1, CARD_BG);
        g.m_280509_(this.cardX0, this.cardY0, this.cardX0 + 1, this.cardY1, PANEL_EDGE);
        g.m_280509_(this.cardX0, this.cardY0, this.cardX1, this.cardY0 + 1, PANEL_EDGE);
        g.m_280509_(this.cardX0, this.cardY1 - 1, this.cardX1, this.cardY1, PANEL_EDGE);
        g.m_280509_(this.cardX1 - 1, this.cardY0, this.cardX1, this.cardY1, PANEL_EDGE);

        int x = this.cardX0 + 10;
        int y = this.cardY0 + 10;
        int wrap = CARD_W - 20;

        // Same choice as the preview but without the in-season fallback, so idle text appears
        // whenever nothing is hovered or bound.
        ZodiacSign sign = this.hovered != null ? this.hovered : bound();
        if (sign == null) {
            for (FormattedCharSequence line : this.f_96547_.m_92923_(
                    Component.m_237115_("gui.goety_astrology.zodiac.idle"), wrap)) {
                g.m_280649_(this.f_96547_, line, x, y, INK_DIM, true);
                y += LINE;
            }
            return;
        }

        boolean chosen = sign == bound();
        g.m_280056_(this.f_96547_, Component.m_237115_(sign.nameKey()).getString(), x, y,
                pale(sign.colour(), 0.45f), true);
        y += LINE + 2;

        if (chosen) {
            g.m_280056_(this.f_96547_,
                    Component.m_237115_("gui.goety_astrology.zodiac.state.bound").getString(), x, y, AQUA, true);
        } else {
            g.m_280056_(this.f_96547_,
                    Component.m_237115_("gui.goety_astrology.zodiac.state.free").getString(), x, y, INK_FAINT, true);
        }
        y += LINE + 2;

        g.m_280056_(this.f_96547_,
                Component.m_237115_(observed(sign)
                        ? "gui.goety_astrology.zodiac.traced.yes"
                        : "gui.goety_astrology.zodiac.traced.no").getString(),
                x, y, observed(sign) ? INK_DIM : INK_FAINT, true);
        y += LINE + 6;

        // The power text key is built from the sign id and wrapped to the card width minus 20 px
        // of padding.
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(
                Component.m_237115_("info.goety_astrology.zodiac_diadem.power." + sign.id()), wrap);
        for (FormattedCharSequence line : lines) {
            g.m_280649_(this.f_96547_, line, x, y, INK, true);
            y += LINE;
        }

        y += 4;
        // The last line depends on ZodiacPowers.isActive for the sign, choosing the active or
        // passive key.
        g.m_280056_(this.f_96547_,
                Component.m_237115_("info.goety_astrology.zodiac_diadem."
                        + (ZodiacPowers.isActive(sign) ? "active" : "passive")).getString(),
                x, y, INK_FAINT, true);
    }

    /**
     * Moves each channel towards 255 by the given fraction: with 0x40 = 64 and 0.45, 64 + 191 ×
     * 0.45 = 149.95, which rounds to 150. The result is always opaque.
     */
    private static int pale(int rgb, float towardsWhite) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        r = Math.round(r + (255 - r) * towardsWhite);
        g = Math.round(g + (255 - g) * towardsWhite);
        b = Math.round(b + (255 - b) * towardsWhite);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    // ---- The glyphs -----------------------------------------------------------------
    //
    // Unit-box strokes — (x, y) with x and y in [-1, 1], 'y' up — one table entry per sign,
    // in ordinal order, drawn on the wheel. A point with a NaN coordinate is a pen-up.

    private static final float[][] GLYPH = buildGlyphs();

    /**
     * Entries must stay in ZodiacSign ordinal order, because drawGlyph indexes this table by
     * ordinal.
     */
    private static float[][] buildGlyphs() {
        float[][] g = new float[ZodiacSign.values().length][];
        int i = 0;

        // Aries.
        g[i++] = poly(
                new float[]{-0.72F, 0.16F, -0.60F, 0.56F, -0.30F, 0.56F, 0.00F, 0.06F, 0.30F, 0.56F, 0.60F, 0.56F, 0.72F, 0.16F},
                new float[]{0.00F, 0.06F, 0.00F, -0.72F});

        // Taurus.
        g[i++] = poly(
                arc(0.00F, -0.30F, 0.30F, 0.30F, 0, 359, 18),
                new float[]{-0.74F, 0.76F, -0.62F, 0.44F, -0.34F, 0.12F},
                new float[]{0.74F, 0.76F, 0.62F, 0.44F, 0.34F, 0.12F});

        // Gemini.
        g[i++] = poly(
                new float[]{-0.62F, 0.56F, 0.62F, 0.56F}, new float[]{-0.62F, -0.72F, 0.62F, -0.72F},
                new float[]{-0.34F, 0.56F, -0.34F, -0.72F}, new float[]{0.34F, 0.56F, 0.34F, -0.72F});

        // Cancer.
        g[i++] = poly(
                arc(-0.18F, 0.30F, 0.22F, 0.22F, 0, 359, 14),
                new float[]{0.04F, 0.30F, 0.62F, 0.30F},
                arc(0.18F, -0.30F, 0.22F, 0.22F, 0, 359, 14),
                new float[]{-0.04F, -0.30F, -0.62F, -0.30F});

        // Leo.
        g[i++] = poly(
                arc(-0.50F, 0.30F, 0.20F, 0.20F, 0, 359, 14),
                new float[]{-0.30F, 0.30F, 0.10F, 0.30F, 0.48F, 0.20F, 0.62F, -0.10F, 0.42F, -0.46F, 0.10F, -0.56F, 0.02F, -0.26F});

        // Virgo.
        g[i++] = poly(
                new float[]{-0.72F, 0.56F, -0.72F, -0.56F},
                new float[]{-0.72F, 0.42F, -0.42F, 0.16F, -0.12F, 0.42F, -0.12F, -0.56F},
                new float[]{-0.12F, 0.42F, 0.20F, 0.16F, 0.48F, 0.42F, 0.48F, -0.08F},
                new float[]{0.48F, -0.08F, 0.66F, -0.32F, 0.54F, -0.60F, 0.28F, -0.54F, 0.34F, -0.26F});

        // Libra.
        g[i++] = poly(
                new float[]{-0.80F, 0.54F, 0.80F, 0.54F},
                arc(0.00F, 0.22F, 0.52F, 0.58F, 180, 360, 16));

        // Scorpio.
        g[i++] = poly(
                new float[]{-0.72F, 0.56F, -0.72F, -0.56F},
                new float[]{-0.72F, 0.42F, -0.42F, 0.16F, -0.12F, 0.42F, -0.12F, -0.56F},
                new float[]{-0.12F, 0.42F, 0.20F, 0.16F, 0.48F, 0.42F, 0.48F, -0.36F},
                new float[]{0.48F, -0.36F, 0.64F, -0.58F, 0.84F, -0.40F, 0.66F, -0.22F});

        // Sagittarius.
        g[i++] = poly(
                new float[]{-0.72F, -0.66F, 0.66F, 0.66F},
                new float[]{0.66F, 0.66F, 0.30F, 0.62F}, new float[]{0.66F, 0.66F, 0.62F, 0.28F},
                new float[]{-0.72F, -0.66F, -0.22F, -0.60F}, new float[]{-0.72F, -0.66F, -0.66F, -0.18F});

        // Capricorn.
        g[i++] = poly(
                new float[]{-0.72F, 0.56F, -0.72F, -0.44F},
                new float[]{-0.72F, 0.40F, -0.42F, 0.14F, -0.12F, 0.40F, -0.12F, -0.22F},
                new float[]{-0.12F, -0.22F, 0.08F, -0.48F, 0.42F, -0.46F, 0.62F, -0.18F, 0.44F, 0.04F, 0.26F, -0.12F});

        // Aquarius.
        g[i++] = poly(
                new float[]{-0.80F, 0.24F, -0.52F, 0.46F, -0.22F, 0.14F, 0.08F, 0.36F, 0.40F, 0.06F, 0.70F, 0.28F},
                new float[]{-0.80F, -0.24F, -0.52F, -0.02F, -0.22F, -0.34F, 0.08F, -0.12F, 0.40F, -0.42F, 0.70F, -0.20F});

        // Pisces.
        g[i] = poly(
                arc(-0.34F, 0.00F, 0.40F, 0.70F, 130, 230, 12),
                arc(0.34F, 0.00F, 0.40F, 0.70F, -50, 50, 12),
                new float[]{-0.58F, 0.00F, 0.58F, 0.00F});

        return g;
    }

    private static float[] poly(float[]... parts) {
        int n = 0;
        for (float[] p : parts) n += p.length;
        // Adds one NaN pair between consecutive parts: parts of lengths 4 and 2 give 4 + 2 + 2 = 8
        // floats laid out as a,b,c,d,NaN,NaN,e,f. Zero parts give an empty array.
        float[] out = new float[n + Math.max(0, parts.length - 1) * 2];
        int at = 0;
        for (int p = 0; p < parts.length; p++) {
            if (p > 0) {
                out[at++] = Float.NaN;
                out[at++] = Float.NaN;
            }
            System.arraycopy(parts[p], 0, out, at, parts[p].length);
            at += parts[p].length;
        }
        return out;
    }

    private static float[] arc(float cx, float cy, float rx, float ry,
                               float fromDeg, float toDeg, int steps) {
        // Holds steps + 1 points, including both ends; arc(0, −0.3, 0.3, 0.3, 0, 359, 18) yields
        // 19 points, a nearly closed circle with a 1° gap.
        float[] out = new float[(steps + 1) * 2];
        for (int i = 0; i <= steps; i++) {
            double a = Math.toRadians(fromDeg + (double) ((toDeg - fromDeg) * i) / steps);
            out[i * 2] = (float) (cx + Math.cos(a) * rx);
            out[i * 2 + 1] = (float) (cy + Math.sin(a) * ry);
        }
        return out;
    }

    private void drawGlyph(GuiGraphics g, ZodiacSign sign, float ox, float oy, float scale, int colour) {
        float[] pts = GLYPH[sign.ordinal()];
        // The pen starts up and is lifted at each NaN, so the first point of every part only moves
        // the pen. scale is the glyph radius, so the unit box spans ±scale pixels, and y is
        // flipped to screen orientation.
        boolean pen = false;
        float lx = 0, ly = 0;
        // The i + 1 < length guard ignores a trailing odd value.
        for (int i = 0; i + 1 < pts.length; i += 2) {
            if (Float.isNaN(pts[i])) {
                pen = false;
                continue;
            }
            float x = ox + pts[i] * scale;
            float y = oy - pts[i + 1] * scale;
            if (pen) stroke(g, lx, ly, x, y, colour);
            lx = x;
            ly = y;
            pen = true;
        }
    }

    private void stroke(GuiGraphics g, float ax, float ay, float bx, float by, int colour) {
        // There is one step per pixel of length, at least 1, and each step paints a 2×2 block so
        // strokes look thicker than the 1 px ring dots.
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(bx - ax, by - ay)));
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            int x = Math.round(ax + (bx - ax) * t);
            int y = Math.round(ay + (by - ay) * t);
            g.m_280509_(x, y, x + 2, y + 2, colour);
        }
    }
}
