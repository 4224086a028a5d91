/*
 * Builds, shrinks and fades one spark quad, drawn through AstralMoteParticle's CORE_SHEET. The
 * constructor takes the motion and options as given and records the starting size. Each m_5989_
 * call then scales size and alpha by the share of life still left.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.AstralSparkOptions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;

import org.joml.Vector3f;

/**
 * A coloured spark: thrown fast, it slows sharply, sinks a little and shrinks to nothing within
 * half a second. Colour and size come from its {@link AstralSparkOptions}.
 */
public class AstralSparkParticle extends SingleQuadParticle {

    /** Quad size at option scale 1. */
    private static final float BASE_SIZE = 0.08F;

    /** The size it was born with; it shrinks from this. */
    private final float startSize;

    AstralSparkParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                        AstralSparkOptions options) {
        super(level, x, y, z);
        // The motion is taken as sent, without the engine's random nudge.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107219_ = false;
        this.f_172258_ = 0.86F;
        this.f_107226_ = 0.25F;
        // Option scale 2 gives 0.16. It is kept apart because m_5989_ overwrites the live size
        // every tick and needs this start to shrink from.
        this.startSize = BASE_SIZE * options.m_175813_();
        this.f_107663_ = this.startSize;
        // 8..13 ticks.
        this.f_107225_ = 8 + this.f_107223_.m_188503_(6);
        Vector3f colour = options.m_252837_();
        this.m_107253_(colour.x(), colour.y(), colour.z());
    }

    public ParticleRenderType m_7556_() {
        // The same sheet object as the motes, so sparks get the additive setup without depth
        // writes too.
        return AstralMoteParticle.CORE_SHEET;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Shrinks linearly over its life; the alpha follows so the tail end is faint too.
        float left = 1.0F - (float) this.f_107224_ / this.f_107225_;
        // With a 10-tick life at age 5, left is 0.5: half size and half alpha. Math.max holds both
        // at 0 if age passes the lifetime.
        this.f_107663_ = this.startSize * Math.max(0.0F, left);
        this.f_107230_ = Math.max(0.0F, left);
    }

    protected int m_6355_(float partialTick) {
        return 15728880;
    }

    /** The whole texture on every spark. */
    protected float m_5970_() {
        return 0.0F;
    }

    protected float m_5952_() {
        return 1.0F;
    }

    protected float m_5951_() {
        return 0.0F;
    }

    protected float m_5950_() {
        return 1.0F;
    }

    public static class Provider implements ParticleProvider<AstralSparkOptions> {

        @Override
        public Particle m_6966_(AstralSparkOptions options, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            // One new spark per spawn, carrying its options.
            return new AstralSparkParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options);
        }
    }
}
