// Stand-in for the engine's TextureManager: textures by location, made on first request.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    /** getTexture: the registered texture, or a new simple texture for the location. */
    public AbstractTexture m_118506_(ResourceLocation location) {
        // Stores a new SimpleTexture without loading it; the real manager loads it first.
        return byPath.computeIfAbsent(location, SimpleTexture::new);
    }

    /** register. */
    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        byPath.put(location, texture);
    }
}
