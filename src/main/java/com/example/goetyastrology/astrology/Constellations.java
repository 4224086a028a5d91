package com.example.goetyastrology.astrology;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Where the signs sit in the sky, as directions from the player.
 *
 * <p>Each day's sign is a small fixed pattern of stars around a single point on the sky
 * dome, and that point moves from day to day.</p>
 *
 * <p>No state is stored. Every position is a deterministic function of the day, so the
 * client that draws the stars and the server acting on what the player aimed at are working
 * from the same sky with nothing to keep in sync.</p>
 */
public final class Constellations {

    /** How far a star sits from its sign's centre. Small on purpose - these are patterns,
        not scatterplots. */
    public static final double SPREAD = 0.42;

    /* We only draw the sky the player could plausibly be looking at - a dome around them
       rather than the whole globe, which would put stars underfoot half the time. */
    private static final double MIN_ALTITUDE = 42.0;
    /**
     * Centres fall between 42 and 66 degrees above the horizon.
     */
    private static final double MAX_ALTITUDE = 66.0;

    /** How close to the centre you have to be looking to count as aiming at it - within
        23 degrees. */
    private static final double AIM_DOT = Math.cos(Math.toRadians(23.0));

    private Constellations() {
    }

    /**
     * The sign in season.
     */
    public static ZodiacSign inSeason(final Level level) {
        return ZodiacSign.current(StarChart.day(level));
    }

    /**
     * The middle of the sign's pattern in the player's sky on this day.
     * Unit vector, for looking at.
     */
    public static Vec3 centre(final long day) {
        long seed = hash(day);
        // Indices 1 and 2 draw two independent values in [0, 1) from the same day seed.
        double azimuth = Math.toRadians(unit(seed, 1) * 360.0);
        double altitude = Math.toRadians(
            MIN_ALTITUDE + unit(seed, 2) * (MAX_ALTITUDE - MIN_ALTITUDE)
        );
        double cosAlt = Math.cos(altitude);
        // An azimuth of 0 points towards -z, and the angle turns towards +x as it grows.
        return new Vec3(
            cosAlt * Math.sin(azimuth),
            Math.sin(altitude),
            -cosAlt * Math.cos(azimuth)
        ).m_82541_();
    }

    /**
     * The stars of a sign, as directions from the player - unit vectors, ready for looking
     * at.
     */
    public static Vec3[] nodes(final long day, final ZodiacSign sign) {
        // The centre depends only on the day. The sign changes the pattern, never where it sits.
        Vec3 centre = centre(day);

        /* Two axes spanning the plane across the sky at the centre. */
        Vec3 reference = Math.abs(centre.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = centre.m_82537_(reference).m_82541_();
        Vec3 up = right.m_82537_(centre).m_82541_();

        Vec3[] out = new Vec3[sign.starCount()];
        for (int i = 0; i < out.length; i++) {
            // The offset lies in the tangent plane and is then normalised, so a node at (1, 0)
            // sits atan(0.42), about 22.8 degrees, from the centre.
            out[i] = centre
                .m_82549_(right.m_82490_(sign.nodeX(i) * SPREAD))
                .m_82549_(up.m_82490_(sign.nodeY(i) * SPREAD))
                .m_82541_();
        }
        return out;
    }

    /**
     * Whether the look direction is close enough to today's centre to count as aimed at it.
     */
    public static boolean aimedAt(final Level level, final Vec3 look) {
        Vec3 centre = centre(StarChart.day(level));
        return centre.m_82526_(look.m_82541_()) > AIM_DOT;
    }

    private static long hash(final long day) {
        long hash = 1125899906842597L;
        hash = 31 * hash + day;
        hash = 31 * hash + 739245797L;
        return hash;
    }

    private static double unit(final long seed, final int index) {
        // Each index is spread by a large odd constant and then bit-mixed, so nearby days and
        // indices give unrelated values.
        long hash = seed + index * 0x9E3779B97F4A7C15L;
        hash = (hash ^ (hash >>> 30)) * 0xBF58476D1CE4E5B9L;
        hash = (hash ^ (hash >>> 27)) * 0x94D049BB133111EBL;
        hash = hash ^ (hash >>> 31);
        // The top 53 bits fill a double's mantissa, which gives a value in [0, 1) that never
        // reaches 1.
        return (hash >>> 11) / (double) (1L << 53);
    }

}
