// Stand-in for the engine's Lighting: which item lighting is set up (no GL work).
package com.mojang.blaze3d.platform;

public class Lighting {
    private static boolean flat;

    private Lighting() {
    }

    /** setupForFlatItems. */
    public static void m_84930_() {
        flat = true;
    }

    /** setupFor3DItems. */
    public static void m_84931_() {
        flat = false;
    }

    /** True after the flat-item setup, false after the 3D-item setup. */
    public static boolean isFlat() {
        return flat;
    }
}
