// Stand-in for the engine's StructureTemplate: a saved box of blocks and entities. Block offsets
// are from the template's corner; entities are kept as their saved records ("blockPos" offset and
// "nbt" data), as template files keep them.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.registries.ForgeRegistries;

public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final List<CompoundTag> entities = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    /** getSize. */
    public Vec3i m_163801_() {
        return size;
    }

    /** Puts a block into the template at an offset, growing its size to hold it. */
    public void setBlock(BlockPos offset, BlockState state) {
        blocks.put(offset.m_7949_(), state);
        size = new Vec3i(Math.max(size.m_123341_(), offset.m_123341_() + 1), Math.max(size.m_123342_(), offset.m_123342_() + 1),
                Math.max(size.m_123343_(), offset.m_123343_() + 1));
    }

    /** Adds an entity record: its block offset and its saved data (with an "id"). */
    public void addEntity(BlockPos offset, CompoundTag nbt) {
        // Records keep only "blockPos" and "nbt", unlike the engine's template records, which also
        // keep an exact "pos" used to place the entity.
        CompoundTag record = new CompoundTag();
        ListTag pos = new ListTag();
        pos.add(IntTag.m_128679_(offset.m_123341_()));
        pos.add(IntTag.m_128679_(offset.m_123342_()));
        pos.add(IntTag.m_128679_(offset.m_123343_()));
        record.m_128365_("blockPos", pos);
        record.m_128365_("nbt", nbt.m_6426_());
        entities.add(record);
    }

    /**
     * load: the template from its saved form: "size", the "palette" of block states (by "Name"; the
     * states' "Properties" are not read: each block is placed in its default state), "blocks" (each
     * a "pos" offset and a "state" index into the palette) and "entities" (records kept as saved).
     */
    public void load(CompoundTag tag) {
        blocks.clear();
        entities.clear();
        ListTag sizeTag = tag.m_128437_("size", 3);
        size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        ListTag palette = tag.m_128437_("palette", 10);
        List<BlockState> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) {
            ResourceLocation id = new ResourceLocation(palette.m_128728_(i).m_128461_("Name"));
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            states.add((block != null ? block : Blocks.f_50016_).m_49966_());
        }
        ListTag blockList = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag block = blockList.m_128728_(i);
            ListTag pos = block.m_128437_("pos", 3);
            blocks.put(new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)), states.get(block.m_128451_("state")));
        }
        ListTag entityList = tag.m_128437_("entities", 10);
        for (int i = 0; i < entityList.size(); i++) entities.add(entityList.m_128728_(i).m_6426_());
    }

    /** getBoundingBox: the box the template covers when its corner is at the position. */
    public BoundingBox m_74633_(BlockPos corner) {
        return new BoundingBox(corner.m_123341_(), corner.m_123342_(), corner.m_123343_(),
                corner.m_123341_() + Math.max(size.m_123341_(), 1) - 1, corner.m_123342_() + Math.max(size.m_123342_(), 1) - 1,
                corner.m_123343_() + Math.max(size.m_123343_(), 1) - 1);
    }

    /** save: writes the size and the entity records. */
    public CompoundTag m_74618_(CompoundTag tag) {
        // No palette or blocks are written, so loading this tag back gives a template without
        // blocks, unlike the engine's save, which writes them.
        ListTag sizeTag = new ListTag();
        sizeTag.add(IntTag.m_128679_(size.m_123341_()));
        sizeTag.add(IntTag.m_128679_(size.m_123342_()));
        sizeTag.add(IntTag.m_128679_(size.m_123343_()));
        tag.m_128365_("size", sizeTag);
        ListTag entityList = new ListTag();
        for (CompoundTag record : entities) entityList.add(record.m_6426_());
        tag.m_128365_("entities", entityList);
        return tag;
    }

    /**
     * placeInWorld: puts the template's blocks (inside the box) into the level with its corner at
     * the position, and its entities unless the settings ignore them.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos corner, StructurePlaceSettings settings, BoundingBox box) {
        for (Map.Entry<BlockPos, BlockState> block : blocks.entrySet()) {
            BlockPos at = corner.m_121955_(block.getKey());
            if (box.m_71051_(at)) level.m_7731_(at, block.getValue(), 2);
        }
        if (!settings.m_74408_()) {
            for (CompoundTag record : entities) {
                ListTag pos = record.m_128437_("blockPos", 3);
                BlockPos at = corner.m_7918_(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2));
                if (!box.m_71051_(at)) continue;
                EntityType.m_20645_(record.m_128469_("nbt").m_6426_(), level.m_6018_(), entity -> {
                    // The entity goes to the block's centre with no rotation or mirror, unlike the
                    // engine, which moves it to the record's exact "pos" through the settings'
                    // transform.
                    entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, entity.m_146908_(), entity.m_146909_());
                    level.m_7967_(entity);
                    return entity;
                });
            }
        }
        // True even for an empty template, unlike the engine, which returns false when the
        // template has no palette.
        return true;
    }
}
