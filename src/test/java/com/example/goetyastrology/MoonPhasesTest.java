/*
 * Checks MoonPhases.moonflowerChance at four points in the moon's cycle. It uses a level on a
 * private server, and the running server is restored so other tests are unaffected.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class MoonPhasesTest {
    /** The moonflower's drop chance follows the moon: most at the full moon, none at the new moon. */
    @Test
    void moonflowerChanceFollowsThePhaseOfTheLevel() {
        // A server of its own, so the time set here is no other test's; the running one stays current.
        MinecraftServer running = ServerLifecycleHooks.getCurrentServer();
        ServerLevel level = new ServerLevel(new MinecraftServer(), Level.f_46428_);
        ServerLifecycleHooks.setCurrentServer(running);
        level.setDayTime(0);
        assertEquals(0.05f, MoonPhases.moonflowerChance(level), 1e-6);
        // Two days plus 13000 ticks is 61000 ticks, still day 2, so the hour adds nothing to the
        // phase; the chance there is 0.04.
        level.setDayTime(2 * 24000L + 13000L);
        assertEquals(0.04f, MoonPhases.moonflowerChance(level), 1e-6);
        level.setDayTime(4 * 24000L);
        assertEquals(0.0f, MoonPhases.moonflowerChance(level), 1e-6);
        // Day 7, the last before the cycle starts over, expects 0.045, between the day-2 value of
        // 0.04 and the day-0 value of 0.05.
        level.setDayTime(7 * 24000L);
        assertEquals(0.045f, MoonPhases.moonflowerChance(level), 1e-6);
    }
}
