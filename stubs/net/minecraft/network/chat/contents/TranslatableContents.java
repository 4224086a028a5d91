// Stand-in for the engine's TranslatableContents: a translation key with its arguments. Resolved
// through the loaded Language: the key itself when no translation is known, else the pattern with
// %s / %n$s filled from the arguments.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** getKey. */
    public String m_237508_() {
        return key;
    }

    /**
     * This stub rebuilds the parts on every visit, where the game keeps them and rebuilds them
     * only when the loaded language changes.
     */
    private List<FormattedText> decompose() {
        Language language = Language.m_128107_();
        List<FormattedText> parts = new ArrayList<>();
        if (!language.m_6722_(key)) {
            parts.add(FormattedText.m_130775_(fallback != null ? fallback : key));
            return parts;
        }
        String pattern = language.m_6834_(key);
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            if (m.start() > last) parts.add(FormattedText.m_130775_(pattern.substring(last, m.start())));
            String conv = m.group(2);
            if ("%".equals(conv)) {
                parts.add(FormattedText.m_130775_("%"));
            } else if ("s".equals(conv)) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                parts.add(argument(index));
            } else {
                // An unsupported conversion, or a lone % at the end, stays in as text in this
                // stub; in the game it fails decomposition and the whole translated pattern is
                // shown unfilled.
                parts.add(FormattedText.m_130775_(m.group()));
            }
            last = m.end();
        }
        if (last < pattern.length()) parts.add(FormattedText.m_130775_(pattern.substring(last)));
        return parts;
    }

    private FormattedText argument(int index) {
        // Here an index outside the arguments gives empty text, while in the game it fails
        // decomposition and leaves the whole pattern unfilled.
        if (index < 0 || index >= args.length) return FormattedText.m_130775_("");
        Object arg = args[index];
        if (arg instanceof Component c) return c;
        return FormattedText.m_130775_(arg == null ? "null" : String.valueOf(arg));
    }

    @Override
    public <T> Optional<T> m_5655_(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        for (FormattedText part : decompose()) {
            Optional<T> r = part.m_7451_(consumer, style);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    public <T> Optional<T> m_5651_(FormattedText.ContentConsumer<T> consumer) {
        for (FormattedText part : decompose()) {
            Optional<T> r = part.m_5651_(consumer);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
