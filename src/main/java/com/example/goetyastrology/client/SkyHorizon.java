package com.example.goetyastrology.client;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The local skyline around the viewer.
 *
 * <p>The terrain around the eye is sampled at a fixed set of compass bearings. Each bearing stores the
 * highest elevation angle of the motion-blocking heightmap along a ray out to the render distance.
 * Queries interpolate between neighbouring bearings: whether a direction stands above the line
 * ({@link #isAboveHorizon(double, double, double)}), or how much of a body hangs clear of it
 * ({@link #sight(double, double, double, double)}).
 *
 * <p>Refills are throttled: the line is resampled only when the eye moves, the dimension changes or
 * the refill interval has passed.
 */
final class SkyHorizon {

    /**
     * Slot count for the skyline; RADIANS_PER_BEARING must stay equal to a float full turn divided
     * by this value, or slot lookups drift out of range.
     */
    private static final int BEARINGS = 128;
    private static final int RANGE = 192;

    /**
     * Squared distance, so the eye must move one block before a resample.
     */
    private static final double RECENTER_SQR = 1.0;
    /**
     * Blocks of terrain above the eye, at its own column, beyond which the whole sky counts as
     * hidden.
     */
    private static final double COVERED_RISE = 2.0;

    private static final double EMPTY_ANGLE = Math.toRadians(-90.0);

    private static final double COVERED_ANGLE = Math.toRadians(90.0);

    /** Width of one bearing slot: a float full turn divided by {@link #BEARINGS}. */
    private static final double RADIANS_PER_BEARING = 0.04908738657832146;

    private static final float[] BEARING_ANGLE = new float[BEARINGS];

    private static boolean ready;

    private static double sampledX;
    private static double sampledY;
    private static double sampledZ;
    private static ResourceKey<Level> sampledDimension = Level.f_46428_;

    private SkyHorizon() {}

    static void update(ClientLevel level, Vec3 eye) {
        long now = level.m_46467_();
        // Resample on a dimension change, after 20 game ticks, or after a one-block move. ready is
        // tested first, so the Long.MIN_VALUE start of lastFill is never subtracted.
        if (ready && level.m_46472_() == sampledDimension && now - lastFill < 20
                && eye.m_82531_(sampledX, sampledY, sampledZ) < RECENTER_SQR) {
            return;
        }
        fill(level, eye);
        sampledX = eye.f_82479_;
        sampledY = eye.f_82480_;
        sampledZ = eye.f_82481_;
        sampledDimension = level.m_46472_();
        lastFill = now;
        ready = true;
    }

    /** Whether a direction lies above the sky line. Answers “yes” before the first sample exists. */
    static boolean isAboveHorizon(double dx, double dy, double dz) {
        if (!ready) {
            return true;
        }
        return elevation(dx, dy, dz) > horizonAngle(dx, dz);
    }

    /**
     * How much of a body of this apparent size ({@code angularRadius}, radians) hangs above the line:
     * {@code 1} for a clear sky, {@code 0} once it is wholly below it.
     */
    static float sight(double dx, double dy, double dz, double angularRadius) {
        if (!ready) {
            return 1.0F;
        }
        double line = horizonAngle(dx, dz);
        double radius = Mth.m_14008_(angularRadius, 1.0E-4, Math.PI * 0.5);
        // Linear over the body's diameter: 0 when its centre sits one radius below the line, 0.5
        // when on it, 1 one radius above. The radius is clamped away from zero because it is the
        // divisor.
        return Mth.m_14036_((float) ((elevation(dx, dy, dz) - (line - radius)) / (2.0 * radius)), 0.0F, 1.0F);
    }

    private static double elevation(double dx, double dy, double dz) {
        return Math.atan2(dy, Math.sqrt(dx * dx + dz * dz));
    }

    /**
     * The line at a bearing, as an elevation angle. Bearings are measured as {@code atan2(dx, dz)}
     * around the compass.
     */
    private static double horizonAngle(double dx, double dz) {
        double bearing = Math.atan2(dx, dz);
        if (bearing < 0.0) {
            // Adds the same float turn the slot width came from, so a bearing just under zero maps
            // just under slot 128.
            bearing += (float) (Math.PI * 2.0);
        }
        double slot = bearing / RADIANS_PER_BEARING;
        int lower = (int) slot;
        double fraction = slot - lower;
        float a = BEARING_ANGLE[lower % BEARINGS];
        // The last slot wraps to slot 0. For example, slot 10.25 gives 0.75 of slot 10 plus 0.25
        // of slot 11.
        float b = BEARING_ANGLE[(lower + 1) % BEARINGS];
        return a + (b - a) * fraction;
    }

    private static long lastFill = Long.MIN_VALUE;

    private static void fill(ClientLevel level, Vec3 eye) {
        int baseX = Mth.m_14107_(eye.f_82479_);
        int baseZ = Mth.m_14107_(eye.f_82481_);

        // Terrain right above the eye: treat the whole sky as hidden.
        if (level.m_6924_(Heightmap.Types.MOTION_BLOCKING, baseX, baseZ) - eye.f_82480_ > COVERED_RISE) {
            // COVERED_ANGLE is 90 degrees, which no elevation exceeds, so isAboveHorizon is false
            // everywhere.
            Arrays.fill(BEARING_ANGLE, (float) COVERED_ANGLE);
            return;
        }

        Arrays.fill(BEARING_ANGLE, (float) EMPTY_ANGLE);
        int range = rayRange();
        for (int b = 0; b < BEARINGS; b++) {
            double angle = (b + 0.5) * RADIANS_PER_BEARING;
            double sx = Math.sin(angle);
            double sz = Math.cos(angle);

            double best = EMPTY_ANGLE;
            // Samples every block to 16, then every 2, 4 and finally 8 blocks.
            for (int d = 1; d <= range; d += step(d)) {
                int bx = baseX + (int) Math.round(sx * d);
                int bz = baseZ + (int) Math.round(sz * d);

                int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz);

                double dx = bx + 0.5 - eye.f_82479_;
                double dz = bz + 0.5 - eye.f_82481_;
                // The 0.5 floor keeps the nearest cells from giving an almost vertical angle.
                double dist = Math.max(Math.sqrt(dx * dx + dz * dz), 0.5);

                double rise = Math.atan2(top - eye.f_82480_, dist);
                if (rise > best) {
                    best = rise;
                }
            }
            BEARING_ANGLE[b] = (float) best;
        }
    }

    /** Sampling gets coarser with distance along the ray. */
    private static int step(int d) {
        if (d < 16) {
            return 1;
        }
        if (d < 48) {
            return 2;
        }
        if (d < 96) {
            return 4;
        }
        return 8;
    }

    private static int rayRange() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_ == null) {
            return RANGE;
        }
        // Render distance in chunks, at least 2, times 16 and capped at RANGE. For example, 8
        // chunks gives 128 blocks.
        return Math.min(RANGE, Math.max(mc.f_91066_.m_193772_(), 2) * 16);
    }
}
