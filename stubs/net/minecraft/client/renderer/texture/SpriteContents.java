// Stand-in for the engine's SpriteContents: a sprite's name and pixel size.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;
    private final int width;
    private final int height;

    public SpriteContents(ResourceLocation name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** name. */
    public ResourceLocation m_246162_() {
        return name;
    }

    /** width. */
    public int m_246492_() {
        return width;
    }

    /** height. */
    public int m_245330_() {
        return height;
    }
}
