// Stand-in for the engine's KeyMapping (a key bind): only what this mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int defaultKey;
    private final String category;
    private int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.key = defaultKey;
        this.category = category;
        ALL.add(this);
    }

    /** Every key mapping made so far. */
    public static List<KeyMapping> all() {
        return Collections.unmodifiableList(ALL);
    }

    /** getName: the translation key. */
    public String m_90860_() {
        return name;
    }

    /** getCategory. */
    public String m_90858_() {
        return category;
    }

    /** getDefaultKey: the key code it starts on. */
    public int defaultKey() {
        return defaultKey;
    }

    /** The key code bound now. */
    public int key() {
        return key;
    }

    /** Binds another key code. */
    public void setKey(int key) {
        this.key = key;
    }

    /** isDown. */
    public boolean m_90857_() {
        return down;
    }

    /** setDown: a press counts one click; a release only lifts the key. */
    public void m_7249_(boolean down) {
        // Counts a click on each press, unlike the engine, whose setDown only stores the flag and
        // counts clicks in its static click method.
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    /** consumeClick: true once for each press not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Presses and releases the key once, as a tap. */
    public void click() {
        m_7249_(true);
        m_7249_(false);
    }
}
