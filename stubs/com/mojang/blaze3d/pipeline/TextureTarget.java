// Stand-in for the engine's TextureTarget: an off-screen RenderTarget of a given size.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onMac) {
        super(useDepth);
        m_83941_(width, height, onMac);
    }
}
