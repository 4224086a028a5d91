/*
 * Drives the mod's world events (Lunatic Moon, eclipse, false sky, meteor showers, rituals, the
 * star realm, the tribute altar) through the shared TestHost. Each test sets config values and the
 * clock, ticks the server by console command, then checks server state, the printed output and the
 * client's mirrored state. Helpers raise a Lunatic Moon or an eclipse as the day cycle does: they
 * wake the stars, force the chance to certain through config, tick across the roll time and
 * restore the config. All tests share one world, so reset after each test stops every event, lulls
 * the stars, restores normal difficulty, removes non-player entities and moves to morning of a
 * fresh day.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goetyastrology.celestial.CelestialActivity;
import com.example.goetyastrology.celestial.FalseSky;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.celestial.LunaticMoonData;
import com.example.goetyastrology.eclipse.Eclipse;
import com.example.goetyastrology.eclipse.EclipseData;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs J118 to J124 of the world events, each run through the host as the program joins it. */
class WorldJobsTest {
    /** Wakes or lulls the Stars (the Celestial Awakening's flag; tests put it back). */
    static void awake(boolean awake) {
        // awaken runs on every call, even awake(false), and the private flag is then overwritten
        // on the stored data looked up under the same name, so the value left is always the
        // argument.
        try {
            Field field = CelestialActivity.class.getDeclaredField("awake");
            field.setAccessible(true);
            CelestialActivity.awaken(TestHost.overworld());
            field.setBoolean(TestHost.overworld().m_8895_().m_164861_(t -> null, () -> null, "goetyastrology_celestial_activity"), awake);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field becomes an unchecked error, so the test stops at once
            // rather than running with the stars in an unknown state.
            throw new IllegalStateException(e);
        }
    }

    /** Sets a config value as the config screen does (value, then the caches refreshed). */
    @SuppressWarnings("unchecked")
    static <T> T config(String field, T value) {
        try {
            Field f = AstrologyConfig.class.getDeclaredField(field);
            f.setAccessible(true);
            ForgeConfigSpec.ConfigValue<T> config = (ForgeConfigSpec.ConfigValue<T>) f.get(null);
            // The old value is read before the set so callers can hand it back in a finally block;
            // every test here does so because the config objects are static and outlive the test.
            T old = config.get();
            config.set(value);
            // Refreshing after the set matters: code that reads the cached values would still see
            // the old chance without it.
            AstrologyConfig.refreshCaches();
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the host's clock to just before a day time of the next day (a day no roll has seen) and ticks into it. */
    static String tickTo(long dayTime, int ticksAfter) {
        ServerLevel level = TestHost.overworld();
        long now = level.m_46468_();
        // Always the next day, even if dayTime is still ahead today: now = 30500 gives floorMod
        // 6500, day start 24000, plus 24000 is 48000, plus 13000 targets 61000. floorMod keeps
        // negative clock values on the right day.
        long target = now - Math.floorMod(now, 24000L) + 24000L + dayTime;
        // Landing 5 ticks early and ticking 5 + ticksAfter makes the server cross the day time by
        // ticking, which is where the rolls run; a plain time jump would skip them.
        TestHost.run("time " + (target - 5));
        return TestHost.run("tick " + (5 + ticksAfter));
    }

    @AfterEach
    void reset() {
        ServerLevel level = TestHost.overworld();
        // Every event is stopped before the stars are lulled and the world cleared, so no event
        // outlives its test.
        LunaticMoon.stop(level);
        Eclipse.stop(level);
        FalseSky.setActive(level, false);
        com.example.goetyastrology.astrology.AstrologySightings.clear(TestHost.hostPlayer());
        awake(false);
        difficulty(net.minecraft.world.Difficulty.NORMAL);
        TestHost.clearOverworld();
        // Last step: morning of a day no roll has seen, so the next test's own tickTo starts from
        // a known day.
        tickTo(1000, 1);
    }

    @Test
    void j118LunaticMoonRisesAtNightfallWhileTheStarsAreAwakeAndSetsAtDawn() {
        ServerLevel level = TestHost.overworld();
        // Both chances at 1.0 make the nightfall roll certain; the returned old values go back in
        // finally.
        double old = config("EVENTS_LUNATIC_MOON", 1.0);
        double oldFull = config("EVENTS_LUNATIC_MOON_FULL", 1.0);
        try {
            awake(true);
            // Ticks 2 past day time 13000 of the next day, across the nightly roll.
            String rise = tickTo(13000, 2);
            assertTrue(rise.contains("[action bar -> Dev] info.goety_astrology.lunatic_moon.begin"), rise);
            assertTrue(rise.contains("LunaticMoonSyncPacket"), rise);
            assertTrue(LunaticMoon.isActive(level));
            assertTrue(LunaticMoon.isActive(TestHost.get().minecraft().f_91073_), "the client mirror");
            // Ends at the next dawn: at day time 13002, 24000 - 13002 = 10998 ticks remain.
            assertEquals(24000L - level.m_46468_() % 24000L, LunaticMoon.ticksLeft(level), "ends at the next dawn");
            // Crossing day time 0 of the following day must end the moon and print its end
            // message.
            String set = tickTo(0, 2);
            assertTrue(set.contains("info.goety_astrology.lunatic_moon.end"), set);
            assertFalse(LunaticMoon.isActive(level));
        } finally {
            config("EVENTS_LUNATIC_MOON", old);
            config("EVENTS_LUNATIC_MOON_FULL", oldFull);
        }
    }

    /** Raises a Lunatic Moon tonight the way the night does it (stars awake, the nightly roll at Nightfall). */
    static void lunaticNight() {
        awake(true);
        double old = config("EVENTS_LUNATIC_MOON", 1.0);
        double oldFull = config("EVENTS_LUNATIC_MOON_FULL", 1.0);
        try {
            tickTo(13000, 1);
        } finally {
            config("EVENTS_LUNATIC_MOON", old);
            config("EVENTS_LUNATIC_MOON_FULL", oldFull);
        }
        assertTrue(LunaticMoon.isActive(TestHost.overworld()));
    }

    @Test
    void j118TheNightlyRollIsOncePerDayBlockedByAnEclipseAndReadsTheConfigChance() {
        ServerLevel level = TestHost.overworld();
        awake(true);
        double old = config("EVENTS_LUNATIC_MOON", 0.0);
        double oldFull = config("EVENTS_LUNATIC_MOON_FULL", 0.0);
        try {
            // Chance 0: no moon; the day is used up, so raising the chance the same night changes nothing.
            tickTo(13000, 1);
            assertFalse(LunaticMoon.isActive(level));
            config("EVENTS_LUNATIC_MOON", 1.0);
            config("EVENTS_LUNATIC_MOON_FULL", 1.0);
            // Winds the clock back to 12999 of the same day and ticks 2, crossing 13000 again: at
            // day time 13001 this sets 13000 less, and the used day still blocks the roll.
            TestHost.run("time " + (level.m_46468_() - level.m_46468_() % 24000L + 12999L));
            TestHost.run("tick 2");
            assertFalse(LunaticMoon.isActive(level), "one roll per day");
            // The forecast reads the same roll: with chance 1 the next day carries one.
            long day = LunaticMoon.currentDay(level);
            assertEquals(day + 1, LunaticMoon.nextLunaticDay(level, day));
            // A Lunatic Moon cannot start by day.
            TestHost.run("time " + (level.m_46468_() - level.m_46468_() % 24000L + 24000L + 6000L));
            assertFalse(LunaticMoon.start(level));
        } finally {
            config("EVENTS_LUNATIC_MOON", old);
            config("EVENTS_LUNATIC_MOON_FULL", oldFull);
        }
    }

    @Test
    void j118TheStateSurvivesASaveAndReload() {
        ServerLevel level = TestHost.overworld();
        lunaticNight();
        // The end time is read before the save so it can be compared with the reloaded value.
        long end = LunaticMoonData.get(level).getEndDayTime();
        TestHost.get().server().saveAll();
        level.m_8895_().reload();
        assertTrue(LunaticMoonData.get(level).isActive());
        assertEquals(end, LunaticMoonData.get(level).getEndDayTime());
        assertTrue(CelestialActivity.isAwake(level), "the stars stay awake after a reload");
        // canRoll false for the current day shows that the rolled day was saved along with the
        // moon.
        assertFalse(LunaticMoonData.get(level).canRoll(LunaticMoon.currentDay(level)), "the rolled day is kept");
    }

    @Test
    void j119TheMadnessAuraReachesMobsWithin64BlocksOfAPlayer() {
        lunaticNight();
        // The near pig is 10 blocks off and the far one 80, on either side of the 64-block reach;
        // 40 ticks give the aura time to apply.
        String near = TestHost.run("summon pig ~ ~ ~10");
        String far = TestHost.run("summon pig ~80 ~ ~");
        TestHost.run("tick 40");
        ServerLevel level = TestHost.overworld();
        Entity nearPig = level.m_6815_(idOf(near));
        Entity farPig = level.m_6815_(idOf(far));
        // The casts assume both summons are living mobs; the near one must carry the effect and
        // the far one must not.
        assertNotNull(((net.minecraft.world.entity.LivingEntity) nearPig).m_21124_(ModEffects.LUNATICAL.get()));
        assertNull(((net.minecraft.world.entity.LivingEntity) farPig).m_21124_(ModEffects.LUNATICAL.get()));
        // After dawn the aura stops: a new mob gets nothing.
        tickTo(0, 1);
        String late = TestHost.run("summon pig ~ ~ ~6");
        TestHost.run("tick 40");
        assertNull(((net.minecraft.world.entity.LivingEntity) level.m_6815_(idOf(late))).m_21124_(ModEffects.LUNATICAL.get()));
    }

    /** The id the host printed for a summoned entity ("summoned #n ..."). */
    static int idOf(String printed) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("summoned #(\\d+)").matcher(printed);
        // A failed match fails the test with the whole output, so a changed summon message shows
        // at once.
        assertTrue(m.find(), printed);
        return Integer.parseInt(m.group(1));
    }

    /** The mobs of a type within a distance band of the player. */
    static List<Entity> around(double min, double max) {
        Player player = TestHost.hostPlayer();
        // Every Mob in the overworld is counted, whatever its type; both bounds are inclusive, so
        // around(0, 1000) means every mob within 1000 blocks.
        return TestHost.overworld().allEntities().stream().filter(e -> e instanceof net.minecraft.world.entity.Mob)
                .filter(e -> e.m_20270_(player) >= min && e.m_20270_(player) <= max).toList();
    }

    @Test
    void j120TheMoonBringsExtraStarServantsOnOpenGroundAroundThePlayer() {
        // The host player stands at spawn, so the distance bands are measured from a known point.
        TestHost.run("tp 0.5 64 0.5");
        lunaticNight();
        // Only what comes now counts, not mobs other tests left about the spawn.
        List<Entity> before = around(0, 1000);
        List<Entity> spawned = List.of();
        // One tick at a time, at most 3000, stopping at the first tick that brings any new mob.
        for (int i = 0; i < 3000 && spawned.isEmpty(); i++) {
            TestHost.get().tick();
            spawned = around(0, 1000).stream().filter(e -> !before.contains(e)).toList();
        }
        assertFalse(spawned.isEmpty(), "no mob spawned in 3000 ticks");
        for (Entity e : spawned) {
            // 24 to 44 blocks off the player it came for (any player in the level gets its own
            // rolls), give or take the step it took in the tick it spawned in.
            List<Double> off = TestHost.overworld().m_6907_().stream()
                    .map(p -> Math.hypot(e.m_20185_() - p.m_20185_(), e.m_20189_() - p.m_20189_())).toList();
            // The band is widened from 24 to 44 to 23 to 46 to allow for the step the mob takes in
            // its spawn tick.
            assertTrue(off.stream().anyMatch(d -> d >= 23 && d <= 46), e + " off the players by " + off);
            // The mob's type must come from the mod's own namespace, so vanilla spawns do not
            // pass.
            assertTrue(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135827_().equals("goety_astrology"), e.toString());
        }
    }

    @Test
    void j120AnEclipseByDayBringsExtraMobsJudgedUnderItsDarkenedSky() {
        TestHost.run("tp 0.5 64 0.5");
        // Raises the eclipse at dawn, then moves to noon of that same day, so spawns are judged in
        // full daylight.
        eclipseDay(1);
        sameDay(6000, 1);
        List<Entity> before = around(0, 1000);
        List<Entity> spawned = List.of();
        for (int i = 0; i < 3000 && spawned.isEmpty(); i++) {
            TestHost.get().tick();
            spawned = around(0, 1000).stream().filter(e -> !before.contains(e)).toList();
        }
        // Checked after the loop, so the eclipse was still running through the ticks that spawned
        // the mob.
        assertTrue(Eclipse.isActive(TestHost.overworld()));
        assertFalse(spawned.isEmpty(), "no mob spawned in 3000 ticks of an eclipse");
    }

    static void difficulty(net.minecraft.world.Difficulty difficulty) {
        try {
            // Writes Level's private difficulty field on the overworld directly, without any
            // difficulty command; reset always sets NORMAL again.
            Field field = net.minecraft.world.level.Level.class.getDeclaredField("difficulty");
            field.setAccessible(true);
            field.set(TestHost.overworld(), difficulty);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void j120NoBoostOnPeacefulNorWithSixteenMonstersNearby() {
        ServerLevel level = TestHost.overworld();
        lunaticNight();
        // Peaceful is set inside try/finally, so normal difficulty returns even if the assertion
        // fails.
        difficulty(net.minecraft.world.Difficulty.PEACEFUL);
        try {
            TestHost.run("tick 1000");
            // The message supplier runs only on failure, so the second scan costs nothing when the
            // test passes.
            assertTrue(around(0, 1000).isEmpty(), () -> "spawned on peaceful: " + around(0, 1000));
        } finally {
            difficulty(net.minecraft.world.Difficulty.NORMAL);
        }
        // Star servants are no Monsters and do not count; monsters do (held still, 28 blocks off).
        for (int i = 0; i < 16; i++) {
            ((net.minecraft.world.entity.Mob) level.m_6815_(idOf(TestHost.run("summon frost_remnant ~" + (i - 8) + " ~ ~-28")))).m_21557_(true);
        }
        // With 16 held monsters 28 blocks off, 1000 ticks must bring no extra mob at all.
        TestHost.run("tick 1000");
        // Exactly 16 means nothing but the summoned remnants is counted; any other spawned mob
        // breaks the count.
        assertEquals(16, around(0, 1000).size(), () -> "the cap of 16 monsters near the player holds the boost back: " + around(0, 1000));
    }

    /** Sets the clock to a day time of the current day and ticks on. */
    static String sameDay(long dayTime, int ticks) {
        // Unlike tickTo this stays on the current day and can move the clock back: now = 61000
        // with dayTime 6000 sets 54000, and the day's used rolls stay used.
        long now = TestHost.overworld().m_46468_();
        TestHost.run("time " + (now - Math.floorMod(now, 24000L) + dayTime));
        return TestHost.run("tick " + ticks);
    }

    /** Another survival player in the overworld (not the one the client plays as), at 5 64 5. */
    static net.minecraft.server.level.ServerPlayer watcher() {
        net.minecraft.server.level.ServerPlayer p = TestHost.player();
        // A random id keeps each watcher distinct from the host player and from other watchers.
        p.m_20084_(java.util.UUID.randomUUID());
        p.m_6034_(5.5, 64, 5.5);
        // Adding must succeed, otherwise the staring never ticks on this player.
        assertTrue(TestHost.overworld().m_7967_(p));
        return p;
    }

    @Test
    void j121StaringAtTheLunaticMoonForAMinuteKillsBySAscension() {
        lunaticNight();
        // Peaceful keeps the moon's extra mobs away, as j120 shows, so nothing but the staring can
        // kill the watcher.
        difficulty(net.minecraft.world.Difficulty.PEACEFUL);
        // Day time 17400 leaves room before dawn: 17400 + 1 + 1190 + 20 = 18611, well short of
        // 24000.
        sameDay(17400, 1);
        net.minecraft.server.level.ServerPlayer p = watcher();
        // Pitch -90 points straight up.
        p.m_146926_(-90.0F);
        // After 1190 ticks the watcher must be alive and after 20 more dead, which brackets the
        // 1200-tick limit.
        TestHost.run("tick 1190");
        assertFalse(p.m_21224_(), () -> "not before 1200 ticks of staring: " + p.m_21225_());
        TestHost.run("tick 20");
        assertTrue(p.m_21224_());
        assertEquals("goety_astrology.ascension", p.m_21225_().m_19385_());
        assertFalse(TestHost.hostPlayer().m_21224_(), "the host player looked at the horizon");
    }

    @Test
    void j121NoDeathForCreativePlayersNorForAGazeKeptOffTheMoon() {
        lunaticNight();
        difficulty(net.minecraft.world.Difficulty.PEACEFUL);
        sameDay(17400, 1);
        net.minecraft.server.level.ServerPlayer creative = watcher();
        // The creative player stares straight up, the other holds pitch -45; 1400 ticks is well
        // past the limit for both.
        creative.m_143403_(net.minecraft.world.level.GameType.CREATIVE);
        creative.m_146926_(-90.0F);
        net.minecraft.server.level.ServerPlayer away = watcher();
        away.m_146926_(-45.0F);
        TestHost.run("tick 1400");
        assertFalse(creative.m_21224_());
        assertFalse(away.m_21224_());
    }

    @Test
    void j122EclipseRisesAtDawnOneInNAndEndsAtDusk() {
        ServerLevel level = TestHost.overworld();
        awake(true);
        // One in 1 makes every dawn roll give an eclipse.
        int old = config("EVENTS_ECLIPSE_ONE_IN", 1);
        try {
            String rise = tickTo(0, 2);
            assertTrue(rise.contains("[action bar -> Dev] info.goety_astrology.eclipse.begin"), rise);
            assertTrue(rise.contains("EclipseSyncPacket"), rise);
            assertTrue(Eclipse.isActive(level));
            assertTrue(Eclipse.isActive(TestHost.get().minecraft().f_91073_), "the client mirror");
            // Ends at dusk: 2 ticks after dawn, 12000 - 2 = 11998 ticks remain.
            assertEquals(12000 - level.m_46468_() % 24000L, Eclipse.ticksLeft(level));
            // Saved and reloaded while the eclipse runs, so the stored flag is what keeps it
            // alive.
            TestHost.get().server().saveAll();
            level.m_8895_().reload();
            assertTrue(EclipseData.get(level).isActive(), "kept over a save and reload");
            // From 11995, 10 ticks cross day time 12000, where the eclipse must end.
            String set = sameDay(11995, 10);
            assertTrue(set.contains("info.goety_astrology.eclipse.end"), set);
            assertFalse(Eclipse.isActive(level));
            // 0 turns the natural eclipse off.
            config("EVENTS_ECLIPSE_ONE_IN", 0);
            // With the odds at 0 the next dawn, though stars are awake, must bring no eclipse.
            assertFalse(tickTo(0, 2).contains("eclipse.begin"));
            // Asleep stars raise none either.
            config("EVENTS_ECLIPSE_ONE_IN", 1);
            // Odds back at 1, but with the stars asleep the next dawn raises nothing either.
            awake(false);
            assertFalse(tickTo(0, 2).contains("eclipse.begin"));
        } finally {
            config("EVENTS_ECLIPSE_ONE_IN", old);
        }
    }

    /** An undead monster for the eclipse's sunburn rule (no vanilla undead stands in here). */
    static final class Undead extends net.minecraft.world.entity.monster.Monster {
        /**
         * Built directly and never registered; the type exists only to hand the constructor one,
         * with a 0.6 by 1.95 body.
         */
        static final net.minecraft.world.entity.EntityType<Undead> TYPE = new net.minecraft.world.entity.EntityType<>(Undead::new,
                net.minecraft.world.entity.MobCategory.MONSTER, net.minecraft.world.entity.EntityDimensions.m_20395_(0.6F, 1.95F),
                true, false, false, 8, 3, "undead");

        Undead(net.minecraft.world.entity.EntityType<Undead> type, net.minecraft.world.level.Level level) {
            super(type, level);
        }

        /**
         * The mob type returned is what makes this monster count as undead for the sunburn rule.
         */
        @Override
        public net.minecraft.world.entity.MobType m_6336_() {
            return net.minecraft.world.entity.MobType.f_21641_;
        }
    }

    static Undead burning(double x, double y, double z) {
        // Placed and added to the overworld before being set on fire for 8, so the fire runs on a
        // live entity that the next tick handles.
        Undead undead = new Undead(Undead.TYPE, TestHost.overworld());
        undead.m_6034_(x, y, z);
        TestHost.overworld().m_7967_(undead);
        undead.m_20254_(8);
        return undead;
    }

    /** Raises an eclipse at the next dawn the way the day does it (stars awake, the roll at dawn) and ticks on so many ticks. */
    static void eclipseDay(int ticksAfter) {
        // Same pattern as lunaticNight: one in 1 makes the dawn roll certain, and the old odds
        // return in finally.
        awake(true);
        int old = config("EVENTS_ECLIPSE_ONE_IN", 1);
        try {
            tickTo(0, ticksAfter);
        } finally {
            config("EVENTS_ECLIPSE_ONE_IN", old);
        }
    }

    @Test
    void j123UndeadBurningUnderTheOpenSkyArePutOutDuringAnEclipse() {
        ServerLevel level = TestHost.overworld();
        // 1000 ticks past dawn the sun is well up, so open-sky undead would burn.
        eclipseDay(1000);
        assertTrue(Eclipse.isActive(level));
        Undead open = burning(8.5, 64, 8.5);
        // Stone at y 67 roofs the second undead, which stands at y 64 and is 1.95 tall.
        TestHost.run("setblock 12 67 12 stone");
        Undead roofed = burning(12.5, 64, 12.5);
        // Lava at the third undead's own block, so its fire comes from the lava.
        TestHost.run("setblock 16 64 16 lava");
        Undead inLava = burning(16.5, 64, 16.5);
        TestHost.run("tick 1");
        // One tick must put out only the undead under the open sky; the roofed and the one in lava
        // keep burning.
        assertEquals(0, open.m_20094_(), "put out");
        assertTrue(roofed.m_20094_() > 0, "under a roof it was no sunburn");
        assertTrue(inLava.m_20094_() > 0, "in lava it burns on");
        TestHost.run("setblock 12 67 12 air");
        TestHost.run("setblock 16 64 16 air");
        // Roof and lava are gone and the eclipse is stopped, so a fresh burning undead on open
        // ground must keep its fire.
        Eclipse.stop(level);
        Undead plain = burning(8.5, 64, 10.5);
        TestHost.run("tick 1");
        assertTrue(plain.m_20094_() > 0, "no eclipse, no rescue");
    }

    /** Posts the engine's position check of a natural (or other) spawn; returns its result. */
    static net.minecraftforge.eventbus.api.Event.Result positionCheck(net.minecraft.world.entity.Mob mob, net.minecraft.world.entity.MobSpawnType type) {
        // Built by hand with the mob's own coordinates and posted on the global bus; the result is
        // read after every handler has run.
        var check = new net.minecraftforge.event.entity.living.MobSpawnEvent.PositionCheck(mob, TestHost.overworld(), type,
                mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(check);
        return check.getResult();
    }

    @Test
    void j124NaturalSpawnsByDayAreJudgedUnderANightSkyDuringAnEclipse() {
        ServerLevel level = TestHost.overworld();
        eclipseDay(1);
        sameDay(6000, 1);
        assertTrue(Eclipse.isActive(level));
        net.minecraft.world.entity.Mob monster = ModEntityTypes.FROST_REMNANT.get().m_20615_(level);
        monster.m_6034_(20.5, 64, 20.5);
        assertFalse(monster.m_5545_(level, net.minecraft.world.entity.MobSpawnType.NATURAL), "by daylight a monster may not spawn");
        // The sky-darkening field is saved before the check and compared after it, so the handler
        // must restore it once the check is done.
        int darken = level.f_46425_;
        assertEquals(net.minecraftforge.eventbus.api.Event.Result.ALLOW, positionCheck(monster, net.minecraft.world.entity.MobSpawnType.NATURAL));
        assertEquals(darken, level.f_46425_, "the sky is given back");
        // Lit by a block light (lava beside it), the darkened sky does not help it.
        TestHost.run("setblock 21 64 20 lava");
        assertEquals(net.minecraftforge.eventbus.api.Event.Result.DENY, positionCheck(monster, net.minecraft.world.entity.MobSpawnType.NATURAL));
        TestHost.run("setblock 21 64 20 air");
        // Spawns of other kinds, and natural ones without an eclipse, are left to the engine.
        assertEquals(net.minecraftforge.eventbus.api.Event.Result.DEFAULT, positionCheck(monster, net.minecraft.world.entity.MobSpawnType.SPAWN_EGG));
        Eclipse.stop(level);
        assertEquals(net.minecraftforge.eventbus.api.Event.Result.DEFAULT, positionCheck(monster, net.minecraft.world.entity.MobSpawnType.NATURAL));
    }

    @Test
    void j128TheSteleTogglesIntoTheStarRealmAndBackToTheReturnPoint() {
        net.minecraft.server.level.ServerPlayer player = TestHost.hostPlayer();
        // The held stack is saved so finally can put it back together with a cleared stele
        // cooldown.
        ItemStack hand = player.m_21205_();
        try {
            TestHost.run("tp 7 64 9");
            TestHost.run("hold celestial_stele");
            String in = TestHost.run("use");
            assertTrue(in.contains("[action bar -> Dev] msg.goety_astrology.stele.enter"), in);
            assertTrue(in.contains("StarRealmSyncPacket"), in);
            assertEquals(com.example.goetyastrology.astrology.StarRealm.KEY, player.m_9236_().m_46472_());
            // The player arrives at 0.5 3 0.5; coming back it stands on the block centre of its
            // start, 7.5 64 9.5, not the 7 64 9 it was sent to.
            assertEquals(new net.minecraft.world.phys.Vec3(0.5, 3, 0.5), player.m_20182_());
            // The 40-tick cooldown refuses a second use at once.
            assertTrue(TestHost.run("use").contains("PASS"));
            TestHost.run("tick 40");
            String out = TestHost.run("use");
            assertTrue(out.contains("msg.goety_astrology.stele.leave"), out);
            assertEquals(net.minecraft.world.level.Level.f_46428_, player.m_9236_().m_46472_());
            assertEquals(new net.minecraft.world.phys.Vec3(7.5, 64, 9.5), player.m_20182_());
        } finally {
            // If an assertion stopped the test inside the realm, the player is taken out before
            // being sent home.
            if (com.example.goetyastrology.astrology.StarRealm.is(player.m_9236_())) com.example.goetyastrology.astrology.StarRealm.leave(player);
            TestHost.run("tp 0.5 64 0.5");
            player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, hand);
            player.m_36335_().m_41527_(ModItems.CELESTIAL_STELE.get());
        }
    }

    @Test
    void j129GearIsStashedInTheRealmAndItsBlocksAndItemsAreLocked() {
        net.minecraft.server.level.ServerPlayer player = TestHost.hostPlayer();
        try {
            TestHost.run("wear taisui_helmet");
            TestHost.run("offhand mooncake");
            TestHost.run("hold celestial_stele");
            TestHost.run("use");
            TestHost.run("tick 1");
            // One tick after entering, helmet and off hand must both be empty.
            assertTrue(player.m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_41619_(), "the helmet is stashed");
            assertTrue(player.m_21206_().m_41619_(), "the off hand is stashed");
            // Put on again inside: the 20-tick check stashes it without losing the first helmet.
            TestHost.run("wear taisui_helmet");
            TestHost.run("tick 20");
            assertTrue(player.m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_41619_());
            // Blocks and items are locked; a whitelisted food or the stele are not.
            TestHost.run("hold celestial_block");
            // Targets the realm floor at y 2; the block would land at y 3, which must stay air.
            String place = TestHost.run("useon 3 2 3");
            assertTrue(TestHost.run("blocks 3 3 3").contains("minecraft:air"), place);
            TestHost.run("hold starcaller_staff");
            // The second use runs only if the first printed no FAIL; either way a SUCCESS means
            // the item was not locked.
            assertTrue(TestHost.run("use").contains("FAIL") || !TestHost.run("use").contains("SUCCESS"));
            // The break event is posted by hand for the floor block, and a handler must cancel it.
            var breaking = new net.minecraftforge.event.level.BlockEvent.BreakEvent(player.m_9236_(), new net.minecraft.core.BlockPos(3, 2, 3),
                    player.m_9236_().m_8055_(new net.minecraft.core.BlockPos(3, 2, 3)), player);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(breaking);
            assertTrue(breaking.isCanceled(), "no breaking in the realm");
            TestHost.run("hold celestial_stele");
            // Waits out the 40-tick cooldown before the stele can be used to leave.
            TestHost.run("tick 40");
            TestHost.run("use");
            TestHost.run("tick 20");
            assertEquals(ModItems.TAISUI_HELMET.get(), player.m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_41720_(), "restored outside");
            assertEquals(ModItems.MOONCAKE.get(), player.m_21206_().m_41720_());
            // The helmet worn a second time inside must now be in the inventory, on top of the
            // restored first one.
            assertTrue(player.m_150109_().m_36063_(new ItemStack(ModItems.TAISUI_HELMET.get())), "the second helmet was handed over");
        } finally {
            if (com.example.goetyastrology.astrology.StarRealm.is(player.m_9236_())) com.example.goetyastrology.astrology.StarRealm.leave(player);
            TestHost.run("tp 0.5 64 0.5");
            // Clears the inventory, the stele cooldown and the persisted tag, so stashed gear does
            // not reach the next test.
            player.m_150109_().m_6211_();
            player.m_36335_().m_41527_(ModItems.CELESTIAL_STELE.get());
            player.getPersistentData().m_128473_("PlayerPersisted");
        }
    }

    @Test
    void j130CelestialBlockEntitiesAreRemovedFromRealmChunksAsTheyLoad() {
        ServerLevel realm = TestHost.get().server().m_129880_(com.example.goetyastrology.astrology.StarRealm.KEY);
        // Chunk 40, 40 is loaded only now, so its floor block is checked as it first loads; block
        // 643, 2, 643 lies inside it.
        realm.m_7726_().m_62227_(40, 40, true);
        net.minecraft.core.BlockPos floor = new net.minecraft.core.BlockPos(40 * 16 + 3, 2, 40 * 16 + 3);
        assertTrue(realm.m_8055_(floor).m_60734_() instanceof CelestialBlock);
        assertNull(realm.m_7702_(floor), "the realm's floor keeps no block entity");
        // Elsewhere a celestial block keeps its own.
        TestHost.run("setblock 30 70 30 celestial_block");
        // The same block set in the overworld keeps its block entity, so the removal applies only
        // to realm chunks.
        assertNotNull(TestHost.overworld().m_7702_(new net.minecraft.core.BlockPos(30, 70, 30)));
        TestHost.run("setblock 30 70 30 air");
    }

    @Test
    void j131AFalseSkyHoldsBackTheNaturalMoonAndEclipse() {
        ServerLevel level = TestHost.overworld();
        awake(true);
        double old = config("EVENTS_LUNATIC_MOON", 1.0);
        double oldFull = config("EVENTS_LUNATIC_MOON_FULL", 1.0);
        int oldEclipse = config("EVENTS_ECLIPSE_ONE_IN", 1);
        try {
            String out = TestHost.run("tick 0");
            // setActive returns true only when it changes the state, so a second true call returns
            // false.
            assertTrue(FalseSky.setActive(level, true));
            assertFalse(FalseSky.setActive(level, true), "already false");
            assertTrue(FalseSky.isActive(TestHost.get().minecraft().f_91073_), "the client mirror");
            // With both chances certain, neither dawn nor nightfall may raise an event under the
            // false sky.
            assertFalse(tickTo(0, 2).contains("eclipse.begin"));
            assertFalse(tickTo(13000, 2).contains("lunatic_moon.begin"));
            assertFalse(Eclipse.isActive(level) || LunaticMoon.isActive(level));
            FalseSky.setActive(level, false);
            assertFalse(FalseSky.isActive(TestHost.get().minecraft().f_91073_));
            // Once the false sky is off, the next nightfall with the same certain chance raises
            // the moon again.
            assertTrue(tickTo(13000, 2).contains("lunatic_moon.begin"));
        } finally {
            config("EVENTS_LUNATIC_MOON", old);
            config("EVENTS_LUNATIC_MOON_FULL", oldFull);
            config("EVENTS_ECLIPSE_ONE_IN", oldEclipse);
        }
    }

    @Test
    void j132AMoonHarvestHidesTheMoonUntilItsLunaticMoonEnds() {
        ServerLevel level = TestHost.overworld();
        var client = TestHost.get().minecraft().f_91073_;
        // Asked before any moon, setHidden must refuse and return false.
        assertFalse(com.example.goetyastrology.celestial.MoonHarvest.setHidden(level, true), "no harvest without a Lunatic Moon");
        lunaticNight();
        assertTrue(com.example.goetyastrology.celestial.MoonHarvest.setHidden(level, true));
        assertTrue(com.example.goetyastrology.celestial.MoonHarvest.isHidden(client), "sent to the level's players");
        // The client's drawn-sky report must leave out the moon while hidden and list it again,
        // with 4 vertices, after dawn.
        assertFalse(TestHost.run("drawn sky").contains("vanilla moon"), "taken from the client's sky");
        tickTo(0, 2);
        assertFalse(com.example.goetyastrology.celestial.MoonHarvest.isHidden(level), "the moon is back at dawn");
        assertFalse(com.example.goetyastrology.celestial.MoonHarvest.isHidden(client));
        assertTrue(TestHost.run("drawn sky").contains("vanilla moon: 4 vertices"));
    }

    /** Runs the host's ritual command at 0 64 0 with the given rest of the line. */
    static String ritual(String rest) {
        // Every ritual is run at 0 64 0, so block positions in the tests are placed relative to
        // that centre.
        return TestHost.run("ritual 0 64 0 " + rest);
    }

    @Test
    void j134TheAstralRitualNeedsDarknessOpenSkyAmethystAndTheHauntedGlassLens() {
        // Noon refuses with the night message; from there each requirement is put in place one at
        // a time, and each refusal names the next missing one.
        sameDay(6000, 1);
        assertTrue(ritual("astral").contains("info.goety.ritual.structure.night"));
        tickTo(18000, 1);
        TestHost.run("setblock 0 67 0 stone");
        assertTrue(ritual("astral").contains("info.goety_astrology.ritual.sky"));
        TestHost.run("setblock 0 67 0 air");
        assertTrue(ritual("astral").contains("info.goety_astrology.ritual.amethyst_blocks"));
        // Four amethyst blocks at x 3 to 6, z 3.
        for (int i = 0; i < 4; i++) TestHost.run("setblock " + (3 + i) + " 64 3 amethyst_block");
        assertTrue(ritual("astral").contains("info.goety_astrology.ritual.astral_lens"));
        // The lens block is placed first, then its block entity is given the haunted glass.
        TestHost.run("setblock -3 64 -3 focus_lens");
        ((FocusLensBlockEntity) TestHost.overworld().m_7702_(new net.minecraft.core.BlockPos(-3, 64, -3)))
                .setLens(new ItemStack(com.Polarice3.Goety.common.items.ModItems.HAUNTED_GLASS.get()));
        String done = ritual("astral");
        assertTrue(done.contains("started") && done.contains("ritual ended"), done);
        // An eclipse counts as dark by day.
        eclipseDay(1);
        sameDay(6000, 1);
        assertTrue(ritual("astral").contains("started"));
        for (int i = 0; i < 4; i++) TestHost.run("setblock " + (3 + i) + " 64 3 air");
        TestHost.run("setblock -3 64 -3 air");
    }

    @Test
    void j136TheLunacyRitualNeedsALensHoldingTheConcentratedLunatigem() {
        assertTrue(ritual("lunacy").contains("info.goety_astrology.ritual.lunacy_lens"));
        TestHost.run("setblock 2 64 2 focus_lens");
        ((FocusLensBlockEntity) TestHost.overworld().m_7702_(new net.minecraft.core.BlockPos(2, 64, 2)))
                .setLens(new ItemStack(ModItems.CONCENTRATED_LUNATIGEM.get()));
        // Once the lens at 2 64 2 holds the concentrated lunatigem, the ritual starts.
        assertTrue(ritual("lunacy").contains("started"));
        TestHost.run("setblock 2 64 2 air");
    }

    @Test
    void j137TheTaisuiRitualOpensTheMouthOverTheAltar() {
        String out = ritual("taisui");
        assertTrue(out.contains("ritual ended"), out);
        List<Entity> hauls = TestHost.overworld().allEntities().stream()
                .filter(e -> e instanceof com.example.goetyastrology.taisui.TaisuiHaulEntity).toList();
        // Exactly one haul entity, one block above the centre at 0.5 65 0.5.
        assertEquals(1, hauls.size());
        assertEquals(new net.minecraft.world.phys.Vec3(0.5, 65, 0.5), hauls.get(0).m_20182_());
    }

    @Test
    void j138TheCelestialAwakeningWakesTheStarsAtNightUnderTheOpenSky() {
        ServerLevel level = TestHost.overworld();
        sameDay(6000, 1);
        // Refused at noon; at day time 18000 of the next day the stars are still asleep until the
        // ritual ends.
        assertTrue(ritual("magic 0 goety_astrology:celestial_awakening").contains("info.goety.ritual.structure.night"));
        tickTo(18000, 1);
        assertFalse(CelestialActivity.isAwake(level));
        String out = ritual("magic 0 goety_astrology:celestial_awakening");
        assertTrue(out.contains("ritual ended"), out);
        assertTrue(CelestialActivity.isAwake(level));
        ServerLevel realm = TestHost.get().server().m_129880_(com.example.goetyastrology.astrology.StarRealm.KEY);
        // The realm reports awake too, so the flag is shared by every level.
        assertTrue(CelestialActivity.isAwake(realm), "one flag for the whole world");
        TestHost.get().server().saveAll();
        level.m_8895_().reload();
        assertTrue(CelestialActivity.isAwake(level), "kept over a save and reload");
    }

    @Test
    void j140ModRitualsArePaidFromTheCastersTotemStarlightFirst() {
        net.minecraft.server.level.ServerPlayer player = TestHost.hostPlayer();
        ItemStack totem = new ItemStack(ModItems.STARLIGHT_TOTEM.get());
        StarlightEnergy.set(totem, 2);
        var curios = top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
        // equip returns present only when the totem went into a curio slot.
        assertTrue(curios.equip(totem).isPresent());
        try {
            // 6 souls over 3 seconds: 2 a second; the 2 starlight pay the first 4 souls, the cage the last 2.
            String paid = ritual("taisui 6");
            assertTrue(paid.contains("cursed cage holds 4 souls"), paid);
            assertEquals(0, StarlightEnergy.get(curios.findFirstCurio(ModItems.STARLIGHT_TOTEM.get()).orElseThrow().stack()));
            // A recipe of another namespace is paid in full from the cage.
            StarlightEnergy.set(curios.findFirstCurio(ModItems.STARLIGHT_TOTEM.get()).orElseThrow().stack(), 100);
            // The trailing "goety:taisui" names a recipe of another namespace, so the totem's 100
            // starlight must stay untouched.
            String full = ritual("taisui 6 - goety:taisui");
            assertTrue(full.contains("cursed cage holds 0 souls"), full);
            assertEquals(100, StarlightEnergy.get(curios.findFirstCurio(ModItems.STARLIGHT_TOTEM.get()).orElseThrow().stack()));
        } finally {
            // Empties the totem's slot directly by identifier and index, so the totem does not
            // stay on the host player.
            curios.findFirstCurio(ModItems.STARLIGHT_TOTEM.get()).ifPresent(slot -> curios.getCurios().get(slot.slotContext().identifier())
                    .getStacks().setStackInSlot(slot.slotContext().index(), ItemStack.f_41583_));
        }
    }

    /** Moves the clock to midnight of the next night that has a meteor shower. */
    static void showerNight() {
        ServerLevel level = TestHost.overworld();
        // Up to 64 nights, each tickTo(18000, 0) still ticking 5 to reach midnight of the next
        // day, until one has a shower.
        for (int i = 0; i < 64 && !com.example.goetyastrology.astrology.MeteorShower.tonight(level); i++) tickTo(18000, 0);
        assertTrue(com.example.goetyastrology.astrology.MeteorShower.tonight(level));
    }

    @Test
    void j125FallingStarsComeDownAroundPlayersOnShowerNightsAndDropAShard() {
        ServerLevel level = TestHost.overworld();
        // One in 1 gives a falling star each second, so 20 ticks should bring one.
        int old = config("EVENTS_FALLING_STAR_ONE_IN", 1);
        try {
            showerNight();
            String out = TestHost.run("tick 20");
            List<Entity> stars = level.allEntities().stream().filter(e -> e instanceof com.example.goetyastrology.astrology.FallingStarEntity).toList();
            assertFalse(stars.isEmpty(), "one in 1 a second: a falling star");
            out = TestHost.run("tick 200");
            // 200 more ticks let it land; the output must carry the tremor packet and a shard must
            // lie in the world.
            assertTrue(out.contains("TremorPacket"), "the impact shakes the ground near the player");
            assertTrue(level.allEntities().stream().anyMatch(e -> e instanceof net.minecraft.world.entity.item.ItemEntity item
                    && item.m_32055_().m_150930_(ModItems.FALLING_STAR_SHARD.get())), "a shard lies where it fell");
            // Odds of 0 turn the falling stars off.
            config("EVENTS_FALLING_STAR_ONE_IN", 0);
            // Existing stars are removed first, so the 100 ticks count only new ones with the odds
            // at 0.
            TestHost.clearOverworld();
            TestHost.run("tick 100");
            assertTrue(level.allEntities().stream().noneMatch(e -> e instanceof com.example.goetyastrology.astrology.FallingStarEntity));
        } finally {
            config("EVENTS_FALLING_STAR_ONE_IN", old);
        }
    }

    @Test
    void j126KeepingAShowerMeteorInViewForASecondRecordsIt() {
        ServerLevel level = TestHost.overworld();
        net.minecraft.server.level.ServerPlayer player = TestHost.hostPlayer();
        // Odds 0 keep falling-star entities out, so only the shower's meteors are in the sky.
        int old = config("EVENTS_FALLING_STAR_ONE_IN", 0);
        try {
            showerNight();
            String said = "";
            // Each tick the view is aimed at a point 50 times the first meteor's head vector from
            // the player, for up to 400 ticks or until the recorded message shows.
            for (int i = 0; i < 400 && !said.contains("meteor.recorded"); i++) {
                List<com.example.goetyastrology.astrology.MeteorShower.Meteor> falling =
                        com.example.goetyastrology.astrology.MeteorShower.active(level, 1.0F);
                if (!falling.isEmpty()) {
                    net.minecraft.world.phys.Vec3 at = player.m_146892_().m_82549_(falling.get(0).head().m_82490_(50));
                    TestHost.run(String.format("look at %.3f %.3f %.3f", at.f_82479_, at.f_82480_, at.f_82481_));
                }
                said = TestHost.run("tick 1");
            }
            assertTrue(said.contains("info.goety_astrology.meteor.recorded"), said);
            assertTrue(com.example.goetyastrology.astrology.AstrologySightings.has(player,
                    com.example.goetyastrology.astrology.CelestialBody.METEOR));
            // Under a roof nothing is watched.
            com.example.goetyastrology.astrology.AstrologySightings.clear(player);
            // Stone at 0 70 0 roofs the host player at spawn.
            TestHost.run("setblock 0 70 0 stone");
            for (int i = 0; i < 200; i++) {
                List<com.example.goetyastrology.astrology.MeteorShower.Meteor> falling =
                        com.example.goetyastrology.astrology.MeteorShower.active(level, 1.0F);
                if (!falling.isEmpty()) {
                    net.minecraft.world.phys.Vec3 at = player.m_146892_().m_82549_(falling.get(0).head().m_82490_(50));
                    TestHost.run(String.format("look at %.3f %.3f %.3f", at.f_82479_, at.f_82480_, at.f_82481_));
                }
                // All 200 ticks are checked, each with the view on a meteor, and none may record.
                assertFalse(TestHost.run("tick 1").contains("meteor.recorded"));
            }
        } finally {
            config("EVENTS_FALLING_STAR_ONE_IN", old);
            TestHost.run("setblock 0 70 0 air");
            TestHost.run("look 0 0");
            com.example.goetyastrology.astrology.AstrologySightings.clear(player);
        }
    }

    @Test
    void j127EachSightedSignBlessesThePlayerTwiceInItsSeason() {
        ServerLevel level = TestHost.overworld();
        net.minecraft.server.level.ServerPlayer player = TestHost.hostPlayer();
        var sign = com.example.goetyastrology.astrology.ZodiacSign.ARIES;
        // The first bonus of the sign; its attribute must be registered, or the test stops at the
        // assertion.
        var bonus = sign.bonuses().iterator().next();
        var attribute = net.minecraftforge.registries.ForgeRegistries.ATTRIBUTES.getValue(bonus.attributeId());
        assertNotNull(attribute, bonus.attributeId().toString());
        try {
            com.example.goetyastrology.astrology.AstrologySightings.recordSign(player, sign);
            TestHost.run("tick 40");
            boolean inSeason = com.example.goetyastrology.astrology.ZodiacSign.current(
                    com.example.goetyastrology.astrology.StarChart.day(level)) == sign;
            double base = player.m_21051_(attribute).m_22115_();
            // Doubled only in season: base 1.0 with perm 0.1 gives 1.2 in season and 1.1 out of
            // it.
            assertEquals(base + bonus.permAmount() * (inSeason ? 2 : 1), player.m_21133_(attribute), 1e-6);
            // The next day the season has moved on (or come): the bonus follows it.
            tickTo(1000, 40);
            inSeason = com.example.goetyastrology.astrology.ZodiacSign.current(com.example.goetyastrology.astrology.StarChart.day(level)) == sign;
            assertEquals(base + bonus.permAmount() * (inSeason ? 2 : 1), player.m_21133_(attribute), 1e-6);
            com.example.goetyastrology.astrology.AstrologySightings.clear(player);
            TestHost.run("tick 40");
            // After the sightings are cleared and 40 ticks pass, the attribute must be back at its
            // base.
            assertEquals(base, player.m_21133_(attribute), 1e-6, "an unsighted sign gives nothing");
        } finally {
            com.example.goetyastrology.astrology.AstrologySightings.clear(player);
            TestHost.run("tick 40");
        }
    }

    @Test
    void j135StarSmithingNeedsALavaCauldronASmithingTableAnAnvilAndAFocusLens() {
        // Each pair is a block and the message key the ritual gives while that block is missing.
        String[][] pieces = {{"lava_cauldron", "forge_cauldron"}, {"smithing_table", "forge_smithing"}, {"anvil", "forge_anvil"},
            {"focus_lens", "forge_lens"}};
        try {
            // Each pass must refuse naming the i-th missing piece, then places it at x 2 + i, z
            // -5, so the ritual must report pieces in this order.
            for (int i = 0; i < pieces.length; i++) {
                String refused = ritual("star_smithing");
                assertTrue(refused.contains("info.goety_astrology.ritual." + pieces[i][1]) && refused.contains("refused"), refused);
                TestHost.run("setblock " + (2 + i) + " 64 -5 " + pieces[i][0]);
            }
            String done = ritual("star_smithing");
            assertTrue(done.contains("started") && done.contains("ritual ended"), done);
            // Out of range (9 blocks off) the anvil does not count.
            TestHost.run("setblock 4 64 -5 air");
            TestHost.run("setblock 9 64 0 anvil");
            assertTrue(ritual("star_smithing").contains("forge_anvil"));
        } finally {
            for (int i = 0; i < pieces.length; i++) TestHost.run("setblock " + (2 + i) + " 64 -5 air");
            TestHost.run("setblock 9 64 0 air");
        }
    }

    @Test
    void j139TheTributeAltarTakesItsDailyTermsOneItemAClickAndPaysOut() {
        ServerLevel level = TestHost.overworld();
        net.minecraft.server.level.ServerPlayer player = TestHost.hostPlayer();
        // The tier tags the mod ships: one item in each.
        String[] tiers = {"falling_star_shard", "lunacy", "astrology_core", "concentrated_lunatigem", "cosmic_matter"};
        for (int i = 0; i < tiers.length; i++) {
            // Tiers in declared order each hold exactly the one item named at the same index; only
            // the id path is compared.
            assertEquals(List.of(tiers[i]), com.example.goetyastrology.tribute.TributeRite.Tier.values()[i].items().stream()
                    .map(item -> net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item).m_135815_()).toList());
        }
        try {
            TestHost.run("setblock 0 64 3 tribute_altar");
            // One tick after placement the altar can offer its terms to the first click.
            TestHost.run("tick 1");
            TestHost.run("hold diamond");
            String terms = TestHost.run("useon 0 64 3");
            assertTrue(terms.contains("info.goety_astrology.tribute.rite.plain"), terms);
            assertTrue(terms.contains("info.goety_astrology.tribute.wanted"), terms);
            var altar = (com.example.goetyastrology.tribute.TributeAltarBlockEntity) level.m_7702_(new net.minecraft.core.BlockPos(0, 64, 3));
            // The saved tag's Offerings list, of compound entries (tag type 10), holds between one
            // and three wanted items.
            net.minecraft.nbt.CompoundTag saved = altar.m_187482_();
            net.minecraft.nbt.ListTag offerings = saved.m_128437_("Offerings", 10);
            assertTrue(offerings.size() >= 1 && offerings.size() <= 3);
            String paidOut = "";
            // Holds 64 of each wanted item and clicks up to 8 times; once an accepted message has
            // shown, later offerings get no clicks.
            for (int i = 0; i < offerings.size(); i++) {
                String item = offerings.m_128728_(i).m_128461_("Item");
                TestHost.run("hold " + item + " 64");
                for (int k = 0; k < 8 && !paidOut.contains("tribute.accepted"); k++) {
                    String click = TestHost.run("useon 0 64 3");
                    if (click.contains("tribute.accepted")) paidOut = click;
                }
            }
            assertTrue(paidOut.contains("info.goety_astrology.tribute.refunded"), paidOut);
            // The plain rite's reward must be active on the host player.
            assertTrue(player.m_21023_(net.minecraft.world.effect.MobEffects.f_19605_), "the plain rite's reward");
            // Another click on the same day must get the done message.
            assertTrue(TestHost.run("useon 0 64 3").contains("info.goety_astrology.tribute.done"), "paid once a day");
        } finally {
            TestHost.run("setblock 0 64 3 air");
            // Clears the inventory and every effect, so the reward does not reach the next test.
            player.m_150109_().m_6211_();
            player.m_21219_();
        }
    }
}
