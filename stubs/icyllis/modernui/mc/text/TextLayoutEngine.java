// Stand-in for Modern UI's TextLayoutEngine: its instance and the font collections it
// lays text out with (ModernUiFontSetCompat reads them by reflection).
package icyllis.modernui.mc.text;

import icyllis.modernui.graphics.text.FontCollection;
import net.minecraft.resources.ResourceLocation;

public class TextLayoutEngine {
    private static final TextLayoutEngine INSTANCE = new TextLayoutEngine();
    /** The collection of the default font; null before Modern UI has loaded its fonts (it loads none here: no font files). */
    public static FontCollection defaultCollection;
    public static int resLevel = 2;

    public static TextLayoutEngine getInstance() {
        return INSTANCE;
    }

    /**
     * The font argument is ignored and every name gives the default collection, whereas Modern UI
     * looks up the collection for the font that is named.
     */
    public FontCollection getFontCollection(ResourceLocation font) {
        return defaultCollection;
    }

    public FontCollection getRawDefaultFontCollection() {
        return defaultCollection;
    }

    public int getResLevel() {
        return resLevel;
    }
}
