/*
 * Plays the sight and sound of a starlight blast scaled by its radius, all sent from the server
 * level to nearby players. It shows one flash and a puff sized to the radius. A shell of violet
 * sparks is spread evenly over a sphere and thrown outward, followed by a drift of glimmer. The
 * sound grows louder with the radius.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModParticles;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * The look and sound of a starlight blast: a flash, a shell of violet sparks thrown out to the
 * blast's edge and a drift of glimmer. Only the read; every caller deals its own damage.
 */
public final class AstrologyExplosionFx {
    /** Sparks per block of radius, so a wider blast reads fuller. */
    private static final int SPARKS_PER_BLOCK = 14;
    /** Spark speed per block of radius: the sparks reach about the blast's edge as they fade. */
    private static final double SPARK_SPEED = 0.12;

    private AstrologyExplosionFx() {
    }

    /** Plays a blast of {@code radius} blocks centred on the point. */
    public static void burst(ServerLevel level, double x, double y, double z, double radius) {
        // A single flash particle with no spread.
        level.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        // One puff per whole block of radius, never fewer than one, so a radius of 2.7 gives 2.
        level.m_8767_(ParticleTypes.f_123813_, x, y, z, Math.max(1, (int) radius), radius * 0.3, radius * 0.2,
                radius * 0.3, 0.0);
        // Never fewer than 8 sparks: a 0.3-block blast still gets 8, and a 3-block blast gets 42.
        int sparks = Math.max(8, (int) (radius * SPARKS_PER_BLOCK));
        for (int i = 0; i < sparks; i++) {
            // Directions spread over the sphere along a golden-angle spiral, so the shell has no
            // bald patch. A count of 0 makes the offsets the spark's velocity.
            double up = 1.0 - 2.0 * ((i + 0.5) / sparks);
            double ring = Math.sqrt(Math.max(0.0, 1.0 - up * up));
            double theta = i * 2.399963229728653;
            // Example: a radius of 3 gives each spark a speed of 0.36.
            double speed = radius * SPARK_SPEED;
            level.m_8767_(AstralSparkOptions.VIOLET, x, y, z, 0,
                    Math.cos(theta) * ring * speed, up * speed, Math.sin(theta) * ring * speed, 1.0);
        }
        // The cast truncates, so a blast under one sixth of a block throws no glimmer.
        level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), x, y, z, (int) (radius * 6), radius * 0.5,
                radius * 0.4, radius * 0.5, 0.04);
        // Volume is 0.6 plus 0.3 per block, capped at 2.0 from a radius of about 4.67 upward.
        // Pitch varies randomly between 0.7 and 0.9.
        level.m_6263_(null, x, y, z, SoundEvents.f_144243_, SoundSource.NEUTRAL,
                (float) Math.min(2.0, 0.6 + radius * 0.3), 0.7F + level.f_46441_.m_188501_() * 0.2F);
    }
}
