// Stand-in for the engine's Util: only the clock this mod reads.
package net.minecraft;

public class Util {
    private Util() {
    }

    /** getMillis: a monotonic clock in milliseconds. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
