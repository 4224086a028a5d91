// Stand-in for the engine's TextColor: an RGB text colour, named when it is one of the sixteen.
package net.minecraft.network.chat;

import java.util.Locale;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    /** fromRgb. */
    public static TextColor m_131266_(int rgb) {
        for (ChatFormatting f : ChatFormatting.values()) {
            // An RGB equal to one of the sixteen colours takes that colour's name here, so
            // serialize gives the name; the game's fromRgb leaves the name unset, giving
            // "#RRGGBB".
            if (f.m_126665_() != null && f.m_126665_() == (rgb & 0xFFFFFF)) return new TextColor(rgb, f.m_126666_());
        }
        return new TextColor(rgb, null);
    }

    /** fromLegacyFormat: null for a format that is no colour. */
    public static TextColor m_131270_(ChatFormatting f) {
        return f.m_126665_() == null ? null : new TextColor(f.m_126665_(), f.m_126666_());
    }

    /** getValue: the RGB. */
    public int m_131265_() {
        return value;
    }

    /** serialize: the name, or "#RRGGBB". */
    public String m_131274_() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor c && c.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return m_131274_();
    }
}
