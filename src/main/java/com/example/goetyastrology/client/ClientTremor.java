/*
 * Holds one camera shake at a time in static fields. shake starts or replaces the tremor, and the
 * client tick counts ticksLeft down once per tick. The camera-angle event adds a random offset
 * sized by current, which is the strength scaled by the share of ticks left. A tremor ends when
 * ticksLeft reaches 0, and leaving the world clears it at once.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shakes the camera when the ground trembles nearby (a falling star's impact). The server has
 * already scaled the strength down with the distance; here it only dies away over its ticks.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientTremor {

    /** Camera swing in degrees at strength 1. */
    private static final float MAX_DEGREES = 4.0F;

    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** Strength of the running tremor and its length in ticks, for the fade. */
    private static float strength;
    private static int duration;
    private static int ticksLeft;

    private ClientTremor() {
    }

    /**
     * Starts a tremor. A weaker one arriving while a stronger one still runs is dropped, so
     * overlapping impacts never make the shake smaller.
     */
    public static void shake(int ticks, float strengthIn) {
        // Zero or negative input is ignored, which also keeps duration above 0 for the division in
        // current.
        if (ticks <= 0 || strengthIn <= 0.0F) {
            return;
        }
        // The check uses the strength left now, not the starting strength. A strength-1 tremor
        // over 20 ticks with 10 left counts as 0.5, so a new 0.6 replaces it.
        if (strengthIn < current()) {
            return;
        }
        strength = strengthIn;
        duration = ticks;
        ticksLeft = ticks;
    }

    /** The strength left now: full at the start, falling linearly to 0 at the end. */
    private static float current() {
        // The ticksLeft check comes first, so the division never runs before any tremor has set
        // duration.
        return ticksLeft <= 0 ? 0.0F : strength * ticksLeft / duration;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // No level: no tremor carries over into the next world.
        if (Minecraft.m_91087_().f_91073_ == null) {
            ticksLeft = 0;
            return;
        }
        if (ticksLeft > 0) {
            ticksLeft--;
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float shake = current();
        if (shake <= 0.0F) {
            return;
        }
        // The clamp caps the swing at 4 degrees even when a strength above 1 arrives.
        float degrees = Mth.m_14036_(shake, 0.0F, 1.0F) * MAX_DEGREES;
        // A fresh jolt every frame; pitch and yaw get the full swing, roll half of it.
        event.setPitch(event.getPitch() + (RANDOM.m_188501_() * 2.0F - 1.0F) * degrees);
        event.setYaw(event.getYaw() + (RANDOM.m_188501_() * 2.0F - 1.0F) * degrees);
        event.setRoll(event.getRoll() + (RANDOM.m_188501_() * 2.0F - 1.0F) * degrees * 0.5F);
    }
}
