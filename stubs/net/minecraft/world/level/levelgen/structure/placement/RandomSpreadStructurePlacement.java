// Stand-in for the engine's RandomSpreadStructurePlacement: the world is cut into square cells of
// spacing chunks, and each cell has one chunk where the set's structure may start, picked from the
// world seed, the cell and the salt, at least separation chunks from the cell's far edges.
package net.minecraft.world.level.levelgen.structure.placement;

import com.google.gson.JsonObject;
import java.util.Random;
import net.minecraft.world.level.ChunkPos;

public record RandomSpreadStructurePlacement(int spacing, int separation, int salt, boolean triangular) {
    /** The placement of a structure_set file; only the random_spread type is read here. */
    public static RandomSpreadStructurePlacement fromJson(JsonObject json) {
        String type = json.get("type").getAsString();
        if (!type.equals("minecraft:random_spread") && !type.equals("random_spread")) {
            throw new IllegalArgumentException("Only random_spread placement is read here, not " + type);
        }
        int spacing = json.get("spacing").getAsInt();
        int separation = json.get("separation").getAsInt();
        if (separation >= spacing) throw new IllegalArgumentException("Spacing has to be larger than separation");
        boolean triangular = json.has("spread_type") && json.get("spread_type").getAsString().equals("triangular");
        return new RandomSpreadStructurePlacement(spacing, separation, json.get("salt").getAsInt(), triangular);
    }

    /** getPotentialStructureChunk: the chunk of the cell holding the chunk at x, z where the structure may start. */
    public ChunkPos potentialChunk(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        Random random = new Random(cellX * 341873128712L + cellZ * 132897987541L + seed + salt);
        int range = spacing - separation;
        int offsetX = triangular ? (random.nextInt(range) + random.nextInt(range)) / 2 : random.nextInt(range);
        int offsetZ = triangular ? (random.nextInt(range) + random.nextInt(range)) / 2 : random.nextInt(range);
        return new ChunkPos(cellX * spacing + offsetX, cellZ * spacing + offsetZ);
    }

    /** isStructureChunk: whether the structure may start in this chunk. */
    public boolean isStructureChunk(long seed, int chunkX, int chunkZ) {
        // The frequency, exclusion zone and locate offset of a structure_set are not read, so
        // every candidate chunk counts, unlike the engine, which applies them too.
        return potentialChunk(seed, chunkX, chunkZ).equals(new ChunkPos(chunkX, chunkZ));
    }
}
