// Stand-in for the engine's Mth: plain math helpers, computed directly.
package net.minecraft.util;

public class Mth {
    private Mth() {
    }

    public static float sin(float v) {
        // Exact here for both sin and cos; the engine's Mth reads them from a precomputed lookup
        // table, so its results are approximate and can differ slightly.
        return (float) Math.sin(v);
    }

    public static float cos(float v) {
        return (float) Math.cos(v);
    }

    /** sin. */
    public static float m_14031_(float v) {
        return sin(v);
    }

    /** cos. */
    public static float m_14089_(float v) {
        return cos(v);
    }

    /** sqrt. */
    public static float m_14116_(float v) {
        return (float) Math.sqrt(v);
    }

    /** floor(double). */
    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    /** floor(float). */
    public static int m_14143_(float v) {
        return (int) Math.floor(v);
    }

    /** ceil(double). */
    public static int m_14165_(double v) {
        return (int) Math.ceil(v);
    }

    /** ceil(float). */
    public static int m_14167_(float v) {
        return (int) Math.ceil(v);
    }

    public static int clamp(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double clamp(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    /** clamp(int). */
    public static int m_14045_(int v, int min, int max) {
        return clamp(v, min, max);
    }

    /** clamp(float). */
    public static float m_14036_(float v, float min, float max) {
        return clamp(v, min, max);
    }

    /** clamp(double). */
    public static double m_14008_(double v, double min, double max) {
        return clamp(v, min, max);
    }

    /** atan2. */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** wrapDegrees(float): into [-180, 180). */
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    /** lerp(float). */
    public static float m_14179_(float t, float a, float b) {
        return lerp(t, a, b);
    }

    /** lerp(double). */
    public static double m_14139_(double t, double a, double b) {
        return lerp(t, a, b);
    }

    /** rotLerp: lerps angles in degrees the short way round. */
    public static float m_14189_(float t, float a, float b) {
        return a + t * m_14177_(b - a);
    }

    /** equal(double). */
    public static boolean m_14082_(double a, double b) {
        return Math.abs(b - a) < 1.0E-5F;
    }

    /** square(int). */
    public static int m_144944_(int v) {
        return v * v;
    }

    /** square(float). */
    public static float m_144952_(float v) {
        return v * v;
    }

    /** square(double). */
    public static double m_144952_(double v) {
        return v * v;
    }

    /** frac(float). */
    public static float m_14187_(float v) {
        return v - (float) Math.floor(v);
    }
}
