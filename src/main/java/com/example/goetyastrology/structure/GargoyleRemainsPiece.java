package com.example.goetyastrology.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The gargoyle remains, placed as one template piece. The template's own
 * entities are skipped by the placement settings and spawned by this piece
 * instead, and the footprint is underpinned down to the terrain.
 */
public class GargoyleRemainsPiece extends TemplateStructurePiece {

    static final ResourceLocation TEMPLATE =
            new ResourceLocation("goety_astrology", "gargoyle_remains");

    /** Goety's ominous stone; plain stone is used if it is not registered. */
    private static final ResourceLocation FOOTING =
            new ResourceLocation("goety", "ominous_stone");

    /** How far below the template's floor the foundation may reach. */
    private static final int FOOTING_DEPTH = 8;

    /** Parsed once from the template's save data; read-only after. */
    private List<CompoundTag> residents;

    public GargoyleRemainsPiece(StructureTemplateManager templateManager, BlockPos pos) {
        // Both constructors use makeSettings, so a piece reloaded from its tag places the same way
        // it was first built.
        super(ModStructures.GARGOYLE_REMAINS_PIECE.get(), 0, templateManager, TEMPLATE,
                TEMPLATE.toString(), makeSettings(), pos);
    }

    public GargoyleRemainsPiece(StructureTemplateManager templateManager, CompoundTag tag) {
        super(ModStructures.GARGOYLE_REMAINS_PIECE.get(), tag, templateManager,
                location -> makeSettings());
    }

    private static StructurePlaceSettings makeSettings() {
        return new StructurePlaceSettings().m_74392_(true);
    }

    /** This piece has no data markers to handle. */
    @Override
    protected void m_213704_(String name, BlockPos pos, ServerLevelAccessor level,
            RandomSource random, BoundingBox box) {
        // no-op
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        // The template is placed first, so underpin reads the template's own blocks at the floor.
        super.m_213694_(level, structureManager, generator, random, box, chunkPos, pos);

        // Only the part of the footprint inside this chunk's box is handled.
        BoundingBox footprint = m_73547_();
        int minX = Math.max(box.m_162395_(), footprint.m_162395_());
        int minY = Math.max(box.m_162396_(), footprint.m_162396_());
        int minZ = Math.max(box.m_162398_(), footprint.m_162398_());
        int maxX = Math.min(box.m_162399_(), footprint.m_162399_());
        int maxY = Math.min(box.m_162400_(), footprint.m_162400_());
        int maxZ = Math.min(box.m_162401_(), footprint.m_162401_());
        // No overlap with this chunk's box means no footing and no residents from this call.
        if (minX > maxX || minY > maxY || minZ > maxZ) {
            return;
        }
        underpin(level, box, footprint.m_162396_(), minX, minZ, maxX, maxZ);

        // A resident is spawned only by the box that contains its block, so neighbouring chunks do
        // not spawn it twice.
        placeResidents(level, box);
    }

    // ---------------- resident entities ----------------

    /**
     * Spawns the template's saved entities at their block offsets from the
     * template origin, for those that fall inside this chunk's box.
     */
    private void placeResidents(WorldGenLevel level, BoundingBox box) {
        BlockPos origin = m_226912_();
        for (CompoundTag record : residents()) {
            // Tag types used here: 3 is int, 8 is string, 10 is compound.
            ListTag posTag = record.m_128437_("blockPos", 3); // 3 = int
            if (posTag.size() < 3) {
                continue;
            }
            // The saved offsets are added to the origin unrotated.
            BlockPos at = origin.m_7918_(posTag.m_128763_(0), posTag.m_128763_(1), posTag.m_128763_(2));
            if (!box.m_71051_(at)) {
                continue;
            }
            CompoundTag nbt = record.m_128469_("nbt").m_6426_();
            // The "nbt" subtag read above is left unchanged.
            nbt.m_128473_("UUID"); // each spawned entity gets a fresh UUID
            Entity entity = EntityType.m_20645_(nbt, level.m_6018_(),
                    e -> {
                        // Centred on the block in x and z, at the block's bottom, keeping the
                        // saved rotation.
                        e.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5,
                                e.m_146908_(), e.m_146909_());
                        return e;
                    });
            // A record that yields no entity is skipped.
            if (entity == null) {
                continue;
            }
            if (entity instanceof Mob mob) {
                mob.m_21530_();
            }
            level.m_47205_(entity);
        }
    }

    /**
     * Parsed lazily and kept per piece instance. Only records whose "nbt" has a string "id" are
     * kept.
     */
    private List<CompoundTag> residents() {
        if (residents == null) {
            List<CompoundTag> out = new ArrayList<>();
            CompoundTag root = this.f_73656_.m_74618_(new CompoundTag());
            ListTag entities = root.m_128437_("entities", 10);
            for (int i = 0; i < entities.size(); i++) {
                CompoundTag record = entities.m_128728_(i);
                if (record.m_128469_("nbt").m_128425_("id", 8)) {
                    out.add(record);
                }
            }
            residents = out;
        }
        return residents;
    }

    // ---------------- foundation ----------------

    /**
     * Under every non-open block at {@code floor}, fills open blocks (air or
     * fluid) downward until solid terrain is met, at most
     * {@link #FOOTING_DEPTH} blocks deep and never below the chunk's box.
     */
    private static void underpin(WorldGenLevel level, BoundingBox box, int floor,
            int minX, int minZ, int maxX, int maxZ) {
        // Example: floor 64 with a box bottom of -64 gives deepest 56, so columns are filled from
        // 63 down to 56. If the box bottom is at or above the floor, nothing is filled.
        int deepest = Math.max(box.m_162396_(), floor - FOOTING_DEPTH);
        if (floor - 1 < deepest) {
            return;
        }
        Block block = ForgeRegistries.BLOCKS.getValue(FOOTING);
        BlockState footing = (block != null ? block : Blocks.f_50069_).m_49966_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Columns that are open at the floor get no footing; only template blocks are
                // underpinned.
                if (isOpen(level.m_8055_(cursor.m_122178_(x, floor, z)))) {
                    continue;
                }
                for (int y = floor - 1; y >= deepest; y--) {
                    // The first non-open block ends the column, so existing terrain is never
                    // overwritten.
                    if (!isOpen(level.m_8055_(cursor.m_122178_(x, y, z)))) {
                        break;
                    }
                    level.m_7731_(cursor, footing, 2);
                }
            }
        }
    }

    private static boolean isOpen(BlockState state) {
        return state.m_60795_() || !state.m_60819_().m_76178_();
    }
}
