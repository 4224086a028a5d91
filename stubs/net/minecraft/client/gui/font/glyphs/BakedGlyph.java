// Stand-in for the engine's BakedGlyph (a glyph placed on a font texture): only what this mod calls.
package net.minecraft.client.gui.font.glyphs;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.GlyphRenderTypes;
import net.minecraft.client.renderer.RenderType;

public class BakedGlyph {
    private final GlyphRenderTypes renderTypes;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;
    private final float left;
    private final float right;
    private final float up;
    private final float down;

    public BakedGlyph(GlyphRenderTypes renderTypes, float u0, float u1, float v0, float v1, float left, float right,
            float up, float down) {
        this.renderTypes = renderTypes;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
        this.left = left;
        this.right = right;
        this.up = up;
        this.down = down;
    }

    /** renderType: the render type for a display mode. */
    public RenderType m_181387_(Font.DisplayMode mode) {
        return renderTypes.m_284346_(mode);
    }

    /** The glyph's box on screen (left, right, up, down) relative to the pen. */
    public float[] bounds() {
        return new float[] {left, right, up, down};
    }

    /** The glyph's place on its texture (u0, u1, v0, v1). */
    public float[] uvs() {
        return new float[] {u0, u1, v0, v1};
    }
}
