// Stand-in for the engine's Sheets: render types for the block atlas sheets.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;

public class Sheets {
    private static final RenderType TRANSLUCENT_CULL_BLOCK_SHEET = RenderType.m_110467_(TextureAtlas.f_118259_);
    private static final RenderType CUTOUT_BLOCK_SHEET = RenderType.m_110452_(TextureAtlas.f_118259_);

    private Sheets() {
    }

    /** translucentCullBlockSheet. */
    public static RenderType m_110792_() {
        return TRANSLUCENT_CULL_BLOCK_SHEET;
    }

    /** cutoutBlockSheet. */
    public static RenderType m_110789_() {
        return CUTOUT_BLOCK_SHEET;
    }
}
