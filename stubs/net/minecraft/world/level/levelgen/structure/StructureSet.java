// Stand-in for the engine's StructureSet: structures that share one placement, as a data pack's
// worldgen/structure_set file gives them (the weights of its entries are not read: the first
// structure that generates in a chunk is taken).
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.registries.ForgeRegistry;

public record StructureSet(List<Structure> structures, RandomSpreadStructurePlacement placement) {
    /** The set a structure_set file gives; the structures it names must be loaded already. */
    public static StructureSet fromJson(JsonObject json) {
        List<Structure> structures = new ArrayList<>();
        for (JsonElement entry : json.getAsJsonArray("structures")) {
            ResourceLocation id = new ResourceLocation(entry.getAsJsonObject().get("structure").getAsString());
            Structure structure = ForgeRegistry.<Structure>named(Registries.f_256944_.m_135782_()).getValue(id);
            if (structure == null) throw new IllegalArgumentException("Unknown structure " + id);
            structures.add(structure);
        }
        return new StructureSet(List.copyOf(structures), RandomSpreadStructurePlacement.fromJson(json.getAsJsonObject("placement")));
    }
}
