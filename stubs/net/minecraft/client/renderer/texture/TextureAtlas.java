// Stand-in for the engine's TextureAtlas: an atlas location and its sprites by name (missing ones fall back).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas extends AbstractTexture {
    /** LOCATION_BLOCKS. */
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    /** LOCATION_PARTICLES. */
    public static final ResourceLocation f_118260_ = new ResourceLocation("minecraft", "textures/atlas/particles.png");

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> texturesByName = new HashMap<>();
    private final TextureAtlasSprite missing;

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
        // This fallback spans the whole atlas (u and v 0..1), whereas in the real atlas the
        // missing sprite is one stitched 16x16 tile.
        this.missing = new TextureAtlasSprite(location,
            new SpriteContents(MissingTextureAtlasSprite.m_118071_(), 16, 16), 0.0F, 1.0F, 0.0F, 1.0F);
    }

    /** location. */
    public ResourceLocation m_118330_() {
        return location;
    }

    /** Adds a sprite under its name. */
    public void add(TextureAtlasSprite sprite) {
        texturesByName.put(sprite.m_245424_().m_246162_(), sprite);
    }

    /** getSprite: the named sprite, or the missing-texture sprite. */
    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        return texturesByName.getOrDefault(name, missing);
    }
}
