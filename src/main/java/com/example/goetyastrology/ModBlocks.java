/*
 * Declares the blocks of the goety_astrology namespace in one DeferredRegister and gives most of
 * them a BlockItem of the same path in ModItems.ITEMS. Every entry is a supplier that Forge runs
 * during registration, so no block or item object exists when this class loads; the public
 * RegistryObject fields are how the rest of the mod reaches them afterwards. Item suppliers call
 * the matching block field's get() inside their own lambda, which relies on Forge firing the block
 * registry before the item registry. Shared property chains come from stardyed(), tenebr() and
 * lit(), which build a new chain on each call.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.AstralTelescopeBlock;
import com.example.goetyastrology.astrology.StarCrystalCropBlock;
import com.example.goetyastrology.astrology.StarflowCarpetBlock;
import com.example.goetyastrology.tribute.TributeAltarBlock;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static fields and private helpers; each register call below runs once, in textual
 * order, when the class is initialised.
 */
public class ModBlocks {

    /**
     * Collects block suppliers keyed by path under the goety_astrology namespace. A path may
     * appear only once per register, so a new block reusing a path below is rejected during class
     * initialisation. None of these suppliers run unless this register is attached to the mod
     * event bus.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "goety_astrology");

    /**
     * The lambda is stored, not run: FocusLensBlock is built only when the block registry fires,
     * and FOCUS_LENS.get() has no value to return before that.
     */
    public static final RegistryObject<Block> FOCUS_LENS = BLOCKS.register("focus_lens",
            () -> new FocusLensBlock(Block.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(1.5f, 6.0f)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)
                    .m_60918_(SoundType.f_56743_)));

    /**
     * Reuses the path focus_lens, which is allowed because blocks and items live in separate
     * registries; FOCUS_LENS.get() is called inside the supplier, so it runs after the block
     * exists.
     */
    public static final RegistryObject<Item> FOCUS_LENS_ITEM = ModItems.ITEMS.register("focus_lens",
            () -> new BlockItem(FOCUS_LENS.get(), new Item.Properties()));

    /**
     * The effect and the 8 go straight into Moonflower's constructor, which decides their meaning.
     * The m_60953_ function (the same call lit() uses) ignores its state argument, so every
     * moonflower state gets 4.
     */
    public static final RegistryObject<Block> MOONFLOWER = BLOCKS.register("moonflower",
            () -> new Moonflower(MobEffects.f_19604_, 8, BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60910_().m_60966_().m_60977_()
                    .m_60918_(SoundType.f_56740_)
                    .m_60953_(s -> 4)
                    .m_222979_(BlockBehaviour.OffsetType.XZ)
                    .m_278166_(PushReaction.DESTROY)));

    public static final RegistryObject<Item> MOONFLOWER_ITEM = ModItems.ITEMS.register("moonflower",
            () -> new BlockItem(MOONFLOWER.get(), new Item.Properties()));

    /**
     * The m_60953_ function reads StarCrystalCropBlock.AGE from each state, adding 3 per age step:
     * age 0 gives 4, age 1 gives 7, age 3 gives 13. Reading AGE from a state throws if the crop
     * block does not declare that property, so AGE must stay part of its state definition.
     */
    public static final RegistryObject<Block> STAR_CRYSTAL_CROP = BLOCKS.register("star_crystal_crop",
            () -> new StarCrystalCropBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60977_().m_60966_()
                    .m_60918_(SoundType.f_154655_)
                    .m_60953_(s -> 4 + 3 * s.m_61143_(StarCrystalCropBlock.AGE))
                    .m_278166_(PushReaction.DESTROY)));

    // ---- Starflow Carpet ----
    public static final RegistryObject<Block> STARFLOW_CARPET = BLOCKS.register("starflow_carpet",
            () -> new StarflowCarpetBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283931_)
                    .m_60978_(0.1f)
                    .m_60918_(SoundType.f_56745_)
                    .m_60953_(s -> 8)
                    .m_278183_()));

    /**
     * Same pattern as the other items: the carpet block is fetched only when this supplier runs
     * during item registration.
     */
    public static final RegistryObject<Item> STARFLOW_CARPET_ITEM = ModItems.ITEMS.register("starflow_carpet",
            () -> new BlockItem(STARFLOW_CARPET.get(), new Item.Properties()));

    // ---- Star-Dyed Stone ----
    private static BlockBehaviour.Properties stardyed() {
        // Re-runs the whole chain from m_284310_() on every call, so each of the five star-dyed
        // entries gets the result of its own call instead of a shared static value.
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283875_).m_60913_(2.0f, 6.0f).m_60999_().m_60918_(SoundType.f_56742_);
    }

    /**
     * Plain Block with the star-dyed chain; STAR_DYED_STONE_BRICKS below uses the identical chain
     * and differs only by path.
     */
    public static final RegistryObject<Block> STAR_DYED_STONE = BLOCKS.register("star_dyed_stone", () -> new Block(stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_ITEM = ModItems.ITEMS.register("star_dyed_stone",
            () -> new BlockItem(STAR_DYED_STONE.get(), new Item.Properties()));

    // ---- Celestial Blocks ----
    // type: 0=Celestial, 1=Deep Space, 2=Void.
    public static final RegistryObject<Block> CELESTIAL_BLOCK = BLOCKS.register("celestial_block",
            () -> new CelestialBlock(0, BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_).m_60913_(50f, 1200f).m_60999_()
                    .m_60953_(s -> 15).m_60918_(SoundType.f_154654_)));

    /**
     * Uses CelestialItem rather than a plain BlockItem; the deep space and void items below do the
     * same for their own blocks.
     */
    public static final RegistryObject<Item> CELESTIAL_BLOCK_ITEM = ModItems.ITEMS.register("celestial_block",
            () -> new CelestialItem(CELESTIAL_BLOCK.get(), new Item.Properties()));

    /**
     * Identical chain to CELESTIAL_BLOCK apart from the MapColor and the type argument 1,
     * including the constant 15 from m_60953_.
     */
    public static final RegistryObject<Block> DEEP_SPACE_BLOCK = BLOCKS.register("deep_space_block",
            () -> new CelestialBlock(1, BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_).m_60913_(50f, 1200f).m_60999_()
                    .m_60953_(s -> 15).m_60918_(SoundType.f_154654_)));

    public static final RegistryObject<Item> DEEP_SPACE_BLOCK_ITEM = ModItems.ITEMS.register("deep_space_block",
            () -> new CelestialItem(DEEP_SPACE_BLOCK.get(), new Item.Properties()));

    /**
     * Same chain again with type argument 2 and its own MapColor; the three celestial blocks share
     * hardness values and sound.
     */
    public static final RegistryObject<Block> VOID_BLOCK = BLOCKS.register("void_block",
            () -> new CelestialBlock(2, BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_).m_60913_(50f, 1200f).m_60999_()
                    .m_60953_(s -> 15).m_60918_(SoundType.f_154654_)));

    public static final RegistryObject<Item> VOID_BLOCK_ITEM = ModItems.ITEMS.register("void_block",
            () -> new CelestialItem(VOID_BLOCK.get(), new Item.Properties()));

    /**
     * The base block that the star-dyed stairs read through their supplier; renaming or removing
     * it breaks the stairs entry below.
     */
    public static final RegistryObject<Block> STAR_DYED_STONE_BRICKS = BLOCKS.register("star_dyed_stone_bricks", () -> new Block(stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_BRICKS_ITEM = ModItems.ITEMS.register("star_dyed_stone_bricks",
            () -> new BlockItem(STAR_DYED_STONE_BRICKS.get(), new Item.Properties()));
    /**
     * The inner supplier defers STAR_DYED_STONE_BRICKS.get() until StairBlock calls it, instead of
     * resolving the bricks while the stair is being constructed.
     */
    public static final RegistryObject<Block> STAR_DYED_STONE_BRICK_STAIRS = BLOCKS.register("star_dyed_stone_brick_stairs",
            () -> new StairBlock(() -> STAR_DYED_STONE_BRICKS.get().m_49966_(), stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_BRICK_STAIRS_ITEM = ModItems.ITEMS.register("star_dyed_stone_brick_stairs",
            () -> new BlockItem(STAR_DYED_STONE_BRICK_STAIRS.get(), new Item.Properties()));
    /**
     * Slab and wall below take the star-dyed chain directly and need no reference to another
     * block.
     */
    public static final RegistryObject<Block> STAR_DYED_STONE_BRICK_SLAB = BLOCKS.register("star_dyed_stone_brick_slab",
            () -> new SlabBlock(stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_BRICK_SLAB_ITEM = ModItems.ITEMS.register("star_dyed_stone_brick_slab",
            () -> new BlockItem(STAR_DYED_STONE_BRICK_SLAB.get(), new Item.Properties()));
    public static final RegistryObject<Block> STAR_DYED_STONE_BRICK_WALL = BLOCKS.register("star_dyed_stone_brick_wall",
            () -> new WallBlock(stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_BRICK_WALL_ITEM = ModItems.ITEMS.register("star_dyed_stone_brick_wall",
            () -> new BlockItem(STAR_DYED_STONE_BRICK_WALL.get(), new Item.Properties()));

    // ---- Tenebr Stone ----
    private static BlockBehaviour.Properties tenebr() {
        // Same content as stardyed(), but a separate method, so edits here reach only the tenebr
        // entries and the lamps built through lit().
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283875_).m_60913_(2.0f, 6.0f).m_60999_().m_60918_(SoundType.f_56742_);
    }

    public static final RegistryObject<Block> TENEBR_BRICKS = BLOCKS.register("tenebr_bricks", () -> new Block(tenebr()));
    public static final RegistryObject<Item> TENEBR_BRICKS_ITEM = ModItems.ITEMS.register("tenebr_bricks",
            () -> new BlockItem(TENEBR_BRICKS.get(), new Item.Properties()));
    /**
     * Mirrors the star-dyed stairs: the supplier resolves TENEBR_BRICKS lazily when StairBlock
     * asks for it.
     */
    public static final RegistryObject<Block> TENEBR_STAIRS = BLOCKS.register("tenebr_stairs",
            () -> new StairBlock(() -> TENEBR_BRICKS.get().m_49966_(), tenebr()));
    public static final RegistryObject<Item> TENEBR_STAIRS_ITEM = ModItems.ITEMS.register("tenebr_stairs",
            () -> new BlockItem(TENEBR_STAIRS.get(), new Item.Properties()));
    public static final RegistryObject<Block> TENEBR_SLAB = BLOCKS.register("tenebr_slab", () -> new SlabBlock(tenebr()));
    public static final RegistryObject<Item> TENEBR_SLAB_ITEM = ModItems.ITEMS.register("tenebr_slab",
            () -> new BlockItem(TENEBR_SLAB.get(), new Item.Properties()));
    /**
     * RotatedPillarBlock takes the plain tenebr chain; unlike the stairs it needs no base block.
     */
    public static final RegistryObject<Block> TENEBR_PILLAR = BLOCKS.register("tenebr_pillar", () -> new RotatedPillarBlock(tenebr()));
    public static final RegistryObject<Item> TENEBR_PILLAR_ITEM = ModItems.ITEMS.register("tenebr_pillar",
            () -> new BlockItem(TENEBR_PILLAR.get(), new Item.Properties()));

    // ---- Starlight Lamps ----
    // Tenebr stone properties with a fixed light level.
    private static BlockBehaviour.Properties lit(int level) {
        // The lambda captures level and ignores the state s, so every state of the block gets the
        // same value; lit(15) gives 15 for each state. It builds on a fresh tenebr() result, so
        // the lamps keep all tenebr settings.
        return tenebr().m_60953_(s -> level);
    }

    /**
     * Plain Block with lit(15); the lantern below uses the same level plus one extra call.
     */
    public static final RegistryObject<Block> STARLIGHT_LAMP = BLOCKS.register("starlight_lamp", () -> new Block(lit(15)));
    public static final RegistryObject<Item> STARLIGHT_LAMP_ITEM = ModItems.ITEMS.register("starlight_lamp",
            () -> new BlockItem(STARLIGHT_LAMP.get(), new Item.Properties()));
    /**
     * Appends m_60955_ to lit(15); the lantern differs from STARLIGHT_LAMP only by that call and
     * by using LanternBlock.
     */
    public static final RegistryObject<Block> STARLIGHT_LANTERN = BLOCKS.register("starlight_lantern",
            () -> new LanternBlock(lit(15).m_60955_()));
    public static final RegistryObject<Item> STARLIGHT_LANTERN_ITEM = ModItems.ITEMS.register("starlight_lantern",
            () -> new BlockItem(STARLIGHT_LANTERN.get(), new Item.Properties()));

    /**
     * lit(14) gives a constant 14, one below the lamp and lantern.
     */
    public static final RegistryObject<Block> TENEBR_INLAID_BRICKS = BLOCKS.register("tenebr_inlaid_bricks", () -> new Block(lit(14)));
    public static final RegistryObject<Item> TENEBR_INLAID_BRICKS_ITEM = ModItems.ITEMS.register("tenebr_inlaid_bricks",
            () -> new BlockItem(TENEBR_INLAID_BRICKS.get(), new Item.Properties()));
    /**
     * Uses tenebr() without lit(), so unlike the inlaid bricks it gets no fixed m_60953_ value.
     */
    public static final RegistryObject<Block> TENEBR_CRACKED_BRICKS = BLOCKS.register("tenebr_cracked_bricks", () -> new Block(tenebr()));
    public static final RegistryObject<Item> TENEBR_CRACKED_BRICKS_ITEM = ModItems.ITEMS.register("tenebr_cracked_bricks",
            () -> new BlockItem(TENEBR_CRACKED_BRICKS.get(), new Item.Properties()));

    // ---- Astral Telescope ----
    public static final RegistryObject<Block> ASTRAL_TELESCOPE = BLOCKS.register("astral_telescope",
            () -> new AstralTelescopeBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_).m_60913_(2.0f, 6.0f).m_60955_()
                    .m_60918_(SoundType.f_56743_).m_60953_(s -> 5)));

    /**
     * Built from its own chain rather than a helper; m_60953_ returns a constant 6 for every
     * state.
     */
    public static final RegistryObject<Block> TRIBUTE_ALTAR = BLOCKS.register("tribute_altar",
            () -> new TributeAltarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_).m_60913_(2.5f, 6.0f).m_60955_()
                    .m_60918_(SoundType.f_154654_).m_60953_(s -> 6)));
    /**
     * The altar's item resolves TRIBUTE_ALTAR only when the item registry fires.
     */
    public static final RegistryObject<Item> TRIBUTE_ALTAR_ITEM = ModItems.ITEMS.register("tribute_altar",
            () -> new BlockItem(TRIBUTE_ALTAR.get(), new Item.Properties()));

    // ---- Plush ----
    public static final RegistryObject<Block> LUNATIC_RING_PLUSH = BLOCKS.register("lunatic_ring_plush",
            () -> new LunaticRingPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * The cast to the plush block class succeeds because the supplier above constructs exactly
     * that class; changing the block's class without changing this cast throws ClassCastException
     * during item registration.
     */
    public static final RegistryObject<Item> LUNATIC_RING_PLUSH_ITEM = ModItems.ITEMS.register("lunatic_ring_plush",
            () -> new LunaticRingPlushBlockItem((LunaticRingPlushBlock) LUNATIC_RING_PLUSH.get(), new Item.Properties()));

    /**
     * Same plush chain as above; the paired item casts to this block's own class.
     */
    public static final RegistryObject<Block> WMCJ_PLUSH = BLOCKS.register("wmcj_plush",
            () -> new WmcjPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * The cast must match the class constructed in the block supplier directly above.
     */
    public static final RegistryObject<Item> WMCJ_PLUSH_ITEM = ModItems.ITEMS.register("wmcj_plush",
            () -> new WmcjPlushBlockItem((WmcjPlushBlock) WMCJ_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> LGDLY_PLUSH = BLOCKS.register("lgdly_plush",
            () -> new LgdlyPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    public static final RegistryObject<Item> LGDLY_PLUSH_ITEM = ModItems.ITEMS.register("lgdly_plush",
            () -> new LgdlyPlushBlockItem((LgdlyPlushBlock) LGDLY_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> BWSTARS_PLUSH = BLOCKS.register("bwstars_plush",
            () -> new BwstarsPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * As with every plush item, the cast target and the block supplier's class must stay in step.
     */
    public static final RegistryObject<Item> BWSTARS_PLUSH_ITEM = ModItems.ITEMS.register("bwstars_plush",
            () -> new BwstarsPlushBlockItem((BwstarsPlushBlock) BWSTARS_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> YEXUNLA_PLUSH = BLOCKS.register("yexunla_plush",
            () -> new YexunlaPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    public static final RegistryObject<Item> YEXUNLA_PLUSH_ITEM = ModItems.ITEMS.register("yexunla_plush",
            () -> new YexunlaPlushBlockItem((YexunlaPlushBlock) YEXUNLA_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> UR_TSAR_PLUSH = BLOCKS.register("ur_tsar_plush",
            () -> new UrTsarPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * Same cast rule: the item type and the block type are paired one to one.
     */
    public static final RegistryObject<Item> UR_TSAR_PLUSH_ITEM = ModItems.ITEMS.register("ur_tsar_plush",
            () -> new UrTsarPlushBlockItem((UrTsarPlushBlock) UR_TSAR_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> OLDAZHAI_PLUSH = BLOCKS.register("oldazhai_plush",
            () -> new OldazhaiPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    public static final RegistryObject<Item> OLDAZHAI_PLUSH_ITEM = ModItems.ITEMS.register("oldazhai_plush",
            () -> new OldazhaiPlushBlockItem((OldazhaiPlushBlock) OLDAZHAI_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> EUNICE_CARRILL_PLUSH = BLOCKS.register("eunice_carrill_plush",
            () -> new EuniceCarrillPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * The cast is checked at registration time, when this supplier first runs.
     */
    public static final RegistryObject<Item> EUNICE_CARRILL_PLUSH_ITEM = ModItems.ITEMS.register("eunice_carrill_plush",
            () -> new EuniceCarrillPlushBlockItem((EuniceCarrillPlushBlock) EUNICE_CARRILL_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> PLAYER_7_PLUSH = BLOCKS.register("player_7_plush",
            () -> new Player7PlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    public static final RegistryObject<Item> PLAYER_7_PLUSH_ITEM = ModItems.ITEMS.register("player_7_plush",
            () -> new Player7PlushBlockItem((Player7PlushBlock) PLAYER_7_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> KUN_ZHONG_PLUSH = BLOCKS.register("kun_zhong_plush",
            () -> new KunZhongPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * Same pairing of block class and item class as the other plush entries.
     */
    public static final RegistryObject<Item> KUN_ZHONG_PLUSH_ITEM = ModItems.ITEMS.register("kun_zhong_plush",
            () -> new KunZhongPlushBlockItem((KunZhongPlushBlock) KUN_ZHONG_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> ZARA_PLUSH = BLOCKS.register("zara_plush",
            () -> new ZaraPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    public static final RegistryObject<Item> ZARA_PLUSH_ITEM = ModItems.ITEMS.register("zara_plush",
            () -> new ZaraPlushBlockItem((ZaraPlushBlock) ZARA_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> WU1WU2_PLUSH = BLOCKS.register("wu1wu2_plush",
            () -> new Wu1wu2PlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * Same cast rule as the other plush items.
     */
    public static final RegistryObject<Item> WU1WU2_PLUSH_ITEM = ModItems.ITEMS.register("wu1wu2_plush",
            () -> new Wu1wu2PlushBlockItem((Wu1wu2PlushBlock) WU1WU2_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> TETHYS_PLUSH = BLOCKS.register("tethys_plush",
            () -> new TethysPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    public static final RegistryObject<Item> TETHYS_PLUSH_ITEM = ModItems.ITEMS.register("tethys_plush",
            () -> new TethysPlushBlockItem((TethysPlushBlock) TETHYS_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> WMZLQWQ_PLUSH = BLOCKS.register("wmzlqwq_plush",
            () -> new WmzlqwqPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * Same cast rule as the other plush items.
     */
    public static final RegistryObject<Item> WMZLQWQ_PLUSH_ITEM = ModItems.ITEMS.register("wmzlqwq_plush",
            () -> new WmzlqwqPlushBlockItem((WmzlqwqPlushBlock) WMZLQWQ_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> XIAN_REN_PLUSH = BLOCKS.register("xian_ren_plush",
            () -> new XianRenPlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    public static final RegistryObject<Item> XIAN_REN_PLUSH_ITEM = ModItems.ITEMS.register("xian_ren_plush",
            () -> new XianRenPlushBlockItem((XianRenPlushBlock) XIAN_REN_PLUSH.get(), new Item.Properties()));

    public static final RegistryObject<Block> CHRONAL_JADE_PLUSH = BLOCKS.register("chronal_jade_plush",
            () -> new ChronalJadePlushBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280658_(NoteBlockInstrument.GUITAR).m_60966_().m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * Last plush item; the same cast rule applies.
     */
    public static final RegistryObject<Item> CHRONAL_JADE_PLUSH_ITEM = ModItems.ITEMS.register("chronal_jade_plush",
            () -> new ChronalJadePlushBlockItem((ChronalJadePlushBlock) CHRONAL_JADE_PLUSH.get(), new Item.Properties()));

    /**
     * Shares the f_283927_ MapColor with VOID_BLOCK and gives a constant 6 through m_60953_ for
     * every state.
     */
    public static final RegistryObject<Block> STAR_FORGE = BLOCKS.register("star_forge",
            () -> new StarForgeBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_).m_60913_(2.5f, 8.0f)
                    .m_60918_(SoundType.f_56742_).m_60999_().m_60955_().m_60953_(s -> 6)));
    /**
     * Plain BlockItem; STAR_FORGE.get() runs only inside this supplier, after the block registry
     * has created the forge.
     */
    public static final RegistryObject<Item> STAR_FORGE_ITEM = ModItems.ITEMS.register("star_forge",
            () -> new BlockItem(STAR_FORGE.get(), new Item.Properties()));
}
