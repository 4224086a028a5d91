// Stand-in for the engine's RandomSource: a seeded random number source (java.util.Random beneath).
package net.minecraft.util;

import java.util.Random;

/**
 * Every source here wraps java.util.Random, forks included; the engine's interface also has ranged
 * and triangle draws, which this stub leaves out.
 */
public interface RandomSource {
    /** create(seed). */
    static RandomSource m_216335_(long seed) {
        return new Simple(new Random(seed));
    }

    /** create(): a fresh, randomly seeded source. */
    static RandomSource m_216327_() {
        return new Simple(new Random());
    }

    /** fork. */
    RandomSource m_213769_();

    /** setSeed. */
    void m_188584_(long seed);

    /** nextInt(). */
    int m_188502_();

    /** nextInt(bound): in [0, bound). */
    int m_188503_(int bound);

    /** nextLong. */
    long m_188505_();

    /** nextBoolean. */
    boolean m_188499_();

    /** nextFloat: in [0, 1). */
    float m_188501_();

    /** nextDouble: in [0, 1). */
    double m_188500_();

    /** nextGaussian. */
    double m_188583_();

    /** The plain source behind create(). */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) {
            this.random = random;
        }

        @Override
        public RandomSource m_213769_() {
            return new Simple(new Random(random.nextLong()));
        }

        @Override
        public void m_188584_(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int m_188502_() {
            return random.nextInt();
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public double m_188583_() {
            return random.nextGaussian();
        }
    }
}
