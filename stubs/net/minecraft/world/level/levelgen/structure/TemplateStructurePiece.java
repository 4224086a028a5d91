// Stand-in for the engine's TemplateStructurePiece: a structure piece that places a saved
// template at a position. Its tag keeps the template's id and the position.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String templateName;
    /** template. */
    protected StructureTemplate f_73656_;
    protected StructurePlaceSettings placeSettings;
    protected BlockPos templatePosition;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager templates, ResourceLocation location,
                                  String templateName, StructurePlaceSettings settings, BlockPos pos) {
        // The box comes from the position alone, unlike the engine, whose box also turns with the
        // settings' rotation and mirror.
        super(type, genDepth, templates.m_230359_(location).m_74633_(pos));
        this.templateName = templateName;
        this.f_73656_ = templates.m_230359_(location);
        this.placeSettings = settings;
        this.templatePosition = pos.m_7949_();
    }

    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager templates,
                                  Function<ResourceLocation, StructurePlaceSettings> settings) {
        // The depth is always 0 here, and save() writes no "GD", unlike the engine, which saves
        // the piece's depth in its tag and reads it back.
        this(type, 0, templates, new ResourceLocation(tag.m_128461_("Template")), tag.m_128461_("Template"),
                settings.apply(new ResourceLocation(tag.m_128461_("Template"))),
                new BlockPos(tag.m_128451_("TPX"), tag.m_128451_("TPY"), tag.m_128451_("TPZ")));
    }

    /** Writes the piece's template id and position. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Template", templateName);
        tag.m_128405_("TPX", templatePosition.m_123341_());
        tag.m_128405_("TPY", templatePosition.m_123342_());
        tag.m_128405_("TPZ", templatePosition.m_123343_());
        return tag;
    }

    /** templatePosition. */
    public BlockPos m_226912_() {
        return templatePosition;
    }

    /** handleDataMarker: a data-marker block of the template, by its name. */
    protected abstract void m_213704_(String name, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box);

    /** postProcess: places the template's blocks (and entities, unless ignored) inside the chunk's box. */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                          RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        // The template's data markers are never passed to m_213704_ here, unlike the engine's
        // postProcess, which hands each one over.
        f_73656_.m_230328_(level, templatePosition, placeSettings, box);
    }
}
