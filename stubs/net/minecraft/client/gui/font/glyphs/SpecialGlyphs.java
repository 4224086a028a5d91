// Stand-in for the engine's SpecialGlyphs: the built-in glyphs (the missing-glyph box and a white square).
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.font.GlyphInfo;

public enum SpecialGlyphs implements GlyphInfo {
    WHITE(5),
    MISSING(6);

    private final float advance;

    SpecialGlyphs(float advance) {
        this.advance = advance;
    }

    @Override
    public float m_7403_() {
        return advance;
    }
}
