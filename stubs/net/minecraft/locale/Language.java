// Stand-in for the engine's Language: the loaded translation table (empty unless one is loaded).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    /**
     * The engine starts with its bundled English table; this one starts empty.
     */
    private static Language instance = new Language(Map.of());
    private final Map<String, String> table;

    public Language(Map<String, String> table) {
        this.table = new HashMap<>(table);
    }

    /** getInstance. */
    public static Language m_128107_() {
        return instance;
    }

    /** getOrDefault: the translation, or the key itself. */
    public String m_6834_(String key) {
        return table.getOrDefault(key, key);
    }

    /** has. */
    public boolean m_6722_(String key) {
        return table.containsKey(key);
    }
}
