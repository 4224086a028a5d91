// Stand-in for the engine's RegistryDataLoader: fills the registries that data packs define (damage
// types, dimension types, dimensions, structures and structure sets) from their files,
// data/<namespace>/<registry path>/<id>.json.
package net.minecraft.resources;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraftforge.registries.ForgeRegistry;

public final class RegistryDataLoader {
    private RegistryDataLoader() {
    }

    /**
     * load: reads each data registry's files, dimension types before the dimensions that name them,
     * and returns the ids read per registry. An id already registered keeps its entry.
     */
    public static Map<ResourceLocation, List<ResourceLocation>> load(ResourceManager resources) {
        // This stub returns ids per registry rather than the frozen registry access the game's
        // loader builds, and fills only these five registries, where the game fills every
        // data-pack registry, biomes among them.
        Map<ResourceLocation, List<ResourceLocation>> read = new LinkedHashMap<>();
        // The engine's own damage types (its built-in data), so that tags can name them.
        ForgeRegistry<DamageType> damageTypes = ForgeRegistry.named(Registries.f_268580_.m_135782_());
        for (java.lang.reflect.Field field : net.minecraft.world.damagesource.DamageTypes.class.getFields()) {
            try {
                ResourceLocation id = ((ResourceKey<?>) field.get(null)).m_135782_();
                if (!damageTypes.containsKey(id)) damageTypes.register(id, new DamageType(id.m_135815_()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        read.put(Registries.f_268580_.m_135782_(), load(resources, Registries.f_268580_, DamageType::fromJson));
        read.put(Registries.DIMENSION_TYPE.m_135782_(), load(resources, Registries.DIMENSION_TYPE, DimensionType::fromJson));
        read.put(Registries.LEVEL_STEM.m_135782_(), load(resources, Registries.LEVEL_STEM, LevelStem::fromJson));
        read.put(Registries.f_256944_.m_135782_(), load(resources, Registries.f_256944_, Structure::fromJson));
        read.put(Registries.STRUCTURE_SET.m_135782_(), load(resources, Registries.STRUCTURE_SET, StructureSet::fromJson));
        return read;
    }

    private static <T> List<ResourceLocation> load(ResourceManager resources, ResourceKey<Registry<T>> key,
            Function<JsonObject, T> decoder) {
        ForgeRegistry<T> registry = ForgeRegistry.named(key.m_135782_());
        List<ResourceLocation> ids = new ArrayList<>();
        resources.listLastJson(key.m_135782_().m_135815_()).forEach((id, json) -> {
            T value;
            try {
                value = decoder.apply(json.getAsJsonObject());
            } catch (RuntimeException e) {
                // Fails at the first bad file, whereas the game's loader gathers every file's
                // error and fails once with all of them.
                throw new IllegalStateException("Bad " + key.m_135782_().m_135815_() + " file " + id + ": " + e.getMessage(), e);
            }
            // The game's loader fills fresh registries on each load, so it has no earlier entry to
            // keep.
            if (!registry.containsKey(id)) registry.register(id, value);
            ids.add(id);
        });
        return ids;
    }
}
