package com.example.goetyastrology.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * A twinkling stardust mote, drawn from {@code stardust_vesicle.png}.
 * <p>
 * The sheet draws straight from the texture with additive blending. Burst motes
 * are drawn larger than ambient ones.
 */
public class StardustVesicleParticle extends SingleQuadParticle {

    private static final ResourceLocation VESICLE_TEXTURE =
        new ResourceLocation("goety_astrology", "textures/particle/stardust_vesicle.png");

    /** Additive sheet without depth writes, bound to the vesicle texture. */
    private static final ParticleRenderType VESICLE_SHEET = new ParticleRenderType() {
        public void m_6505_(BufferBuilder builder, TextureManager textures) {
            RenderSystem.enableBlend();
            // Additive blending: motes brighten what lies behind them, and alpha fades them to
            // nothing.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.depthMask(false);
            RenderSystem.setShader(GameRenderer::m_172829_);
            RenderSystem.setShaderTexture(0, VESICLE_TEXTURE);
            // Every mote on this sheet goes into the one QUADS batch begun here.
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
        }

        @Override
        public String toString() {
            return "goety_astrology:stardust_vesicle";
        }
    };

    /** Mote colours; the first is listed twice so it turns up most often. */
    private static final int[] TINTS = {
        0x6380DF, 0x6380DF,  // periwinkle
        0x94F3FF,            // pale cyan
        0x3C54D6,            // cobalt
        0x2ECEFF, 0x2D3CC6,  // cyan, indigo
    };

    /** Quad size of a mote; burst motes are scaled up by {@link #BURST_SIZE}. */
    private static final float BASE_SIZE = 0.08F;
    private static final float BURST_SIZE = 1.6F;

    // Per-spawn twinkle: random phases so a swarm of motes never pulses in unison.
    private final float phase;
    private final float phaseFast;
    private final float twinkleDepth;

    StardustVesicleParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, boolean burst) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // No collision with blocks.
        this.f_107219_ = false;
        this.f_172258_ = 0.98F;
        // f_107225_ is the divisor in the fade computed in m_5989_.
        this.f_107225_ = 14 + this.f_107223_.m_188503_(10);
        // Ambient motes are 0.08 in size, and burst motes 0.128.
        this.f_107663_ = BASE_SIZE * (burst ? BURST_SIZE : 1.0F);

        int argb = TINTS[this.f_107223_.m_188503_(TINTS.length)];
        // Only the low 24 bits are read.
        this.m_107253_((argb >> 16 & 255) / 255.0F, (argb >> 8 & 255) / 255.0F, (argb & 255) / 255.0F);

        this.phase = this.f_107223_.m_188501_() * (float) (Math.PI * 2);
        this.phaseFast = this.f_107223_.m_188501_() * (float) (Math.PI * 2);
        // Up to 80% trough depth.
        this.twinkleDepth = 0.35F + 0.45F * this.f_107223_.m_188501_();
    }

    public ParticleRenderType m_7556_() {
        return VESICLE_SHEET;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Two sines at different rates, folded into [0,1].
        float t = this.f_107224_ + this.phase;
        // The two terms together span 0.5 ± 0.5. With depth 0.8, twinkle swings between 0.2 and 1.
        float shimmer = 0.5F + 0.3F * Mth.m_14031_(t * 0.85F)
            + 0.2F * Mth.m_14031_(t * 2.35F + this.phaseFast);
        float twinkle = 1.0F - this.twinkleDepth * (1.0F - Mth.m_14036_(shimmer, 0.0F, 1.0F));
        // Fade out over the last 35% of the lifetime.
        float life = (float) this.f_107224_ / this.f_107225_;
        // At life 0.65 fade is still 1. At 0.825 it is 0.5, and at 1 it is 0.
        float fade = Mth.m_14036_((1.0F - life) / 0.35F, 0.0F, 1.0F);
        // Twinkle and fade are multiplied into alpha, so a fading mote still twinkles.
        this.f_107230_ = twinkle * fade;
    }

    protected int m_6355_(float partialTick) {
        // Motes are always drawn at full light, whatever the light where they are.
        return 15728880;
    }

    /**
     * These four bounds cover the whole 0 to 1 texture range, so each mote shows the entire
     * vesicle texture.
     */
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

    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final boolean burst;

        /**
         * Burst is fixed for each provider, so ambient and burst motes come from separate
         * providers.
         */
        public Provider(boolean burst) {
            this.burst = burst;
        }

        @Override
        public Particle m_6966_(SimpleParticleType options, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new StardustVesicleParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.burst);
        }
    }
}
