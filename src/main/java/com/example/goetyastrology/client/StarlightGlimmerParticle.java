/*
 * Defines a short-lived twinkling particle with fixed light, and the provider that builds it from
 * the spawn position, the initial velocity and the sprite set. The constructor fixes the lifetime
 * and size and draws a random phase. Each tick then picks the sprite frame for the particle's age
 * and recomputes alpha as a sine twinkle multiplied by an end-of-life fade.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * A glimmer of starlight: it hangs where it was spawned (or drifts with the little motion it was
 * given), twinkles through the frames of {@code particles/starlight_glimmer.json} and winks out.
 */
public class StarlightGlimmerParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    /** Per-spawn twinkle phase, so a cloud of glimmers never pulses in unison. */
    private final float phase;

    StarlightGlimmerParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
                             double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107219_ = false;
        this.f_172258_ = 0.9F;
        // 16..27 ticks.
        this.f_107225_ = 16 + this.f_107223_.m_188503_(12);
        this.f_107663_ = 0.12F + this.f_107223_.m_188501_() * 0.08F;
        // A random value in 0 to 2π, one full cycle of the sine used in the tick.
        this.phase = this.f_107223_.m_188501_() * (float) (Math.PI * 2);
        this.m_108339_(sprites);
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The frames run once over the life, from the first spark to the last glint.
        this.m_108339_(this.sprites);
        // life runs from 0 to 1 over the particle's lifetime; at age 20 of 24, it is about 0.83.
        float life = (float) this.f_107224_ / this.f_107225_;
        // Twinkles between 0.55 and 1, then fades over the last third.
        float twinkle = 0.775F + 0.225F * Mth.m_14031_(this.f_107224_ * 0.9F + this.phase);
        // One twinkle lasts 2π / 0.9, about 7 ticks. The fade factor stays at 1 until life passes
        // 2/3 and then falls in a straight line: at life 0.83, (1 − 0.83) × 3 is about 0.5, which
        // halves the twinkle.
        this.f_107230_ = twinkle * Mth.m_14036_((1.0F - life) * 3.0F, 0.0F, 1.0F);
    }

    protected int m_6355_(float partialTick) {
        // The same fixed packed light the full-bright renderers use, whatever the partialTick and
        // the particle's position.
        return 15728880;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType options, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            // Every spawn shares the provider's sprite set, and the velocity is passed through
            // unchanged.
            return new StarlightGlimmerParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
