/*
 * Spawns a ring of ten spark particles at the middle of a struck rock. They are spaced evenly in
 * angle and each gets a random vertical kick drawn from the rock's own random source.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.astrology.AsteroidEntity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * Client side of an Asteroid Belt rock's strike. The server plays the impact sound for everyone;
 * this adds the flash of sparks where the rock hit, which only a client can show.
 */
public final class AsteroidClientHooks {

    /** Sparks thrown per strike. */
    private static final int SPARKS = 10;
    /** Outward speed of a spark, in blocks per tick. */
    private static final double SPARK_SPEED = 0.18D;

    private AsteroidClientHooks() {
    }

    /** Called once per strike, when the rock's synced strike counter changes. */
    public static void onStrike(AsteroidEntity rock) {
        Level level = rock.m_9236_();
        RandomSource random = rock.m_217043_();
        double x = rock.m_20185_();
        // Half the entity height above its position puts the burst at the middle of its box.
        double y = rock.m_20186_() + rock.m_20206_() * 0.5D;
        double z = rock.m_20189_();
        for (int i = 0; i < SPARKS; i++) {
            // Thrown evenly round the rock, with a little random lift so the burst is not flat.
            double angle = Math.PI * 2.0D * i / SPARKS;
            // A draw of 0.8 gives a lift of 0.5 × 0.18 = 0.09. Draws below 0.3 send the spark
            // downward.
            double lift = (random.m_188500_() - 0.3D) * SPARK_SPEED;
            // For i = 5 the angle is π, so that spark moves at (-0.18, lift, 0), while i = 0 moves
            // along +x.
            level.m_7106_(AstralSparkOptions.SOLAR, x, y, z,
                    Math.cos(angle) * SPARK_SPEED, lift, Math.sin(angle) * SPARK_SPEED);
        }
    }
}
