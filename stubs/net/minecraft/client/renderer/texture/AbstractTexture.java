// Stand-in for the engine's AbstractTexture: a texture id with its blur/mipmap filter.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;

public abstract class AbstractTexture implements AutoCloseable {
    /** id. */
    protected int f_117950_ = -1;
    /** blur. */
    protected boolean f_117951_;
    /** mipmap. */
    protected boolean f_117952_;

    /** setFilter. */
    public void m_117960_(boolean blur, boolean mipmap) {
        this.f_117951_ = blur;
        this.f_117952_ = mipmap;
    }

    /** getId: a fresh id the first time. */
    public int m_117963_() {
        if (f_117950_ == -1) {
            f_117950_ = RenderSystem.newTextureId();
        }
        return f_117950_;
    }

    /** releaseId. */
    public void m_117964_() {
        // Only forgets the id; the real method also frees the OpenGL texture.
        f_117950_ = -1;
    }

    public boolean blur() {
        return f_117951_;
    }

    public boolean mipmap() {
        return f_117952_;
    }

    @Override
    public void close() {
    }
}
