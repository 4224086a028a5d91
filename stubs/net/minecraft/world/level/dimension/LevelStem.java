// Stand-in for the engine's LevelStem: a dimension as a data pack's dimension file gives it, its type
// and what its generator lays down (only the flat generator's layers are kept).
package net.minecraft.world.level.dimension;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * @param typeId the dimension type's id
 * @param type the dimension type
 * @param generator the generator's type, e.g. minecraft:flat
 * @param flatLayers for a flat generator, the block of each layer of blocks from the type's minY
 *     upwards (one entry per block layer); empty otherwise
 */
public record LevelStem(ResourceLocation typeId, DimensionType type, ResourceLocation generator, List<ResourceLocation> flatLayers) {
    /** The dimension a dimension file gives; its type must be loaded already. */
    public static LevelStem fromJson(JsonObject json) {
        ResourceLocation typeId = new ResourceLocation(json.get("type").getAsString());
        DimensionType type = ForgeRegistry.<DimensionType>named(Registries.DIMENSION_TYPE.m_135782_()).getValue(typeId);
        if (type == null) throw new IllegalArgumentException("Unknown dimension type " + typeId);
        JsonObject generator = json.getAsJsonObject("generator");
        ResourceLocation generatorType = new ResourceLocation(generator.get("type").getAsString());
        List<ResourceLocation> layers = new ArrayList<>();
        if (generatorType.equals(new ResourceLocation("flat"))) {
            for (JsonElement layer : generator.getAsJsonObject("settings").getAsJsonArray("layers")) {
                ResourceLocation block = new ResourceLocation(layer.getAsJsonObject().get("block").getAsString());
                // A layer height of zero or less adds nothing and no upper limit applies. The
                // engine's flat settings codec rejects a layer height outside its allowed range.
                for (int i = 0; i < layer.getAsJsonObject().get("height").getAsInt(); i++) layers.add(block);
            }
        }
        return new LevelStem(typeId, type, generatorType, List.copyOf(layers));
    }
}
