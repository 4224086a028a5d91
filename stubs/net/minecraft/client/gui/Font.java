// Stand-in for the engine's Font: measures text plainly (6 px a character) and splits lines.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

// The mod's accessor mixin FontAccessor is applied by hand: a mixin runtime would add the interface
// and its three members, which reach getFontSet, filterFishyGlyphs and renderChar.
public class Font implements com.example.goetyastrology.mixin.FontAccessor {
    /** Width of one character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    /** lineHeight. */
    public final int f_92714_ = 9;
    /** Whether glyphs that look like others are filtered (read by an accessor). */
    private final boolean filterFishyGlyphs = false;
    private final FontSet defaultSet = new FontSet(null, Style.f_131100_);
    /** The character each glyph of the default set draws, so glyphs drawn one by one are noted as text. */
    private final java.util.Map<BakedGlyph, Integer> characters = new java.util.IdentityHashMap<>();

    {
        // The default font's glyphs: printable ASCII, each CHAR_WIDTH wide (its picture sheet is not loaded).
        net.minecraft.client.renderer.RenderType type = net.minecraft.client.renderer.RenderType.m_110473_(
            new ResourceLocation("minecraft", "default/0"));
        net.minecraft.client.gui.font.GlyphRenderTypes types = new net.minecraft.client.gui.font.GlyphRenderTypes(type, type, type);
        for (int codePoint = 0x21; codePoint <= 0x7E; codePoint++) {
            BakedGlyph glyph = new BakedGlyph(types, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 5.0F, 0.0F, 8.0F);
            defaultSet.put(codePoint, () -> CHAR_WIDTH, glyph);
            characters.put(glyph, codePoint);
        }
    }

    /** How a glyph run is drawn. */
    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }

    /** The plain characters of a sequence. */
    public static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    /**
     * Every code point counts as CHAR_WIDTH here, so "ab" is 12 and a run of i is as wide as a run
     * of m; the engine's Font adds up each glyph's own advance instead.
     */
    private static int widthOf(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** width(String). */
    public int m_92895_(String text) {
        return text == null ? 0 : widthOf(text);
    }

    /** width(FormattedText). */
    public int m_92852_(FormattedText text) {
        return widthOf(text.getString());
    }

    /** width(FormattedCharSequence). */
    public int m_92724_(FormattedCharSequence text) {
        return widthOf(plain(text));
    }

    /** split: breaks text into lines no wider than maxWidth, at spaces where it can; styles are kept. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        StringBuilder chars = new StringBuilder();
        text.m_7451_((style, piece) -> {
            piece.codePoints().forEach(cp -> {
                chars.appendCodePoint(cp);
                for (int i = 0; i < Character.charCount(cp); i++) {
                    styles.add(style);
                }
            });
            return Optional.empty();
        }, Style.f_131099_);
        String whole = chars.toString();
        int lineStart = 0;
        while (lineStart <= whole.length()) {
            int newline = whole.indexOf('\n', lineStart);
            int paragraphEnd = newline < 0 ? whole.length() : newline;
            int start = lineStart;
            // Lines are cut by code-point count, not by measured width as in the engine. perLine
            // is maxWidth / 6, at least 1. With maxWidth 20, perLine is 3, so "ab cd" cuts at the
            // space and gives "ab" and then "cd".
            while (whole.codePointCount(start, paragraphEnd) > perLine) {
                int cut = whole.offsetByCodePoints(start, perLine);
                int space = whole.lastIndexOf(' ', cut);
                int end = space > start ? space : cut;
                lines.add(styledRun(whole, styles, start, end));
                start = end;
                while (start < paragraphEnd && whole.charAt(start) == ' ') {
                    start++;
                }
            }
            lines.add(styledRun(whole, styles, start, paragraphEnd));
            if (newline < 0) {
                break;
            }
            lineStart = newline + 1;
        }
        return lines;
    }

    /** The characters [start, end) as a sequence, each run in its own style. */
    private static FormattedCharSequence styledRun(String chars, List<Style> styles, int start, int end) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        int runStart = start;
        for (int i = start + 1; i <= end; i++) {
            if (i == end || styles.get(i) != styles.get(runStart)) {
                parts.add(FormattedCharSequence.m_13714_(chars.substring(runStart, i), styles.get(runStart)));
                runStart = i;
            }
        }
        return FormattedCharSequence.m_13722_(parts);
    }

    /** drawInBatch(FormattedCharSequence, ...): nothing is drawn; the text is noted where it goes; returns the x after the text. */
    public int m_272191_(FormattedCharSequence text, float x, float y, int colour, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColour, int packedLight) {
        // Nothing reaches the buffers, and the shadow, mode and light are ignored. The engine lays
        // glyph quads here, while this only notes the text for takeBatched.
        note(plain(text), x, y, colour, pose);
        return (int) x + m_92724_(text);
    }

    /** drawInBatch(String, ...): nothing is drawn; the text is noted where it goes; returns the x after the text. */
    public int m_271703_(String text, float x, float y, int colour, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColour, int packedLight) {
        note(text, x, y, colour, pose);
        return (int) x + m_92895_(text);
    }

    /** The text drawn in batches straight through this font since the last take, at its place on the screen. */
    private final List<GuiGraphics.Text> batched = new ArrayList<>();
    /** Where the last glyph drawn one by one was noted, and where the next of its run would go. */
    private int glyphNote = -1;
    private float glyphNextX;
    private float glyphY;

    private void note(String text, float x, float y, int colour, Matrix4f pose) {
        org.joml.Vector3f at = pose == null ? new org.joml.Vector3f(x, y, 0.0F) : pose.transformPosition(x, y, 0.0F, new org.joml.Vector3f());
        if (batched.size() < 10000) batched.add(new GuiGraphics.Text(text, Math.round(at.x), Math.round(at.y), colour));
    }

    /** A glyph drawn on its own is noted as a character of the run it continues, or starts a new one. */
    private void noteGlyph(BakedGlyph glyph, float x, float y, int colour, Matrix4f pose) {
        Integer character = characters.get(glyph);
        if (character == null) return;
        org.joml.Vector3f at = pose == null ? new org.joml.Vector3f(x, y, 0.0F) : pose.transformPosition(x, y, 0.0F, new org.joml.Vector3f());
        if (glyphNote >= 0 && glyphNote == batched.size() - 1 && Math.abs(at.y - glyphY) < 0.01F && Math.abs(at.x - glyphNextX) < 3.0F) {
            GuiGraphics.Text last = batched.get(glyphNote);
            batched.set(glyphNote, new GuiGraphics.Text(last.text() + Character.toString(character), last.x(), last.y(), last.colour()));
        } else if (batched.size() < 10000) {
            batched.add(new GuiGraphics.Text(Character.toString(character), Math.round(at.x), Math.round(at.y), colour));
            glyphNote = batched.size() - 1;
        }
        glyphNextX = at.x + CHAR_WIDTH;
        glyphY = at.y;
    }

    /**
     * The text drawn in batches since the last take (read by the host, which prints it with the
     * screen it belongs to); a text drawn again within a pixel of itself (an outline, a shadow) is
     * given once.
     */
    public List<GuiGraphics.Text> takeBatched() {
        List<GuiGraphics.Text> taken = new ArrayList<>();
        for (GuiGraphics.Text text : batched) {
            if (taken.stream().noneMatch(t -> t.text().equals(text.text()) && Math.abs(t.x() - text.x()) <= 1 && Math.abs(t.y() - text.y()) <= 1)) {
                taken.add(text);
            }
        }
        batched.clear();
        glyphNote = -1;
        return taken;
    }

    /** getFontSet: the glyph set of a font location (one plain set here). */
    private FontSet getFontSet(ResourceLocation location) {
        // Every location gives the same one set here, where the engine looks up the set for each
        // font location.
        return defaultSet;
    }

    @Override
    public FontSet astrology$getFontSet(ResourceLocation fontLocation) {
        return getFontSet(fontLocation);
    }

    @Override
    public boolean astrology$getFilterFishyGlyphs() {
        // Always false here, where the engine's Font takes this flag from its constructor.
        return filterFishyGlyphs;
    }

    @Override
    public void astrology$renderChar(BakedGlyph glyph, boolean bold, boolean italic, float boldOffset, float x, float y,
            Matrix4f pose, VertexConsumer buffer, float red, float green, float blue, float alpha, int packedLight) {
        renderChar(glyph, bold, italic, boldOffset, x, y, pose, buffer, red, green, blue, alpha, packedLight);
    }

    /** renderChar: the glyph's quad on its texture, put into the buffer (twice, shifted, when bold). */
    private void renderChar(BakedGlyph glyph, boolean bold, boolean italic, float boldOffset, float x, float y,
            Matrix4f pose, VertexConsumer buffer, float red, float green, float blue,
            float alpha, int packedLight) {
        // The italic flag is ignored here; the engine's glyph render slants the top of an italic
        // quad.
        glyphQuad(glyph, x, y, pose, buffer, red, green, blue, alpha, packedLight);
        noteGlyph(glyph, x, y, ((int) (alpha * 255) << 24) | ((int) (red * 255) << 16) | ((int) (green * 255) << 8) | (int) (blue * 255), pose);
        if (bold) {
            glyphQuad(glyph, x + boldOffset, y, pose, buffer, red, green, blue, alpha, packedLight);
        }
    }

    private static void glyphQuad(BakedGlyph glyph, float x, float y, Matrix4f pose, VertexConsumer buffer, float red,
            float green, float blue, float alpha, int packedLight) {
        float[] box = glyph.bounds();
        float[] uv = glyph.uvs();
        buffer.m_252986_(pose, x + box[0], y + box[2], 0.0F).m_85950_(red, green, blue, alpha).m_7421_(uv[0], uv[2]).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(pose, x + box[0], y + box[3], 0.0F).m_85950_(red, green, blue, alpha).m_7421_(uv[0], uv[3]).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(pose, x + box[1], y + box[3], 0.0F).m_85950_(red, green, blue, alpha).m_7421_(uv[1], uv[3]).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(pose, x + box[1], y + box[2], 0.0F).m_85950_(red, green, blue, alpha).m_7421_(uv[1], uv[2]).m_85969_(packedLight).m_5752_();
    }
}
