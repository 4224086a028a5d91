// Stand-in for the engine's RenderTarget: a framebuffer's size, ids, clear colour and filter (no GL work).
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

public abstract class RenderTarget {
    private static int nextFramebufferId = 1;

    /** width. */
    public int f_83915_;
    /** height. */
    public int f_83916_;
    /** viewWidth. */
    public int f_83917_;
    /** viewHeight. */
    public int f_83918_;
    /** useDepth. */
    public final boolean f_83919_;
    /** frameBufferId. */
    public int f_83920_ = -1;
    /** filterMode. */
    public int f_83923_;

    private int colorTextureId = -1;
    private int depthTextureId = -1;
    private final float[] clearColor = {1.0F, 1.0F, 1.0F, 0.0F};

    protected RenderTarget(boolean useDepth) {
        this.f_83919_ = useDepth;
    }

    /** resize. */
    public void m_83941_(int width, int height, boolean onMac) {
        m_83930_();
        m_83950_(width, height, onMac);
    }

    /** destroyBuffers. */
    public void m_83930_() {
        f_83920_ = -1;
        colorTextureId = -1;
        depthTextureId = -1;
    }

    /** createBuffers. */
    public void m_83950_(int width, int height, boolean onMac) {
        f_83917_ = width;
        f_83918_ = height;
        f_83915_ = width;
        f_83916_ = height;
        // The ids are counters from this class and RenderSystem; the engine creates real GL
        // framebuffer and texture objects here.
        f_83920_ = nextFramebufferId++;
        colorTextureId = RenderSystem.newTextureId();
        if (f_83919_) {
            depthTextureId = RenderSystem.newTextureId();
        }
    }

    /** copyDepthFrom. */
    public void m_83945_(RenderTarget other) {
    }

    /** setFilterMode. */
    public void m_83936_(int filterMode) {
        f_83923_ = filterMode;
    }

    /** setClearColor. */
    public void m_83931_(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    /** The clear colour last set. */
    public float[] clearColor() {
        return clearColor.clone();
    }

    /** clear. */
    public void m_83954_(boolean onMac) {
    }

    /** bindWrite. */
    public void m_83947_(boolean setViewport) {
        // The setViewport flag is ignored; the engine's bindWrite also sets the GL viewport to the
        // view size when it is true.
        GlStateManager._glBindFramebuffer(0x8D40, f_83920_);
    }

    /** unbindWrite. */
    public void m_83970_() {
        GlStateManager._glBindFramebuffer(0x8D40, 0);
    }

    /** bindRead. */
    public void m_83956_() {
    }

    /** unbindRead. */
    public void m_83963_() {
    }

    /** getColorTextureId. */
    public int m_83975_() {
        return colorTextureId;
    }

    /** getDepthTextureId. */
    public int m_83980_() {
        return depthTextureId;
    }
}
