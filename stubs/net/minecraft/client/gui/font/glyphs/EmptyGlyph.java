// Stand-in for the engine's EmptyGlyph: a glyph that draws nothing (e.g. a space).
package net.minecraft.client.gui.font.glyphs;

import net.minecraft.client.gui.font.GlyphRenderTypes;

public class EmptyGlyph extends BakedGlyph {
    public EmptyGlyph() {
        super(new GlyphRenderTypes(null, null, null), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }
}
