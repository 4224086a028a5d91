// The host's part of loading the data packs when the server starts: each stand-in that keeps data
// loads its part from the class path (the data/ folders of the mods' resources), and the host
// prints what was loaded.
package host;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraftforge.registries.ForgeRegistry;
import top.theillusivec4.curios.Curios;

final class ServerData {
    private ServerData() {
    }

    /** Loads the data registries, the tags, the Curios slots and the server's advancements. */
    static void load(MinecraftServer server) {
        ResourceManager resources = ResourceManager.CLASS_PATH;
        RegistryDataLoader.load(resources).forEach((registry, ids) -> {
            if (ids.isEmpty()) return;
            System.out.println("[host] data " + registry + ": " + ids.stream().map(id -> describe(registry, id))
                    .collect(Collectors.joining(", ")));
        });
        // The engine's blocks are registered at its bootstrap, before any tag is bound.
        java.util.Objects.requireNonNull(net.minecraft.world.level.block.Blocks.f_50016_);
        ForgeRegistry.loadTags(resources).forEach((registry, tags) -> {
            ForgeRegistry<Object> r = ForgeRegistry.named(registry);
            System.out.println("[host] tags of " + registry + ": " + tags.stream()
                    .map(tag -> tag + " (" + r.tags().getTag(TagKey.m_203882_(r.key(), tag)).stream().count() + ")")
                    .collect(Collectors.joining(", ")));
        });
        Map<String, Integer> slots = Curios.loadSlots(resources);
        System.out.println("[host] curios slots given to players: " + slots);
        List<ResourceLocation> advancements = server.m_129889_().load(resources);
        Map<String, Long> folders = advancements.stream().collect(Collectors.groupingBy(
                id -> id.m_135827_() + ":" + id.m_135815_().substring(0, id.m_135815_().lastIndexOf('/') + 1) + "*",
                TreeMap::new, Collectors.counting()));
        System.out.println("[host] advancements: " + advancements.size() + " " + folders);
    }

    private static String describe(ResourceLocation registry, ResourceLocation id) {
        if (registry.equals(Registries.DIMENSION_TYPE.m_135782_())) {
            DimensionType type = ForgeRegistry.<DimensionType>named(registry).getValue(id);
            return id + " (" + (type.m_63967_() ? "fixed time " + type.fixedTime().getAsLong() : "moving sun")
                    + (type.f_223549_() ? ", sky light" : ", no sky light") + (type.f_63856_() ? ", ceiling" : ", no ceiling")
                    + ", y " + type.minY() + " to " + (type.minY() + type.height() - 1) + ")";
        }
        if (registry.equals(Registries.LEVEL_STEM.m_135782_())) {
            LevelStem stem = ForgeRegistry.<LevelStem>named(registry).getValue(id);
            String floor = stem.flatLayers().isEmpty() ? stem.generator().toString()
                    : stem.generator() + ", " + stem.flatLayers().size() + " layers " + stem.flatLayers().stream().distinct().toList()
                    + ", floor top y " + (stem.type().minY() + stem.flatLayers().size());
            return id + " (type " + stem.typeId() + ", " + floor + ")";
        }
        return id.toString();
    }
}
