/*
 * Registers the mod's block entity types with Forge under the "goety_astrology" namespace through
 * one deferred register. Each entry pairs a block entity constructor with the block or blocks
 * allowed to host it, and reads those blocks from ModBlocks only when the registry event runs. The
 * types are created only after BLOCK_ENTITIES is attached to an event bus, and each RegistryObject
 * can be read only after that event.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.AstralTelescopeBlockEntity;
import com.example.goetyastrology.astrology.StarForgeBlockEntity;
import com.example.goetyastrology.tribute.TributeAltarBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only static fields, so the whole table is built during class initialization, in source order.
 */
public class ModBlockEntities {
    /**
     * This must stay the first field: every later initializer calls BLOCK_ENTITIES.register while
     * the class is initializing, and moving this below them would leave it null at that point and
     * throw. Each ID becomes "goety_astrology:<name>", for example "goety_astrology:focus_lens".
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "goety_astrology");

    /**
     * The block lookup sits inside the supplier so it runs only when Forge fires block entity
     * registration, after blocks are registered; a RegistryObject read before then has no value.
     * m_58966_ is called with null here, as in every entry below.
     */
    public static final RegistryObject<BlockEntityType<FocusLensBlockEntity>> FOCUS_LENS =
            BLOCK_ENTITIES.register("focus_lens",
                    () -> BlockEntityType.Builder.m_155273_(
                            FocusLensBlockEntity::new, ModBlocks.FOCUS_LENS.get()).m_58966_(null));

    /**
     * The registry name, not the field name, is the key saved with block entities in worlds, so
     * renaming "tribute_altar" would leave already placed altars without a matching type.
     */
    public static final RegistryObject<BlockEntityType<TributeAltarBlockEntity>> TRIBUTE_ALTAR =
            BLOCK_ENTITIES.register("tribute_altar",
                    () -> BlockEntityType.Builder.m_155273_(
                            TributeAltarBlockEntity::new, ModBlocks.TRIBUTE_ALTAR.get()).m_58966_(null));

    /**
     * Only blocks passed to m_155273_ may carry this type, so an astral telescope entity is tied
     * to ModBlocks.ASTRAL_TELESCOPE alone.
     */
    public static final RegistryObject<BlockEntityType<AstralTelescopeBlockEntity>> ASTRAL_TELESCOPE =
            BLOCK_ENTITIES.register("astral_telescope",
                    () -> BlockEntityType.Builder.m_155273_(
                            AstralTelescopeBlockEntity::new, ModBlocks.ASTRAL_TELESCOPE.get()).m_58966_(null));

    /**
     * From this entry through the one ending before STAR_FORGE, each plush has its own type bound
     * to its matching ModBlocks entry.
     */
    public static final RegistryObject<BlockEntityType<LunaticRingPlushBlockEntity>> LUNATIC_RING_PLUSH =
            BLOCK_ENTITIES.register("lunatic_ring_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            LunaticRingPlushBlockEntity::new, ModBlocks.LUNATIC_RING_PLUSH.get()).m_58966_(null));

    /**
     * Here the registry name differs from the field name: the saved ID is
     * "goety_astrology:amber_plush", and lookups by ID must use that string.
     */
    public static final RegistryObject<BlockEntityType<YexunlaPlushBlockEntity>> YEXUNLA_PLUSH =
            BLOCK_ENTITIES.register("amber_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            YexunlaPlushBlockEntity::new, ModBlocks.YEXUNLA_PLUSH.get()).m_58966_(null));

    /**
     * The plush entries from here on follow the same pattern, with registry names that do not
     * repeat the field names; each string must be unique in this register, since a second
     * registration under the same name is rejected when it is added.
     */
    public static final RegistryObject<BlockEntityType<UrTsarPlushBlockEntity>> UR_TSAR_PLUSH =
            BLOCK_ENTITIES.register("birch_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            UrTsarPlushBlockEntity::new, ModBlocks.UR_TSAR_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<OldazhaiPlushBlockEntity>> OLDAZHAI_PLUSH =
            BLOCK_ENTITIES.register("cedar_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            OldazhaiPlushBlockEntity::new, ModBlocks.OLDAZHAI_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<EuniceCarrillPlushBlockEntity>> EUNICE_CARRILL_PLUSH =
            BLOCK_ENTITIES.register("dune_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            EuniceCarrillPlushBlockEntity::new, ModBlocks.EUNICE_CARRILL_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<Player7PlushBlockEntity>> PLAYER_7_PLUSH =
            BLOCK_ENTITIES.register("ember_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            Player7PlushBlockEntity::new, ModBlocks.PLAYER_7_PLUSH.get()).m_58966_(null));
    /**
     * Same shape as the entries above; the field and block entity class come from one name, and
     * the registry ID comes from the string.
     */
    public static final RegistryObject<BlockEntityType<KunZhongPlushBlockEntity>> KUN_ZHONG_PLUSH =
            BLOCK_ENTITIES.register("fern_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            KunZhongPlushBlockEntity::new, ModBlocks.KUN_ZHONG_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<ZaraPlushBlockEntity>> ZARA_PLUSH =
            BLOCK_ENTITIES.register("grove_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            ZaraPlushBlockEntity::new, ModBlocks.ZARA_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<Wu1wu2PlushBlockEntity>> WU1WU2_PLUSH =
            BLOCK_ENTITIES.register("heath_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            Wu1wu2PlushBlockEntity::new, ModBlocks.WU1WU2_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TethysPlushBlockEntity>> TETHYS_PLUSH =
            BLOCK_ENTITIES.register("iris_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            TethysPlushBlockEntity::new, ModBlocks.TETHYS_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<WmzlqwqPlushBlockEntity>> WMZLQWQ_PLUSH =
            BLOCK_ENTITIES.register("juniper_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            WmzlqwqPlushBlockEntity::new, ModBlocks.WMZLQWQ_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<XianRenPlushBlockEntity>> XIAN_REN_PLUSH =
            BLOCK_ENTITIES.register("kestrel_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            XianRenPlushBlockEntity::new, ModBlocks.XIAN_REN_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<ChronalJadePlushBlockEntity>> CHRONAL_JADE_PLUSH =
            BLOCK_ENTITIES.register("linden_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            ChronalJadePlushBlockEntity::new, ModBlocks.CHRONAL_JADE_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<WmcjPlushBlockEntity>> WMCJ_PLUSH =
            BLOCK_ENTITIES.register("maple_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            WmcjPlushBlockEntity::new, ModBlocks.WMCJ_PLUSH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<LgdlyPlushBlockEntity>> LGDLY_PLUSH =
            BLOCK_ENTITIES.register("nettle_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            LgdlyPlushBlockEntity::new, ModBlocks.LGDLY_PLUSH.get()).m_58966_(null));

    /**
     * The last plush entry; its saved ID is "goety_astrology:opal_plush".
     */
    public static final RegistryObject<BlockEntityType<BwstarsPlushBlockEntity>> BWSTARS_PLUSH =
            BLOCK_ENTITIES.register("opal_plush",
                    () -> BlockEntityType.Builder.m_155273_(
                            BwstarsPlushBlockEntity::new, ModBlocks.BWSTARS_PLUSH.get()).m_58966_(null));
    /**
     * A forge entity bound to ModBlocks.STAR_FORGE only, built the same way as the entries above.
     */
    public static final RegistryObject<BlockEntityType<StarForgeBlockEntity>> STAR_FORGE =
            BLOCK_ENTITIES.register("star_forge",
                    () -> BlockEntityType.Builder.m_155273_(
                            StarForgeBlockEntity::new, ModBlocks.STAR_FORGE.get()).m_58966_(null));
    /**
     * The only entry that lists more than one block: a CelestialBlockEntity is valid in any of the
     * three blocks below, so all three share one type and one ID,
     * "goety_astrology:celestial_block". Adding a block that should host this entity means adding
     * it to this list; otherwise that block gets no valid type here.
     */
    public static final RegistryObject<BlockEntityType<CelestialBlockEntity>> CELESTIAL_BLOCK =
            BLOCK_ENTITIES.register("celestial_block",
                    () -> BlockEntityType.Builder.m_155273_(
                            CelestialBlockEntity::new,
                            ModBlocks.CELESTIAL_BLOCK.get(),
                            ModBlocks.DEEP_SPACE_BLOCK.get(),
                            ModBlocks.VOID_BLOCK.get()
                    ).m_58966_(null));
}
