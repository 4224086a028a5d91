// Stand-in for the engine's ComponentContents: what one component says (its own text, no siblings).
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    /** EMPTY. */
    ComponentContents f_237124_ = new ComponentContents() {
        @Override
        public String toString() {
            return "empty";
        }
    };

    /** visit(styled): the pieces of this content. */
    default <T> Optional<T> m_5655_(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return Optional.empty();
    }

    /** visit(plain). */
    default <T> Optional<T> m_5651_(FormattedText.ContentConsumer<T> consumer) {
        return Optional.empty();
    }
}
