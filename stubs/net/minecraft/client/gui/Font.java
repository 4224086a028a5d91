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

public class Font {
    /** Width of one character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    /** lineHeight. */
    public final int f_92714_ = 9;
    /** Whether glyphs that look like others are filtered (read by an accessor). */
    private final boolean filterFishyGlyphs = false;
    private final FontSet defaultSet = new FontSet(null, Style.f_131100_);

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

    /** drawInBatch(FormattedCharSequence, ...): nothing is drawn; returns the x after the text. */
    public int m_272191_(FormattedCharSequence text, float x, float y, int colour, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColour, int packedLight) {
        return (int) x + m_92724_(text);
    }

    /** drawInBatch(String, ...): nothing is drawn; returns the x after the text. */
    public int m_271703_(String text, float x, float y, int colour, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColour, int packedLight) {
        return (int) x + m_92895_(text);
    }

    /** getFontSet: the glyph set of a font location (one plain set here). */
    private FontSet getFontSet(ResourceLocation location) {
        return defaultSet;
    }

    /** renderChar: glyphs are not drawn here. */
    private void renderChar(BakedGlyph glyph, boolean bold, boolean italic, float boldOffset, float x, float y,
            Matrix4f pose, VertexConsumer buffer, float red, float green, float blue,
            float alpha, int packedLight) {
    }
}
