// Stand-in for Modern UI's StandardFontSet: an engine font set drawn from a Modern UI
// font collection.
package icyllis.modernui.mc.text;

import icyllis.modernui.graphics.text.FontCollection;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class StandardFontSet extends FontSet {
    public FontCollection collection;
    public int resLevel;

    public StandardFontSet(TextureManager textures, ResourceLocation name) {
        super(textures, name);
    }

    public void reload(FontCollection collection, int resLevel) {
        this.collection = collection;
        this.resLevel = resLevel;
    }
}
