// Stand-in for the engine's Component: a text (its contents, style and sibling components).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
    /** getStyle. */
    Style m_7383_();

    /** getContents. */
    ComponentContents m_214077_();

    /** getSiblings. */
    List<Component> m_7360_();

    /** plainCopy: the same contents and style, no siblings. */
    default MutableComponent m_6879_() {
        // Carries the style over, while the engine's plainCopy keeps only the contents.
        return MutableComponent.m_237204_(m_214077_()).m_6270_(m_7383_());
    }

    /** copy: contents, style and siblings. */
    default MutableComponent m_6881_() {
        MutableComponent c = m_6879_();
        // Deep-copies each sibling, while the engine's copy puts the same sibling objects into a
        // new list.
        for (Component sibling : m_7360_()) c.m_7220_(sibling.m_6881_());
        return c;
    }

    /** getVisualOrderText: every code point with its effective style. */
    default FormattedCharSequence m_7532_() {
        // Walks the parts in logical order with no bidirectional reordering or caching, both of
        // which the engine does through its current language.
        List<FormattedCharSequence> parts = new ArrayList<>();
        m_7451_((style, text) -> {
            parts.add(FormattedCharSequence.m_13714_(text, style));
            return Optional.empty();
        }, Style.f_131099_);
        return FormattedCharSequence.m_13722_(parts);
    }

    @Override
    default <T> Optional<T> m_5651_(ContentConsumer<T> consumer) {
        Optional<T> r = m_214077_().m_5651_(consumer);
        if (r.isPresent()) return r;
        for (Component sibling : m_7360_()) {
            r = sibling.m_5651_(consumer);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    default <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style parent) {
        Style style = m_7383_().m_131146_(parent);
        Optional<T> r = m_214077_().m_5655_(consumer, style);
        if (r.isPresent()) return r;
        for (Component sibling : m_7360_()) {
            r = sibling.m_7451_(consumer, style);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    default String getString() {
        return FormattedText.super.getString();
    }

    /** literal. */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.m_237204_(new LiteralContents(text));
    }

    /** translatable(key). */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, new Object[0]));
    }

    /** translatable(key, args). */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, args));
    }

    /** empty. */
    static MutableComponent m_237119_() {
        return MutableComponent.m_237204_(ComponentContents.f_237124_);
    }
}
