/*
 * Declares the mod's items and queues each one under a registry name in a single Forge
 * DeferredRegister for the item registry. Each public static field holds the RegistryObject that
 * register returns. The supplier passed with it builds the item only when Forge runs item
 * registration, so item classes, spells, blocks and entity types are touched then and not when
 * this class loads. Other code reads an item through its field's get(), which Forge allows only
 * after registration has run. The groups cover moonflower goods, foods, worn and held tools, spell
 * foci that each wrap one spell, materials, weapons, spawn egg pairs, armor, music discs and ice
 * axes.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.example.goetyastrology.astrology.AldebaranSpell;
import com.example.goetyastrology.astrology.AsteroidBeltSpell;
import com.example.goetyastrology.astrology.AstralCompassItem;
import com.example.goetyastrology.astrology.AstralSlamSpell;
import com.example.goetyastrology.astrology.AstralTelescopeItem;
import com.example.goetyastrology.astrology.AzhaSpell;
import com.example.goetyastrology.astrology.BlackHoleSpell;
import com.example.goetyastrology.astrology.CelestialSlabItem;
import com.example.goetyastrology.astrology.CometSpell;
import com.example.goetyastrology.astrology.ConfuserSoulJarItem;
import com.example.goetyastrology.astrology.ConfuserSpell;
import com.example.goetyastrology.astrology.CrystalAegisSpell;
import com.example.goetyastrology.astrology.DenebSpell;
import com.example.goetyastrology.astrology.FomalhautSpell;
import com.example.goetyastrology.astrology.ForceGloveItem;
import com.example.goetyastrology.astrology.GravityWellSpell;
import com.example.goetyastrology.astrology.GreaterConfuserSpell;
import com.example.goetyastrology.astrology.HeldTelescopeItem;
import com.example.goetyastrology.astrology.JupiterSpell;
import com.example.goetyastrology.astrology.LunarFlareSpell;
import com.example.goetyastrology.astrology.LunarGraceSpell;
import com.example.goetyastrology.astrology.MarsSpell;
import com.example.goetyastrology.astrology.MercuryFocusItem;
import com.example.goetyastrology.astrology.MeteorRideSpell;
import com.example.goetyastrology.astrology.ModSpellTypes;
import com.example.goetyastrology.astrology.MoonBomberSpell;
import com.example.goetyastrology.astrology.NebulaHexSpell;
import com.example.goetyastrology.astrology.NeptuneSpell;
import com.example.goetyastrology.astrology.OculusMundi;
import com.example.goetyastrology.astrology.PerseidMeteorSpell;
import com.example.goetyastrology.astrology.PleiadesSpell;
import com.example.goetyastrology.astrology.QuasarSpell;
import com.example.goetyastrology.astrology.RegulusMandateSpell;
import com.example.goetyastrology.astrology.SaturnSpell;
import com.example.goetyastrology.astrology.SolaricAsgardSpell;
import com.example.goetyastrology.astrology.StarPinItem;
import com.example.goetyastrology.astrology.StarRobe;
import com.example.goetyastrology.astrology.StarVortexSpell;
import com.example.goetyastrology.astrology.StarcallingHood;
import com.example.goetyastrology.astrology.StardustCellSpell;
import com.example.goetyastrology.astrology.StarfallSpell;
import com.example.goetyastrology.astrology.StarlightSpell;
import com.example.goetyastrology.astrology.SunFlareSpell;
import com.example.goetyastrology.astrology.TwinStarsSpell;
import com.example.goetyastrology.astrology.UranusSpell;
import com.example.goetyastrology.astrology.VortexPhantomSpell;
import com.example.goetyastrology.astrology.WhiteHoleSpell;
import com.example.goetyastrology.astrology.ZodiacDiadem;
import com.example.goetyastrology.omen.SiriusChainItem;
import com.example.goetyastrology.ropedpick.RopedIceAxeItem;
import com.example.goetyastrology.taisui.TaisuiArmorItem;
import com.example.goetyastrology.taisui.TaisuiFleshItem;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds no instance state. Every field is static final and filled when the class is initialised,
 * and that initialisation makes each register call in the order the fields appear.
 */
public class ModItems {

    /**
     * Must stay the first field. Java runs static initialisers top to bottom, so if this line
     * moved down, every register call above it would find ITEMS still null and throw a
     * NullPointerException. Each name given to it must be unique within this register, or register
     * throws when the class loads. Each name must also be valid resource path text, or building
     * its resource location throws.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS, "goety_astrology");

    // ── Moonflower ─────────────────────────────────────────────────────────

    public static final RegistryObject<Item> MOONFLOWER_NECTAR_BOTTLE =
            ITEMS.register("moonflower_nectar_bottle",
                    () -> new Item(new Item.Properties().m_41487_(16).m_41495_(Items.f_42590_)));

    /**
     * Reuses vanilla BoneMealItem with default Properties, so using it on a block behaves exactly
     * like vanilla bone meal under this mod's own registry name.
     */
    public static final RegistryObject<Item> MOONFLOWER_FERTILIZER =
            ITEMS.register("moonflower_fertilizer", () -> new BoneMealItem(new Item.Properties()));

    // ── Lunacy ────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> LUNACY =
            ITEMS.register("lunacy", () -> new Item(new Item.Properties()));

    /**
     * MOONCAKE and MOON are both MooncakeItem with the same FoodProperties.Builder chain. MOONCAKE
     * passes 5 to m_38760_ and 1 as the trailing constructor argument. MOON passes 35 and 7, and
     * also adds m_41487_(1) and EPIC rarity. To change one of them, edit these literal values
     * rather than the shared class.
     */
    public static final RegistryObject<Item> MOONCAKE =
            ITEMS.register("mooncake", () -> new MooncakeItem(
                    new Item.Properties().m_41489_(new FoodProperties.Builder()
                            .m_38760_(5).m_38758_(12.8F).m_38765_().m_38767_()), 1));

    /**
     * EPIC rarity only changes how the stack's name is coloured in tooltips. The other differences
     * from MOONCAKE are listed there.
     */
    public static final RegistryObject<Item> MOON =
            ITEMS.register("moon", () -> new MooncakeItem(
                    new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC)
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38760_(35).m_38758_(12.8F).m_38765_().m_38767_()), 7));

    // ── Astrology scroll ───────────────────────────────────────────────────

    public static final RegistryObject<Item> ASTROLOGY_CORE =
            ITEMS.register("astrology_core", () -> new Item(new Item.Properties()));

    /**
     * Registered through a constructor reference, so AstrologyScroll needs a no-argument
     * constructor. Because every Item constructor needs Properties, that class picks its own
     * properties internally, unlike the entries here that pass one in.
     */
    public static final RegistryObject<Item> ASTROLOGY_SCROLL =
            ITEMS.register("astrology_scroll", AstrologyScroll::new);

    /**
     * A plain Item with default Properties: it has no behaviour beyond what the base Item class
     * gives.
     */
    public static final RegistryObject<Item> CONCENTRATED_LUNATIGEM =
            ITEMS.register("concentrated_lunatigem", () -> new Item(new Item.Properties()));

    // ── Lunatic Halo ───────────────────────────────────────────────────────

    public static final RegistryObject<Item> LUNATIC_HALO =
            ITEMS.register("lunatic_halo", LunaticHaloItem::new);

    /**
     * From here to ASTRAL_TELESCOPE_LENS every entry is a constructor reference. Stack size,
     * rarity and any other properties of these items therefore live in their own classes, and this
     * file has nothing to edit for them. The extra spaces before OculusMundi::new are layout only.
     */
    public static final RegistryObject<Item> OCULUS_MUNDI  =
            ITEMS.register("oculus_mundi",        OculusMundi::new);

    public static final RegistryObject<Item> ZODIAC_DIADEM =
            ITEMS.register("zodiac_diadem", ZodiacDiadem::new);

    public static final RegistryObject<Item> FORCE_GLOVE =
            ITEMS.register("force_glove", ForceGloveItem::new);

    /**
     * MoonstoneRing, MoonPhaseDial, LunaticHaloItem, MooncakeItem and AstrologyScroll have no
     * import. Java therefore resolves them in com.example.goetyastrology itself, the same package
     * as this class.
     */
    public static final RegistryObject<Item> MOONSTONE_RING =
            ITEMS.register("moonstone_ring", MoonstoneRing::new);

    public static final RegistryObject<Item> MOON_PHASE_DIAL =
            ITEMS.register("moon_phase_dial", MoonPhaseDial::new);

    public static final RegistryObject<Item> ASTRAL_TELESCOPE =
            ITEMS.register("astral_telescope", AstralTelescopeItem::new);

    public static final RegistryObject<Item> ASTRAL_COMPASS =
            ITEMS.register("astral_compass", AstralCompassItem::new);

    /**
     * The string says lens but the class is HeldTelescopeItem, distinct from ASTRAL_TELESCOPE's
     * class. Worlds store item stacks by registry name, so renaming this string or any other
     * string in the file makes existing saved stacks of that item fail to load.
     */
    public static final RegistryObject<Item> ASTRAL_TELESCOPE_LENS =
            ITEMS.register("astral_telescope_lens", HeldTelescopeItem::new);

    // ── Lich Arsenal ────────────────────────────────────────────────────────

    public static final RegistryObject<Item> CELESTIAL_NECTAR =
            ITEMS.register("celestial_nectar", CelestialNectar::new);

    public static final RegistryObject<Item> LICH_SEVEN_CURSES =
            ITEMS.register("lich_seven_curses", LichSevenCursesItem::new);

    /**
     * Like CELESTIAL_NECTAR and LICH_SEVEN_CURSES, this has no import and so lives in this
     * package. Its properties are set inside its own class.
     */
    public static final RegistryObject<Item> LICH_SOUL_CRYSTAL =
            ITEMS.register("lich_soul_crystal", LichSoulCrystalItem::new);

    // ── Star Crystal ────────────────────────────────────────────────────────

    public static final RegistryObject<Item> STAR_CRYSTAL =
            ITEMS.register("star_crystal", () -> new net.minecraft.world.item.ItemNameBlockItem(
                    ModBlocks.STAR_CRYSTAL_CROP.get(), new Item.Properties()));

    // ── Astrology Focus Items ───────────────────────────────────────────────────

    public static final RegistryObject<Item> STARLIGHT_FOCUS =
            ITEMS.register("starlight_focus", () -> new MagicFocus(new StarlightSpell()));

    /**
     * STAR_CRYSTAL above calls ModBlocks.STAR_CRYSTAL_CROP.get() inside its supplier. That works
     * because Forge registers blocks before items. Calling get() directly in a field initialiser
     * would throw, since the block is not registered yet when this class loads. ItemNameBlockItem
     * places that crop block but keeps this item's own name key rather than the block's.
     */
    public static final RegistryObject<Item> COMET_FOCUS =
            ITEMS.register("comet_focus", () -> new MagicFocus(new CometSpell()));

    /**
     * Each MagicFocus entry in this group wraps one spell object. The spell is created inside the
     * supplier, so every focus gets its own spell instance and none are shared. Adding a focus
     * takes a new spell class and a new field with a unique registry name.
     */
    public static final RegistryObject<Item> MOON_BOMBER_FOCUS =
            ITEMS.register("moon_bomber_focus", () -> new MagicFocus(new MoonBomberSpell()));

    public static final RegistryObject<Item> CONFUSER_FOCUS =
            ITEMS.register("confuser_focus", () -> new MagicFocus(new ConfuserSpell()));

    public static final RegistryObject<Item> GREATER_CONFUSER_FOCUS =
            ITEMS.register("greater_confuser_focus", () -> new MagicFocus(new GreaterConfuserSpell()));

    public static final RegistryObject<Item> SUN_FLARE_FOCUS =
            ITEMS.register("sun_flare_focus", () -> new MagicFocus(new SunFlareSpell()));

    public static final RegistryObject<Item> METEOR_RIDE_FOCUS =
            ITEMS.register("meteor_ride_focus", () -> new MagicFocus(new MeteorRideSpell()));

    public static final RegistryObject<Item> PERSEID_FOCUS =
            ITEMS.register("perseid_focus", () -> new MagicFocus(new PerseidMeteorSpell()));

    public static final RegistryObject<Item> ASTRAL_SLAM_FOCUS =
            ITEMS.register("astral_slam_focus", () -> new MagicFocus(new AstralSlamSpell()));

    public static final RegistryObject<Item> ASTEROID_BELT_FOCUS =
            ITEMS.register("asteroid_belt_focus", () -> new MagicFocus(new AsteroidBeltSpell()));

    public static final RegistryObject<Item> FOMALHAUT_FOCUS =
            ITEMS.register("fomalhaut_focus", () -> new MagicFocus(new FomalhautSpell()));

    public static final RegistryObject<Item> WHITE_HOLE_FOCUS =
            ITEMS.register("white_hole_focus", () -> new MagicFocus(new WhiteHoleSpell()));

    public static final RegistryObject<Item> BLACK_HOLE_FOCUS =
            ITEMS.register("black_hole_focus", () -> new MagicFocus(new BlackHoleSpell()));

    public static final RegistryObject<Item> QUASAR_FOCUS =
            ITEMS.register("quasar_focus", () -> new MagicFocus(new QuasarSpell()));

    public static final RegistryObject<Item> LUNAR_GRACE_FOCUS =
            ITEMS.register("lunar_grace_focus", () -> new MagicFocus(new LunarGraceSpell()));

    /**
     * As with every MagicFocus here, the registry name is independent of the spell class name.
     * Renaming the spell class leaves saved stacks intact, but renaming the string does not.
     */
    public static final RegistryObject<Item> SOLARIC_ASGARD_FOCUS =
            ITEMS.register("solaric_asgard_focus", () -> new MagicFocus(new SolaricAsgardSpell()));

    public static final RegistryObject<Item> STARDUST_CELL_FOCUS =
            ITEMS.register("stardust_cell_focus", () -> new MagicFocus(new StardustCellSpell()));

    public static final RegistryObject<Item> VORTEX_PHANTOM_FOCUS =
            ITEMS.register("vortex_phantom_focus", () -> new MagicFocus(new VortexPhantomSpell()));

    public static final RegistryObject<Item> NEBULA_HEX_FOCUS =
            ITEMS.register("nebula_hex_focus", () -> new MagicFocus(new NebulaHexSpell()));

    public static final RegistryObject<Item> LUNAR_FLARE_FOCUS =
            ITEMS.register("lunar_flare_focus", () -> new MagicFocus(new LunarFlareSpell()));

    public static final RegistryObject<Item> GRAVITY_WELL_FOCUS =
            ITEMS.register("gravity_well_focus", () -> new MagicFocus(new GravityWellSpell()));

    /**
     * Field and registry name say regulus while the spell class is RegulusMandateSpell; ALDEBARAN,
     * PLEIADES and AZHA below match their class names directly.
     */
    public static final RegistryObject<Item> REGULUS_FOCUS =
            ITEMS.register("regulus_focus", () -> new MagicFocus(new RegulusMandateSpell()));

    public static final RegistryObject<Item> ALDEBARAN_FOCUS =
            ITEMS.register("aldebaran_focus", () -> new MagicFocus(new AldebaranSpell()));

    public static final RegistryObject<Item> PLEIADES_FOCUS =
            ITEMS.register("pleiades_focus", () -> new MagicFocus(new PleiadesSpell()));

    public static final RegistryObject<Item> AZHA_FOCUS =
            ITEMS.register("azha_focus", () -> new MagicFocus(new AzhaSpell()));

    public static final RegistryObject<Item> STAR_VORTEX_FOCUS =
            ITEMS.register("star_vortex_focus", () -> new MagicFocus(new StarVortexSpell()));

    public static final RegistryObject<Item> STARFALL_FOCUS =
            ITEMS.register("starfall_focus", () -> new MagicFocus(new StarfallSpell()));

    public static final RegistryObject<Item> CRYSTAL_AEGIS_FOCUS =
            ITEMS.register("crystal_aegis_focus", () -> new MagicFocus(new CrystalAegisSpell()));

    public static final RegistryObject<Item> DENEB_FOCUS =
            ITEMS.register("deneb_focus", () -> new MagicFocus(new DenebSpell()));

    public static final RegistryObject<Item> TWIN_STARS_FOCUS =
            ITEMS.register("twin_stars_focus", () -> new MagicFocus(new TwinStarsSpell()));

    public static final RegistryObject<Item> JUPITER_FOCUS =
            ITEMS.register("jupiter_focus", () -> new MagicFocus(new JupiterSpell()));

    public static final RegistryObject<Item> SATURN_FOCUS =
            ITEMS.register("saturn_focus", () -> new MagicFocus(new SaturnSpell()));

    public static final RegistryObject<Item> URANUS_FOCUS =
            ITEMS.register("uranus_focus", () -> new MagicFocus(new UranusSpell()));

    /**
     * The only focus in this group not built as a MagicFocus here. MercuryFocusItem is its own
     * class with a no-argument constructor, so its spell and properties are set inside that class.
     */
    public static final RegistryObject<Item> MERCURY_FOCUS =
            ITEMS.register("mercury_focus", MercuryFocusItem::new);

    public static final RegistryObject<Item> NEPTUNE_FOCUS =
            ITEMS.register("neptune_focus", () -> new MagicFocus(new NeptuneSpell()));

    public static final RegistryObject<Item> MARS_FOCUS =
            ITEMS.register("mars_focus", () -> new MagicFocus(new MarsSpell()));

    // ── Staff + Robe ─────────────────────────────────────────────────────────

    public static final RegistryObject<Item> STARCALLER_STAFF =
            ITEMS.register("starcaller_staff",
                    () -> new StarlightStaffItem(DarkWand.wandProperties(), 4.0, -2.4,
                            ModSpellTypes.STARCALLING));

    /**
     * STAR_ROBE and STARCALLING_HOOD are constructor references from the astrology package.
     * Everything about them is defined in their own classes, while the staff above takes its
     * properties from DarkWand.wandProperties() plus the literal arguments written there.
     */
    public static final RegistryObject<Item> STAR_ROBE =
            ITEMS.register("star_robe", StarRobe::new);

    public static final RegistryObject<Item> STARCALLING_HOOD =
            ITEMS.register("starcalling_hood", StarcallingHood::new);

    // ── Pure materials ────────────────────────────────────────────────────────

    public static final RegistryObject<Item> CELESTIAL_ECTOPLASM =
            ITEMS.register("celestial_ectoplasm", CelestialEctoplasm::new);

    public static final RegistryObject<Item> FALLING_STAR_SHARD =
            ITEMS.register("falling_star_shard",    () -> new Item(new Item.Properties()));

    /**
     * StarlightTotemItem receives default Properties. Any stack size or rarity beyond the defaults
     * would have to come from that class.
     */
    public static final RegistryObject<Item> STARLIGHT_TOTEM =
            ITEMS.register("starlight_totem",
                    () -> new StarlightTotemItem(new Item.Properties()));

    public static final RegistryObject<Item> STARBOUND_INGOT =
            ITEMS.register("starbound_ingot",       () -> new Item(new Item.Properties()));
    /**
     * The four StarboundGear tools are nested classes, each given only default Properties, so
     * their tier and stats are decided inside StarboundGear. StarboundGear also exposes the TIER
     * that STARLIGHT_BLADE uses further down.
     */
    public static final RegistryObject<Item> STARBOUND_PICKAXE =
            ITEMS.register("starbound_pickaxe",     () -> new StarboundGear.Pickaxe(new Item.Properties()));
    public static final RegistryObject<Item> STARBOUND_AXE =
            ITEMS.register("starbound_axe",         () -> new StarboundGear.Axe(new Item.Properties()));
    public static final RegistryObject<Item> STARBOUND_SHOVEL =
            ITEMS.register("starbound_shovel",      () -> new StarboundGear.Shovel(new Item.Properties()));
    public static final RegistryObject<Item> STARBOUND_SWORD =
            ITEMS.register("starbound_sword",       () -> new StarboundGear.Sword(new Item.Properties()));
    /**
     * ANTIMATTER_INGOT, PERTURBED_CORE, COSMIC_MATTER, ASTRAL_FABRIC and STARBOUND_INGOT are plain
     * Items with default Properties, so they carry no behaviour of their own.
     */
    public static final RegistryObject<Item> ANTIMATTER_INGOT =
            ITEMS.register("antimatter_ingot",      () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PERTURBED_CORE =
            ITEMS.register("perturbed_core",        () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> COSMIC_MATTER =
            ITEMS.register("cosmic_matter",         () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> ASTRAL_FABRIC =
            ITEMS.register("astral_fabric",         () -> new Item(new Item.Properties()));

    /**
     * Uses the same builder calls as MOONCAKE, passing 5 to m_38760_, but passes 0.4F instead of
     * 12.8F to m_38758_. It is built as TaisuiFleshItem, with no extra int argument.
     */
    public static final RegistryObject<Item> TAISUI_FLESH =
            ITEMS.register("taisui_flesh",
                    () -> new TaisuiFleshItem(new Item.Properties()
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38760_(5).m_38758_(0.4F).m_38765_().m_38767_())));

    // ── Feature items (seals, weapons) ───────────────────────────────────────

    public static final RegistryObject<Item> SEALED_SHARD =
            ITEMS.register("sealed_shard",
                    () -> new SealedShardItem(new Item.Properties().m_41487_(1)));

    /**
     * Takes vanilla Tiers.NETHERITE directly. Its durability, mining speed, attack bonus and
     * enchantability therefore follow that tier unless TyrEdgeItem changes them.
     */
    public static final RegistryObject<Item> TYR_EDGE =
            ITEMS.register("tyr_edge",
                    () -> new TyrEdgeItem(Tiers.NETHERITE, new Item.Properties()
                            .m_41497_(net.minecraft.world.item.Rarity.EPIC)));

    /**
     * Constructor reference, so every property of the scythe, tier included, is set inside
     * StarforgedScytheItem.
     */
    public static final RegistryObject<Item> STARFORGED_SCYTHE =
            ITEMS.register("starforged_scythe", StarforgedScytheItem::new);

    /**
     * Takes StarboundGear.TIER rather than a vanilla tier, so any edit to that shared tier changes
     * this blade as well.
     */
    public static final RegistryObject<Item> STARLIGHT_BLADE =
            ITEMS.register("starlight_blade",
                    () -> new StarlightBladeItem(StarboundGear.TIER, new Item.Properties()
                            .m_41497_(net.minecraft.world.item.Rarity.EPIC).m_41487_(1)));

    // ── Disturbance spyglass & star pin ──────────────────────────────────────

    public static final RegistryObject<Item> DISTURBANCE_TELESCOPE =
            ITEMS.register("disturbance_telescope",
                    () -> new DisturbanceTelescopeItem(new Item.Properties()
                            .m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC)));

    /**
     * STAR_PIN and DISTURBANCE_TELESCOPE build identical Properties, m_41487_(1) with EPIC rarity,
     * and differ only in item class.
     */
    public static final RegistryObject<Item> STAR_PIN =
            ITEMS.register("star_pin",
                    () -> new StarPinItem(new Item.Properties()
                            .m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.EPIC)));

    /**
     * The registry name and field say stele, but the behaviour lives in CelestialSlabItem. Look
     * there, not for a class named after the stele.
     */
    public static final RegistryObject<Item> CELESTIAL_STELE =
            ITEMS.register("celestial_stele",
                    () -> new CelestialSlabItem(new Item.Properties().m_41487_(1)));

    // ── Spawn eggs ────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> MOON_BOMBER_SPAWN_EGG =
            ITEMS.register("moon_bomber_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.MOON_BOMBER, false,
                    0xD42A2A, 0x6E0F14, new Item.Properties()));

    /**
     * Most entities get a pair of StarServantSpawnEgg items: the plain egg passes false and the
     * wild_ egg passes true for the same entity type. The entity type is passed as the
     * ModEntityTypes field itself, with no get() call here. This wild egg simply swaps the moon
     * bomber pair, so 0xD42A2A, 0x6E0F14 becomes 0x6E0F14, 0xD42A2A.
     */
    public static final RegistryObject<Item> WILD_MOON_BOMBER_SPAWN_EGG =
            ITEMS.register("wild_moon_bomber_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.MOON_BOMBER, true,
                    0x6E0F14, 0xD42A2A, new Item.Properties()));

    public static final RegistryObject<Item> STAR_SHADOW_BRUTE_SPAWN_EGG =
            ITEMS.register("star_shadow_brute_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.STAR_SHADOW_BRUTE, false,
                    0x241A3E, 0x9A87D8, new Item.Properties()));

    /**
     * Unlike the moon bomber, the wild eggs for shadow brute, shadow lurker, tenebrastor,
     * astreaper, necrastra, ursa major bear and sirius wolf use two new hex values. Celestial
     * confuser, astrossa and confuser necromancer instead swap their plain egg's pair.
     */
    public static final RegistryObject<Item> WILD_STAR_SHADOW_BRUTE_SPAWN_EGG =
            ITEMS.register("wild_star_shadow_brute_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.STAR_SHADOW_BRUTE, true,
                    0x120C22, 0x6E5CB0, new Item.Properties()));

    public static final RegistryObject<Item> STAR_SHADOW_LURKER_SPAWN_EGG =
            ITEMS.register("star_shadow_lurker_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.STAR_SHADOW_LURKER, false,
                    0x2A2438, 0x8FA6D8, new Item.Properties()));

    public static final RegistryObject<Item> WILD_STAR_SHADOW_LURKER_SPAWN_EGG =
            ITEMS.register("wild_star_shadow_lurker_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.STAR_SHADOW_LURKER, true,
                    0x15101F, 0x5F6E94, new Item.Properties()));

    public static final RegistryObject<Item> TENEBRASTOR_SPAWN_EGG =
            ITEMS.register("tenebrastor_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.TENEBRASTOR, false,
                    0x2E2140, 0xA98BFF, new Item.Properties()));

    public static final RegistryObject<Item> WILD_TENEBRASTOR_SPAWN_EGG =
            ITEMS.register("wild_tenebrastor_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.TENEBRASTOR, true,
                    0x160F26, 0x6A55A8, new Item.Properties()));

    public static final RegistryObject<Item> ASTREAPER_SPAWN_EGG =
            ITEMS.register("astreaper_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.ASTREAPER, false,
                    0x3B2A52, 0xC9A6FF, new Item.Properties()));

    public static final RegistryObject<Item> WILD_ASTREAPER_SPAWN_EGG =
            ITEMS.register("wild_astreaper_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.ASTREAPER, true,
                    0x1A1226, 0x7B5FA8, new Item.Properties()));

    public static final RegistryObject<Item> CELESTIAL_CONFUSER_SPAWN_EGG =
            ITEMS.register("celestial_confuser_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.CELESTIAL_CONFUSER, false,
                    0x2A2340, 0x96DCFF, new Item.Properties()));

    /**
     * Swapped pair: the plain confuser egg has 0x2A2340 then 0x96DCFF, and this one has 0x96DCFF
     * then 0x2A2340.
     */
    public static final RegistryObject<Item> WILD_CELESTIAL_CONFUSER_SPAWN_EGG =
            ITEMS.register("wild_celestial_confuser_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.CELESTIAL_CONFUSER, true,
                    0x96DCFF, 0x2A2340, new Item.Properties()));

    /**
     * From here on, Properties are written as the fully qualified
     * net.minecraft.world.item.Item.Properties. That is the same class as the imported
     * Item.Properties used above, so the two spellings behave identically.
     */
    public static final RegistryObject<Item> ASTROSSA_SPAWN_EGG =
            ITEMS.register("astrossa_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.ASTROSSA, false,
                            0xE6E2EE, 0xA07FD9, new net.minecraft.world.item.Item.Properties()));

    public static final RegistryObject<Item> WILD_ASTROSSA_SPAWN_EGG =
            ITEMS.register("wild_astrossa_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.ASTROSSA, true,
                            0xA07FD9, 0xE6E2EE, new net.minecraft.world.item.Item.Properties()));

    public static final RegistryObject<Item> NECRASTRA_SPAWN_EGG =
            ITEMS.register("necrastra_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.NECRASTRA, false,
                            0x141A33, 0x8FA6D8, new net.minecraft.world.item.Item.Properties()));

    public static final RegistryObject<Item> WILD_NECRASTRA_SPAWN_EGG =
            ITEMS.register("wild_necrastra_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.NECRASTRA, true,
                            0x0A0E1F, 0x5F6E94, new net.minecraft.world.item.Item.Properties()));

    // Designed beasts
    public static final RegistryObject<Item> URSA_MAJOR_BEAR_SPAWN_EGG =
            ITEMS.register("ursa_major_bear_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.URSA_MAJOR_BEAR, false,
                    0x3B2F6E, 0xE3B1FD, new net.minecraft.world.item.Item.Properties()));

    /**
     * The ursa major wild egg uses 0x2A1E3F and 0x9F6BFF instead of swapping 0x3B2F6E and
     * 0xE3B1FD.
     */
    public static final RegistryObject<Item> WILD_URSA_MAJOR_BEAR_SPAWN_EGG =
            ITEMS.register("wild_ursa_major_bear_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.URSA_MAJOR_BEAR, true,
                    0x2A1E3F, 0x9F6BFF, new net.minecraft.world.item.Item.Properties()));

    public static final RegistryObject<Item> SIRIUS_WOLF_SPAWN_EGG =
            ITEMS.register("sirius_wolf_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.SIRIUS_WOLF, false,
                    0x1E2A55, 0xBFE0FF, new net.minecraft.world.item.Item.Properties()));

    public static final RegistryObject<Item> WILD_SIRIUS_WOLF_SPAWN_EGG =
            ITEMS.register("wild_sirius_wolf_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.SIRIUS_WOLF, true,
                    0x241A3A, 0x9F6BFF, new net.minecraft.world.item.Item.Properties()));

    // Astrology mobs
    public static final RegistryObject<Item> ASTROLOGER_SPAWN_EGG =
            ITEMS.register("astrologer_spawn_egg", () ->
                    new net.minecraftforge.common.ForgeSpawnEggItem(ModEntityTypes.ASTROLOGER,
                    0x2B3A52, 0xB79BE8, new net.minecraft.world.item.Item.Properties()));

    /**
     * The only StarServantSpawnEgg call with two booleans, false and true, before the hex values,
     * so it goes through a different constructor from every other egg. Its wild counterpart below
     * returns to the single-boolean form.
     */
    public static final RegistryObject<Item> CONFUSER_NECROMANCER_SPAWN_EGG =
            ITEMS.register("confuser_necromancer_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.CONFUSER_NECROMANCER, false, true,
                    0x14102A, 0x9F6BFF, new net.minecraft.world.item.Item.Properties()));

    public static final RegistryObject<Item> WILD_CONFUSER_NECROMANCER_SPAWN_EGG =
            ITEMS.register("wild_confuser_necromancer_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.CONFUSER_NECROMANCER, true,
                    0x9F6BFF, 0x14102A, new net.minecraft.world.item.Item.Properties()));

    /**
     * Placed among the spawn eggs but not an egg: ConfuserSoulJarItem gets default Properties like
     * a plain material.
     */
    public static final RegistryObject<Item> CONFUSER_SOUL_JAR =
            ITEMS.register("confuser_soul_jar", () -> new ConfuserSoulJarItem(new Item.Properties()));

    /**
     * ASTROLOGER, PRIMASTARCH and LUNATIC_GARGOYLE use Forge's own ForgeSpawnEggItem. It takes a
     * supplier of the entity type, then a background colour and a highlight colour. None of these
     * three has a wild_ counterpart.
     */
    public static final RegistryObject<Item> PRIMASTARCH_SPAWN_EGG =
            ITEMS.register("primastarch_spawn_egg", () ->
                    new net.minecraftforge.common.ForgeSpawnEggItem(ModEntityTypes.PRIMASTARCH,
                    0x17142A, 0xC7A4FF, new net.minecraft.world.item.Item.Properties()));

    // Gargoyles
    public static final RegistryObject<Item> SERVANT_GARGOYLE_SPAWN_EGG =
            ITEMS.register("servant_gargoyle_spawn_egg", () ->
                    new StarServantSpawnEgg(ModEntityTypes.SERVANT_GARGOYLE, false,
                    0x4A4A54, 0xC7121F, new net.minecraft.world.item.Item.Properties()));

    /**
     * SERVANT_GARGOYLE above is a StarServantSpawnEgg with false and no wild pair, while this
     * gargoyle uses ForgeSpawnEggItem. The two gargoyle eggs therefore go through different item
     * classes.
     */
    public static final RegistryObject<Item> LUNATIC_GARGOYLE_SPAWN_EGG =
            ITEMS.register("lunatic_gargoyle_spawn_egg", () ->
                    new net.minecraftforge.common.ForgeSpawnEggItem(ModEntityTypes.LUNATIC_GARGOYLE,
                    0x241F27, 0xD01423, new net.minecraft.world.item.Item.Properties()));

    /**
     * The four Taisui pieces share one class and default Properties. They differ only in
     * ArmorItem.Type, which decides the equipment slot each piece is worn in.
     */
    public static final RegistryObject<Item> TAISUI_HELMET     = ITEMS.register("taisui_helmet",     () -> new TaisuiArmorItem(ArmorItem.Type.HELMET,     new Item.Properties()));
    public static final RegistryObject<Item> TAISUI_CHESTPLATE = ITEMS.register("taisui_chestplate", () -> new TaisuiArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> TAISUI_LEGGINGS   = ITEMS.register("taisui_leggings",   () -> new TaisuiArmorItem(ArmorItem.Type.LEGGINGS,   new Item.Properties()));
    public static final RegistryObject<Item> TAISUI_BOOTS      = ITEMS.register("taisui_boots",      () -> new TaisuiArmorItem(ArmorItem.Type.BOOTS,      new Item.Properties()));

    // ── Omen ────────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> SIRIUS_CHAIN          = ITEMS.register("sirius_chain",          SiriusChainItem::new);

    // Music discs: RecordItem(comparator output, sound, properties, length in ticks).
    public static final RegistryObject<Item> MUSIC_DISC_MOONLIGHT_1   = ITEMS.register("music_disc_moonlight_1",   () -> new RecordItem(14, ModSounds.MUSIC_DISC_MOONLIGHT_1,   new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 6540));
    /**
     * Lengths convert at 20 ticks per second: MOONLIGHT_1's 6540 ticks is 327 seconds, and this
     * disc's 7020 ticks is 351 seconds. Keep each value matched to its sound, since the jukebox
     * uses it to decide when playback has finished. Comparator values must stay within the
     * redstone range of 0 to 15; these discs use 12 to 15.
     */
    public static final RegistryObject<Item> MUSIC_DISC_MOONLIGHT_3   = ITEMS.register("music_disc_moonlight_3",   () -> new RecordItem(15, ModSounds.MUSIC_DISC_MOONLIGHT_3,   new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 7020));
    /**
     * 4060 ticks is 203 seconds; comparator value 13 sits between the moonlight discs and the
     * gymnopedie disc.
     */
    public static final RegistryObject<Item> MUSIC_DISC_GNOSSIENNE_1  = ITEMS.register("music_disc_gnossienne_1",  () -> new RecordItem(13, ModSounds.MUSIC_DISC_GNOSSIENNE_1,  new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 4060));
    /**
     * 4080 ticks is 204 seconds, one second longer than the gnossienne disc; its comparator value
     * of 12 is the lowest of the four.
     */
    public static final RegistryObject<Item> MUSIC_DISC_GYMNOPEDIE    = ITEMS.register("music_disc_gymnopedie",     () -> new RecordItem(12, ModSounds.MUSIC_DISC_GYMNOPEDIE,     new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 4080));

    // ── Climbing: roped ice axes ────────────────────────────────────────────
    public static final RegistryObject<Item> ROPED_IRON_ICE_AXE        = ITEMS.register("roped_iron_ice_axe",        () -> new RopedIceAxeItem(RopedIceAxeItem.ironTier(),        new Item.Properties().m_41487_(1)));
    /**
     * The three ice axes differ only in the Tier returned by a static RopedIceAxeItem method. The
     * tier is fetched when the supplier runs, not when this class loads, and each axe passes
     * m_41487_(1) with otherwise default Properties.
     */
    public static final RegistryObject<Item> ROPED_DIAMOND_ICE_AXE     = ITEMS.register("roped_diamond_ice_axe",     () -> new RopedIceAxeItem(RopedIceAxeItem.diamondTier(),     new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ROPED_REINFORCED_ICE_AXE  = ITEMS.register("roped_reinforced_ice_axe",  () -> new RopedIceAxeItem(RopedIceAxeItem.reinforcedTier(),  new Item.Properties().m_41487_(1)));

}
