/*
 * Tests the mod's COMMON config against its TOML file in the host's config directory. A test reads
 * the file text, replaces single values by splicing the text, writes it back, runs the host's
 * reload command and then checks the cached getters on AstrologyConfig. Another test initialises a
 * fresh copy of AstrologyConfig and compares each getter with its spec default before any file is
 * loaded. The screen test drives the config screens with host commands ("open config", "click #n")
 * and checks both the getters and the file after each edit. Each test that changes the file puts
 * it back in a finally block, either by writing the original text and reloading or by pressing
 * reset all, so later tests see the defaults.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;

/** Jobs J187 and J188: the COMMON config from its file, reloaded, and edited on its screen. */
class CompatConfigJobsTest {
    /**
     * Calls TestHost.get() before TestHost.dir(), so the host is set up before its directory is
     * resolved; the screen test calls this only for that effect.
     */
    private static Path file() {
        TestHost.get();
        return TestHost.dir().resolve("config").resolve("goety_astrology-common.toml");
    }

    /** The file with one key's value replaced (the key's first line inside its table). */
    private static String with(String text, String table, String key, String value) {
        // Searching for the key from the table header on means a key of the same name in an
        // earlier table is not matched; the key must sit on a tab-indented line, or line is -1 and
        // substring throws.
        int at = text.indexOf("[" + table + "]");
        int line = text.indexOf("\t" + key + " = ", at);
        int end = text.indexOf('\n', line);
        // Only the value part of that one line changes, because the text is kept from its newline
        // on: "\teclipseOneInNights = 12\n" becomes "\teclipseOneInNights = 3\n".
        return text.substring(0, line) + "\t" + key + " = " + value + text.substring(end);
    }

    /** The value a key has in the file now. */
    private static String inFile(String table, String key) throws Exception {
        String text = Files.readString(file(), StandardCharsets.UTF_8);
        int at = text.indexOf("[" + table + "]");
        int line = text.indexOf("\t" + key + " = ", at);
        // The value starts key.length() + 4 characters past the line start (one tab plus " = "):
        // for fertilizerBloomChance, 21 characters long, it starts at offset 25 and runs to the
        // end of the line.
        return text.substring(line + key.length() + 4, text.indexOf('\n', line));
    }

    // ------------------------------------------------------------------ J187 Common config

    /**
     * J187: the file holds the ten sections (star_realm its own, not under events); an edited file
     * read again (reload) reaches the cached getters, and a value out of its range falls back to its
     * default.
     */
    @Test
    void configFileLoadsAndReloads() throws Exception {
        Path path = file();
        String original = Files.readString(path, StandardCharsets.UTF_8);
        List<String> tables = new ArrayList<>();
        // Header lines are collected in file order, so the assertion fixes both the set of tables
        // and their order, with star_realm a top-level table after events.
        for (String line : original.split("\n")) if (line.startsWith("[")) tables.add(line);
        assertEquals(List.of("[black_hole]", "[sky]", "[quasar]", "[lunatic]", "[taisui]", "[starlight_blade]", "[starlight_totem]",
                "[moonflower]", "[events]", "[star_realm]"), tables);
        try {
            String edited = with(original, "events", "eclipseOneInNights", "3");
            edited = with(edited, "sky", "customNightSky", "false");
            // Mixed case and a blank entry: the getter is expected to answer only "foo:bar", so
            // loading lowercases the entries and drops the blank one.
            edited = with(edited, "black_hole", "bossTargets", "[\"Foo:Bar\", \" \"]");
            edited = with(edited, "star_realm", "itemWhitelist", "[\"minecraft:stone\"]");
            // 1.5 lies outside this chance's range; after the reload both the getter and the file
            // read 0.8, so the out-of-range value is replaced by its default and written back to
            // the file.
            edited = with(edited, "moonflower", "fertilizerBloomChance", "1.5");
            Files.writeString(path, edited, StandardCharsets.UTF_8);
            // TestHost.run returns what the command printed; the reload line shows the file was
            // read again, not just that the old caches were kept.
            String out = TestHost.run("reload");
            assertTrue(out.contains("reloaded goety_astrology-common.toml"), out);
            assertEquals(3, AstrologyConfig.eclipseOneInNights());
            assertFalse(AstrologyConfig.customNightSky());
            assertEquals(Set.of("foo:bar"), AstrologyConfig.blackHoleBossTargets());
            assertEquals(List.of("minecraft:stone"), AstrologyConfig.starRealmItemWhitelist());
            assertEquals(0.8, AstrologyConfig.moonflowerFertilizerBloom());
            assertEquals("0.8", inFile("moonflower", "fertilizerBloomChance"));
        } finally {
            // Runs even when an assertion fails, so the original text is back and reloaded before
            // any other test reads the config.
            Files.writeString(path, original, StandardCharsets.UTF_8);
            TestHost.run("reload");
        }
        // 12 and true are the values the restored file holds, which shows the second reload
        // reached the caches.
        assertEquals(12, AstrologyConfig.eclipseOneInNights());
        assertTrue(AstrologyConfig.customNightSky());
    }

    /** J187: before the file loads, every cached getter answers its value's default. */
    @Test
    void cachesBeforeLoadingAreTheDefaults() throws Exception {
        // fresh defines and initialises a new copy of AstrologyConfig in its own loader, so its
        // caches have never seen a loaded file while the host's copy stays untouched.
        Class<?> config = CompatJobsTest.fresh("com.example.goetyastrology.AstrologyConfig");
        Map<String, Object> defaults = new LinkedHashMap<>();
        // configRows pairs each key, as spelled in the file, with its ConfigValue; the defaults
        // map is keyed by that file key.
        for (Object row : (List<?>) CompatJobsTest.call(config, "configRows")) {
            AstrologyConfig.ConfigRow r = (AstrologyConfig.ConfigRow) row;
            defaults.put(r.key(), ((ForgeConfigSpec.ConfigValue<?>) r.value()).getDefault());
        }
        // Maps each file key to the getter that reads it, because the names differ, e.g.
        // dynamicLight is read through quasarDynamicLight.
        Map<String, String> getters = new LinkedHashMap<>();
        getters.put("customNightSky", "customNightSky");
        getters.put("dynamicLight", "quasarDynamicLight");
        getters.put("minBurnRadius", "quasarMinBurnRadius");
        getters.put("capeRender", "taisuiCapeRender");
        getters.put("swingTrail", "starlightBladeTrail");
        getters.put("bladeGlow", "starlightBladeGlow");
        getters.put("mendHeldGear", "totemMendsHeldGear");
        getters.put("fertilizerBloomChance", "moonflowerFertilizerBloom");
        getters.put("fertilizerDoubleChance", "moonflowerFertilizerDouble");
        getters.put("fertilizerTripleChance", "moonflowerFertilizerTriple");
        getters.put("lunaticMoonChance", "lunaticMoonChance");
        getters.put("lunaticMoonFullMoonChance", "lunaticMoonFullMoonChance");
        getters.put("eclipseOneInNights", "eclipseOneInNights");
        getters.put("fallingStarOneInPerPlayerSecond", "fallingStarOneInPerPlayerSecond");
        getters.put("fallingStarShowerChanceMultiplier", "fallingStarShowerChanceMultiplier");
        for (Map.Entry<String, String> e : getters.entrySet()) {
            // Each getter is called reflectively on the fresh copy; the file key is the failure
            // message, so a mismatch names the key.
            assertEquals(defaults.get(e.getKey()), CompatJobsTest.call(config, e.getValue()), e.getKey());
        }
        // The one phrased the other way round.
        assertEquals(!(Boolean) defaults.get("auraAffectsAllies"), CompatJobsTest.call(config, "lunaticAuraSparesAllies"));
    }

    // ------------------------------------------------------------------ J188 Config screen

    /**
     * J188: the mod list's config button opens the category list; a page's toggle flips and saves
     * its value, its slider sets a value inside the spec's range and saves it, lists are left to
     * the file, and reset puts the page back to its defaults.
     */
    @Test
    void configScreenEditsAndSavesTheFile() throws Exception {
        // Called only to set up the host.
        file();
        try {
            String list = TestHost.run("open config goety_astrology");
            // The category list numbers its ten categories #0 to #9 in the file's table order,
            // then reset all as #10.
            assertTrue(list.contains("screen AstrologyConfigScreen \"gui.goety_astrology.config.title\""), list);
            assertTrue(list.contains("widget #0 \"gui.goety_astrology.config.category.black_hole\""), list);
            assertTrue(list.contains("widget #9 \"gui.goety_astrology.config.category.star_realm\""), list);
            assertTrue(list.contains("widget #10 \"gui.goety_astrology.config.reset_all\""), list);

            // sky: one toggle.
            String sky = TestHost.run("click #1");
            // Category #1 is sky, the second table; its one toggle shows the key and its current
            // state.
            assertTrue(sky.contains("widget #0 \"gui.goety_astrology.config.sky.customNightSky: gui.goety_astrology.config.on\""), sky);
            // The toggle saves at once: the getter and the file both read false without leaving
            // the page.
            TestHost.run("click #0");
            assertFalse(AstrologyConfig.customNightSky());
            assertEquals("false", inFile("sky", "customNightSky"));
            // Widget #1 follows the page's single toggle; clicking it brings the value back to its
            // default of true and saves it.
            TestHost.run("click #1");
            assertTrue(AstrologyConfig.customNightSky());
            assertEquals("true", inFile("sky", "customNightSky"));
            // Back leaves the config screens for the mod list.
            assertTrue(TestHost.run("click #2").contains("no screen is open"));

            // events: sliders; the middle of eclipseOneInNights's 0..500 stores 250.
            TestHost.run("open config goety_astrology");
            String events = TestHost.run("click #8");
            assertTrue(events.contains("widget #2 \"gui.goety_astrology.config.events.eclipseOneInNights: 12\""), events);
            // The new value is stored at once: the getter and the file both read 250 while the
            // page is still open.
            assertTrue(TestHost.run("click #2").contains("eclipseOneInNights: 250"));
            assertEquals(250, AstrologyConfig.eclipseOneInNights());
            assertEquals("250", inFile("events", "eclipseOneInNights"));
            // The shower multiplier's slider starts at the spec's floor of 0.05.
            var screen = (net.minecraft.client.gui.screens.Screen) Minecraft.m_91087_().f_91080_;
            var slider = (net.minecraft.client.gui.components.AbstractWidget) screen.m_6702_().get(4);
            // Clicks one and five units past the slider's reported position, near its left end, so
            // the value lands at the spec's floor rather than the middle.
            TestHost.run("click " + (slider.m_252754_() + 1) + " " + (slider.m_252907_() + 5));
            // Compared with a tolerance because the slider's value is a double computed from the
            // click position.
            assertEquals(0.05, AstrologyConfig.fallingStarShowerChanceMultiplier(), 1e-9);
            // #5 follows the page's five value widgets and puts both edited values back to their
            // defaults, 12 and 0.5, and the file with them.
            TestHost.run("click #5");
            assertEquals(12, AstrologyConfig.eclipseOneInNights());
            assertEquals(0.5, AstrologyConfig.fallingStarShowerChanceMultiplier());
            assertEquals("12", inFile("events", "eclipseOneInNights"));
            TestHost.run("click #6");

            // black_hole: the lists are edited in the file; their rows do nothing.
            TestHost.run("open config goety_astrology");
            String blackHole = TestHost.run("click #0");
            // List keys show an in_file label in place of an editor.
            assertTrue(blackHole.contains("\"gui.goety_astrology.config.black_hole.damageTypeNamespaces  gui.goety_astrology.config.in_file\""), blackHole);
            String before = Files.readString(file(), StandardCharsets.UTF_8);
            // Clicking a list row only prints "(nothing there)"; the file text is then compared
            // whole with the text read before.
            assertTrue(TestHost.run("click #0").contains("(nothing there)"));
            assertEquals(before, Files.readString(file(), StandardCharsets.UTF_8));
        } finally {
            // A failed assertion can leave a screen open, so it is closed before the category list
            // is opened again.
            if (Minecraft.m_91087_().f_91080_ != null) TestHost.run("close");
            TestHost.run("open config goety_astrology");
            // Reset all puts every page back to its defaults, so even a failing run leaves the
            // file at defaults.
            TestHost.run("click #10");
            TestHost.run("close");
        }
        // close is expected to leave no screen at all.
        assertNull(Minecraft.m_91087_().f_91080_);
    }
}
