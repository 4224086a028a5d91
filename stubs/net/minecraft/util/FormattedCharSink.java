// Stand-in for the engine's FormattedCharSink: takes one code point of text with its style.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** accept: false stops the walk. */
    boolean m_6411_(int position, Style style, int codePoint);
}
