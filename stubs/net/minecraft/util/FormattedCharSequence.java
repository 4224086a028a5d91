// Stand-in for the engine's FormattedCharSequence: styled code points in display order, walked
// through a sink.
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** EMPTY. */
    FormattedCharSequence f_13691_ = sink -> true;

    /** accept: feeds every code point to the sink until it answers false. */
    boolean m_13731_(FormattedCharSink sink);

    /** forward: the code points of the text, all in one style. */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return text.isEmpty() ? f_13691_ : sink -> {
            for (int i = 0; i < text.length(); ) {
                // A lone surrogate reaches the sink unchanged here; the engine's StringDecomposer
                // sends the replacement character instead.
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** composite: the parts one after another. */
    static FormattedCharSequence m_13722_(List<FormattedCharSequence> parts) {
        return sink -> {
            for (FormattedCharSequence part : parts) {
                if (!part.m_13731_(sink)) return false;
            }
            return true;
        };
    }
}
