/*
 * Drives the mod's screens, tooltips and GUI text through TestHost, checking the text log the host
 * prints. Each test sets up the shared player from me(), then sends text commands through run():
 * hold, use, tick, mouse, click, screen, drawn. Drawn text shows in the log as lines such as "
 * text @x,y". The helpers card and at read card text out of that log by position, and hoverInTab
 * and trailCopy find item draws by their bracketed names. Host and player are shared, so the reset
 * after each test must undo everything a test leaves behind.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.me;
import static com.example.goetyastrology.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.MercuryLibrary;
import com.example.goetyastrology.astrology.StarForgeMenu;
import com.example.goetyastrology.astrology.ZodiacDiadem;
import com.example.goetyastrology.astrology.ZodiacSign;
import com.example.goetyastrology.client.ClientMercuryLibrary;
import com.example.goetyastrology.client.MercuryFocusScreen;
import com.example.goetyastrology.client.OrreryScreen;
import com.example.goetyastrology.client.StarForgeScreen;
import com.example.goetyastrology.client.StarTooltipHandler;
import com.example.goetyastrology.client.ZodiacScreen;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs J141 to J149 (screens, tooltips and GUI text), each run through the host's client as a
 * player meets it: the item, block or tab that opens the screen, the mouse over it, a frame drawn.
 */
class ClientJobsTest {

    /**
     * The screen now open on the client, or null when none is. Tests check its type to see what a
     * use or click opened.
     */
    private static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    /** The card's text: the lines the screen draws at the card's left edge, joined (a wrapped key reads whole). */
    private static String card(String shown) {
        StringBuilder text = new StringBuilder();
        // Matches whole lines that start with two spaces and end in "@209," plus any y. x 209 is
        // the card's left edge, so every row drawn there is appended in order with no separator. A
        // key wrapped over two rows therefore reads as one string for contains checks.
        Matcher m = Pattern.compile("^  (.*) @209,\\d+$", Pattern.MULTILINE).matcher(shown);
        while (m.find()) text.append(m.group(1));
        return text.toString();
    }

    /** The card line the screen draws at a place (the text recorded there), or null. */
    private static String at(String shown, int x, int y) {
        // Both x and y are built into the pattern, so only that exact place matches and the first
        // match wins. Null means nothing was drawn there, which is why callers wrap the result in
        // String.valueOf before calling contains.
        Matcher m = Pattern.compile("^  (.*) @" + x + "," + y + "$", Pattern.MULTILINE).matcher(shown);
        return m.find() ? m.group(1) : null;
    }

    @AfterEach
    void reset() {
        // Called first so the host exists before me() or run() are used, even after a test failed
        // early.
        TestHost.get();
        // close is sent only when a screen is open.
        if (screen() != null) run("close");
        AstrologySightings.clear(me());
        // Both hands and the inventory are emptied, because tests hold items in either hand and
        // give items to the inventory.
        me().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        me().m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        me().m_150109_().m_6211_();
        // The Star Forge tests place their block at 3 64 3. Setting it back to air gives the next
        // test a clear spot, and the tick lets the change settle.
        run("setblock 3 64 3 air");
        run("tick 1");
    }

    // ------------------------------------------------------------------ J141 Orrery

    /** The centre of the Orrery's stage, 427x240 GUI: where the sphere's solar-system node and the solar system's Sun sit. */
    private static final String CENTRE = "100 149";
    /** Aries on the sphere's zodiac ring (longitude 0) and Cancer (90°), at the opening yaw, pitch and zoom. */
    private static final String ARIES = "159 131";

    /**
     * With the Sun and Aries already sighted and a diadem in the off hand, using the oculus sends
     * an ArmillarySyncPacket and opens the Orrery after a tick. The test then hovers the centre
     * node, left-clicks to descend, right-clicks to climb back, left-clicks a sign to bind it, and
     * drags to turn the chart.
     */
    @Test
    void j141OrreryOpensFromTheOculusDescendsClimbsAndPicksASign() {
        // Sightings are recorded before the screen opens, so the Sun's card shows lore and items
        // and Aries can be picked.
        AstrologySightings.record(me(), CelestialBody.SUN);
        AstrologySightings.recordSign(me(), ZodiacSign.ARIES);
        // The diadem goes in the off hand so the oculus can be held in the main hand, and the pick
        // later binds that off-hand diadem.
        run("offhand zodiac_diadem");
        run("hold oculus_mundi");
        String used = run("use");
        assertTrue(used.contains("ArmillarySyncPacket"), used);
        run("tick 1");
        assertInstanceOf(OrreryScreen.class, screen());
        // The sphere: its centre node leads into the solar system.
        String sphere = run("mouse " + CENTRE);
        // The breadcrumb at 14,16 names the current level. Here it shows only the sphere.
        assertTrue(sphere.contains("gui.goety_astrology.orrery.system.sphere @14,16"), sphere);
        assertEquals("gui.goety_astrology.orrery.system.solar", at(sphere, 209, 82));
        assertEquals("gui.goety_astrology.orrery.enter", at(sphere, 209, 117));
        // A click descends; the Sun sits at the solar system's centre, charted: lore and its items.
        String solar = run("click " + CENTRE);
        // After descending, the breadcrumb lists both levels joined by " · ".
        assertTrue(solar.contains("orrery.system.sphere · gui.goety_astrology.orrery.system.solar @14,16"), solar);
        assertEquals("astrology.goety_astrology.body.sun", at(solar, 209, 82));
        // card() is used here instead of at(), because the lore may wrap over several rows at x
        // 209.
        assertTrue(card(solar).contains("astrology.goety_astrology.body.sun.lore"), solar);
        assertTrue(solar.contains("gui.goety_astrology.orrery.items @209,"), solar);
        assertTrue(solar.contains("[item.goety_astrology.sun_flare_focus] @"), solar);
        // The right button climbs back to the sphere (drawn smaller at first, settling as time runs).
        String up = run("click " + CENTRE + " 1");
        assertTrue(up.contains("gui.goety_astrology.orrery.system.sphere @14,16"), up);
        // Ten ticks let the climb-back animation settle, so Aries is back under the ARIES
        // coordinates before it is hovered.
        run("tick 10");
        // A sighted sign is picked: the pick goes to the server, which binds the diadem.
        assertEquals("astrology.goety_astrology.sign.aries", at(run("mouse " + ARIES), 209, 82));
        String pick = run("click " + ARIES);
        // The bind happens on the server. The packet shows in the click's log, but the diadem's
        // sign is checked only after the next tick.
        assertTrue(pick.contains("[packet client -> server] ZodiacPickPacket"), pick);
        run("tick 1");
        assertEquals(ZodiacSign.ARIES, ZodiacDiadem.signOf(me().m_21206_()));
        // A drag turns the chart: Aries is no longer under the mouse.
        run("mouse 40 80 drag 80 80");
        assertFalse(String.valueOf(at(run("mouse " + ARIES), 209, 82)).contains("sign.aries"));
    }

    /**
     * With nothing sighted, names carry a bracketed suffix, and the card has the unknown line but
     * no lore or items. A scroll of 5 zooms far enough to move Aries off its place, and a right
     * click on the top level leaves the Orrery open.
     */
    @Test
    void j141OrreryCardsOfUnchartedBodiesAndZoomOnTheWheel() {
        run("hold oculus_mundi");
        run("use");
        run("tick 1");
        // Nothing charted: the progress reads none and a body's card says it is unknown.
        run("click " + CENTRE);
        String sun = run("mouse " + CENTRE);
        // The text in brackets is the suffix the screen adds to the key of an uncharted body. A
        // sign gets the same suffix below.
        assertEquals("astrology.goety_astrology.body.sun[\u672a\u89c2\u6d4b]", at(sun, 209, 82));
        assertTrue(card(sun).contains("gui.goety_astrology.orrery.unknown"), sun);
        assertFalse(card(sun).contains("body.sun.lore"), sun);
        assertFalse(sun.contains("orrery.items"), sun);
        run("click " + CENTRE + " 1");
        run("tick 10");
        // The wheel zooms: Aries moves outward from under the mouse.
        assertEquals("astrology.goety_astrology.sign.aries[\u672a\u89c2\u6d4b]", at(run("mouse " + ARIES), 209, 82));
        // Scrolling 5 at CENTRE zooms about the centre, so Aries is pushed outward and no longer
        // lies at ARIES.
        run("mouse " + CENTRE + " scroll 5");
        assertFalse(String.valueOf(at(run("mouse " + ARIES), 209, 82)).contains("sign.aries"));
        // The right button on the sphere climbs nowhere and keeps the screen open.
        run("click " + CENTRE + " 1");
        assertInstanceOf(OrreryScreen.class, screen());
    }

    // ------------------------------------------------------------------ J142 Zodiac sign chooser

    /** Seats of the chooser's wheel, 427x240 GUI: Aries at the top, Cancer at the right. */
    private static final String SEAT_ARIES = "104 72";
    /**
     * Cancer is never sighted in this test, so a click on this seat exercises a refused pick.
     */
    private static final String SEAT_CANCER = "171 138";

    /**
     * Only Aries is sighted, and using the main-hand diadem opens the chooser after a
     * ZodiacChartPacket. Picking Aries shows it bound at once, and the server confirms with an
     * action-bar line. Picking unsighted Cancer still sends a packet, but the screen keeps Cancer
     * free and the server keeps Aries.
     */
    @Test
    void j142ZodiacChooserPicksASightedSignAndShowsItBoundOnlyWhenTheServerTakesIt() {
        AstrologySightings.recordSign(me(), ZodiacSign.ARIES);
        run("hold zodiac_diadem");
        String used = run("use");
        assertTrue(used.contains("ZodiacChartPacket"), used);
        run("tick 1");
        assertInstanceOf(ZodiacScreen.class, screen());
        String aries = run("mouse " + SEAT_ARIES);
        assertTrue(aries.contains("astrology.goety_astrology.sign.aries"), aries);
        assertTrue(aries.contains("gui.goety_astrology.zodiac.state.free"), aries);
        assertTrue(aries.contains("gui.goety_astrology.zodiac.traced.yes"), aries);
        String pick = run("click " + SEAT_ARIES);
        assertTrue(pick.contains("[packet client -> server] ZodiacPickPacket"), pick);
        // The bound state already shows in the click's own frame, before the server tick runs.
        assertTrue(pick.contains("gui.goety_astrology.zodiac.state.bound"), pick);
        // The action-bar message comes on the server tick, so the click's log and the tick's log
        // are joined before the check.
        String chosen = pick + run("tick 1");
        assertTrue(chosen.contains("[action bar -> Dev] info.goety_astrology.zodiac_diadem.chosen"), chosen);
        assertEquals(ZodiacSign.ARIES, ZodiacDiadem.signOf(me().m_21205_()));
        // An unsighted sign: the pick is sent, the server keeps Aries, and the screen does not show Cancer bound.
        String cancer = run("mouse " + SEAT_CANCER);
        assertTrue(cancer.contains("gui.goety_astrology.zodiac.traced.no"), cancer);
        String refused = run("click " + SEAT_CANCER);
        assertTrue(refused.contains("ZodiacPickPacket"), refused);
        // After the refused pick the screen still shows Cancer free, so it never shows a bind the
        // server has not made.
        assertTrue(refused.contains("gui.goety_astrology.zodiac.state.free"), refused);
        run("tick 1");
        assertEquals(ZodiacSign.ARIES, ZodiacDiadem.signOf(me().m_21205_()));
        String idle = run("mouse 300 200");
        // With the mouse at 300 200, away from every seat, the card falls back to the bound sign.
        assertTrue(idle.contains("astrology.goety_astrology.sign.aries"), "the bound sign's card when nothing is hovered: " + idle);
        // The right button closes the chooser.
        run("click " + SEAT_ARIES + " 1");
        assertNull(screen());
    }

    // ------------------------------------------------------------------ J143 Star Forge screen

    @Test
    void j143StarForgeScreenShowsItsPanelRingAndResult() {
        run("setblock 3 64 3 star_forge");
        // useon at the placed block opens the forge's menu, and the log shows the OpenScreen for
        // it.
        String opened = run("useon 3 64 3");
        assertTrue(opened.contains("OpenScreen goety_astrology:star_forge"), opened);
        StarForgeScreen screen = assertInstanceOf(StarForgeScreen.class, screen());
        // The panel's size is fixed, so its title and inventory label are checked at exact
        // coordinates.
        assertEquals(176, screen.getXSize());
        assertEquals(200, screen.getYSize());
        String shown = run("screen");
        assertTrue(shown.contains("block.goety_astrology.star_forge @133,26"), shown);
        assertTrue(shown.contains("container.inventory @133,126"), shown);
        // The ring: twelve slots at one distance from the centre slot, the result to the right of the ring.
        StarForgeMenu menu = screen.m_6262_();
        // The test assumes slots 0 to 11 form the ring, 12 is its centre and 13 the result.
        Slot centre = menu.f_38839_.get(12);
        Slot result = menu.f_38839_.get(13);
        // The radius is taken from slot 0. Every ring slot must lie within 2 px of it, which
        // allows for slot positions rounded to whole pixels.
        double radius = Math.hypot(menu.f_38839_.get(0).f_40220_ - centre.f_40220_, menu.f_38839_.get(0).f_40221_ - centre.f_40221_);
        for (int i = 0; i < 12; i++) {
            Slot slot = menu.f_38839_.get(i);
            assertEquals(radius, Math.hypot(slot.f_40220_ - centre.f_40220_, slot.f_40221_ - centre.f_40221_), 2.0, "ring slot " + i);
        }
        // The result must lie right of the whole ring, not just right of the centre.
        assertTrue(result.f_40220_ > centre.f_40220_ + radius, "the result lies past the ring, where the arrow points");
        // An item put in a ring slot from the inventory shows there, with its tooltip under the mouse.
        run("give astrology_core");
        Slot ring = menu.f_38839_.get(0);
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        // The first click picks up what lies in the slot whose corner is at 8,176 in the panel (+8
        // hits the slot's middle). The second click drops it on ring slot 0.
        run("click " + (left + 8 + 8) + " " + (top + 176 + 8));
        String put = run("click " + (left + ring.f_40220_ + 8) + " " + (top + ring.f_40221_ + 8));
        // Items are drawn at the slot's corner, without the +8, so the expected place is gui left
        // or top plus the slot's x or y.
        assertTrue(put.contains("[item.goety_astrology.astrology_core] @" + (left + ring.f_40220_) + "," + (top + ring.f_40221_)), put);
        assertTrue(put.contains("tooltip: item.goety_astrology.astrology_core"), put);
    }

    // ------------------------------------------------------------------ J144 Mercury focus screen

    @Test
    void j144MercuryFocusScreenTogglesALearnedEffectThroughTheServer() {
        // The focus is used with a Lunatical potion in the off hand. After the sync packet and a
        // tick, the screen lists that effect as the Library's first row, not selected.
        run("hold mercury_focus");
        me().m_21008_(InteractionHand.OFF_HAND, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.LUNATICAL_POTION.get()));
        String used = run("use");
        assertTrue(used.contains("MercuryLibrarySyncPacket"), used);
        run("tick 1");
        MercuryFocusScreen screen = assertInstanceOf(MercuryFocusScreen.class, screen());
        String shown = run("screen");
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        // Row text starts 15 px right of the list's left edge at 8, and 2 px below its top at 20.
        assertEquals("effect.goety_astrology.lunatical", at(shown, left + 8 + 15, top + 20 + 2), shown);
        assertFalse(ClientMercuryLibrary.entries().get(0).selected);
        // A click on the row: the server flips it and sends the Library back.
        String click = run("click " + (left + 40) + " " + (top + 26));
        assertTrue(click.contains("MercuryLibrarySyncPacket"), click);
        assertTrue(ClientMercuryLibrary.entries().get(0).selected);
        assertTrue(MercuryLibrary.learned(me().m_21205_()).get(0).selected, "kept in the focus");
        // Below the Library there is no row: a click there changes nothing.
        run("click " + (left + 40) + " " + (top + 20 + 14 * 3 + 5));
        assertTrue(ClientMercuryLibrary.entries().get(0).selected);
        // A second click on the first row flips it back, which is checked on the stored list.
        run("click " + (left + 40) + " " + (top + 26));
        assertFalse(MercuryLibrary.learned(me().m_21205_()).get(0).selected);
    }

    // ------------------------------------------------------------------ J145 Creative tab look

    private static final String TAB = "open creative goety_astrology:lunatic_halo_tab";

    /** The creative tab scrolled row by row until the n-th (from 0) item of that name shows; the mouse over it. */
    private static String hoverInTab(String name, int n) {
        // Each call reopens the tab, so earlier scrolling doesn't carry over.
        String shown = run(TAB);
        for (int rows = 0; rows < 40; rows++) {
            // Finds each draw of the named item in log order. The n-th one is hovered at its
            // corner plus 8, the slot's middle.
            Matcher m = Pattern.compile("\\[" + Pattern.quote(name) + "\\] @(\\d+),(\\d+)").matcher(shown);
            for (int i = 0; m.find(); i++) {
                if (i == n) return run("mouse " + (Integer.parseInt(m.group(1)) + 8) + " " + (Integer.parseInt(m.group(2)) + 8));
            }
            // One scroll step at 300,230. After 40 steps without a match the call fails with an
            // AssertionError.
            shown = run("mouse 300 230 scroll -1");
        }
        throw new AssertionError(name + " is not in the tab");
    }

    /**
     * The tab's title must be drawn at 140,59 through the font batch, not at the vanilla title
     * place. The drawn log must show the panel and frame shaders, and the glyphs of the title and
     * banner.
     */
    @Test
    void j145CreativeTabDrawsItsFrameCentredCelestialTitleAndSectionBanners() {
        String shown = run(TAB);
        // The mixin's title: centred on the 195 px panel (at 116), drawn glyph by glyph in the celestial font.
        assertTrue(shown.contains("itemGroup.goety_astrology @140,59 (font batch)"), shown);
        assertFalse(shown.contains("itemGroup.goety_astrology @124,26"), "the vanilla title is not drawn: " + shown);
        String drawn = run("drawn screen");
        // The nebula panel (its strips and the banner's) and the crystal frame through their shaders, the title's and banner's glyphs.
        assertTrue(drawn.contains("shader astral_tooltip: 4 vertices (x4)\n    shader astral_frame: 4 vertices"), drawn);
        // 100 vertices at 4 per glyph quad is 25 quads for the title and banner glyphs together.
        assertTrue(drawn.contains("minecraft:default/0: 100 vertices"), drawn);
        // The first section's banner on its first row; scrolling brings the next section's.
        assertTrue(shown.contains("itemGroup.goety_astrology.section.items @131,74 (font batch)"), shown);
        // Four scroll steps move the items section's banner out of view and bring the foci banner
        // in.
        String scrolled = run("mouse 300 230 scroll -4");
        assertTrue(scrolled.contains("itemGroup.goety_astrology.section.foci @131,"), scrolled);
        assertFalse(scrolled.contains("section.items"), scrolled);
    }

    // ------------------------------------------------------------------ J146 Astrology tooltips and font

    @Test
    void j146AStyledItemsTooltipNameIsDrawnThroughTheAstrologyGlyphsAndItsTheme() {
        // hoverInTab returns the log after the mouse moves onto the first halo in the tab.
        String halo = hoverInTab("item.goety_astrology.lunatic_halo", 0);
        assertTrue(halo.contains("tooltip: item.goety_astrology.lunatic_halo @217,84"), "12 px right of and above the mouse: " + halo);
        // The handler keeps the theme of the last tooltip drawn: the LUNACY ordinal for the halo,
        // and -1 for an item with no style, checked below.
        assertEquals(AstrologyStyle.LUNACY.ordinal(), StarTooltipHandler.tooltipTheme());
        // The outline mixin drew the name itself: its shadow run glyph by glyph (33 glyphs), then the fill.
        String drawn = run("drawn screen");
        // 132 vertices is 33 glyph quads at 4 vertices each.
        assertTrue(drawn.contains("minecraft:default/0: 132 vertices"), drawn);
        // Under it the galaxy panel, its frame and the corner stars.
        assertTrue(drawn.contains("StarTooltipHandler.onTooltipColour:\n    shader astral_tooltip: 4 vertices\n    shader astral_frame: 4 vertices\n    shader astral_star: 16 vertices"), drawn);
        // Given once within a pixel of the fill or its shadow, and the panel's intro may still slide it.
        assertTrue(Pattern.compile("item\\.goety_astrology\\.lunatic_halo @21\\d,8[3-6] \\(font batch\\)").matcher(halo).find(), halo);
        // A plain item's tooltip: no theme, and its line is left to the plain text path.
        run("close");
        String plain = hoverInTab("item.goety_astrology.moon_phase_dial", 0);
        assertTrue(plain.contains("tooltip: item.goety_astrology.moon_phase_dial @"), plain);
        // -1 means no theme was chosen.
        assertEquals(-1, StarTooltipHandler.tooltipTheme());
        // Without the style, the 132-vertex glyph run does not show in the drawn log.
        assertFalse(run("drawn screen").contains("minecraft:default/0: 132 vertices"));
    }

    // ------------------------------------------------------------------ J147 Tooltip lines

    @Test
    void j147TooltipLinesOfFociPotionsAndTheSpyglass() {
        // The vortex focus's tooltip lists the description key of each of its three effects.
        String vortex = hoverInTab("item.goety_astrology.vortex_phantom_focus", 0);
        for (String effect : new String[] {"vortex_phantom", "vortex_ward", "vortex_field"}) {
            assertTrue(vortex.contains("tooltip: effect.goety_astrology." + effect + ".desc"), vortex);
        }
        run("close");
        assertTrue(hoverInTab("item.goety_astrology.solaric_asgard_focus", 0).contains("tooltip: effect.goety_astrology.solar_aegis.desc"));
        run("close");
        // The two potions of the tab: the crude moon sap's dizziness, the Lunatical's dealt and taken damage.
        String sap = hoverInTab("item.minecraft.potion", 0);
        // Both potions share the potion item's name, so they are told apart by their order in the
        // tab: index 0 is the sap and index 1 the Lunatical.
        String lunatical = hoverInTab("item.minecraft.potion", 1);
        assertTrue(sap.contains("tooltip: info.goety_astrology.crude_moon_sap.dizzy"), sap);
        assertTrue(lunatical.contains("tooltip: info.goety_astrology.lunatical.damage_dealt"), lunatical);
        assertTrue(lunatical.contains("tooltip: info.goety_astrology.lunatical.damage_taken"), lunatical);
        // The Lunatical's lines must not include the sap's dizziness line.
        assertFalse(lunatical.contains("dizzy"), lunatical);
        run("close");
        // The spyglass, hovered in an inventory slot of a container screen.
        run("give spyglass");
        run("setblock 3 64 3 star_forge");
        run("useon 3 64 3");
        StarForgeScreen screen = assertInstanceOf(StarForgeScreen.class, screen());
        // Panel 16,184 is an inventory slot. The tooltip check shows the given spyglass lies
        // there.
        String spyglass = run("mouse " + (screen.getGuiLeft() + 16) + " " + (screen.getGuiTop() + 184));
        assertTrue(spyglass.contains("tooltip: info.goety_astrology.spyglass.naked_eye"), spyglass);
        // Another item gets no naked-eye line, so the line comes from the spyglass alone.
        assertFalse(hoverInTab("item.goety_astrology.astrology_core", 0).contains("naked_eye"));
    }

    // ------------------------------------------------------------------ J148 Held-item name in the astrology font

    @Test
    void j148TheHeldNameOfAStyledItemIsDrawnInItsFontAndFades() {
        // Holding the halo shows its held-item name. After one tick, that line is drawn through
        // the font batch.
        run("hold lunatic_halo");
        run("tick 1");
        String shown = run("screen");
        assertTrue(Pattern.compile("^  item.goety_astrology.lunatic_halo @\\d+,\\d+ \\(font batch\\)$", Pattern.MULTILINE).matcher(shown).find(), shown);
        // The mixin drew it through the astrology path: outline passes, shadow and fill, glyph by glyph.
        String drawn = run("drawn overlay");
        // 1056 vertices is 264 glyph quads, the name drawn over several passes.
        assertTrue(drawn.contains("minecraft:default/0: 1056 vertices"), drawn);
        run("tick 45");
        // 45 ticks is past the name's 40-tick display, so it is gone.
        assertFalse(run("screen").contains("lunatic_halo"), "faded after its 40 ticks");
        // A plain name stays with the vanilla text.
        run("hold astrology_core");
        run("tick 1");
        String plain = run("screen");
        // The pattern ends right after the position, so a line with "(font batch)" would not
        // match.
        assertTrue(Pattern.compile("^  item.goety_astrology.astrology_core @\\d+,\\d+$", Pattern.MULTILINE).matcher(plain).find(), plain);
        // The overlay has no vertex batch at all for the plain name.
        assertFalse(run("drawn overlay").contains("vertices"));
    }

    // ------------------------------------------------------------------ J149 Lunatic Halo in GUIs

    @Test
    void j149ACarriedHaloLeavesAGhostTrailInAContainerScreen() {
        // The test relies on the halo landing in the slot at panel 16,184 and the core at 34,184.
        run("give lunatic_halo");
        run("give astrology_core");
        run("setblock 3 64 3 star_forge");
        run("useon 3 64 3");
        StarForgeScreen screen = assertInstanceOf(StarForgeScreen.class, screen());
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        run("click " + (left + 16) + " " + (top + 184));
        assertTrue(screen.m_6262_().m_142621_().m_41720_() instanceof LunaticHaloItem, "the halo is carried");
        // Two moves, from y 184 to 140 and then to 96, lay a path. The copies are counted in the
        // log of the second move.
        run("mouse " + (left + 16) + " " + (top + 140));
        String trail = run("mouse " + (left + 16) + " " + (top + 96));
        // Copies 11 px apart along the path, each an item drawn centred on its place and shrunk
        // about it by its age (to 0.62), so its left edge lies 8 to 5 px left of the path.
        long copies = trail.lines().filter(l -> trailCopy(l, "lunatic_halo", left + 16)).count();
        assertTrue(copies >= 6, trail);
        // Another carried item leaves none.
        run("click " + (left + 16) + " " + (top + 184));
        run("click " + (left + 34) + " " + (top + 184));
        run("mouse " + (left + 34) + " " + (top + 140));
        String none = run("mouse " + (left + 34) + " " + (top + 96));
        // Neither a halo copy nor a core copy may appear along the core's path.
        assertFalse(none.lines().anyMatch(l -> trailCopy(l, "lunatic_halo", left + 34) || trailCopy(l, "astrology_core", left + 34)), none);
    }

    /**
     * The tab shows exactly one halo. The drawn log must show one aura quad right after it, then 3
     * to 5 tear bands.
     */
    @Test
    void j149BAHaloInASlotDrawsItsAuraBehindIt() {
        String shown = run(TAB);
        assertEquals(1, Pattern.compile("\\[item\\.goety_astrology\\.lunatic_halo\\] @").matcher(shown).results().count(), shown);
        // One aura quad through its shader, for the one halo shown (no other item gets one), then
        // its 3 to 5 red tear bands, each its sprite shifted sideways.
        String drawn = run("drawn screen");
        // The number after x is how many times the position_tex batch repeats, one per tear band.
        assertTrue(Pattern.compile("^    shader astral_lunatic_aura: 4 vertices\n    shader position_tex: 4 vertices \\(x[345]\\)$", Pattern.MULTILINE)
                .matcher(drawn).find(), drawn);
    }

    /**
     * Whether a drawn line is a copy of the item whose left edge lies 5 to 8 px left of x (4 to 11
     * for the halo, whose aura's pulse scales and shakes it by up to 2.3 px more).
     */
    private static boolean trailCopy(String line, String item, int x) {
        // Only the first item draw on the line is checked.
        Matcher m = Pattern.compile("\\[item\\.goety_astrology\\." + item + "\\] @(\\d+),(\\d+)").matcher(line);
        if (!m.find()) return false;
        // off is how far the drawn left edge lies left of the path's x. A centred 16 px item has
        // its edge 8 px left; shrunk to 0.62 it is 16 × 0.62 / 2 ≈ 5 px left, hence the 5 to 8
        // range.
        int off = x - Integer.parseInt(m.group(1));
        boolean halo = item.equals("lunatic_halo");
        // Both bounds are inclusive: 4 to 11 for the halo, 5 to 8 for any other item.
        return off >= (halo ? 4 : 5) && off <= (halo ? 11 : 8);
    }
}
