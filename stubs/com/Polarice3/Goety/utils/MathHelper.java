// Stand-in for the spell framework's MathHelper: time conversions.
package com.Polarice3.Goety.utils;

public class MathHelper {
    public static int secondsToTicks(int seconds) {
        return seconds * 20;
    }

    public static int secondsToTicks(double seconds) {
        return (int) (seconds * 20);
    }

    public static int minutesToTicks(int minutes) {
        return secondsToTicks(minutes * 60);
    }

    public static float ticksToSeconds(int ticks) {
        return ticks / 20.0F;
    }
}
