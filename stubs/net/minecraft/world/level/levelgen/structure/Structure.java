// Stand-in for the engine's Structure: a kind of structure that world generation places. A
// structure finds where to generate in a chunk and hands back the pieces to place there.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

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
