/*
 * Checks the gargoyle remains structure against the overworld that TestHost gives. The dial test
 * teleports the host player, uses the dial and then loads the start chunk the structure search
 * points at. Loading it makes the world generate the remains, whose blocks, footing and resident
 * statue are checked. The other tests drive the structure code directly: one edits the ground and
 * calls findGenerationPoint, and two place a GargoyleRemainsPiece into a WorldGenRegion. Each test
 * works in its own distant area and puts back its blocks, entities and player state in a finally
 * block, so the shared level is left as it was found.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goetyastrology.astrology.LunaticGargoyle;
import com.example.goetyastrology.structure.GargoyleRemainsPiece;
import com.example.goetyastrology.structure.ModStructures;
import com.mojang.datafixers.util.Pair;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.jupiter.api.Test;

/** Job J133: the gargoyle remains, generated with the world and found by the Moon Phase Dial, run through the host. */
class StructureJobsTest {
    /** Each test's own ground, far from the spawn, the other job ranges and each other (no remains start near them). */
    private static final BlockPos DIAL_AREA = new BlockPos(-20000, 64, 20000);
    private static final BlockPos SURVEY_AREA = new BlockPos(-20000, 64, -20000);
    /**
     * The two piece tests share this area; the footing test moves 16 blocks along x so each uses
     * its own chunk.
     */
    private static final BlockPos PIECE_AREA = new BlockPos(30000, 64, -30000);

    /** The template's size (5 x 3 x 5): its floor sits one below the ground, and the footing reaches 8 below the floor. */
    private static final int WIDTH = 5;

    private static ServerLevel level() {
        return TestHost.overworld();
    }

    private static Block block(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
    }

    private static Structure remains() {
        // The structure is read from the registry named by the structure registry key, under the
        // mod's remains key.
        return ForgeRegistry.<Structure>named(Registries.f_256944_.m_135782_()).getValue(ModStructures.GARGOYLE_REMAINS_KEY.m_135782_());
    }

    private static StructureTemplateManager templates() {
        return level().m_7654_().getStructureManager();
    }

    private static List<LunaticGargoyle> gargoylesNear(BlockPos at) {
        // Searches a box grown 24 blocks every way from the position; every gargoyle in it counts.
        return level().m_6443_(LunaticGargoyle.class, new AABB(at).m_82400_(24), e -> true);
    }

    /** The blocks of a box, to put back after a test. */
    private static Map<BlockPos, BlockState> snapshot(BlockPos from, BlockPos to) {
        Map<BlockPos, BlockState> states = new HashMap<>();
        // Every state in the box is recorded, so restore also writes back blocks the test never
        // changed.
        for (BlockPos pos : BlockPos.m_121940_(from, to)) states.put(pos.m_7949_(), level().m_8055_(pos));
        return states;
    }

    private static void restore(Map<BlockPos, BlockState> states) {
        states.forEach((pos, state) -> level().m_7731_(pos, state, 2 | 16));
    }

    private static void loadAround(BlockPos at, int radius) {
        for (int x = -radius; x <= radius; x++) {
            // Block to chunk coordinates by >> 4; for example, x -20000 gives chunk -1250, and
            // radius 2 loads a 5 x 5 square of chunks.
            for (int z = -radius; z <= radius; z++) level().m_7726_().m_62227_((at.m_123341_() >> 4) + x, (at.m_123343_() >> 4) + z, true);
        }
    }

    @Test
    void j133RemainsGenerateWithTheWorldWhereTheDialPoints() {
        ServerPlayer me = TestHost.hostPlayer();
        Item dial = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety_astrology", "moon_phase_dial"));
        Vec3 was = me.m_20182_();
        ItemStack held = me.m_21205_().m_41777_();
        // The player is moved to the dial's area first so the search starts there; the finally
        // block removes the dial, returns the held item and moves the player back.
        TestHost.run("tp " + DIAL_AREA.m_123341_() + " 64 " + DIAL_AREA.m_123343_());
        TestHost.run("hold moon_phase_dial");
        try {
            String out = TestHost.run("use");
            // The output must name found ruins and must not be the ruins_none message.
            assertTrue(out.contains("moon_phase_dial.ruins") && !out.contains("ruins_none"), out);

            // Where the dial's search leads: a start chunk the world has not generated yet.
            Holder<Structure> holder = level().m_9598_().m_175515_(Registries.f_256944_).m_203636_(ModStructures.GARGOYLE_REMAINS_KEY).orElseThrow();
            // The same search the dial runs, from the player's position; its result must lie in a
            // chunk not yet generated, so what follows comes from generation triggered by loading.
            Pair<BlockPos, Holder<Structure>> found = level().m_7726_().m_8481_().m_223037_(level(), HolderSet.m_205809_(holder),
                    me.m_20183_(), 100, true);
            assertNotNull(found);
            ChunkPos start = new ChunkPos(found.getFirst());
            assertFalse(level().m_7726_().m_5563_(start.f_45578_, start.f_45579_));
            // On the flat dry ground the template is centred on the chunk, its floor sunk one below the ground (64).
            BlockPos origin = new BlockPos(start.m_151390_() - WIDTH / 2, 63, start.m_151393_() - WIDTH / 2);

            // Loading the 3 x 3 chunks around the origin makes the world generate the start chunk.
            loadAround(origin, 1);
            assertEquals(block("goety_astrology:tenebr_bricks"), level().m_8055_(origin.m_7918_(1, 0, 1)).m_60734_());
            assertEquals(block("goety_astrology:tenebr_bricks"), level().m_8055_(origin.m_7918_(1, 1, 1)).m_60734_());
            // The footing: ominous stone under each template block, 8 deep into the open air below the one-block floor.
            for (int y = 62; y >= 55; y--) assertEquals(block("goety:ominous_stone"), level().m_8055_(origin.m_7918_(2, y - 63, 2)).m_60734_());
            assertTrue(level().m_8055_(origin.m_7918_(2, -9, 2)).m_60795_());
            // The template's open corner clears the grass and gets no footing.
            assertTrue(level().m_8055_(origin).m_60795_());
            assertTrue(level().m_8055_(origin.m_7918_(0, -1, 0)).m_60795_());

            // One statue resident, on its block, fresh (not the template's UUID) and kept for good.
            List<LunaticGargoyle> residents = gargoylesNear(origin);
            assertEquals(1, residents.size());
            LunaticGargoyle gargoyle = residents.get(0);
            // Column (2, 2) centred with + 2.5, standing at 64, one above the floor at 63.
            assertEquals(new Vec3(origin.m_123341_() + 2.5, 64, origin.m_123343_() + 2.5), gargoyle.m_20182_());
            assertFalse(gargoyle.isActive());
            assertTrue(gargoyle.m_21532_());
            // The UUID stored in the template's first entity; the placed gargoyle must get a
            // different one.
            CompoundTag saved = templates().m_230359_(new ResourceLocation("goety_astrology", "gargoyle_remains"))
                    .m_74618_(new CompoundTag()).m_128437_("entities", 10).m_128728_(0).m_128469_("nbt");
            UUID templateId = saved.m_128342_("UUID");
            assertNotEquals(templateId, gargoyle.m_20148_());
        } finally {
            // Every gargoyle within 2048 blocks of the dial area is removed, since the search can
            // lead that far from it.
            level().m_6443_(LunaticGargoyle.class, new AABB(DIAL_AREA).m_82400_(2048), e -> true).forEach(Entity::m_146870_);
            me.m_36335_().m_41527_(dial);
            me.m_21008_(InteractionHand.MAIN_HAND, held);
            TestHost.run("tp " + was.f_82479_ + " " + was.f_82480_ + " " + was.f_82481_);
        }
    }

    @Test
    void theSurveyWantsDryUncoveredGroundNoSteeperThanThree() {
        // Loads 5 x 5 chunks so the survey has generated ground, including the neighbour six
        // blocks west.
        loadAround(SURVEY_AREA, 2);
        ChunkPos chunk = new ChunkPos(SURVEY_AREA);
        int minX = chunk.m_151390_() - WIDTH / 2;
        int minZ = chunk.m_151393_() - WIDTH / 2;
        BlockPos centre = new BlockPos(minX + 2, 63, minZ + 2);
        // The box covers every edit below: the corner pillar up to 67, the water at 64 and the
        // hole at 63.
        Map<BlockPos, BlockState> before = snapshot(new BlockPos(minX, 63, minZ), new BlockPos(minX + 4, 68, minZ + 4));
        try {
            // Flat, dry ground: centred on the chunk, one below the ground.
            assertEquals(new BlockPos(minX, 63, minZ), origin(chunk));

            // A 3-block rise at a surveyed corner is flat enough: the template sinks one below the highest ground.
            for (int y = 64; y <= 66; y++) level().m_7731_(new BlockPos(minX, y, minZ), Blocks.f_50069_.m_49966_(), 2);
            // Stone at 64 to 66 puts the highest ground at 66, one above the flat case, and the
            // origin rises with it from 63 to 66.
            assertEquals(new BlockPos(minX, 66, minZ), origin(chunk));
            // A 4-block rise is too steep: the nearest site that fits is taken, 6 blocks west.
            level().m_7731_(new BlockPos(minX, 67, minZ), Blocks.f_50069_.m_49966_(), 2);
            // With the pillar now four high, the chunk's own site is rejected and the site six
            // blocks west, at flat height 63, is returned.
            assertEquals(new BlockPos(minX - 6, 63, minZ), origin(chunk));
            // Each case starts from the untouched ground, so it sees only its own edit.
            restore(before);

            // Water over the ground at the centre: covered, no remains in this chunk.
            level().m_7731_(centre.m_7494_(), Blocks.f_49990_.m_49966_(), 2);
            assertTrue(remains().findGenerationPoint(level().m_7726_().structureContext(chunk)).isEmpty());
            restore(before);
            // A hole at the centre: the ground there is below sea level.
            level().m_7731_(centre, Blocks.f_50016_.m_49966_(), 2);
            // Air in place of the centre's ground block also leaves no generation point.
            assertTrue(remains().findGenerationPoint(level().m_7726_().structureContext(chunk)).isEmpty());
        } finally {
            restore(before);
        }
    }

    private static BlockPos origin(ChunkPos chunk) {
        Optional<Structure.GenerationStub> stub = remains().findGenerationPoint(level().m_7726_().structureContext(chunk));
        // Fails the calling test when the chunk yields no site at all.
        assertTrue(stub.isPresent());
        return stub.get().position();
    }

    @Test
    void theResidentJoinsThroughTheWorldGenLevel() {
        // The piece placed into a chunk that is still generating (its WorldGenRegion): the statue is kept with
        // that chunk, not added to the live level while the chunk generates.
        loadAround(PIECE_AREA, 0);
        ChunkPos chunk = new ChunkPos(PIECE_AREA);
        // Plus 4 keeps the 5-wide template inside the chunk (offsets 4 to 8); the snapshot spans
        // the footing's depth of 9 and the template's height of 3.
        BlockPos origin = new BlockPos(chunk.m_45604_() + 4, 63, chunk.m_45605_() + 4);
        Map<BlockPos, BlockState> before = snapshot(origin.m_7918_(0, -9, 0), origin.m_7918_(4, 2, 4));
        WorldGenRegion region = new WorldGenRegion(level(), chunk);
        try {
            // Placed with the whole chunk as its box, so nothing limits the footing here.
            new GargoyleRemainsPiece(templates(), origin).m_213694_(region, new StructureManager(region), level().m_7726_().m_8481_(),
                    level().m_213780_(), chunkBox(chunk), chunk, origin);
            assertTrue(gargoylesNear(origin).isEmpty());
            assertEquals(1, region.entities().size());
            // The statue must be held by the region and still be marked by m_21532_.
            assertTrue(region.entities().get(0) instanceof LunaticGargoyle gargoyle && gargoyle.m_21532_());
        } finally {
            gargoylesNear(origin).forEach(Entity::m_146870_);
            restore(before);
        }
    }

    @Test
    void theFootingFillsOpenGapsDownToTheTerrainOrTheBoxBottom() {
        loadAround(PIECE_AREA.m_7918_(16, 0, 0), 0);
        ChunkPos chunk = new ChunkPos(PIECE_AREA.m_7918_(16, 0, 0));
        BlockPos origin = new BlockPos(chunk.m_45604_() + 4, 63, chunk.m_45605_() + 4);
        Map<BlockPos, BlockState> before = snapshot(origin.m_7918_(0, -9, 0), origin.m_7918_(4, 2, 4));
        Block footing = block("goety:ominous_stone");
        try {
            // Stone four below column (1, 1) and water two below column (3, 3) give the footing
            // one solid stop and one liquid gap.
            level().m_7731_(origin.m_7918_(1, -4, 1), Blocks.f_50069_.m_49966_(), 2);
            level().m_7731_(origin.m_7918_(3, -2, 3), Blocks.f_49990_.m_49966_(), 2);
            BoundingBox full = chunkBox(chunk);
            // The same chunk box with its bottom raised to 58.
            BoundingBox upper = new BoundingBox(full.m_162395_(), 58, full.m_162398_(), full.m_162399_(), full.m_162400_(), full.m_162401_());
            WorldGenRegion region = new WorldGenRegion(level(), chunk);
            new GargoyleRemainsPiece(templates(), origin).m_213694_(region, new StructureManager(region), level().m_7726_().m_8481_(),
                    level().m_213780_(), upper, chunk, origin);
            // Down to the terrain met, which stays as it was.
            for (int y = 62; y >= 60; y--) assertEquals(footing, level().m_8055_(new BlockPos(origin.m_123341_() + 1, y, origin.m_123343_() + 1)).m_60734_());
            assertEquals(Blocks.f_50069_, level().m_8055_(origin.m_7918_(1, -4, 1)).m_60734_());
            assertTrue(level().m_8055_(origin.m_7918_(1, -5, 1)).m_60795_());
            // Water is a gap too; nothing is placed below the box the chunk hands the piece.
            for (int y = 62; y >= 58; y--) assertEquals(footing, level().m_8055_(new BlockPos(origin.m_123341_() + 3, y, origin.m_123343_() + 3)).m_60734_());
            assertTrue(level().m_8055_(origin.m_7918_(3, -6, 3)).m_60795_());
        } finally {
            restore(before);
        }
    }

    private static BoundingBox chunkBox(ChunkPos chunk) {
        // The whole chunk column as an inclusive box, from the level's lowest block to one below
        // m_151558_.
        return new BoundingBox(chunk.m_45604_(), level().m_141937_(), chunk.m_45605_(), chunk.m_45604_() + 15, level().m_151558_() - 1,
                chunk.m_45605_() + 15);
    }
}
