// Stand-in for the engine's LiteralContents: a piece of plain text.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public record LiteralContents(String text) implements ComponentContents {

    @Override
    public <T> Optional<T> m_5655_(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return consumer.m_7164_(style, text);
    }

    @Override
    public <T> Optional<T> m_5651_(FormattedText.ContentConsumer<T> consumer) {
        return consumer.m_130809_(text);
    }

    @Override
    public String toString() {
        return "literal{" + text + "}";
    }
}
