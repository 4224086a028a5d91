/*
 * Pure static functions of the level's game time. day splits the time into 24000-tick days.
 * nightProgress maps the time of day onto a signed night fraction, which skyIsReadable combines
 * with sky, rain and eclipse checks. direction turns a body's fixed seat into a unit vector
 * rotated by the level's sky angle, and skyPos scales that to SKY_RADIUS for charted bodies only.
 * The two switch tables have no default, so every CelestialBody must appear in both.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.eclipse.Eclipse;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The sky calendar and where each body stands in it, worked out from the level's clock alone.
 *
 * <p>Nothing is stored or synced: the server (blessings, the meteor watch, falling stars, mending)
 * and the client painters read the same day and the same sky from the same clock.
 *
 * <p>Every charted body has a fixed seat on the celestial sphere and turns with the game's own sky,
 * so it rises and sets with the vanilla stars. A seat is a right ascension, the angle round the
 * sky's axis (180° stands overhead at midnight, like the Moon), and a declination, the angle off
 * the Sun's path toward south (+) or north (−).
 */
public final class StarChart {
    /**
     * Both day and nightProgress measure against this length.
     */
    private static final long DAY_LENGTH = 24000L;
    /** The tick of the day the night begins; it runs until the day ends, as for the Lunatic Moon. */
    private static final long NIGHTFALL = 13000L;
    /** Radius of the sphere the sky painters draw on. */
    public static final double SKY_RADIUS = 96.0;

    private StarChart() {
    }

    /** The game day, which stays the same through the whole night that follows it. */
    public static long day(Level level) {
        // Tick 30000 gives day 1. floorDiv puts tick −1 in day −1 rather than 0.
        return Math.floorDiv(level.m_46468_(), DAY_LENGTH);
    }

    /**
     * Whether the sky can be read at all: a dimension with a sky, no rain, and either night or an
     * eclipse darkening the day.
     */
    public static boolean skyIsReadable(Level level) {
        // The night test, nightProgress ≥ 0, holds from tick 13000 through 23999 of each day.
        return level.m_6042_().f_223549_()
                && !level.m_46471_()
                && (nightProgress(level, 0.0F) >= 0.0D || Eclipse.isActive(level));
    }

    /**
     * How far the night has run: 0 at nightfall rising to 1 when the day ends. By day it is
     * negative, from −1 at sunrise rising to 0 at nightfall.
     */
    public static double nightProgress(Level level, float partialTick) {
        // floorMod keeps the time of day within 0 to 23999 even for a negative clock. partialTick
        // lets painters interpolate between ticks.
        double time = Math.floorMod(level.m_46468_(), DAY_LENGTH) + partialTick;
        if (time >= NIGHTFALL) {
            // E.g. midnight (18000) gives 5000 / 11000 ≈ 0.45.
            return (time - NIGHTFALL) / (DAY_LENGTH - NIGHTFALL);
        }
        // E.g. noon (6000) gives −7000 / 13000 ≈ −0.54.
        return (time - NIGHTFALL) / NIGHTFALL;
    }

    /** The unit direction from the viewer to the body, turning with the sky. */
    public static Vec3 direction(Level level, CelestialBody body, float partialTick) {
        // The game turns its sky by the time of day about the east-west line: a seat at right
        // ascension 0 is the Sun, overhead at noon; 180 is the Moon, opposite it.
        double turn = level.m_46942_(partialTick) * Math.PI * 2.0;
        // Adding the same turn to every seat rotates all bodies together with the sky.
        double ra = Math.toRadians(rightAscension(body)) + turn;
        // Sirius at turn 0 has ra of 135° and dec of 35°. That gives (−0.58, −0.58, 0.57), below
        // the horizon at noon.
        double dec = Math.toRadians(declination(body));
        // cosDec shrinks the circle a body travels as its declination grows.
        double cosDec = Math.cos(dec);
        // At turn 0 the Sun sits at (0, 1, 0); a quarter turn later it is in the west (−x).
        return new Vec3(-cosDec * Math.sin(ra), cosDec * Math.cos(ra), Math.sin(dec));
    }

    /**
     * The body's point on the sky sphere, or null when it is not drawn on the chart (the Sun, the
     * Moon and the meteor). It may lie below the horizon; the painters fade it there.
     */
    @Nullable
    public static Vec3 skyPos(Level level, CelestialBody body, float partialTick) {
        // Uncharted bodies get null rather than a point, so callers must check for it.
        if (!body.charted()) {
            return null;
        }
        return direction(level, body, partialTick).m_82490_(SKY_RADIUS);
    }

    /**
     * Right ascension of each seat, in degrees. The charted bodies sit between 100 and 260, so each
     * one culminates some time in the night.
     */
    private static double rightAscension(CelestialBody body) {
        // Seats may share a right ascension and differ only in declination: the Moon and Polaris
        // at 180, Mercury and Orion at 120, Uranus and Perseus at 150.
        return switch (body) {
            case SUN -> 0.0;
            case MOON -> 180.0;
            case MERCURY -> 120.0;
            case VENUS -> 110.0;
            case MARS -> 200.0;
            case ASTEROID_BELT -> 215.0;
            case JUPITER -> 165.0;
            case SATURN -> 240.0;
            case URANUS -> 150.0;
            case NEPTUNE -> 250.0;
            case SIRIUS -> 135.0;
            case POLARIS -> 180.0;
            case REGULUS -> 160.0;
            case ALDEBARAN -> 125.0;
            case FOMALHAUT -> 225.0;
            case PLEIADES -> 140.0;
            case DENEB -> 205.0;
            case AZHA -> 230.0;
            case ANDROMEDA -> 190.0;
            // The meteor has no seat of its own; it borrows Perseus's, after the Perseids.
            case PERSEUS, METEOR -> 150.0;
            case BLACK_HOLE -> 175.0;
            case URSA_MAJOR -> 210.0;
            case ORION -> 120.0;
            case OPHIUCHUS -> 245.0;
        };
    }

    /**
     * Declination of each seat, in degrees. The planets keep near the Sun's path (0); the sky turns
     * about the north-south line, so the northern stars (negative) stay low toward the north.
     */
    private static double declination(CelestialBody body) {
        // Ursa Major at −60 and Polaris at −55 lie furthest north. Fomalhaut at 40 lies furthest
        // south.
        return switch (body) {
            case SUN, MOON -> 0.0;
            case MERCURY -> 8.0;
            case VENUS -> -5.0;
            case MARS -> 10.0;
            case ASTEROID_BELT -> -12.0;
            case JUPITER -> -15.0;
            case SATURN -> 6.0;
            case URANUS -> 20.0;
            case NEPTUNE -> -20.0;
            case SIRIUS -> 35.0;
            case POLARIS -> -55.0;
            case REGULUS -> 12.0;
            case ALDEBARAN -> -28.0;
            case FOMALHAUT -> 40.0;
            case PLEIADES -> -38.0;
            case DENEB -> -42.0;
            case AZHA -> 24.0;
            case ANDROMEDA -> -25.0;
            case PERSEUS, METEOR -> -48.0;
            case BLACK_HOLE -> 28.0;
            case URSA_MAJOR -> -60.0;
            case ORION -> 22.0;
            case OPHIUCHUS -> -30.0;
        };
    }
}
