// Stand-in for the engine's ModelManager: the baked models by location; an item's inventory model is
// baked from the item model the resources ship (its particle sprite is its first layer, when that
// texture ships), and an unknown one gets the empty missing model.
package net.minecraft.client.resources.model;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the real manager, which bakes every model at resource reload and gives them quads,
 * inventory models are built lazily on first request here, and no model has quads.
 */
public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    /**
     * Has a null particle sprite, whereas the real missing model is a textured cube using the
     * missing-texture sprite.
     */
    private final BakedModel missing = quadless(null, "missing model");

    /** Puts a baked model in place. */
    public void put(ResourceLocation location, BakedModel model) {
        models.put(location, model);
    }

    /** getModel(ModelResourceLocation). */
    public BakedModel m_119422_(ModelResourceLocation location) {
        if (!models.containsKey(location) && location.m_119448_().equals("inventory")) {
            models.put(location, itemModel(location));
        }
        return models.getOrDefault(location, missing);
    }

    /** An item model of the resources, with no quads and its first layer as its sprite; the missing model when none ships. */
    private BakedModel itemModel(ResourceLocation item) {
        InputStream in = ModelManager.class.getClassLoader().getResourceAsStream("assets/" + item.m_135827_() + "/models/item/" + item.m_135815_() + ".json");
        if (in == null) return missing;
        ResourceLocation layer;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Only textures.layer0 is read and no parent model is followed, unlike real model
            // loading, which resolves parents and bakes the layers into quads.
            layer = new ResourceLocation(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("textures").get("layer0").getAsString());
        } catch (IOException | RuntimeException e) {
            return missing;
        }
        boolean shipped = ModelManager.class.getClassLoader().getResource("assets/" + layer.m_135827_() + "/textures/" + layer.m_135815_() + ".png") != null;
        TextureAtlasSprite sprite = new TextureAtlasSprite(TextureAtlas.f_118259_,
                new SpriteContents(shipped ? layer : MissingTextureAtlasSprite.m_118071_(), 16, 16), 0.0F, 1.0F, 0.0F, 1.0F);
        return quadless(sprite, "item model " + item);
    }

    /** A model with no quads and that particle sprite. */
    private static BakedModel quadless(TextureAtlasSprite sprite, String name) {
        return new BakedModel() {
            @Override
            public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
                return List.of();
            }

            @Override
            public boolean m_7541_() {
                return false;
            }

            @Override
            public boolean m_7539_() {
                return false;
            }

            @Override
            public boolean m_7547_() {
                return false;
            }

            @Override
            public boolean m_7521_() {
                return false;
            }

            @Override
            public TextureAtlasSprite m_6160_() {
                return sprite;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    /** getModel(ResourceLocation): the loader's look-up by plain id. */
    public BakedModel getModel(ResourceLocation location) {
        return models.getOrDefault(location, missing);
    }

    /** getMissingModel. */
    public BakedModel m_119409_() {
        return missing;
    }
}
