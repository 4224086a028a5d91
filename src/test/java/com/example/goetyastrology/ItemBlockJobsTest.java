/*
 * Exercises the mod's placeable items and blocks end to end by driving a shared test host: each
 * test holds an item, uses it on a block at a fixed offset from the patch, then reads back block
 * states, light levels, drops, effects or menus. Small static helpers turn patch offsets into
 * block positions and command text, and every command goes through run, which returns the host's
 * output for message checks. The setup saves the world's day time and loads the patch, and the
 * teardown restores blocks, inventory, curios, effects, sightings and time. Tests depend only on
 * that per-test reset, not on each other's order.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.clearAround;
import static com.example.goetyastrology.TestHost.item;
import static com.example.goetyastrology.TestHost.letGo;
import static com.example.goetyastrology.TestHost.level;
import static com.example.goetyastrology.TestHost.loadAround;
import static com.example.goetyastrology.TestHost.me;
import static com.example.goetyastrology.TestHost.run;
import static com.example.goetyastrology.TestHost.standAt;
import static com.example.goetyastrology.TestHost.unequipCurios;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.projectiles.IllBomb;
import com.example.goetyastrology.astrology.AstralTelescopeBlock;
import com.example.goetyastrology.astrology.AstralTelescopeBlockEntity;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.StarChart;
import com.example.goetyastrology.astrology.StarCrystalCropBlock;
import com.example.goetyastrology.astrology.StarForgeBlockEntity;
import com.example.goetyastrology.astrology.StarForgeMenu;
import com.example.goetyastrology.astrology.StarForgeRecipe;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Jobs J87-J97: the focus lens, the moonflower, the star crystal, the carpet, the celestial and
 * building blocks, the Astral Telescope, the Star Forge and the plushes, placed and used through the
 * host. The player stands on a patch of its own, looking south (+z).
 */
class ItemBlockJobsTest {
    /**
     * The patch centre in world coordinates; at, near and the teleport in j90 all offset from it.
     */
    static final double X = -3232.5;
    static final double Z = -3232.5;
    /** The night of day 0 (full moon) and of day 4 (new moon). */
    static final long FULL_MOON_NIGHT = 13000L;
    /**
     * Four whole days of 24000 ticks past the first night, so 96000 + 13000 = 109000.
     */
    static final long NEW_MOON_NIGHT = 4 * 24000L + 13000L;

    /**
     * The level's day time when the test began, saved so reset can put the clock back after tests
     * that jump to set nights.
     */
    private long dayTime;

    /**
     * Ids without a namespace are looked up under goety_astrology, so "void_block" and
     * "goety_astrology:void_block" give the same block.
     */
    static Block block(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id.contains(":") ? id : "goety_astrology:" + id));
    }

    /** The block position at an offset from the patch. */
    static BlockPos at(int dx, int y, int dz) {
        return BlockPos.m_274561_(X + dx, y, Z + dz);
    }

    /**
     * Formats a position as three space-separated integers for the host's commands.
     */
    static String coords(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    static BlockState state(BlockPos pos) {
        return level().m_8055_(pos);
    }

    /** Uses the held item on the top of the block at pos (or the given face). */
    static String useOn(BlockPos pos, String... face) {
        // Only the first face is used; any further arguments are ignored.
        return run("useon " + coords(pos) + (face.length > 0 ? " " + face[0] : ""));
    }

    /** Holds the item and places it on the grass floor at the offset; returns where it stands. */
    static BlockPos place(String item, int dx, int dz) {
        // Placement goes through useOn on the y 63 grass, so the placed block lands one higher, at
        // y 64, which is what the caller gets back.
        run("hold " + item);
        useOn(at(dx, 63, dz));
        return at(dx, 64, dz);
    }

    /**
     * Entities of the type within the radius of the patch centre.
     */
    static <T extends Entity> List<T> near(Class<T> type, double radius) {
        return TestHost.near(type, X, Z, radius);
    }

    /**
     * Collects the stacks of live item entities within 2 blocks of the box around pos, so drops
     * from a two-block-tall lens are still found from its lower half.
     */
    static List<ItemStack> dropsNear(BlockPos pos) {
        List<ItemStack> out = new ArrayList<>();
        for (ItemEntity drop : level().m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2.0), Entity::m_6084_)) out.add(drop.m_32055_());
        return out;
    }

    /**
     * The block's own light emission as reported by its state, not the light level measured at
     * that spot.
     */
    static int light(BlockPos pos) {
        return state(pos).getLightEmission(level(), pos);
    }

    @BeforeEach
    void ready() {
        dayTime = level().m_46468_();
        // Loads the area around the patch before the player is moved onto it, so placements and
        // block reads hit loaded chunks.
        loadAround(X, Z, 2);
        standAt(X, Z);
        me().m_21219_();
    }

    @AfterEach
    void reset() {
        ServerPlayer me = me();
        letGo();
        run("sneak off");
        // Removes every non-air block in the 25 by 25 area from y 64 to y 74, the space the tests
        // build in, including the upper halves of tall blocks.
        for (BlockPos pos : BlockPos.m_121940_(at(-12, 64, -12), at(12, 74, 12))) {
            if (!level().m_8055_(pos).m_60795_()) level().m_46597_(pos.m_7949_(), Blocks.f_50016_.m_49966_());
        }
        // Puts back grass on the whole floor layer, since tests replace floor blocks or need grass
        // under their placements.
        for (BlockPos pos : BlockPos.m_121940_(at(-12, 63, -12), at(12, 63, 12))) {
            if (!level().m_8055_(pos).m_60713_(Blocks.f_50440_)) level().m_46597_(pos.m_7949_(), Blocks.f_50440_.m_49966_());
        }
        // Clears entities such as drops and bombs over a wider radius than the block reset covers.
        clearAround(X, Z, 40);
        unequipCurios(me);
        me.m_150109_().m_6211_();
        me.m_21219_();
        AstrologySightings.clear(me);
        // The saved time is restored before the player is sent away from the patch.
        run("time " + dayTime);
        run("tp 0.5 64 0.5");
    }

    // ------------------------------------------------------------------ J87

    @Test
    void j87TheFocusLensTurnsEctoplasmCelestialUnderTheMoon() {
        // The lens is placed at full moon so the conversion started below can run.
        run("time " + FULL_MOON_NIGHT);
        BlockPos lens = place("focus_lens", 0, 3);
        // The block above the placed lens must be its upper half.
        assertEquals(DoubleBlockHalf.UPPER, state(lens.m_7494_()).m_61143_(FocusLensBlock.HALF), "two blocks tall");
        assertEquals(0, light(lens));
        run("hold goety:haunted_glass");
        assertTrue(useOn(lens).contains("info.goety_astrology.focus_lens.embedded"));
        assertEquals(FocusLensBlock.Lens.GLASS, state(lens).m_61143_(FocusLensBlock.LENS));
        assertEquals(FocusLensBlock.Lens.GLASS, state(lens.m_7494_()).m_61143_(FocusLensBlock.LENS));
        // An empty lens gives no light, and once glass is set in, the upper half gives 7.
        assertEquals(7, light(lens.m_7494_()));
        run("hold goety:ectoplasm 2");
        useOn(lens.m_7494_());
        useOn(lens.m_7494_());
        // Two uses with two ectoplasm leave one in hand: the second use is refused while the first
        // is still working.
        assertEquals(1, me().m_21205_().m_41613_(), "a working lens takes one at a time");
        // After 99 ticks nothing has come out, and the next tick yields the product, so one
        // conversion takes exactly 100 ticks here.
        run("tick 99");
        assertTrue(dropsNear(lens).isEmpty());
        run("tick 1");
        assertTrue(dropsNear(lens).stream().anyMatch(s -> s.m_150930_(item("celestial_ectoplasm"))));
    }

    @Test
    void theLensWaitsForTheMoonGivesItsLensBackAndSpillsWhenBroken() {
        // Day 4 is the new moon, so the lens should refuse the essence and leave both in hand.
        run("time " + NEW_MOON_NIGHT);
        BlockPos lens = place("focus_lens", 0, 3);
        run("hold concentrated_lunatigem");
        useOn(lens);
        run("hold goety:shadow_essence 2");
        assertTrue(useOn(lens).contains("info.goety_astrology.focus_lens.no_moon"), "no moon, no conversion");
        assertEquals(2, me().m_21205_().m_41613_());
        // The next full-moon night, one day cycle after the first.
        run("time " + (FULL_MOON_NIGHT + 24000L));
        useOn(lens);
        run("tick 100");
        assertTrue(dropsNear(lens).stream().anyMatch(s -> s.m_150930_(item("lunacy"))), "essence through the gem is lunacy");
        // Existing drops are cleared so the next dropsNear check only sees what the following step
        // produces.
        near(ItemEntity.class, 10).forEach(Entity::m_146870_);
        run("hold air");
        // An empty hand while sneaking takes the fitted lens back out, and the lens block returns
        // to Lens.NONE.
        run("sneak on");
        useOn(lens);
        run("sneak off");
        assertEquals(FocusLensBlock.Lens.NONE, state(lens).m_61143_(FocusLensBlock.LENS));
        assertTrue(dropsNear(lens).stream().anyMatch(s -> s.m_150930_(item("concentrated_lunatigem"))), "the lens pops out");
        near(ItemEntity.class, 10).forEach(Entity::m_146870_);
        run("hold concentrated_lunatigem");
        useOn(lens);
        run("hold goety:shadow_essence");
        useOn(lens);
        // Removing only the lower half must also remove the upper half and spill both the fitted
        // gem and the essence being worked.
        run("setblock " + coords(lens) + " air");
        assertTrue(state(lens.m_7494_()).m_60795_(), "the upper half goes with the lower");
        List<ItemStack> spilt = dropsNear(lens);
        assertTrue(spilt.stream().anyMatch(s -> s.m_150930_(item("concentrated_lunatigem")))
                && spilt.stream().anyMatch(s -> s.m_150930_(item("goety:shadow_essence"))), "lens and work spill: " + spilt);
    }

    // ------------------------------------------------------------------ J88

    /** The moonflowers standing around the patch. */
    static int moonflowers() {
        // Scans a 13 by 13 area four layers deep, y 63 to 66, so flowers anywhere near the used
        // spot are counted.
        int n = 0;
        for (BlockPos pos : BlockPos.m_121940_(at(-6, 63, -6), at(6, 66, 6))) if (state(pos).m_60713_(ModBlocks.MOONFLOWER.get())) n++;
        return n;
    }

    @Test
    void j88FertilizerBloomsAMoonflowerForALunaticPlayerAtNight() {
        run("time " + FULL_MOON_NIGHT);
        // Amplifier 1 is Lunatical II.
        me().m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), 200, 1));
        run("hold moonflower_fertilizer");
        useOn(at(0, 63, 3));
        assertTrue(me().m_21205_().m_41619_(), "the fertilizer is used");
        int blooms = moonflowers();
        // One fertilizer may produce between one and three moonflowers.
        assertTrue(blooms >= 1 && blooms <= 3, blooms + " moonflowers");
        BlockPos flower = null;
        // The loop keeps the last moonflower found; any of them is enough for the light and ground
        // checks.
        for (BlockPos pos : BlockPos.m_121940_(at(-6, 63, -6), at(6, 66, 6))) if (state(pos).m_60713_(ModBlocks.MOONFLOWER.get())) flower = pos.m_7949_();
        // A bloomed moonflower gives a light of 4 and stands on grass.
        assertEquals(4, light(flower));
        assertTrue(state(flower.m_7495_()).m_60713_(Blocks.f_50440_), "on grass");
    }

    @Test
    void noMoonflowerAtNewMoonByDayOrOffGrass() {
        run("time " + NEW_MOON_NIGHT);
        run("hold bone_meal 8");
        // Six uses of bone meal at new moon must not produce a single moonflower, even though bone
        // meal is in hand.
        for (int i = 0; i < 6; i++) useOn(at(0, 63, 3));
        assertEquals(0, moonflowers(), "the new moon blooms none");
        // Noon with Lunatical II on the player still gives none: the bloom needs night.
        run("time noon");
        me().m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), 200, 1));
        useOn(at(0, 63, 3));
        assertEquals(0, moonflowers(), "not by day, even for the lunatic");
        run("time " + FULL_MOON_NIGHT);
        // A stone block on the floor is the off-grass case; using bone meal on it yields no
        // flower.
        run("setblock " + coords(at(2, 64, 2)) + " stone");
        useOn(at(2, 64, 2));
        assertEquals(0, moonflowers(), "only grass blooms");
        // With full moon, night, grass and Lunatical II all present, exactly one flower appears.
        useOn(at(0, 63, 3));
        assertEquals(1, moonflowers(), "Lunatical II makes the bloom certain");
    }

    // ------------------------------------------------------------------ J89

    @Test
    void j89TheStarCrystalGrowsOnItsHostThroughFourStages() {
        BlockPos host = at(0, 64, 3);
        // A budding amethyst is the host; the crystal is placed on its east face and takes that
        // face as its facing.
        run("setblock " + coords(host) + " budding_amethyst");
        run("hold star_crystal 2");
        useOn(host, "east");
        BlockPos crop = host.m_121945_(Direction.EAST);
        assertEquals(Direction.EAST, state(crop).m_61143_(StarCrystalCropBlock.FACING));
        assertEquals(4, light(crop));
        run("hold bone_meal");
        // Bone meal leaves the crop at age 0, so growth only comes from random ticks.
        useOn(crop);
        assertEquals(0, state(crop).m_61143_(StarCrystalCropBlock.AGE), "no bone meal");
        // A fixed seed makes the run repeatable; 500 is a cap so a crop that never grows fails the
        // assertion instead of looping forever.
        RandomSource random = RandomSource.m_216335_(89L);
        int randomTicks = 0;
        while (state(crop).m_61143_(StarCrystalCropBlock.AGE) < 3 && randomTicks < 500) {
            state(crop).m_222972_(level(), crop, random);
            randomTicks++;
        }
        assertEquals(3, state(crop).m_61143_(StarCrystalCropBlock.AGE));
        // Three steps need at least three ticks; fewer than 100 fits roughly a one in five chance
        // per tick.
        assertTrue(randomTicks >= 3 && randomTicks < 100, "about one in five random ticks: " + randomTicks);
        // At age 3 the crystal emits 13, up from 4 at age 0.
        assertEquals(13, light(crop));
        // Taking the host away must break the crop, and a stone host must refuse a new one.
        run("setblock " + coords(host) + " air");
        assertTrue(state(crop).m_60795_(), "it breaks without its host");
        run("setblock " + coords(host) + " stone");
        run("hold star_crystal");
        useOn(host, "east");
        assertTrue(state(crop).m_60795_(), "stone hosts no crystal");
    }

    // ------------------------------------------------------------------ J90

    @Test
    void j90TheStarflowCarpetGlowsAndCarriesItsWalker() {
        BlockPos carpet = place("starflow_carpet", 0, 2);
        assertTrue(state(carpet).m_60713_(ModBlocks.STARFLOW_CARPET.get()));
        assertEquals(8, light(carpet));
        // Teleports onto the carpet, two blocks south of the patch centre, and one tick lets its
        // effect apply.
        run("tp " + X + " 64 " + (Z + 2));
        run("tick 1");
        assertNotNull(me().m_21124_(ModEffects.STAR_FLOW.get()));
    }

    // ------------------------------------------------------------------ J91, J92

    @Test
    void j91CelestialBlocksGlowAndCarryTheirSkyTheme() {
        List<String> ids = List.of("celestial_block", "deep_space_block", "void_block");
        for (int i = 0; i < ids.size(); i++) {
            // The three blocks go at dx -2, 0 and 2, and each block's theme must equal its index
            // in the list: 0, 1 and 2.
            BlockPos pos = place(ids.get(i), i * 2 - 2, 3);
            assertTrue(state(pos).m_60713_(block(ids.get(i))));
            assertEquals(15, light(pos));
            assertInstanceOf(CelestialBlockEntity.class, level().m_7702_(pos));
            assertEquals(i, ((CelestialBlock) block(ids.get(i))).theme());
            assertInstanceOf(CelestialItem.class, item(ids.get(i)));
        }
    }

    @Test
    void j92BuildingBlocksPlaceAndTheLampsGlow() {
        List<String> ids = List.of("star_dyed_stone", "star_dyed_stone_bricks", "star_dyed_stone_brick_stairs", "star_dyed_stone_brick_slab",
                "star_dyed_stone_brick_wall", "tenebr_bricks", "tenebr_stairs", "tenebr_slab", "tenebr_pillar", "tenebr_inlaid_bricks",
                "tenebr_cracked_bricks", "starlight_lamp", "starlight_lantern");
        for (int i = 0; i < ids.size(); i++) {
            // Thirteen blocks at dx -6 to 6 in a row four blocks south.
            BlockPos pos = place(ids.get(i), i - 6, 4);
            assertTrue(state(pos).m_60713_(block(ids.get(i))), ids.get(i) + " placed");
            // Both starlight blocks emit 15, the inlaid bricks 14 and every other building block
            // 0.
            int expected = ids.get(i).startsWith("starlight_") ? 15 : ids.get(i).equals("tenebr_inlaid_bricks") ? 14 : 0;
            assertEquals(expected, light(pos), ids.get(i));
        }
    }

    // ------------------------------------------------------------------ J93

    /** Looks from the eyes along the body's direction on the sky now. */
    static void lookAtBody(CelestialBody body) {
        // Aims at a point 100 blocks from the eyes along the body's current sky direction, using
        // partial tick 1.0.
        Vec3 aim = me().m_146892_().m_82549_(StarChart.direction(level(), body, 1.0F).m_82490_(100.0));
        run("look at " + aim.f_82479_ + " " + aim.f_82480_ + " " + aim.f_82481_);
    }

    @Test
    void j93TheAstralTelescopeSightsTheDeepSkyAtNight() {
        BlockPos scope = place("astral_telescope", 0, 2);
        // The player faces south, so a telescope facing its placer faces north.
        assertEquals(Direction.NORTH, state(scope).m_61143_(AstralTelescopeBlock.FACING), "it faces whoever placed it");
        assertInstanceOf(AstralTelescopeBlockEntity.class, level().m_7702_(scope));
        run("time noon");
        // Looking straight up at noon gives the day case: using the telescope must record no sun.
        run("look 0 -90");
        run("hold air");
        useOn(scope);
        assertFalse(AstrologySightings.has(me(), CelestialBody.SUN), "nothing is read from a day sky");
        run("time midnight");
        run("hold astral_telescope_lens");
        lookAtBody(CelestialBody.BLACK_HOLE);
        // Uses the hand lens for 25 ticks while aimed at the black hole; it must not record it.
        run("use 25");
        assertFalse(AstrologySightings.has(me(), CelestialBody.BLACK_HOLE), "a hand telescope does not reach the deep sky");
        run("hold air");
        lookAtBody(CelestialBody.BLACK_HOLE);
        // The placed telescope, aimed the same way, records the sighting and reports it.
        String out = useOn(scope);
        assertTrue(out.contains("info.goety_astrology.telescope.recorded"), out);
        assertTrue(AstrologySightings.has(me(), CelestialBody.BLACK_HOLE));
    }

    // ------------------------------------------------------------------ J94

    /** Clicks a slot of the open forge screen as the player would (button 0 picks up/puts all, 1 one). */
    static void clickSlot(int index, int button) {
        // Reads the open screen from the client to find where the slot is drawn.
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.m_91087_().f_91080_;
        Slot slot = screen.m_6262_().f_38839_.get(index);
        // Adds 8 to the slot's corner to click its middle, then clicks with the given button.
        run("click " + (screen.getGuiLeft() + slot.f_40220_ + 8) + " " + (screen.getGuiTop() + slot.f_40221_ + 8) + " " + button);
    }

    @Test
    void j94TheStarForgePreviewsItsRecipeAndTakingItUsesTheRing() {
        RecipeManager recipes = level().m_7465_();
        ResourceLocation id = new ResourceLocation("goety_astrology", "test_items2_forge");
        // The test recipes are added only if absent, so a second run in the same world does not
        // add the same id twice; the whole list is replaced with the old recipes plus the new one.
        if (recipes.m_44043_(id).isEmpty()) {
            List<Recipe<?>> all = new ArrayList<>(recipes.m_44051_());
            // Sword in the centre, two bone meal in the ring; the final true is the keep_centre
            // flag checked further down.
            all.add(new StarForgeRecipe(id, Ingredient.m_43929_(Items.f_42425_),
                    List.of(Ingredient.m_43929_(Items.f_42499_), Ingredient.m_43929_(Items.f_42499_)), new ItemStack(Items.f_42415_), true));
            recipes.m_44024_(all);
        }
        BlockPos forgePos = place("star_forge", 0, 2);
        run("hold air");
        // Inventory slots 3 and 4 hold the sword and three bone meal.
        me().m_150109_().f_35974_.set(3, new ItemStack(Items.f_42425_));
        me().m_150109_().f_35974_.set(4, new ItemStack(Items.f_42499_, 3));
        useOn(forgePos);
        StarForgeMenu menu = assertInstanceOf(StarForgeMenu.class, me().f_36096_);
        // The clicks rely on menu slot 41 showing inventory slot 0, so 44 and 45 are the sword and
        // the bone meal.
        int hotbar = 41 + 3;
        clickSlot(hotbar, 0);
        clickSlot(StarForgeRecipe.CENTRE_SLOT, 0);
        // Picks up all three bone meal; each right click on a ring slot puts one down, leaving 1
        // on the cursor after slots 0 and 5.
        clickSlot(hotbar + 1, 0);
        clickSlot(0, 1);
        // Slot 13 is the preview; it must be empty with only one ring ingredient in place.
        assertTrue(menu.m_38853_(13).m_7993_().m_41619_(), "one bone meal is not the recipe");
        clickSlot(5, 1);
        assertTrue(menu.m_38853_(13).m_7993_().m_150930_(Items.f_42415_), "the preview follows the ring");
        // The last bone meal goes back to its inventory slot, so the cursor is empty for taking
        // the result.
        clickSlot(hotbar + 1, 0);
        clickSlot(13, 0);
        assertTrue(menu.m_142621_().m_150930_(Items.f_42415_), "the result is taken");
        StarForgeBlockEntity forge = (StarForgeBlockEntity) level().m_7702_(forgePos);
        // Taking the result empties ring slots 0 and 5 but keeps the sword in the centre, and no
        // new preview appears.
        assertTrue(forge.m_8020_(0).m_41619_() && forge.m_8020_(5).m_41619_(), "the ring is used up");
        assertTrue(forge.m_8020_(StarForgeRecipe.CENTRE_SLOT).m_150930_(Items.f_42425_), "keep_centre keeps the sword");
        assertTrue(menu.m_38853_(13).m_7993_().m_41619_(), "no second preview");
        run("close");
        // A shift-clicked result that only partly fits the inventory drops the rest, losing none.
        ResourceLocation pair = new ResourceLocation("goety_astrology", "test_items2_forge_pair");
        if (recipes.m_44043_(pair).isEmpty()) {
            List<Recipe<?>> all = new ArrayList<>(recipes.m_44051_());
            all.add(new StarForgeRecipe(pair, Ingredient.m_43929_(Items.f_42425_),
                    List.of(Ingredient.m_43929_(Items.f_42590_)), new ItemStack(Items.f_42415_, 2), true));
            recipes.m_44024_(all);
        }
        // Fills all 36 inventory slots with full bone meal stacks, then leaves room for exactly
        // one result item in slot 9: 63 of a 64 stack.
        for (int i = 0; i < 36; i++) me().m_150109_().f_35974_.set(i, new ItemStack(Items.f_42499_, 64));
        me().m_150109_().f_35974_.set(9, new ItemStack(Items.f_42415_, 63));
        useOn(forgePos);
        me().f_36096_.m_38853_(0).m_5852_(new ItemStack(Items.f_42590_));
        // Shift-clicks the result slot of a recipe that yields two: one fills slot 9 to 64, and
        // one must be dropped near the player.
        me().f_36096_.m_150399_(13, 0, net.minecraft.world.inventory.ClickType.QUICK_MOVE, me());
        assertEquals(64, me().m_150109_().f_35974_.get(9).m_41613_());
        assertEquals(1, level().m_6443_(ItemEntity.class, me().m_20191_().m_82400_(3.0), e -> e.m_32055_().m_150930_(Items.f_42415_)).size(), "the rest is dropped");
        run("close");
        me().m_150109_().m_6211_();
        // Removing the forge with the sword still in its centre must spill it.
        run("setblock " + coords(forgePos) + " air");
        assertTrue(dropsNear(forgePos).stream().anyMatch(s -> s.m_150930_(Items.f_42425_)), "a broken forge spills its inputs");
    }

    // ------------------------------------------------------------------ J95-J97

    static final List<String> PLUSHES = List.of("lunatic_ring_plush", "wmcj_plush", "lgdly_plush", "bwstars_plush", "yexunla_plush",
            "ur_tsar_plush", "oldazhai_plush", "eunice_carrill_plush", "player_7_plush", "kun_zhong_plush", "zara_plush", "wu1wu2_plush",
            "tethys_plush", "wmzlqwq_plush", "xian_ren_plush", "chronal_jade_plush");

    static float squash(BlockEntity plush) throws ReflectiveOperationException {
        // Looks up getAnimation(float) by reflection on the block entity, calling it with partial
        // tick 1.0.
        Method animation = plush.getClass().getMethod("getAnimation", float.class);
        return (float) animation.invoke(plush, 1.0F);
    }

    @Test
    void j95EveryPlushTurnsToItsPlacerSqueaksAndSquashes() throws ReflectiveOperationException {
        // Yaw 90 gives rotation 4 below; since 90 degrees gives 4 steps, each step is 22.5
        // degrees.
        run("look 90 0");
        boolean printing = net.minecraft.world.level.Level.PRINT_EFFECTS;
        // The flag is switched on for the loop so useOn's output can be checked for the squeak
        // sound, and is restored in finally even when an assertion fails.
        net.minecraft.world.level.Level.PRINT_EFFECTS = true;
        try {
            for (int i = 0; i < PLUSHES.size(); i++) {
                // Sixteen plushes go at dx -8 to 7.
                BlockPos pos = place(PLUSHES.get(i), i - 8, 3);
                assertEquals(4, state(pos).m_61143_(BlockStateProperties.f_61390_), PLUSHES.get(i) + " turned by the placer's 90 degrees");
                run("hold air");
                assertTrue(useOn(pos).contains("goety:plushie_squeeze"), PLUSHES.get(i) + " squeaks");
                // Four ticks after the squeeze the squash value is positive; sixteen ticks after
                // it, the value is back to 0.
                run("tick 4");
                assertTrue(squash(level().m_7702_(pos)) > 0.0F, PLUSHES.get(i) + " squashes");
                run("tick 12");
                assertEquals(0.0F, squash(level().m_7702_(pos)), PLUSHES.get(i) + " is at rest again");
            }
        } finally {
            net.minecraft.world.level.Level.PRINT_EFFECTS = printing;
        }
    }

    @Test
    void aPlushIsWaterloggedInWaterAndWornOnTheHeadOrInACurio() {
        // The water goes where the plush will stand, so placing it from the grass below puts it in
        // the water block.
        run("setblock " + coords(at(0, 64, 3)) + " water");
        run("hold lgdly_plush");
        useOn(at(0, 63, 3));
        assertTrue(state(at(0, 64, 3)).m_61143_(BlockStateProperties.f_61362_), "placed in water it is waterlogged");
        // The first plush worn fills the head slot; the second, with the head taken, must be found
        // in a curio slot.
        run("wear kun_zhong_plush");
        assertTrue(me().m_6844_(EquipmentSlot.HEAD).m_150930_(item("kun_zhong_plush")));
        run("wear xian_ren_plush");
        assertTrue(CuriosApi.getCuriosInventory(me()).orElseThrow(IllegalStateException::new)
                .findFirstCurio(item("xian_ren_plush")).isPresent(), "with the head taken it goes in a curio");
    }

    @Test
    void j96TheZaraPlushCountsSqueezesAndPopsABombAfterFifty() {
        BlockPos pos = place("zara_plush", 0, 3);
        run("hold air");
        // Fifty squeezes are counted in the block entity's "Squeezes" tag, with no bomb yet.
        for (int i = 0; i < 50; i++) useOn(pos);
        assertEquals(50, level().m_7702_(pos).m_187482_().m_128451_("Squeezes"));
        assertTrue(near(IllBomb.class, 10).isEmpty(), "no bomb in the first fifty");
        int squeezes = 50;
        // Squeezes on until a bomb appears, stopping at 250 in all; if none appears, get(0) below
        // fails the test.
        while (near(IllBomb.class, 10).isEmpty() && squeezes < 250) {
            useOn(pos);
            squeezes++;
        }
        IllBomb bomb = near(IllBomb.class, 10).get(0);
        // The bomb starts 1.6 above the plush's block y and moves up at 0.32.
        assertEquals(pos.m_123342_() + 1.6, bomb.m_20186_(), 1.0E-6);
        assertEquals(0.32, bomb.m_20184_().f_82480_, 1.0E-6);
    }

    @Test
    void j97TheWaterPlushFillsBucketsWithoutEnd() {
        BlockPos tethys = place("tethys_plush", 0, 3);
        run("hold bucket");
        // An empty bucket is filled; using the full bucket again leaves it full, and a fresh
        // bucket fills again.
        useOn(tethys);
        assertTrue(me().m_21205_().m_150930_(Items.f_42447_), "the bucket is filled");
        useOn(tethys);
        assertTrue(me().m_21205_().m_150930_(Items.f_42447_), "a full bucket is not emptied into it");
        run("hold bucket");
        useOn(tethys);
        assertTrue(me().m_21205_().m_150930_(Items.f_42447_), "again and again");
        BlockPos other = place("wu1wu2_plush", 2, 3);
        run("hold bucket");
        // An empty bucket used on a different plush stays empty.
        useOn(other);
        assertTrue(me().m_21205_().m_150930_(Items.f_42446_), "other plushes give no water");
    }
}
