// Stand-in for the engine's Structure: a kind of structure that world generation places. A
// structure finds where to generate in a chunk and hands back the pieces to place there.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.registries.ForgeRegistry;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** simpleCodec: a codec making the structure from its settings alone (which hold no data here). */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return Codec.of(structure -> Map.of(), data -> factory.apply(new StructureSettings()));
    }

    /** findGenerationPoint: where (and with which pieces) to generate in the context's chunk, if anywhere. */
    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /** type. */
    public abstract StructureType<?> m_213658_();

    /** Runs the search of one chunk (the host's or world generation's part). */
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        return m_214086_(context);
    }

    /** generate: the structure started in the context's chunk, with its pieces, or null where it does not generate. */
    @javax.annotation.Nullable
    public StructureStart generate(GenerationContext context) {
        // Gives null where nothing generates and makes no biome check of the found position. The
        // engine's Structure.generate returns its invalid start instead and also drops a point
        // whose biome the settings do not allow.
        return findGenerationPoint(context).map(stub -> {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            stub.generator().accept(builder);
            return new StructureStart(this, context.f_226628_(), List.copyOf(builder.pieces()));
        }).filter(start -> !start.pieces().isEmpty()).orElse(null);
    }

    /** The structure a worldgen/structure file gives: its type's codec reads the file. */
    public static Structure fromJson(JsonObject json) {
        ResourceLocation typeId = new ResourceLocation(json.get("type").getAsString());
        StructureType<?> type = ForgeRegistry.<StructureType<?>>named(Registries.f_256938_.m_135782_()).getValue(typeId);
        if (type == null) throw new IllegalArgumentException("Unknown structure type " + typeId);
        return type.codec().decode(new Gson().fromJson(json, Map.class));
    }

    /** The settings a structure is made with (biomes and spawns are not used here). */
    public static class StructureSettings {
    }

    /**
     * What a structure sees of the chunk it may generate in.
     *
     * @param f_226622_ chunkGenerator
     * @param f_226624_ randomState
     * @param f_226625_ structureTemplateManager
     * @param f_226628_ chunkPos
     * @param f_226629_ heightAccessor
     */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, StructureTemplateManager f_226625_,
                                    ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    /** Where a structure generates, and what adds its pieces. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }
}
