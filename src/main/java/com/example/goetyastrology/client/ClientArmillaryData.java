/*
 * Holds the client's copy of which celestial bodies and zodiac signs are charted, stored as two
 * bitmasks indexed by enum ordinal. accept replaces both masks at once and marks the data as
 * synced.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.ZodiacSign;

public final class ClientArmillaryData {

    private static int bodies;

    private static int signs;

    private static boolean synced;

    private ClientArmillaryData() {
    }

    public static void accept(int chartedBodies, int chartedSigns) {
        bodies = chartedBodies;
        signs = chartedSigns;
        synced = true;
    }

    public static boolean synced() {
        return synced;
    }

    /**
     * Tests the bit at the body's ordinal, for example ordinal 3 checks mask bit 8.
     */
    public static boolean has(CelestialBody body) {
        return (bodies & (1 << body.ordinal())) != 0;
    }

    public static boolean hasSign(ZodiacSign sign) {
        return (signs & (1 << sign.ordinal())) != 0;
    }

    /**
     * Counts the set bits, so the result is the number of charted bodies.
     */
    public static int chartedBodies() {
        return Integer.bitCount(bodies);
    }

    public static int chartedSigns() {
        return Integer.bitCount(signs);
    }
}
