/*
 * Drives the host's client through sky, overlay and screen-effect scenarios and checks what the
 * last frame drew and the state the client classes expose. Each test changes world state through
 * `run` commands or direct server calls, ticks so the client catches up, then reads the `drawn`
 * listing, the `screen` text, the playing sounds or client fields. `drawnBy` turns the `drawn`
 * listing into a per-handler vertex count, so most checks reduce to zero versus non-zero. `reset`
 * runs after every test and undoes realms, events, effects, items, blocks, view direction and
 * time, so the tests can run in any order.
 */
package com.example.goetyastrology;

import static com.example.goetyastrology.TestHost.clearOverworld;
import static com.example.goetyastrology.TestHost.emptyCurioSlots;
import static com.example.goetyastrology.TestHost.me;
import static com.example.goetyastrology.TestHost.overworld;
import static com.example.goetyastrology.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.MeteorShower;
import com.example.goetyastrology.astrology.StarRealm;
import com.example.goetyastrology.celestial.FalseSky;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.client.ClientDynamicLights;
import com.example.goetyastrology.client.ClientEclipse;
import com.example.goetyastrology.client.ClientLunaticMoon;
import com.example.goetyastrology.client.ClientMoonGaze;
import com.example.goetyastrology.eclipse.Eclipse;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs J150 to J166 (the sky, the overlays and the screen effects), each run through the host's
 * client while its world state holds: a frame drawn, what it drew read back ("drawn", by the
 * handler that drew it) with the state the client code keeps.
 */
class ClientSkyJobsTest {

    private static Minecraft mc() {
        return Minecraft.m_91087_();
    }

    private static ClientLevel clientLevel() {
        return mc().f_91073_;
    }

    /** The vertices a frame's handler drew (summed over its batches), from the drawn listing. */
    private static int drawnBy(String handler) {
        String drawn = run("drawn");
        // Matches each handler block: a two-space line ending in the handler name and a colon,
        // then every following four-space line. With MULTILINE, `^` anchors at each line start,
        // and `Pattern.quote` keeps the dots in names like `X.onRenderLevelStage` literal.
        Matcher block = Pattern.compile("^  [^\\n]*" + Pattern.quote(handler) + ":\\n((?:    [^\\n]*\\n)*)", Pattern.MULTILINE).matcher(drawn);
        int total = 0;
        // The same handler can head several blocks in one listing (one per render stage it drew
        // in), so all of them are summed; if it drew nothing the result stays 0.
        while (block.find()) {
            // Each batch line gives a vertex count and an optional repeat, which is multiplied in.
            // For example "shader a: 4 vertices (x2)" plus "shader b: 4 vertices" gives 4*2 + 4 =
            // 12.
            Matcher batch = Pattern.compile(": (\\d+) vertices(?: \\(x(\\d+)\\))?").matcher(block.group(1));
            while (batch.find()) total += Integer.parseInt(batch.group(1)) * (batch.group(2) == null ? 1 : Integer.parseInt(batch.group(2)));
        }
        return total;
    }

    private static List<String> playing() {
        // Sound instances are compared as their `toString` text, such as
        // "SoundInstance[goety_astrology:music.eclipse]", so the music checks are plain list
        // containment on strings.
        return mc().m_91106_().playing().stream().map(Object::toString).toList();
    }

    @AfterEach
    void reset() {
        // Obtains the host before any client or player access below, so the cleanup also works
        // when a test failed early.
        TestHost.get();
        // Closes any open screen (an oculus, or the creative inventory from J163) so it doesn't
        // cover the next test's overlays.
        if (mc().f_91080_ != null) run("close");
        // A test may end inside the Star Realm. Leaving it and ticking 40 lets the departure be
        // processed before the overworld is reset below.
        if (StarRealm.is(me().m_9236_())) {
            StarRealm.leave(me());
            run("tick 40");
        }
        // The server-side events and the false sky are stopped directly, so the client sees them
        // cleared on the following ticks.
        Eclipse.stop(overworld());
        LunaticMoon.stop(overworld());
        FalseSky.setActive(overworld(), false);
        AstrologySightings.clear(me());
        me().m_21219_();
        emptyCurioSlots(me());
        me().m_150109_().m_6211_();
        clearOverworld();
        // View, time and two ticks come last, so the client settles on a level, daytime frame with
        // every earlier change synced.
        run("look 0 0");
        run("time 1000");
        run("tick 2");
    }

    // ------------------------------------------------------------------ J150 Custom night sky

    @Test
    void j150TheNightSkyStandsInForTheVanillaStarsInTheOverworldButNotInTheStarRealm() {
        // The custom sky only paints at night, so the star brightness check first proves the
        // client really sees a starry sky before the listing is read.
        run("time midnight");
        run("tick 1");
        assertTrue(clientLevel().getStarBrightness(1.0F) > 0.0F, "a starry night");
        // The three populations (784 stars, all over the flat skyline), then the shell and the band.
        String night = run("drawn");
        assertTrue(night.contains("shader astral_star_field: 3136 vertices"), night);
        assertTrue(night.contains("shader astral_night_shell: "), night);
        // Both the absence of the "vanilla stars" batch and a zero `lastStarBrightness` are
        // checked, so a vanilla star pass run at zero brightness would not slip through.
        assertFalse(night.contains("vanilla stars"), night);
        assertEquals(0.0F, mc().f_91060_.lastStarBrightness(), "the sky pass drew no vanilla stars");
        // Turned off, vanilla's stars are back and the painter draws nothing.
        boolean old = WorldJobsTest.config("SKY_CUSTOM_NIGHT_SKY", false);
        // The config flag is restored in `finally` so a failed assertion can't leave the custom
        // sky off for later tests.
        try {
            assertTrue(run("drawn sky").contains("vanilla stars: 6000 vertices"));
            assertEquals(0, drawnBy("ClientNightSky.onRenderLevelStage"));
        } finally {
            WorldJobsTest.config("SKY_CUSTOM_NIGHT_SKY", old);
        }
        // Under a roof the whole sky is below the skyline (sampled again after 20 ticks).
        run("setblock 0 70 0 stone");
        // The roof block is removed in `finally` for the same reason; the night sky would stay
        // hidden in every later test otherwise.
        try {
            run("tick 20");
            assertEquals(0, drawnBy("ClientNightSky.onRenderLevelStage"));
        } finally {
            run("setblock 0 70 0 air");
        }
        // Entering the realm through the stele reuses the night set above, showing the realm keeps
        // vanilla stars at exactly the level's own star brightness.
        run("hold celestial_stele");
        assertTrue(run("use").contains("msg.goety_astrology.stele.enter"));
        run("tick 2");
        assertTrue(StarRealm.is(clientLevel()));
        assertTrue(mc().f_91060_.lastStarBrightness() > 0.0F, "the realm keeps its vanilla stars");
        assertEquals(clientLevel().getStarBrightness(1.0F), mc().f_91060_.lastStarBrightness());
    }

    // ------------------------------------------------------------------ J151 Charted bodies in the sky

    @Test
    void j151ChartedBodiesShowAtNightAndMoreOnceTheTelescopeRevealsThem() {
        run("time midnight");
        run("tick 1");
        // The naked-eye baseline is taken before any sightings are recorded, so the later count
        // must grow only from revealed bodies.
        int nakedEye = drawnBy("ClientStarChart.onRenderLevelStage");
        assertTrue(nakedEye > 0, "naked-eye bodies are always charted");
        // Every body charted and synced (the oculus sends the chart): the rest fade in over a second.
        AstrologySightings.fill(me());
        run("hold oculus_mundi");
        // The chart only reaches the client through the sync packet sent on use, which is why the
        // oculus is opened and closed and not just the server sightings filled.
        assertTrue(run("use").contains("ArmillarySyncPacket"));
        run("close");
        // 25 ticks covers the one-second (20-tick) fade-in with a margin.
        run("tick 25");
        assertTrue(drawnBy("ClientStarChart.onRenderLevelStage") > nakedEye, "revealed bodies join the sky");
        // By day the chart is not drawn.
        run("time noon");
        run("tick 1");
        assertEquals(0, drawnBy("ClientStarChart.onRenderLevelStage"));
    }

    // ------------------------------------------------------------------ J152 Constellation of the season

    @Test
    void j152TheSeasonsConstellationIsDrawnAtNightAndHiddenUnderTheFalseSky() {
        run("time midnight");
        run("tick 1");
        // Only a non-zero count is required here; the exact geometry depends on the season's
        // constellation.
        assertTrue(drawnBy("ClientConstellations.onRenderLevelStage") > 0);
        FalseSky.setActive(overworld(), true);
        // `setActive` changes server state only; one tick is needed before the client mirror is
        // checked.
        run("tick 1");
        assertTrue(FalseSky.isActive(clientLevel()), "the client mirrors the false sky");
        assertEquals(0, drawnBy("ClientConstellations.onRenderLevelStage"));
    }

    // ------------------------------------------------------------------ J153 Meteor streaks

    @Test
    void j153MeteorStreaksCrossTheSkyOnAShowerNightOnly() {
        // Searches up to 200 days, at tick 18000 of each day, for the first shower night and the
        // first quiet night, stopping once both are found. For example, if day 0 is quiet and day
        // 3 has a shower, then quiet = 0 and shower = 3, and the times used are 18000 and 90000.
        long shower = -1;
        long quiet = -1;
        for (long day = 0; day < 200 && (shower < 0 || quiet < 0); day++) {
            // The time is set on the server level directly, only to query `MeteorShower.tonight`;
            // the client is moved to the chosen nights through `run("time ...")` below.
            overworld().setDayTime(day * 24000L + 18000L);
            if (MeteorShower.tonight(overworld())) shower = shower < 0 ? day : shower;
            else quiet = quiet < 0 ? day : quiet;
        }
        // Fails when 200 days contain no shower night or no quiet night, rather than passing
        // vacuously.
        assertTrue(shower >= 0 && quiet >= 0);
        run("time " + (quiet * 24000L + 18000L));
        run("tick 1");
        assertEquals(0, drawnBy("ClientMeteors.onRenderLevelStage"));
        // A shower night: streaks burn in their lanes; some moment within a minute shows one.
        run("time " + (shower * 24000L + 18000L));
        int streaks = 0;
        // Up to 60 steps of 20 ticks (1200 ticks). The listing is only read while
        // `MeteorShower.active` reports a streak, since a shower night can have gaps with no
        // meteor in flight.
        for (int i = 0; i < 60 && streaks == 0; i++) {
            run("tick 20");
            streaks = MeteorShower.active(clientLevel(), 1.0F).isEmpty() ? 0 : drawnBy("ClientMeteors.onRenderLevelStage");
        }
        assertTrue(streaks > 0, "ribbon streaks drawn");
    }

    // ------------------------------------------------------------------ J154 Sky black hole

    @Test
    void j154TheRevealedBlackHoleIsDrawnByItsOwnPainter() {
        run("time midnight");
        run("tick 1");
        // Only the black hole is recorded, and the oculus use syncs it, so its painter's block is
        // the one expected to appear.
        AstrologySightings.record(me(), CelestialBody.BLACK_HOLE);
        run("hold oculus_mundi");
        run("use");
        run("close");
        run("tick 25");
        String drawn = run("drawn");
        // Its jets, then its shadow, through their shaders (the chart leaves it out of its bodies).
        assertTrue(drawn.contains("ClientSkyBlackHole.onRenderLevelStage:\n    shader astral_quasar: 4 vertices\n    shader astral_black_hole: 4 vertices"), drawn);
    }

    // ------------------------------------------------------------------ J155 Eclipse sky, J157 event music

    @Test
    void j155j157EclipseDarkensTheSkyOverAHundredTicksWithItsMusicAndClearsAtTheEnd() {
        // `start` returns false when an eclipse can't begin, and the assertion stops the test
        // there.
        assertTrue(Eclipse.start(overworld()));
        run("tick 50");
        // Halfway through the 100-tick ramp the darkness should be about 0.5; the 0.02 tolerance
        // absorbs the tick the sync takes to arrive.
        assertEquals(0.5F, ClientEclipse.darkness(1.0F), 0.02F);
        // 50 + 60 = 110 ticks, past the 100-tick ramp, so darkness is exactly 1.0.
        run("tick 60");
        assertEquals(1.0F, ClientEclipse.darkness(1.0F));
        assertEquals(11, clientLevel().f_46425_, "the sky is darkened as by night");
        assertTrue(playing().contains("SoundInstance[goety_astrology:music.eclipse]"), playing().toString());
        // The black shell and the moon's shadow disc.
        assertTrue(drawnBy("ClientEclipse.onRenderLevelStage") > 0);
        assertTrue(drawnBy("ClientEclipse.onRenderShadowDisc") > 0);
        // By day the chart shows through the darkness.
        assertTrue(drawnBy("ClientStarChart.onRenderLevelStage") > 0);
        Eclipse.stop(overworld());
        run("tick 1");
        assertEquals(0.0F, ClientEclipse.darkness(1.0F));
        assertFalse(playing().contains("SoundInstance[goety_astrology:music.eclipse]"), playing().toString());
        assertEquals(0, drawnBy("ClientEclipse.onRenderLevelStage"));
    }

    // ------------------------------------------------------------------ J156 Lunatic Moon sky, J157 event music

    @Test
    void j156j157LunaticMoonReddensOver160TicksWithItsMusicAndFog() {
        // The event is started at time 14000 rather than midnight; only the 160-tick ramp matters
        // here.
        run("time 14000");
        assertTrue(LunaticMoon.start(overworld()));
        run("tick 80");
        // 80 ticks is half of the 160-tick ramp, giving redness near 0.5.
        assertEquals(0.5F, ClientLunaticMoon.redness(1.0F), 0.02F);
        // 80 + 85 = 165 ticks, past the ramp, so redness is exactly 1.0.
        run("tick 85");
        assertEquals(1.0F, ClientLunaticMoon.redness(1.0F));
        assertTrue(playing().contains("SoundInstance[goety_astrology:music.lunatic_moon]"), playing().toString());
        // The red shell over the sky and the blood moon.
        String drawn = run("drawn ClientLunaticMoon");
        // The shell is one 24-vertex batch (six quads) followed by the 4-vertex blood moon, both
        // in that order under the handler.
        assertTrue(drawn.contains("shader astral_blood_sky: 24 vertices\n    shader astral_blood_moon: 4 vertices"), drawn);
        LunaticMoon.stop(overworld());
        run("tick 1");
        assertEquals(0.0F, ClientLunaticMoon.redness(1.0F));
        assertFalse(playing().contains("SoundInstance[goety_astrology:music.lunatic_moon]"), playing().toString());
    }

    @Test
    void j156TheVanillaMoonIsLeftOutWhileTheLunaticMoonHidesIt() {
        run("time midnight");
        assertTrue(run("drawn sky").contains("vanilla moon: 4 vertices"));
        // What ClientLunaticMoon sets each tick while its blood moon stands in for the vanilla one.
        LunaticMoon.setHideVanillaMoon(true);
        String sky = run("drawn sky");
        assertFalse(sky.contains("vanilla moon"), sky);
        assertTrue(sky.contains("vanilla sun: 4 vertices"), sky);
    }

    // ------------------------------------------------------------------ J158 Moon gaze

    @Test
    void j158StaringAtTheLunaticMoonGrowsItBlinksIntoTheEyeAndWhispers() {
        run("time midnight");
        assertTrue(LunaticMoon.start(overworld()));
        // At midnight the moon stands straight overhead.
        run("look 0 -90");
        run("tick 40");
        assertTrue(ClientMoonGaze.moonGrowth() > 0.0F);
        assertTrue(playing().contains("SoundInstance[goety_astrology:ambient.moon_whisper]"), playing().toString());
        assertEquals(0.0F, ClientMoonGaze.nasaTransition());
        // After 200 ticks of staring a blink switches the eye state on; the eye cycle opens later.
        run("tick 180");
        assertEquals(1.0F, ClientMoonGaze.nasaTransition());
        boolean eye = false;
        // The eye cycle's opening is not at a fixed tick, so up to 400 single ticks are polled
        // until the blend rises above zero.
        for (int i = 0; i < 400 && !eye; i++) {
            run("tick 1");
            eye = ClientMoonGaze.eyeBlend() > 0.0F;
        }
        assertTrue(eye, "the eye opened");
        assertTrue(playing().contains("SoundInstance[goety_astrology:ambient.moon_tinnitus]"), playing().toString());
        // Looking away: a restore blink, and the gaze is gone.
        run("look 0 0");
        run("tick 40");
        assertEquals(0.0F, ClientMoonGaze.moonGrowth());
        assertFalse(playing().contains("SoundInstance[goety_astrology:ambient.moon_whisper]"), playing().toString());
        // Without the Lunatic Moon the moon is only the moon.
        LunaticMoon.stop(overworld());
        run("look 0 -90");
        run("tick 40");
        assertEquals(0.0F, ClientMoonGaze.moonGrowth());
    }

    // ------------------------------------------------------------------ J159 Star Realm sky

    @SuppressWarnings("unchecked")
    private static List<Object> realmPins() throws ReflectiveOperationException {
        // `PINS` is a private static field of the client class, read reflectively so the test can
        // see how many pins the client received.
        java.lang.reflect.Field pins = com.example.goetyastrology.client.ClientStarRealmStars.class.getDeclaredField("PINS");
        pins.setAccessible(true);
        // `get(null)` works because the field is static; the unchecked cast assumes it holds a
        // `List`.
        return (List<Object>) pins.get(null);
    }

    @Test
    void j159TheStarRealmSkyKeepsTheHungStarsItIsSent() throws ReflectiveOperationException {
        // Sirius is recorded first because a pin can only hang a star that has been sighted.
        AstrologySightings.record(me(), CelestialBody.SIRIUS);
        run("hold celestial_stele");
        String entered = run("use");
        assertTrue(entered.contains("StarRealmSyncPacket"), entered);
        run("tick 2");
        assertTrue(StarRealm.is(clientLevel()));
        assertTrue(realmPins().isEmpty(), "an empty realm sky");
        // A star pin aimed at the open sky hangs a sighted star; the realm's sky is sent again.
        run("hold star_pin");
        // Pitch -60 aims upward at open sky; pitch 60 below aims at the ground, where the pin
        // answers with the aim message instead.
        run("look 0 -60");
        String hung = run("use");
        assertTrue(hung.contains("StarRealmSyncPacket"), hung);
        assertTrue(hung.contains("msg.goety_astrology.star_pin.hung"), hung);
        // The sync packet reaches the client on the next tick, when the pin count is read.
        run("tick 1");
        assertEquals(1, realmPins().size(), "the client keeps the hung star");
        // The sky box and the hung star through their shaders; none of the overworld's painters run here.
        String drawn = run("drawn");
        assertTrue(drawn.contains("AFTER_SKY <- StarRealmSky.onRenderLevelStage:\n    shader astral_celestial_sky: 24 vertices\n    shader astral_star: 8 vertices"), drawn);
        assertFalse(drawn.contains("ClientStarChart") || drawn.contains("ClientConstellations"), drawn);
        // Aimed at the ground, the pin hangs nothing.
        run("look 0 60");
        assertTrue(run("use").contains("msg.goety_astrology.star_pin.aim_sky"));
    }

    // ------------------------------------------------------------------ J160 Starfall sky

    @Test
    void j160AStarfallSigilSpreadsItsSkyDiscAndWebWhileItLasts() {
        run("time midnight");
        run("hold starcaller_staff");
        run("focus starfall_focus");
        // The large soul grant keeps the 60-tick cast from failing on cost.
        run("souls 100000");
        run("use 60");
        assertTrue(overworld().allEntities().stream().anyMatch(e -> e instanceof com.example.goetyastrology.astrology.StarfallSigil));
        assertTrue(run("drawn StarfallSigilSky").contains("shader astral_sigil: "), "the sky sigil disc, through the sigil shader");
        assertTrue(drawnBy("StarfallSkyWeb.onRenderLevelStage") > 0, "the web of stars, charts and sign arrays");
        run("release");
        // 320 ticks must outlast the sigil's lifetime, after which its entity and its sky painter
        // are both gone.
        run("tick 320");
        assertFalse(overworld().allEntities().stream().anyMatch(e -> e instanceof com.example.goetyastrology.astrology.StarfallSigil));
        assertEquals(0, drawnBy("StarfallSigilSky.onRenderLevelStage"));
    }

    // ------------------------------------------------------------------ J161 Lunatical screen edge

    @Test
    void j161LunaticalFramesTheScreenThroughItsDistortion() {
        run("tick 1");
        // The baseline shows the distortion is absent without the effect.
        assertEquals(0, drawnBy("ClientLunaticScreen.onStage"));
        run("hold potion 1 goety_astrology:lunatical");
        // Drinking takes 40 use ticks; 25 more let the effect apply and reach the client.
        run("use 40");
        run("tick 25");
        assertTrue(run("drawn ClientLunaticScreen").contains("onStage:\n    shader astral_lunatic_distort: 4 vertices"), "the frame redrawn with its blocky red edges");
        // After the call on `me()` on this line, two ticks must be enough for the client to stop
        // the distortion.
        me().m_21219_();
        run("tick 2");
        assertEquals(0, drawnBy("ClientLunaticScreen.onStage"));
    }

    // ------------------------------------------------------------------ J162 Hallucination sway

    @Test
    void j162HallucinationSwaysTheCameraAndBreathesTheFieldOfView() {
        run("hold potion 1 goety_astrology:crude_moon_sap");
        run("use 40");
        float maxRoll = 0.0F;
        float maxYaw = 0.0F;
        float minFov = 1.0F;
        float maxFov = 1.0F;
        // Over 80 ticks the extremes of roll, yaw offset from the player's own yaw, and
        // field-of-view factor are recorded, since the sway is periodic and a single sample could
        // land near zero.
        for (int i = 0; i < 80; i++) {
            run("tick 1");
            float[] angles = TestHost.get().viewAngles();
            maxRoll = Math.max(maxRoll, Math.abs(angles[2]));
            maxYaw = Math.max(maxYaw, Math.abs(angles[0] - me().m_146908_()));
            minFov = Math.min(minFov, mc().f_91063_.fovModifier(1.0F));
            maxFov = Math.max(maxFov, mc().f_91063_.fovModifier(1.0F));
        }
        // The bounds need a real sway (over 4 degrees of roll, over 0.5 of yaw) but no more than
        // the 8 and 2 degree limits.
        assertTrue(maxRoll > 4.0F && maxRoll <= 8.0F, "roll within 8 degrees: " + maxRoll);
        assertTrue(maxYaw > 0.5F && maxYaw <= 2.0F, "yaw within 2 degrees: " + maxYaw);
        // The FOV factor must stay within ±10% of 1.0 yet vary by more than 0.05 across the run.
        assertTrue(minFov >= 0.9F && maxFov <= 1.1F && maxFov - minFov > 0.05F, minFov + " .. " + maxFov);
        me().m_21219_();
        // Six ticks after the call on the line above, roll must be back to exactly 0 and FOV
        // within 0.01 of 1.0.
        run("tick 6");
        assertEquals(0.0F, TestHost.get().viewAngles()[2]);
        assertEquals(1.0F, mc().f_91063_.fovModifier(1.0F), 0.01F);
    }

    // ------------------------------------------------------------------ J163 Starlight HUD bar

    @Test
    void j163TheStarlightBarShowsTheWornTotemsEnergyByTheHotbar() {
        run("tick 1");
        assertEquals(0, drawnBy("StarlightBar.onRenderOverlay"), "no totem, no bar");
        run("hold starlight_totem");
        // The energy is set on the held stack before `wear`, so the worn totem carries 2500.
        com.example.goetyastrology.StarlightEnergy.set(me().m_21205_(), 2500);
        run("wear starlight_totem");
        run("tick 1");
        String shown = run("screen");
        // The value right-aligned over the bar, 10 px above it.
        assertTrue(shown.contains("  2500/10000 @"), shown);
        assertTrue(run("drawn StarlightBar").contains("shader starlight_bar: 4 vertices"), "the bar, drawn by its shader");
        // Not while a screen is open.
        run("open creative");
        assertEquals(0, drawnBy("StarlightBar.onRenderOverlay"));
    }

    // ------------------------------------------------------------------ J164 Pontiff boss bar

    @Test
    void j164ThePontiffsBossBarReplacesTheVanillaOne() {
        // The boss is summoned 10 blocks away so its bar appears within two ticks.
        run("summon primastarch ~ ~ ~10");
        run("tick 2");
        String shown = run("screen");
        // The framed bar's name: four dark outline copies around the light one, 12 px over the bar's place.
        long copies = shown.lines().filter(l -> l.startsWith("  entity.goety_astrology.primastarch @")).count();
        // Four outline copies plus the light copy give five name lines.
        assertEquals(5, copies, shown);
        // The name is centred for a fixed width of 34 * 6 = 204 against the value `m_85445_`
        // returns, using integer division. For example, 854 gives (854 - 204) / 2 = 325, so the
        // line reads "...primastarch @325,0".
        assertTrue(shown.contains("  entity.goety_astrology.primastarch @" + (mc().m_91268_().m_85445_() - 34 * 6) / 2 + ",0"), shown);
        // "(x2)" is one 4-vertex batch drawn twice, the track and the fill.
        assertTrue(run("drawn PontiffBossBarOverlay").contains("shader astral_bossbar: 4 vertices (x2)"), "the track and its fill through the flashing bar's shader");
        // Another boss keeps the vanilla bar: its name once, over the bar.
        clearOverworld();
        run("summon lunatic_gargoyle ~ ~ ~10");
        run("tick 2");
        String other = run("screen");
        assertFalse(other.contains("entity.goety_astrology.primastarch"), other);
    }

    // ------------------------------------------------------------------ J165 Quasar glare, J166 Quasar dynamic light

    private static Entity castQuasar() {
        run("hold starcaller_staff");
        run("focus quasar_focus");
        run("souls 100000");
        // A slight upward pitch (-10) aims the cast over the flat floor.
        run("look 0 -10");
        run("use 40");
        run("release");
        // Throws if the cast spawned no quasar, failing the calling test at once.
        return overworld().allEntities().stream().filter(e -> e instanceof com.example.goetyastrology.astrology.QuasarEntity)
                .findFirst().orElseThrow();
    }

    @Test
    void j165AVisibleQuasarGlaresAtItsScreenPointAndFadesBehindAWall() {
        Entity quasar = castQuasar();
        run("look at " + quasar.m_19879_());
        // Ten ticks let the glare ease in after the view is turned onto the quasar.
        run("tick 10");
        assertTrue(drawnBy("QuasarGlare.onRenderOverlay") > 0, "bloom rings at the quasar's screen point");
        // A wall between the eye and the quasar: the glare eases out.
        for (int x = -3; x <= 3; x++) for (int y = 63; y <= 72; y++) run("setblock " + x + " " + y + " 3 stone");
        // Twelve ticks give the glare time to ease out completely.
        run("tick 12");
        assertEquals(0, drawnBy("QuasarGlare.onRenderOverlay"));
        for (int x = -3; x <= 3; x++) for (int y = 63; y <= 72; y++) run("setblock " + x + " " + y + " 3 air");
    }

    @Test
    void j166AQuasarLightsTheBlocksAroundItUntilItIsGone() {
        Entity quasar = castQuasar();
        run("tick 2");
        // Exactly one light is expected, since the cast makes a single quasar and `reset` cleared
        // the level before.
        assertEquals(1, ClientDynamicLights.activeCount(), "the quasar's light, submitted as it is drawn");
        net.minecraft.core.BlockPos near = quasar.m_20183_();
        int at = ClientDynamicLights.blockLightAt(clientLevel(), near);
        // Light at the quasar's block must be positive and greater than 8 blocks along x, showing
        // a fall-off rather than a flat fill.
        assertTrue(at > 0 && at > ClientDynamicLights.blockLightAt(clientLevel(), near.m_7918_(8, 0, 0)), "falling off from the light: " + at);
        assertEquals(0, ClientDynamicLights.blockLightAt(clientLevel(), near.m_7918_(40, 0, 0)), "out of its reach");
        // The level renderer samples it as the block light there (the grass floor has none of its own).
        assertEquals(at, net.minecraft.client.renderer.LightTexture.m_109883_(net.minecraft.client.renderer.LevelRenderer.m_109541_(clientLevel(), near)));
        quasar.m_146870_();
        // Four ticks let the removed quasar stop being submitted, so the light count drops back to
        // zero.
        run("tick 4");
        assertEquals(0, ClientDynamicLights.activeCount(), "gone once it is no longer submitted");
        assertEquals(0, net.minecraft.client.renderer.LightTexture.m_109883_(net.minecraft.client.renderer.LevelRenderer.m_109541_(clientLevel(), near)));
    }
}
