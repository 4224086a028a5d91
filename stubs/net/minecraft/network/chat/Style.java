// Stand-in for the engine's Style: colour, formats and font of a piece of text. Unset values
// (null) inherit from the parent style in applyTo.
//
// Font marker: this mod writes its font marker with m_131138_(ResourceLocation) and reads it back
// with m_131189_() as a String, so in this stand-in those two are "with font" and "font id as text"
// (m_131150_ / m_131192_ reach the same font slot as a ResourceLocation).
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class Style {
    /** EMPTY. */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);
    /** DEFAULT_FONT. */
    public static final ResourceLocation f_131100_ = new ResourceLocation("minecraft", "default");
    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    /** getColor: null when unset. */
    public TextColor m_131135_() {
        return color;
    }

    /** isBold. */
    public boolean m_131154_() {
        return bold == Boolean.TRUE;
    }

    /** isItalic. */
    public boolean m_131161_() {
        return italic == Boolean.TRUE;
    }

    /** getFont: the default font when unset. */
    public ResourceLocation m_131192_() {
        return font != null ? font : f_131100_;
    }

    /** The font marker as text (see the class comment); null when no font is set. */
    public String m_131189_() {
        return font == null ? null : font.toString();
    }

    /** withColor(TextColor). */
    public Style m_131148_(TextColor c) {
        return new Style(c, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    /** withColor(ChatFormatting). */
    public Style m_131140_(ChatFormatting f) {
        return m_131148_(f == null ? null : TextColor.m_131270_(f));
    }

    /** withColor(int rgb). */
    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    /** withBold. */
    public Style m_131136_(Boolean v) {
        return new Style(color, v, italic, underlined, strikethrough, obfuscated, font);
    }

    /** withItalic. */
    public Style m_131155_(Boolean v) {
        return new Style(color, bold, v, underlined, strikethrough, obfuscated, font);
    }

    /** withUnderlined. */
    public Style m_131162_(Boolean v) {
        return new Style(color, bold, italic, v, strikethrough, obfuscated, font);
    }

    /** withStrikethrough. */
    public Style m_178522_(Boolean v) {
        return new Style(color, bold, italic, underlined, v, obfuscated, font);
    }

    /** withObfuscated. */
    public Style m_178524_(Boolean v) {
        return new Style(color, bold, italic, underlined, strikethrough, v, font);
    }

    /** withFont. */
    public Style m_131150_(ResourceLocation f) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, f);
    }

    /** The font marker (see the class comment): the same slot as withFont. */
    public Style m_131138_(ResourceLocation f) {
        return m_131150_(f);
    }

    /** applyFormat: a colour sets the colour, a format switches it on, RESET clears all. */
    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return f_131099_;
        return switch (f) {
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> m_131162_(true);
            case STRIKETHROUGH -> m_178522_(true);
            case OBFUSCATED -> m_178524_(true);
            default -> m_131140_(f);
        };
    }

    /** applyFormats. */
    public Style m_131152_(ChatFormatting... formats) {
        Style s = this;
        // The loop goes on after RESET, so (RESET, BOLD) gives a bold style in this stub, while
        // the game's applyFormats returns the empty style as soon as it meets RESET.
        for (ChatFormatting f : formats) s = s.m_131157_(f);
        return s;
    }

    /** applyTo: this style over the parent, unset values taken from the parent. */
    public Style m_131146_(Style parent) {
        if (this == f_131099_) return parent;
        if (parent == f_131099_) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
                && Objects.equals(s.italic, italic) && Objects.equals(s.underlined, underlined)
                && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated)
                && Objects.equals(s.font, font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", font=" + font + "}";
    }
}
