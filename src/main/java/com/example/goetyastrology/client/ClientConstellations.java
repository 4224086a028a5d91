/*
 * Draws the current zodiac sign's constellation into the overworld sky, and also offers package
 * entry points that draw a figure or a set of loose stars at fixed brightness. Visible drawing
 * starts from a per-node alpha, which drawLines and drawStars turn into camera-facing quads. When
 * both custom shaders are loaded, lines and stars each get their own batch carrying UVs. Otherwise
 * one position-colour batch holds both. The static shaded flag is shared state read by line, the
 * star layout and vertex, so it must be set before any geometry is laid.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.Constellations;
import com.example.goetyastrology.astrology.StarChart;
import com.example.goetyastrology.astrology.ZodiacSign;
import com.example.goetyastrology.celestial.FalseSky;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientConstellations {

    /**
     * Combined sky and night factor at or below this value skips the draw entirely.
     */
    private static final float MIN_VISIBILITY = 0.05F;

    /**
     * Base half-size of a constellation star quad before magnitude scaling.
     */
    private static final float STAR_SIZE = 0.9F;

    private static final float HALO_SCALE = 3.4F;

    private static final float HALO_ALPHA = 0.35F;

    /**
     * Core quads are enlarged by this factor in the shaded path, where the star shader shapes the
     * quad itself.
     */
    private static final float SHADED_CORE_SCALE = 2.4F;

    private static final float LINE_WIDTH = 0.30F;

    /**
     * Half-width of the unshaded line core; the glow ribbon is this times LINE_GLOW, 0.11 × 3.4 =
     * 0.374.
     */
    private static final float LINE_LEGACY_CORE = 0.11F;

    private static final float LINE_GLOW = 3.4F;

    private static final float LINE_ALPHA = 0.55F;

    private static final float LINE_MID_CORE = 0.45F;

    private static final float LINE_MID_GLOW = 0.40F;

    private static final float LINE_END_GLOW = 0.35F;

    // Set while a shader pass is active; shaded vertices carry UVs.
    private static boolean shaded;

    /**
     * One matrix reused each frame; the event pose is copied into it so the drawing, possibly
     * deferred, does not read the event's pose stack directly.
     */
    private static final Matrix4f POSE = new Matrix4f();

    private ClientConstellations() {
    }

    /**
     * Draws only at the AFTER_SKY stage, in the Level.f_46428_ dimension, and only while neither
     * SkyGate nor FalseSky hides the sky.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }
        if (SkyGate.hiddenForGaze()) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || level.m_46472_() != Level.f_46428_ || FalseSky.isActive(level)) {
            return;
        }

        float partialTick = event.getPartialTick();
        // Sky brightness is the chart visibility times a window over the celestial angle; for
        // example 0.27 gives a window of 0.4, and anything below 0.25 or above 0.75 gives 0.
        float sky = ClientStarChart.visibility(level, partialTick) * nightWindow(level.m_46942_(partialTick));
        if (sky <= MIN_VISIBILITY) {
            return;
        }

        POSE.set(event.getPoseStack().m_85850_().m_252922_());
        // While LateSkyPass is deferring, the draw is queued as a lambda instead of running now;
        // it reads the same sky value and partial tick.
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(() -> draw(POSE, level, partialTick, sky), true);
        } else {
            draw(POSE, level, partialTick, sky);
        }
    }

    /**
     * Builds the constellation for the sign of the current chart day, then draws lines before
     * stars so star cores land over the line ends.
     */
    private static void draw(Matrix4f pose, ClientLevel level, float partialTick, float sky) {
        long day = StarChart.day(level);
        ZodiacSign sign = ZodiacSign.current(day);

        Vec3[] nodes = Constellations.nodes(day, sign);

        Vec3 moon = StarChart.direction(level, CelestialBody.MOON, partialTick);
        float[] alpha = new float[nodes.length];
        // Wrapping the tick count keeps the float small enough that adding the partial tick still
        // changes it.
        float gameTime = level.m_46467_() % 720000L + partialTick;
        for (int node = 0; node < nodes.length; node++) {
            // Nodes fade in over the first sixth of height: y 0.1 gives 0.6, y of 1/6 or more
            // gives 1, and nodes at or below the horizon get 0.
            float up = Mth.m_14036_((float) nodes[node].f_82480_ * 6.0F, 0.0F, 1.0F);
            alpha[node] = Math.max(sky * up * twinkle(sign, node, gameTime) * ClientStarChart.moonFade(nodes[node], moon), 0.0F);
        }

        ShaderInstance stars = ModShaders.star();
        ShaderInstance lines = ModShaders.constellationLine();
        // Both shaders must be present for the shaded path, because lines and stars are drawn with
        // different shaders in separate batches.
        shaded = stars != null && lines != null;

        RenderSystem.enableBlend();
        // Additive blending means overlapping halos and ribbons add brightness rather than cover
        // each other.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(LateSkyPass.stamping());
        // Culling is off so quads show whichever way their winding faces.
        RenderSystem.disableCull();

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        try {
            if (shaded) {
                RenderSystem.setShader(() -> lines);
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
                drawLines(buffer, pose, sign, nodes, alpha);
                finish(buffer);

                RenderSystem.setShader(() -> stars);
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
                drawStars(buffer, pose, sign, nodes, alpha);
                finish(buffer);
            } else {
                RenderSystem.setShader(GameRenderer::m_172811_);
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                drawLines(buffer, pose, sign, nodes, alpha);
                drawStars(buffer, pose, sign, nodes, alpha);
                finish(buffer);
            }
        } finally {
            // The finally block releases the buffer and restores cull, depth mask and blend state
            // even when drawing throws.
            SkyBuffer.abandon(buffer);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Draws a figure with no sky, horizon or moon fading: each node's alpha is 0.9 times its
     * twinkle at the caller's gameTime.
     */
    static void drawFigureFixed(Matrix4f pose, ZodiacSign sign, Vec3[] nodes, float gameTime) {
        ShaderInstance stars = ModShaders.star();
        ShaderInstance lines = ModShaders.constellationLine();
        boolean starred = stars != null && lines != null;

        float[] alpha = new float[nodes.length];
        for (int node = 0; node < nodes.length; node++) {
            alpha[node] = 0.9F * twinkle(sign, node, gameTime);
        }

        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(LateSkyPass.stamping());
        RenderSystem.disableCull();

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        try {
            shaded = starred;
            if (starred) {
                RenderSystem.setShader(() -> lines);
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
                drawLines(buffer, pose, sign, nodes, alpha);
                finish(buffer);

                RenderSystem.setShader(() -> stars);
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
                drawStars(buffer, pose, sign, nodes, alpha);
                finish(buffer);
            } else {
                RenderSystem.setShader(GameRenderer::m_172811_);
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                drawLines(buffer, pose, sign, nodes, alpha);
                drawStars(buffer, pose, sign, nodes, alpha);
                finish(buffer);
            }
        } finally {
            SkyBuffer.abandon(buffer);
            // Reset so vertices laid outside these passes carry no UVs.
            shaded = false;
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Draws loose stars from parallel arrays; coreColours, haloColours and sizes must each be at
     * least as long as directions. Only the star shader is needed for the shaded path, since no
     * lines are drawn.
     */
    static void drawFixedStars(Matrix4f pose, Vec3[] directions, int[] coreColours, int[] haloColours, float[] sizes, float gameTime) {
        ShaderInstance stars = ModShaders.star();
        boolean starred = stars != null;

        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(LateSkyPass.stamping());
        RenderSystem.disableCull();

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        try {
            shaded = starred;
            if (starred) {
                RenderSystem.setShader(() -> stars);
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
                layFixedStars(buffer, pose, directions, coreColours, haloColours, sizes, gameTime);
                finish(buffer);
            } else {
                RenderSystem.setShader(GameRenderer::m_172811_);
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                layFixedStars(buffer, pose, directions, coreColours, haloColours, sizes, gameTime);
                finish(buffer);
            }
        } finally {
            SkyBuffer.abandon(buffer);
            shaded = false;
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    private static void layFixedStars(BufferBuilder buffer, Matrix4f pose, Vec3[] directions, int[] coreColours, int[] haloColours, float[] sizes, float gameTime) {
        for (int i = 0; i < directions.length; i++) {
            Vec3 direction = directions[i];
            // A direction within about 8 degrees of vertical would make the cross product with
            // world up nearly zero, so the X axis is used as reference instead.
            Vec3 reference = Math.abs(direction.f_82480_) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
            Vec3 right = direction.m_82537_(reference).m_82541_();
            Vec3 up = right.m_82537_(direction).m_82541_();
            Vec3 centre = direction.m_82490_(96.0);

            // The twinkle stays between 0.64 and 1.0, and the index term gives each star its own
            // phase.
            float twinkle = 0.82F + 0.18F * Mth.m_14031_(gameTime * 0.06F + i * 2.399F);
            // Sizes below 0.4 are raised to 0.4 so every star keeps a visible quad.
            float star = Math.max(sizes[i], 0.4F);
            quad(buffer, pose, centre, right, up, star * HALO_SCALE, haloColours[i], HALO_ALPHA * twinkle);
            quad(buffer, pose, centre, right, up, shaded ? star * SHADED_CORE_SCALE : star,
                    whiten(coreColours[i], 0.25F), twinkle);
        }
    }

    private static void drawLines(BufferBuilder buffer, Matrix4f pose, ZodiacSign sign, Vec3[] nodes, float[] alpha) {
        for (int edge = 0; edge < sign.edgeCount(); edge++) {
            int a = sign.edgeA(edge);
            int b = sign.edgeB(edge);
            // A line is only as bright as its dimmer end, so with end alphas 0.8 and 0.5 it gets
            // 0.5 × 0.55 = 0.275, and edges to hidden nodes drop out.
            float lineAlpha = Math.min(alpha[a], alpha[b]) * LINE_ALPHA;
            if (lineAlpha <= 0.004F) {
                continue;
            }
            Vec3 from = nodes[a].m_82490_(96.0);
            Vec3 to = nodes[b].m_82490_(96.0);
            line(buffer, pose, from, to, sign.colour(), lineAlpha);
        }
    }

    private static void drawStars(BufferBuilder buffer, Matrix4f pose, ZodiacSign sign, Vec3[] nodes, float[] alpha) {
        for (int node = 0; node < nodes.length; node++) {
            if (alpha[node] <= 0.004F) {
                continue;
            }
            float magnitude = magnitude(sign, node);
            // Magnitude scales brightness as well as size, so drawn alpha can exceed the node
            // alpha by up to 25 percent.
            float drawn = alpha[node] * magnitude;

            Vec3 centre = nodes[node].m_82490_(96.0);
            Vec3 direction = nodes[node];
            Vec3 reference = Math.abs(direction.f_82480_) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
            Vec3 right = direction.m_82537_(reference).m_82541_();
            Vec3 up = right.m_82537_(direction).m_82541_();

            // Magnitude 0.80 gives a half-size of 0.9 × 0.85 = 0.765; magnitude 1.25 gives 0.9 ×
            // 1.2 = 1.08.
            float star = STAR_SIZE * (0.85F + 0.35F * (magnitude - 0.80F) / 0.45F);
            quad(buffer, pose, centre, right, up, star * HALO_SCALE, sign.colour(), drawn * HALO_ALPHA);
            quad(buffer, pose, centre, right, up, shaded ? star * SHADED_CORE_SCALE : star,
                    whiten(sign.colour(), 0.65F), drawn);
        }
    }

    /**
     * Deterministic per sign id and node: floorMod keeps the hash in 0 to 100 even for a negative
     * hashCode, so magnitude runs from 0.80 to 1.25.
     */
    private static float magnitude(ZodiacSign sign, int node) {
        float hash = Math.floorMod(sign.id().hashCode() * 17 + node * 131, 101) / 100.0F;
        return 0.80F + 0.45F * hash;
    }

    /**
     * A buffer is uploaded only when the end call returns one; a null result is skipped.
     */
    private static void finish(BufferBuilder buffer) {
        BufferBuilder.RenderedBuffer drawn = buffer.m_231168_();
        if (drawn != null) {
            BufferUploader.m_231202_(drawn);
        }
    }

    private static float twinkle(ZodiacSign sign, int node, float gameTime) {
        // The phase is a hash from 0 to 6.27, roughly a full sine period, so each node twinkles
        // out of step with the others between 0.64 and 1.0.
        float hash = Math.floorMod(sign.id().hashCode() * 31 + node * 97, 628) / 100.0F;
        return 0.82F + 0.18F * Mth.m_14031_(gameTime * 0.04F + hash);
    }

    /**
     * Ramps from 0 to 1 over celestial 0.25 to 0.30 and back down over 0.70 to 0.75, and
     * multiplies the two ramps.
     */
    private static float nightWindow(float celestial) {
        float rise = Mth.m_14036_((celestial - 0.25F) / 0.05F, 0.0F, 1.0F);
        float set = Mth.m_14036_((0.75F - celestial) / 0.05F, 0.0F, 1.0F);
        return rise * set;
    }

    private static void line(BufferBuilder buffer, Matrix4f pose, Vec3 from, Vec3 to, int rgb, float alpha) {
        Vec3 along = to.m_82546_(from);
        double length = along.m_82553_();
        if (length < 1.0E-4) {
            return;
        }
        Vec3 dir = along.m_82490_(1.0 / length);
        // The width axis is perpendicular to both the line and its midpoint direction from the
        // origin, so the ribbon faces the centre of the sky sphere; world up is the fallback when
        // they are parallel.
        Vec3 mid = from.m_82549_(to).m_82490_(0.5).m_82541_();
        Vec3 across = dir.m_82537_(mid);
        if (across.m_82556_() < 1.0E-8) {
            across = dir.m_82537_(new Vec3(0.0, 1.0, 0.0));
        }
        across = across.m_82541_();
        Vec3 middle = from.m_82549_(to).m_82490_(0.5);
        float midCore = alpha * LINE_MID_CORE;

        // With the shader, one ribbon per half is enough: alpha goes from full at each end to 45
        // percent in the middle, and the UVs let the shader draw the glow.
        if (shaded) {
            ribbon(buffer, pose, from, middle, across.m_82490_(LINE_WIDTH), rgb, alpha, midCore);
            ribbon(buffer, pose, middle, to, across.m_82490_(LINE_WIDTH), rgb, midCore, alpha);
            return;
        }

        // Without the shader, a wide glow ribbon is drawn under a narrow core; with alpha 0.5 the
        // glow runs from 0.175 at the ends to 0.07 mid, and the core from 0.5 to 0.225.
        float midGlow = alpha * LINE_END_GLOW * LINE_MID_GLOW;
        float endGlow = alpha * LINE_END_GLOW;

        ribbon(buffer, pose, from, middle, across.m_82490_(LINE_LEGACY_CORE * LINE_GLOW), rgb, endGlow, midGlow);
        ribbon(buffer, pose, middle, to, across.m_82490_(LINE_LEGACY_CORE * LINE_GLOW), rgb, midGlow, endGlow);
        ribbon(buffer, pose, from, middle, across.m_82490_(LINE_LEGACY_CORE), rgb, alpha, midCore);
        ribbon(buffer, pose, middle, to, across.m_82490_(LINE_LEGACY_CORE), rgb, midCore, alpha);
    }

    /**
     * Spans a quad from `from` to `to` offset by ±half, so its full width is twice half; u runs
     * along the length and v across it, and alpha blends between the two ends.
     */
    private static void ribbon(BufferBuilder buffer, Matrix4f pose, Vec3 from, Vec3 to, Vec3 half, int rgb, float alphaFrom, float alphaTo) {
        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;
        vertex(buffer, pose, from.m_82546_(half), r, g, b, alphaFrom, 0.0F, 0.0F);
        vertex(buffer, pose, to.m_82546_(half), r, g, b, alphaTo, 1.0F, 0.0F);
        vertex(buffer, pose, to.m_82549_(half), r, g, b, alphaTo, 1.0F, 1.0F);
        vertex(buffer, pose, from.m_82549_(half), r, g, b, alphaFrom, 0.0F, 1.0F);
    }

    /**
     * Corners sit at centre ± right × half ± up × half, so half is half the side length; UVs cover
     * 0 to 1 for the star shader.
     */
    private static void quad(BufferBuilder buffer, Matrix4f pose, Vec3 centre, Vec3 right, Vec3 up, float half, int rgb, float alpha) {
        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;
        Vec3 dx = right.m_82490_(half);
        Vec3 dy = up.m_82490_(half);
        vertex(buffer, pose, centre.m_82546_(dx).m_82546_(dy), r, g, b, alpha, 0.0F, 0.0F);
        vertex(buffer, pose, centre.m_82546_(dx).m_82549_(dy), r, g, b, alpha, 0.0F, 1.0F);
        vertex(buffer, pose, centre.m_82549_(dx).m_82549_(dy), r, g, b, alpha, 1.0F, 1.0F);
        vertex(buffer, pose, centre.m_82549_(dx).m_82546_(dy), r, g, b, alpha, 1.0F, 0.0F);
    }

    /**
     * Moves each channel toward 255 by the given fraction and drops any bits above the low 24;
     * 0x804020 at 0.25 gives channels 159, 111 and 87.
     */
    private static int whiten(int rgb, float amount) {
        int r = (int) (((rgb >> 16) & 0xFF) + (255 - ((rgb >> 16) & 0xFF)) * amount);
        int g = (int) (((rgb >> 8) & 0xFF) + (255 - ((rgb >> 8) & 0xFF)) * amount);
        int b = (int) ((rgb & 0xFF) + (255 - (rgb & 0xFF)) * amount);
        return (r << 16) | (g << 8) | b;
    }

    private static void vertex(BufferBuilder buffer, Matrix4f pose, Vec3 at, float r, float g, float b, float alpha) {
        buffer.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_).m_85950_(r, g, b, alpha).m_5752_();
    }

    /**
     * UVs are written only in the shaded passes, whose batches begin with the format that includes
     * texture coordinates; the fallback format has none.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f pose, Vec3 at, float r, float g, float b, float alpha, float u, float v) {
        buffer.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_).m_85950_(r, g, b, alpha);
        if (shaded) {
            buffer.m_7421_(u, v);
        }
        buffer.m_5752_();
    }
}
