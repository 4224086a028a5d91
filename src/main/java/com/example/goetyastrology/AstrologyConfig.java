/*
 * Builds one Forge common config spec in a static block, groups its values into named sections by
 * feature, and exposes each value through a static getter. Most scalar values are mirrored into
 * volatile cache fields that refreshCaches fills. The damage-namespace and boss-target lists
 * become sets lazily, on first use after a load. The hit cap, execute fraction and star-realm
 * whitelist are read straight from the spec on every call. Both the Loading and Reloading handlers
 * null the two lazy sets, refill the scalar caches and then call BossBreaker.clearCache, in that
 * order.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.BossBreaker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Common config for the add-on, with cached copies of the values that are read on hot paths.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AstrologyConfig {

    /**
     * Mods whose damage types the black hole grinds with by default. A whitelist, not a blacklist:
     * every type used is a full {@code DamageSource}, which means every handler those mods attached
     * to their own damage runs ten times a second for as long as the hole holds the victim.
     */
    private static final List<String> DEFAULT_NAMESPACES = List.of(
            "minecraft",
            "goety",
            "goety_astrology",
            "goety_revelation",
            "revelationfix",
            "irons_spellbooks",
            "twilightforest",
            "tetra",
            "malum",
            "botania",
            "ars_nouveau",
            "wizards_reborn",
            "apotheosis",
            "celestial_artifacts",
            "enigmaticlegacy",
            "moonstone",
            "fantasy_ending",
            "alexscaves",
            "alexsmobs",
            "alshanex_familiars",
            "ancient_forgemastery",
            "apprenticecodex",
            "aquamirae",
            "ars_elemental",
            "attributeslib",
            "avaritia",
            "bookshelf",
            "bosses_of_mass_destruction",
            "callfromthedepth_",
            "cataclysm",
            "cataclysm_spellbooks",
            "celestial_core",
            "delighto_flight",
            "endersdelight",
            "ends_delight",
            "enigmaticaddons",
            "extrabotany",
            "familiarslib",
            "farmers_spell",
            "farmersdelight",
            "goeticlegacy",
            "goetyawaken",
            "goetyominous",
            "grandsigil",
            "immortalers_delight",
            "l2archery",
            "l2complements",
            "l2damagetracker",
            "l2weaponry",
            "legendary_monsters",
            "makit_better",
            "quark",
            "touhou_little_maid",
            "traveloptics",
            "twilightdelight",
            "vows",
            "youkaishomecoming");
    /**
     * Bosses the hole breaks outright by default: no mitigation, and every hit cooldown and
     * phase timer it keeps is cleared. An entry is either a full entity id (contains a colon,
     * must match exactly) or a lower-cased fragment (must appear in the boss's id).
     */
    private static final List<String> DEFAULT_BOSS_TARGETS = List.of(
            "goety_revelation:summon_apollyon",
            "goetyawaken:nameless_one");
    /**
     * Assigned once, at the end of the static initializer, after every define call below, so every
     * ConfigValue field already holds its handle by the time SPEC exists.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Handles into the spec, each final and set exactly once in the static block. Calling get() on
     * them reads the live config, which is why the hot-path getters go through the cache fields
     * further down instead.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACK_HOLE_NAMESPACES;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> STAR_REALM_WHITELIST;
    /**
     * Zero is the "no ceiling" value, so a reader of this handle must treat 0 as unlimited, not as
     * a cap of zero damage.
     */
    private static final ForgeConfigSpec.DoubleValue BLACK_HOLE_HIT_CAP;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACK_HOLE_BOSS_TARGETS;
    private static final ForgeConfigSpec.DoubleValue BLACK_HOLE_BOSS_EXECUTE;

    private static final ForgeConfigSpec.BooleanValue SKY_CUSTOM_NIGHT_SKY;

    private static final ForgeConfigSpec.BooleanValue QUASAR_DYNAMIC_LIGHT;
    private static final ForgeConfigSpec.DoubleValue QUASAR_MIN_BURN_RADIUS;

    /**
     * Stored as "affects allies", but its getter reports the opposite, "spares allies", so the two
     * read with opposite truth values.
     */
    private static final ForgeConfigSpec.BooleanValue LUNATIC_AURA_ALLIES;

    private static final ForgeConfigSpec.BooleanValue TAISUI_CAPE_RENDER;

    private static final ForgeConfigSpec.BooleanValue STARLIGHT_BLADE_TRAIL;
    private static final ForgeConfigSpec.BooleanValue STARLIGHT_BLADE_GLOW;

    /**
     * Backs totemMendsHeldGear through totemMendCache; the spec handle itself is only read by
     * refreshCaches.
     */
    private static final ForgeConfigSpec.BooleanValue TOTEM_MEND;

    /**
     * Three independent probabilities, each kept in [0, 1] by its range. Nothing here forces
     * triple ≤ double ≤ bloom; the row text says the triple is checked before the double.
     */
    private static final ForgeConfigSpec.DoubleValue MOONFLOWER_FERTILIZER_BLOOM;
    private static final ForgeConfigSpec.DoubleValue MOONFLOWER_FERTILIZER_DOUBLE;
    private static final ForgeConfigSpec.DoubleValue MOONFLOWER_FERTILIZER_TRIPLE;

    /** Per-night odds of each sky event. */
    private static final ForgeConfigSpec.DoubleValue EVENTS_LUNATIC_MOON;
    private static final ForgeConfigSpec.DoubleValue EVENTS_LUNATIC_MOON_FULL;
    /**
     * Stored as a one-in count rather than a probability. With the default 12 the per-dawn chance
     * is 1/12, about 8.3%, and 0 turns the natural roll off.
     */
    private static final ForgeConfigSpec.IntValue EVENTS_ECLIPSE_ONE_IN;
    /**
     * Same one-in form. With the default 240 and the 0.5 shower multiplier, the effective odds
     * become 240 × 0.5 = 120, so one star per 120 player-seconds on average.
     */
    private static final ForgeConfigSpec.IntValue EVENTS_FALLING_STAR_ONE_IN;
    /**
     * Multiplier on the falling-star chance while a shower runs (0.05 to 1; lower = more often).
     * The shower roll already only fires on shower nights, so this is exactly the
     * "during a meteor-shower event" boost: 0.5 → roughly double the stars (shipped).
     */
    private static final ForgeConfigSpec.DoubleValue EVENTS_FALLING_STAR_SHOWER_MULT;

    /**
     * Copies read on hot paths, refreshed by {@link #refreshCaches}. The string lists are cached
     * as sets, built lazily and cleared on load/reload.
     */
    private static volatile Set<String> namespaceCache;
    /**
     * Null means stale: the getters rebuild the set from the spec on their next call, and both
     * event handlers set these back to null. Building is not synchronized, so two threads may each
     * build a set; the sets have equal content and the last write wins.
     */
    private static volatile Set<String> bossTargetCache;
    /**
     * These initial values, the spec's defaults, are what the getters below return until the first
     * Loading event runs refreshCaches.
     */
    private static volatile boolean customNightSkyCache = true;
    /**
     * Each initial value must be kept equal to its row's default in the static block, or a read
     * before the first Loading event would disagree with a freshly generated config file.
     */
    private static volatile boolean quasarDynamicLightCache = true;
    private static volatile double quasarMinBurnRadiusCache = 20.0;
    private static volatile boolean lunaticAuraAlliesCache = true;
    private static volatile boolean taisuiCapeRenderCache = true;
    private static volatile boolean starlightBladeTrailCache = true;
    private static volatile boolean starlightBladeGlowCache = true;
    private static volatile boolean totemMendCache = true;
    private static volatile double moonflowerBloomCache = 0.8;
    private static volatile double moonflowerDoubleCache = 0.2;
    private static volatile double moonflowerTripleCache = 0.05;
    private static volatile double lunaticMoonCache = 0.15;
    private static volatile double lunaticMoonFullCache = 0.5;
    private static volatile int eclipseOneInCache = 12;
    private static volatile int fallingStarOneInCache = 240;
    private static volatile double fallingStarShowerMultCache = 0.5;

    static {
        // Each push opens a section named after its argument and the matching pop closes it. A
        // missing pop would nest every later section inside the earlier one and change every later
        // key path.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("Black Hole Focus (黑洞聚晶)").push("black_hole");
        // The validator only checks element type, so any string passes, including an id that
        // matches no installed mod.
        BLACK_HOLE_NAMESPACES = builder
                .comment(
                        "Mod ids whose damage types the black hole grinds with.",
                        "Every damage type used is a full damage event, so anything listed here has its",
                        "on-hit handlers, damage counters and procs run ten times a second per victim.",
                        "Only add mods you are willing to have the hole drive that hard.",
                        "A mod that is not listed contributes nothing; a name that matches no installed",
                        "mod is simply ignored, so a wrong entry costs nothing but the type it meant.")
                .defineList("damageTypeNamespaces", DEFAULT_NAMESPACES, entry -> entry instanceof String);
        // The range is inclusive at both ends. This class does no clamping of its own;
        // blackHolePerHitCap returns whatever the spec holds.
        BLACK_HOLE_HIT_CAP = builder
                .comment(
                        "Ceiling on a single hit of the barrage, before armour and resistances.",
                        "Ships at 0, which means there is no ceiling: a hit is whatever the barrage",
                        "computes. The option is kept only for a pack that wants to rein the hole in",
                        "later; nothing here applies one by default.",
                        "0 disables it.")
                .defineInRange("perHitDamageCap", 0.0, 0.0, 1_000_000.0);
        // Stored exactly as typed. Lower-casing and blank-skipping happen later, in
        // blackHoleBossTargets, so "Goetyawaken:Nameless_One" in the file still matches the
        // shipped lower-case entry.
        BLACK_HOLE_BOSS_TARGETS = builder
                .comment(
                        "Bosses the black hole breaks outright.",
                        "An entry with a colon is a full entity id (namespace:path), matched exactly; an",
                        "entry without one is a fragment matched as a lower-cased substring of the id.",
                        "A matched mob has every hit cooldown and phase timer it keeps cleared -- its own",
                        "mod's fields included, which the ordinary grind leaves alone -- takes damage even",
                        "through an isInvulnerableTo override, and is executed once its health reaches the",
                        "fraction below. Ships with goety_revelation:summon_apollyon (巫法启示录's Nether",
                        "Abaddon) and goetyawaken:nameless_one (Goety:Awaken's Nameless One); the latter",
                        "matches nothing until that mod is added. Anything matched here is ground past all",
                        "of its defences and then finished, so keep fragments specific.")
                .defineList("bossTargets", DEFAULT_BOSS_TARGETS, entry -> entry instanceof String);
        // The inclusive range 0 to 1 makes this a share of maximum health. For example, 0.05 on a
        // boss with 400 maximum health gives a threshold of 400 × 0.05 = 20 health.
        BLACK_HOLE_BOSS_EXECUTE = builder
                .comment(
                        "Health fraction at or below which a targeted boss is executed outright.",
                        "This is the 'final phase' the instant-kill triggers on: 0.05 finishes a boss the",
                        "moment it drops to a twentieth of its maximum health. 0 disables the execute,",
                        "leaving the boss to be ground down the rest of the way like anything else.")
                .defineInRange("bossExecuteHealthFraction", 0.05, 0.0, 1.0);
        // Closes black_hole before sky opens. Every section below follows the same push, define,
        // pop pattern.
        builder.pop();
        builder.comment("Sky (天空渲染)").push("sky");
        // Copied into customNightSkyCache by refreshCaches; the getter never touches this handle
        // directly.
        SKY_CUSTOM_NIGHT_SKY = builder
                .comment(
                        "The add-on's own night sky: the three-population star field, the galactic band,",
                        "and the horizon gradient shell. True keeps them; false falls back to vanilla's",
                        "sky. The zodiac constellations count as celestial bodies and stay either way,",
                        "alongside the charted bodies, the sky black hole, the meteors and the event",
                        "skies (lunatic moon, eclipse).")
                .define("customNightSky", true);
        builder.pop();
        builder.comment("Quasar (类星体)").push("quasar");
        QUASAR_DYNAMIC_LIGHT = builder
                .comment(
                        "Real illumination without placing light blocks: the client folds the quasar's",
                        "own light into the world's light sampling and re-renders the chunks around it",
                        "once when it appears or goes out. False turns the folding off — the ball still",
                        "renders as glowing, but it no longer lights the terrain, and night stays dark",
                        "around it. Turn this off on very low-end machines if chunk rebuilds stutter.")
                .define("dynamicLight", true);
        // Inclusive 0 to 128. The default 20.0 here must match the initial value of
        // quasarMinBurnRadiusCache.
        QUASAR_MIN_BURN_RADIUS = builder
                .comment(
                        "Floor on the quasar's scorch radius, in blocks. Whatever radius the focus was",
                        "placed with, the burn sweeps at least this far (line of sight still applies).",
                        "The shipped value is 20: half the render distance's usual sky-shell reach.")
                .defineInRange("minBurnRadius", 20.0, 0.0, 128.0);
        builder.pop();
        builder.comment("Lunatic Halo (狂月光环)").push("lunatic");
        // The default true here becomes false from lunaticAuraSparesAllies, because that getter
        // inverts it.
        LUNATIC_AURA_ALLIES = builder
                .comment(
                        "Whether the halo's madness aura lands on everything near the wearer, allies and",
                        "pets included (the original reading of 'all living things'), or spares entities",
                        "that are friendly to the wearer.")
                .define("auraAffectsAllies", true);
        builder.pop();
        builder.comment("Taisui Armor (太岁套)").push("taisui");
        TAISUI_CAPE_RENDER = builder
                .comment(
                        "The cloth-simulated red cape that rides the Taisui chestplate. False removes",
                        "it entirely — the player's own skin cape shows through again, exactly as if the",
                        "chestplate were capeless.")
                .define("capeRender", true);
        builder.pop();
        builder.comment("Starlight Blade (星辉光剑)").push("starlight_blade");
        STARLIGHT_BLADE_TRAIL = builder
                .comment(
                        "The arc the lit blade sweeps through the air: one continuous band of world",
                        "geometry through the last third of a second of blade poses, so a swing leaves",
                        "a violet trail behind it. False turns the band off — the blade no longer",
                        "records any poses at all, which also saves a little work while swinging. The",
                        "blade itself, its glow and every mechanic are unaffected.",
                        "Client-side only: this value is read by the renderer, so one player's setting",
                        "never changes what anyone else sees.")
                .define("swingTrail", true);
        STARLIGHT_BLADE_GLOW = builder
                .comment(
                        "The blade's own second draw: the 192 blade quads again, additively, with no",
                        "lightmap, which is what takes the blade past the brightness its texture",
                        "actually has. False leaves the blade lit by the world — still full-bright, so",
                        "it does not go dark in a cave, but its shell stays the mid violet it was",
                        "painted with instead of burning up toward white. The hilt was never part of",
                        "this pass. This is the heavier of the two switches: it is a whole extra draw",
                        "of the model every frame the blade is visible.")
                .define("bladeGlow", true);
        builder.pop();
        builder.comment("Starlight Totem (星光符文)").push("starlight_totem");
        TOTEM_MEND = builder
                .comment(
                        "Whether the rune mends the school's own gear out of its own reserve: one",
                        "point of starlight per point of durability, two points a second, on whatever",
                        "damaged piece of this mod's gear is in the main hand.",
                        "This used to sweep the whole pack, which turned carrying a chipped scythe",
                        "into a permanent, invisible drain on the bar — the totem paid out every",
                        "second with nothing on screen to say why. The main hand is the one place",
                        "the player can see the trade happen, so that is the only place it still",
                        "runs. False turns it off completely; the rune is then spent on casting and",
                        "on nothing else, and the school's gear wears out like anyone else's.")
                .define("mendHeldGear", true);
        builder.pop();
        builder.comment("Moonflower (月光花)").push("moonflower");
        // Default 0.8 must match moonflowerBloomCache's initial value; the same pairing holds for
        // the double (0.2) and triple (0.05) rows below.
        MOONFLOWER_FERTILIZER_BLOOM = builder
                .comment(
                        "Chance that one use of the Moonflower Fertilizer raises a moonflower at all,",
                        "moon phase notwithstanding. Lunatical II or higher still makes it certain.")
                .defineInRange("fertilizerBloomChance", 0.8, 0.0, 1.0);
        MOONFLOWER_FERTILIZER_DOUBLE = builder
                .comment("When the fertilizer does bloom, the odds of two blooms at once rather than one.")
                .defineInRange("fertilizerDoubleChance", 0.2, 0.0, 1.0);
        MOONFLOWER_FERTILIZER_TRIPLE = builder
                .comment(
                        "When the fertilizer blooms, the odds of three at once. Checked before the double,",
                        "so a triple also pays no double.")
                .defineInRange("fertilizerTripleChance", 0.05, 0.0, 1.0);
        builder.pop();
        builder.comment("Celestial Events (天体事件)").push("events");
        // Default 0.15 pairs with lunaticMoonCache, and the full-moon row's 0.5 pairs with
        // lunaticMoonFullCache.
        EVENTS_LUNATIC_MOON = builder
                .comment(
                        "Per-night chance of the 狂月 (Lunatic Moon) on an ordinary night, checked once at",
                        "nightfall. The moon-harvest rollers and the gargoyle ride this event.",
                        "🔴 10-21: shipped value raised from 0.05 to 0.15 — 主人's call that the events",
                        "came far too seldom to be part of play. At 0.15 with the full-moon figure below,",
                        "a 狂月 falls about one night in five.")
                .defineInRange("lunaticMoonChance", 0.15, 0.0, 1.0);
        EVENTS_LUNATIC_MOON_FULL = builder
                .comment(
                        "The same check on a full-moon night, when the lunatic moon comes far more readily.",
                        "10-21: raised from 0.25 to 0.50 alongside the ordinary-night figure.")
                .defineInRange("lunaticMoonFullMoonChance", 0.5, 0.0, 1.0);
        // Unlike the shower multiplier, 0 is inside the range here, so anything reading this value
        // has to handle 0 as "off" rather than as a one-in count.
        EVENTS_ECLIPSE_ONE_IN = builder
                .comment(
                        "One eclipse per this many dawns, on average: 12 is the shipped 8.3%. Set it to 1",
                        "for an eclipse every day, or 0 to disable natural eclipses entirely (summoned",
                        "ones still work). 10-21: was 40 (2.5%), which read as 'never' in play.",
                        "The in-game config screen caps this row at 500.")
                .defineInRange("eclipseOneInNights", 12, 0, 100_000);
        EVENTS_FALLING_STAR_ONE_IN = builder
                .comment(
                        "While a meteor shower is running, each player rolls once a second and a falling",
                        "star comes down within thirty blocks of them on a one-in-this. 0 disables the",
                        "falling stars; the painted shower itself is untouched.")
                .defineInRange("fallingStarOneInPerPlayerSecond", 240, 0, 100_000);
        // The 0.05 floor keeps the multiplied odds above zero. At the default one-in of 240, the
        // lowest setting gives 240 × 0.05 = 12, so a star about every 12 player-seconds.
        EVENTS_FALLING_STAR_SHOWER_MULT = builder
                .comment(
                        "The one-in odds above are multiplied by this while a shower is up, so more stars",
                        "fall around the player during the event. The shower roll already only fires on",
                        "shower nights, so this is exactly the 'during a shower' boost: 1.0 = the shipped",
                        "rate, lower = more frequent. 0.5 (shipped) doubles the stars; 0.05 makes them",
                        "nearly constant. Has no effect when fallingStarOneInPerPlayerSecond is 0.")
                .defineInRange("fallingStarShowerChanceMultiplier", 0.5, 0.05, 1.0);
        builder.pop();
        builder.comment("Star Realm (星界)").push("star_realm");
        // Not cached. starRealmItemWhitelist reads this handle on every call, so a reloaded list
        // is seen on the next call without any cache being cleared.
        STAR_REALM_WHITELIST = builder
                .comment(
                        "Items that stay usable inside the star realm, by full item id. Everything",
                        "else is refused: the realm is a sealed observatory, not a toolkit. The star",
                        "pin, the celestial stele and all food are always allowed regardless of this",
                        "list; add ids here for anything else the realm should tolerate.")
                .defineList(
                        "itemWhitelist",
                        List.of(
                                "goety_astrology:star_pin",
                                "goety_astrology:celestial_stele"),
                        entry -> entry instanceof String);
        builder.pop();

        // Every value must be defined before this call, since the built spec holds only what the
        // builder had at this point.
        SPEC = builder.build();
    }

    /**
     * Private, so no instance can be made outside this class; everything is reached through static
     * members.
     */
    private AstrologyConfig() {
    }

    /** One config row: category, key, and the live value. */
    @SuppressWarnings("rawtypes")
    public record ConfigRow(String category, String key, ForgeConfigSpec.ConfigValue value) {}

    /** Every value this add-on defines, in panel order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static java.util.List<ConfigRow> configRows() {
        // List.of builds a fresh, immutable list on every call. The raw ConfigValue type lets
        // boolean, double, int and list handles share one list. The rows follow the builder's
        // section and key order, so a new config value needs a row here as well as its define
        // call, or it is missing from anything that walks this list.
        return java.util.List.of(
                new ConfigRow("black_hole", "damageTypeNamespaces", BLACK_HOLE_NAMESPACES),
                new ConfigRow("black_hole", "perHitDamageCap", BLACK_HOLE_HIT_CAP),
                new ConfigRow("black_hole", "bossTargets", BLACK_HOLE_BOSS_TARGETS),
                new ConfigRow("black_hole", "bossExecuteHealthFraction", BLACK_HOLE_BOSS_EXECUTE),
                new ConfigRow("sky", "customNightSky", SKY_CUSTOM_NIGHT_SKY),
                new ConfigRow("quasar", "dynamicLight", QUASAR_DYNAMIC_LIGHT),
                new ConfigRow("quasar", "minBurnRadius", QUASAR_MIN_BURN_RADIUS),
                new ConfigRow("lunatic", "auraAffectsAllies", LUNATIC_AURA_ALLIES),
                new ConfigRow("taisui", "capeRender", TAISUI_CAPE_RENDER),
                new ConfigRow("starlight_blade", "swingTrail", STARLIGHT_BLADE_TRAIL),
                new ConfigRow("starlight_blade", "bladeGlow", STARLIGHT_BLADE_GLOW),
                new ConfigRow("starlight_totem", "mendHeldGear", TOTEM_MEND),
                new ConfigRow("moonflower", "fertilizerBloomChance", MOONFLOWER_FERTILIZER_BLOOM),
                new ConfigRow("moonflower", "fertilizerDoubleChance", MOONFLOWER_FERTILIZER_DOUBLE),
                new ConfigRow("moonflower", "fertilizerTripleChance", MOONFLOWER_FERTILIZER_TRIPLE),
                new ConfigRow("events", "lunaticMoonChance", EVENTS_LUNATIC_MOON),
                new ConfigRow("events", "lunaticMoonFullMoonChance", EVENTS_LUNATIC_MOON_FULL),
                new ConfigRow("events", "eclipseOneInNights", EVENTS_ECLIPSE_ONE_IN),
                new ConfigRow("events", "fallingStarOneInPerPlayerSecond", EVENTS_FALLING_STAR_ONE_IN),
                new ConfigRow("events", "fallingStarShowerChanceMultiplier", EVENTS_FALLING_STAR_SHOWER_MULT),
                new ConfigRow("star_realm", "itemWhitelist", STAR_REALM_WHITELIST));
    }

    /** The star-realm item whitelist, as full item id strings in a fresh list. */
    public static List<String> starRealmItemWhitelist() {
        // Builds a new mutable ArrayList on every call, so a caller can change it without touching
        // the config's own list. The spec is read live here, not through a cache.
        List<String> out = new ArrayList<>();
        for (String id : STAR_REALM_WHITELIST.get()) {
            out.add(id);
        }
        return out;
    }

    /**
     * Lazily built. The first call after a load copies the spec list into a HashSet and stores it,
     * and later calls return that same set until a handler nulls the field. Callers share the
     * returned set, so a change to it would be seen by every later caller until the next reload.
     * Duplicate ids collapse into one entry, and entries keep their case exactly as typed.
     */
    public static Set<String> blackHoleNamespaces() {
        // Reads the volatile once into a local, so the null check and the return use the same
        // reference even if a reload nulls the field in between.
        Set<String> cached = namespaceCache;
        if (cached == null) {
            cached = new HashSet<>(BLACK_HOLE_NAMESPACES.get());
            namespaceCache = cached;
        }
        return cached;
    }

    /**
     * Not cached; each call goes to the spec, which ships at 0.0, the no-ceiling value.
     */
    public static double blackHolePerHitCap() {
        return BLACK_HOLE_HIT_CAP.get();
    }

    /**
     * Normalizes the boss list once per load. Null and blank entries are dropped, and the rest are
     * lower-cased with Locale.ROOT, so "Foo:Bar" and "foo:bar" become one entry. Locale.ROOT keeps
     * the lower-casing independent of the system language, so the same file gives the same set on
     * any machine. An empty or all-blank list yields an empty set, not null.
     */
    public static Set<String> blackHoleBossTargets() {
        Set<String> cached = bossTargetCache;
        if (cached == null) {
            Set<String> fragments = new HashSet<>();
            for (String fragment : BLACK_HOLE_BOSS_TARGETS.get()) {
                // Blank strings from the file are dropped here, so they never become boss
                // fragments.
                if (fragment != null && !fragment.isBlank()) {
                    fragments.add(fragment.toLowerCase(java.util.Locale.ROOT));
                }
            }
            cached = fragments;
            bossTargetCache = cached;
        }
        return cached;
    }

    /**
     * Read live on each call; the spec keeps the value in [0, 1].
     */
    public static double blackHoleBossExecuteFraction() {
        return BLACK_HOLE_BOSS_EXECUTE.get();
    }

    /** Whether the add-on draws its own night sky over the vanilla one. */
    public static boolean customNightSky() {
        return customNightSkyCache;
    }

    public static boolean quasarDynamicLight() {
        return quasarDynamicLightCache;
    }

    public static double quasarMinBurnRadius() {
        return quasarMinBurnRadiusCache;
    }

    /**
     * Inverts the stored flag. The config row asks whether the aura affects allies, while this
     * getter answers whether it spares them, so the default true returns false here.
     */
    public static boolean lunaticAuraSparesAllies() {
        return !lunaticAuraAlliesCache;
    }

    public static boolean taisuiCapeRender() {
        return taisuiCapeRenderCache;
    }

    public static boolean starlightBladeTrail() {
        return starlightBladeTrailCache;
    }

    /** Whether the totem mends this mod's damaged gear held in the main hand. */
    public static boolean totemMendsHeldGear() {
        return totemMendCache;
    }

    public static boolean starlightBladeGlow() {
        return starlightBladeGlowCache;
    }

    /**
     * These three return plain fractions, kept in [0, 1] by the spec range, from the cache until
     * refreshCaches overwrites them.
     */
    public static double moonflowerFertilizerBloom() {
        return moonflowerBloomCache;
    }

    public static double moonflowerFertilizerDouble() {
        return moonflowerDoubleCache;
    }

    public static double moonflowerFertilizerTriple() {
        return moonflowerTripleCache;
    }

    public static double lunaticMoonChance() {
        return lunaticMoonCache;
    }

    public static double lunaticMoonFullMoonChance() {
        return lunaticMoonFullCache;
    }

    /**
     * 0 means natural eclipses are off. With the default 12, the chance per dawn is 1/12.
     */
    public static int eclipseOneInNights() {
        return eclipseOneInCache;
    }

    /**
     * 0 disables falling stars; otherwise it is a one-in count per player per second.
     */
    public static int fallingStarOneInPerPlayerSecond() {
        return fallingStarOneInCache;
    }

    /**
     * Always between 0.05 and 1.0, because the spec range rejects anything outside that.
     */
    public static double fallingStarShowerChanceMultiplier() {
        return fallingStarShowerMultCache;
    }

    /**
     * Re-reads all the typed values into the caches above. Called on load/reload so hot paths
     * read plain volatiles instead of {@code ConfigValue.get()}.
     */
    public static void refreshCaches() {
        // Each assignment is a separate volatile write, so a thread reading during a refresh may
        // see some values from before the reload and some from after, though no single value is
        // ever half-written. Only the scalar rows are copied here. A new hot-path value needs a
        // cache field, a default equal to its spec default, and a line in this method.
        customNightSkyCache = SKY_CUSTOM_NIGHT_SKY.get();
        quasarDynamicLightCache = QUASAR_DYNAMIC_LIGHT.get();
        quasarMinBurnRadiusCache = QUASAR_MIN_BURN_RADIUS.get();
        lunaticAuraAlliesCache = LUNATIC_AURA_ALLIES.get();
        taisuiCapeRenderCache = TAISUI_CAPE_RENDER.get();
        starlightBladeTrailCache = STARLIGHT_BLADE_TRAIL.get();
        starlightBladeGlowCache = STARLIGHT_BLADE_GLOW.get();
        totemMendCache = TOTEM_MEND.get();
        moonflowerBloomCache = MOONFLOWER_FERTILIZER_BLOOM.get();
        moonflowerDoubleCache = MOONFLOWER_FERTILIZER_DOUBLE.get();
        moonflowerTripleCache = MOONFLOWER_FERTILIZER_TRIPLE.get();
        lunaticMoonCache = EVENTS_LUNATIC_MOON.get();
        lunaticMoonFullCache = EVENTS_LUNATIC_MOON_FULL.get();
        eclipseOneInCache = EVENTS_ECLIPSE_ONE_IN.get();
        fallingStarOneInCache = EVENTS_FALLING_STAR_ONE_IN.get();
        fallingStarShowerMultCache = EVENTS_FALLING_STAR_SHOWER_MULT.get();
    }

    /**
     * Runs when the config is first loaded. It does not inspect the event, so every Loading event
     * this subscriber receives repeats the same three steps.
     */
    @SubscribeEvent
    public static void onLoad(ModConfigEvent.Loading event) {
        // The sets are nulled before refreshCaches and BossBreaker.clearCache, so the next getter
        // call rebuilds them from the newly loaded lists.
        namespaceCache = null;
        bossTargetCache = null;
        refreshCaches();
        // Last step, after this class's own sets and scalars are already refreshed.
        BossBreaker.clearCache();
    }

    /**
     * Same steps as onLoad, for a config changed while the game runs. The two handlers must stay
     * identical, or a reload would leave different state than a first load.
     */
    @SubscribeEvent
    public static void onReload(ModConfigEvent.Reloading event) {
        namespaceCache = null;
        bossTargetCache = null;
        refreshCaches();
        BossBreaker.clearCache();
    }
}
