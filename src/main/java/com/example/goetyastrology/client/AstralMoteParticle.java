/*
 * Builds, moves and fades one textured quad per mote, all drawn through CORE_SHEET. The Provider
 * makes a mote for each spawn from the options it was given. The constructor fixes motion, size,
 * lifetime and colour from those options, and each m_5989_ call lowers alpha by how much of that
 * lifetime has passed. AstralSparkParticle draws through the same CORE_SHEET.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.AstralMoteOptions;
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

/**
 * A coloured mote of starlight, like dust that glows: it drifts with the motion it was given,
 * slows, and fades away. Colour, size and a lifetime multiplier come from its
 * {@link AstralMoteOptions}, so the server picks them.
 */
public class AstralMoteParticle extends SingleQuadParticle {

    private static final ResourceLocation CORE_TEXTURE =
        new ResourceLocation("goety_astrology", "textures/particle/astral_core.png");

    /**
     * Additive sheet without depth writes, bound to the soft core texture. The sparks share it.
     */
    static final ParticleRenderType CORE_SHEET = new ParticleRenderType() {
        // Turns on blending, stops depth writes, binds the shader and the core texture to slot 0,
        // and begins the builder in QUADS mode, four vertices per mote.
        public void m_6505_(BufferBuilder builder, TextureManager textures) {
            RenderSystem.enableBlend();
            // Additive: motes brighten what lies behind them, and alpha fades them out.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            // With depth writes off, a near mote cannot cut out the soft edges of one drawn after
            // it further back.
            RenderSystem.depthMask(false);
            RenderSystem.setShader(GameRenderer::m_172829_);
            RenderSystem.setShaderTexture(0, CORE_TEXTURE);
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
        }

        @Override
        public String toString() {
            // A fixed name for this sheet wherever the render type is printed.
            return "goety_astrology:astral_core";
        }
    };

    /** Quad size at option size 1. */
    private static final float BASE_SIZE = 0.1F;
    /** Fraction of the life over which the mote fades out at its end. */
    private static final float FADE = 0.4F;

    AstralMoteParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                       AstralMoteOptions options) {
        super(level, x, y, z);
        // The motion is taken as sent, without the engine's random nudge.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107219_ = false;
        this.f_172258_ = 0.96F;
        // Option size 2 gives a quad of 0.2. The lifetime floor below also keeps the divisor in
        // m_5989_ above zero, even for a lifeScale of 0 or less.
        this.f_107663_ = BASE_SIZE * options.size();
        // 20..29 ticks at lifeScale 1; never below one tick.
        this.f_107225_ = Math.max(1, (int) ((20 + this.f_107223_.m_188503_(10)) * options.lifeScale()));
        Vector3f colour = options.m_252837_();
        // The options' colour vector supplies the red, green and blue, one component each.
        this.m_107253_(colour.x(), colour.y(), colour.z());
    }

    public ParticleRenderType m_7556_() {
        return CORE_SHEET;
    }

    @Override
    public void m_5989_() {
        // super runs first, so the fade reads the age as that call leaves it.
        super.m_5989_();
        // Full until the last FADE of its life, then down to nothing: at 80% of its life alpha is 0.5.
        float life = (float) this.f_107224_ / this.f_107225_;
        // The clamp keeps alpha at 1 for the first 60% of life and at 0 once age reaches the
        // lifetime; at 90% it is 0.25.
        this.f_107230_ = Mth.m_14036_((1.0F - life) / FADE, 0.0F, 1.0F);
    }

    protected int m_6355_(float partialTick) {
        // Starlight glows whatever the light where it is.
        return 15728880;
    }

    /** The whole texture on every mote. */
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

    public static class Provider implements ParticleProvider<AstralMoteOptions> {

        @Override
        public Particle m_6966_(AstralMoteOptions options, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            // Each spawn gets a fresh mote holding its own options.
            return new AstralMoteParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options);
        }
    }
}
