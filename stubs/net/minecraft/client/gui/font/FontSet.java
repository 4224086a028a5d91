// Stand-in for the engine's FontSet (the glyphs of one font): holds the glyphs given to it; others are missing.
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphInfo;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.gui.font.glyphs.SpecialGlyphs;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class FontSet {
    private final ResourceLocation name;
    private final Map<Integer, GlyphInfo> infos = new HashMap<>();
    private final Map<Integer, BakedGlyph> glyphs = new HashMap<>();
    private final BakedGlyph missing;
    private final EmptyGlyph empty = new EmptyGlyph();

    public FontSet(TextureManager textures, ResourceLocation name) {
        this.name = name;
        ResourceLocation texture = new ResourceLocation(name.m_135827_(), name.m_135815_() + "/0");
        RenderType type = RenderType.m_110473_(texture);
        this.missing = new BakedGlyph(new GlyphRenderTypes(type, type, type), 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 5.0F, 0.0F, 8.0F);
    }

    /** name. */
    public ResourceLocation m_95063_() {
        return name;
    }

    /** Gives the set a glyph for a code point. */
    public void put(int codePoint, GlyphInfo info, BakedGlyph glyph) {
        infos.put(codePoint, info);
        glyphs.put(codePoint, glyph);
    }

    /** getGlyphInfo: the code point's glyph info, or the missing glyph. */
    public GlyphInfo m_243128_(int codePoint, boolean filterFishyGlyphs) {
        // The flag is ignored here, and only glyphs given through put are known; the engine's set
        // asks its font providers and, when the flag is set, skips glyphs it judges suspect.
        return infos.getOrDefault(codePoint, SpecialGlyphs.MISSING);
    }

    /** getGlyph: the code point's baked glyph; a space is empty, anything unknown the missing box. */
    public BakedGlyph m_95078_(int codePoint) {
        if (codePoint == ' ') {
            return empty;
        }
        return glyphs.getOrDefault(codePoint, missing);
    }
}
