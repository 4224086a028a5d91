// Stand-in for the engine's TextureAtlasSprite: a sprite's place (u/v range) in its atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final SpriteContents contents;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    /**
     * Takes the u/v bounds directly, whereas the real constructor works them out from the atlas
     * size and the sprite's pixel position.
     */
    public TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents, float u0, float u1, float v0, float v1) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    /** contents. */
    public SpriteContents m_245424_() {
        return contents;
    }

    /** atlasLocation. */
    public ResourceLocation m_247685_() {
        return atlasLocation;
    }

    /** getU0. */
    public float m_118409_() {
        return u0;
    }

    /** getU1. */
    public float m_118410_() {
        return u1;
    }

    /** getV0. */
    public float m_118411_() {
        return v0;
    }

    /** getV1. */
    public float m_118412_() {
        return v1;
    }

    /** getU(0..16). */
    public float m_118367_(double u) {
        return u0 + (u1 - u0) * (float) u / 16.0F;
    }

    /** getV(0..16). */
    public float m_118393_(double v) {
        return v0 + (v1 - v0) * (float) v / 16.0F;
    }
}
