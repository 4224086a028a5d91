// Stand-in for the engine's FormattedText: text that can be walked piece by piece with its style.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {

    /** visit: each plain piece in order, stopping at the first non-empty answer. */
    <T> Optional<T> m_5651_(ContentConsumer<T> consumer);

    /** visit with style: each piece with its effective style. */
    <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style style);

    /** of: plain text. */
    static FormattedText m_130775_(String text) {
        return m_130762_(text, Style.f_131099_);
    }

    /** of: styled text. */
    static FormattedText m_130762_(String text, Style style) {
        return new FormattedText() {
            @Override
            public <T> Optional<T> m_5651_(ContentConsumer<T> consumer) {
                return consumer.m_130809_(text);
            }

            @Override
            public <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style parent) {
                return consumer.m_7164_(style.m_131146_(parent), text);
            }
        };
    }

    /** getString: the plain text of every piece. */
    default String getString() {
        StringBuilder b = new StringBuilder();
        m_5651_(s -> {
            b.append(s);
            return Optional.empty();
        });
        return b.toString();
    }

    /** Takes plain pieces. */
    interface ContentConsumer<T> {
        /** accept. */
        Optional<T> m_130809_(String text);
    }

    /** Takes styled pieces. */
    interface StyledContentConsumer<T> {
        /** accept. */
        Optional<T> m_7164_(Style style, String text);
    }
}
