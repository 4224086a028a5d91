/*
 * Draws every StarfallSigil entity in the client level onto the sky once the sky stage has
 * rendered. onRenderLevelStage gathers the sigils, copies the camera pose into the shared POSE
 * matrix, and then either paints at once or hands the paint to LateSkyPass. paint sets additive
 * blending and picks one of two paths. With the sigil shader, drawFigure sets per-sigil uniforms
 * and has buildDisc rewrite the shared POINTS array before emitDisc turns it into quads. Without
 * the shader, drawFlat draws thin coloured ribbons. All geometry sits 96 units out along
 * directions supplied by StarfallSigil.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarfallSigil;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Paints the live {@link StarfallSigil} entities onto the sky at {@code AFTER_SKY}, through the sigil
 * shader when it is available and as flat coloured rings otherwise.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class StarfallSigilSky {
    /** Segments around the disc. */
    private static final int SEGMENTS = 120;

    /** Rings along the radius. */
    private static final int RINGS = 20;

    /** Outer radius of the disc, relative to the sigil's reach. */
    private static final float DISC = 1.43F;

    /**
     * drawFlat places one ribbon at each of these fractions of the sigil's reach, so each sigil
     * gets four ribbons. LEGACY_WIDTH times 30 gives each ribbon's half-width in degrees, and
     * LEGACY_SEGMENTS gives its number of quads around.
     */
    private static final float[] LEGACY_RINGS = {0.99F, 0.90F, 0.64F, 0.575F};
    private static final float LEGACY_WIDTH = 0.0055F;
    private static final int LEGACY_SEGMENTS = 96;

    /**
     * This texture is bound to slot 0 only on the shader path; the flat path binds no texture.
     */
    private static final ResourceLocation SIGN_ATLAS =
            new ResourceLocation("goety_astrology", "textures/gui/sigil_glyphs.png");

    /**
     * This camera pose is shared and overwritten on each AFTER_SKY event that has sigils. A
     * deferred paint reads it when the paint runs, not when it was submitted.
     */
    private static final Matrix4f POSE = new Matrix4f();

    /**
     * The disc's vertex positions - SEGMENTS + 1 per ring for RINGS + 1 rings, already scaled to sky
     * distance.
     */
    private static final float[] POINTS = new float[3 * ((SEGMENTS + 1) * (RINGS + 1))];

    private StarfallSigilSky() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only the AFTER_SKY stage draws; every other stage of the same event returns here.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }
        // SkyGate can suppress the sigils for the whole frame before any entity is looked at.
        if (SkyGate.hiddenForGaze()) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        // The sigils are gathered first, so a frame with none leaves render state untouched and
        // submits nothing to LateSkyPass.
        List<StarfallSigil> sigils = new ArrayList<>(1);
        for (Entity entity : level.m_104735_()) {
            if (entity instanceof StarfallSigil sigil) {
                sigils.add(sigil);
            }
        }
        if (sigils.isEmpty()) {
            return;
        }

        POSE.set(event.getPoseStack().m_85850_().m_252922_());
        // The partial tick feeds both the sigil age and the clock. For example, game time 720005
        // with partial 0.5 gives (5 + 0.5) / 20 = 0.275 seconds, so the phase restarts every 36000
        // seconds.
        float partialTick = event.getPartialTick();
        // Seconds of game time, wrapped every 720000 ticks.
        float clock = ((level.m_46467_() % 720_000L) + partialTick) / 20F;

        // While LateSkyPass is deferring, the paint runs later as a submitted task with the same
        // sigil list and timings; otherwise it draws now, inside this stage.
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(() -> paint(POSE, sigils, partialTick, clock), true);
        } else {
            paint(POSE, sigils, partialTick, clock);
        }
    }

    private static void paint(Matrix4f pose, List<StarfallSigil> sigils, float partialTick, float clock) {
        // Additive blending, no culling, no depth writes.
        ShaderInstance program = ModShaders.sigil();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);

        // Both paths share the Tesselator's builder. The finally block hands it to
        // SkyBuffer.abandon and restores cull, depth writes, colour and blending even if drawing
        // throws.
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        try {
            if (program == null) {
                drawFlat(builder, pose, sigils, partialTick);
            } else {
                RenderSystem.setShader(() -> program);
                RenderSystem.setShaderTexture(0, SIGN_ATLAS);
                drawFigure(builder, pose, sigils, partialTick, program, clock);
            }
        } finally {
            SkyBuffer.abandon(builder);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    private static void drawFigure(BufferBuilder builder, Matrix4f pose, List<StarfallSigil> sigils,
                                   float partialTick, ShaderInstance program, float clock) {
        // Each sigil rewrites the uniforms and POINTS just before its own draw, so the sigils are
        // drawn one at a time, with one buffer each.
        for (StarfallSigil sigil : sigils) {
            float age = sigil.getAge() + partialTick;
            // The age includes the partial tick. Sigils that have not started yet (age at or below
            // 0) are skipped, as are those whose fade is at most 0.01.
            if (age <= 0F) {
                continue;
            }
            float light = StarfallSigil.fade(age);
            if (light <= 0.01F) {
                continue; // Faded out.
            }
            program.m_173356_("uAge").m_5985_(age);
            program.m_173356_("uForm").m_5985_(sigil.formTicks());
            program.m_173356_("uSpin").m_5985_((float) StarfallSigil.spinDegrees(age));
            program.m_173356_("uAlpha").m_5985_(light);
            program.m_173356_("uPhase").m_5985_(clock);
            program.m_173356_("uRecede").m_5985_(StarfallSigil.recede(age));

            // This is the angular reach in degrees, 30 times the age-dependent scale. For example,
            // a scale of 1 gives 30 degrees, which puts the outermost ring, at DISC, 42.9 degrees
            // from the centre.
            double reach = 30.0 * StarfallSigil.radiusScale(age);
            buildDisc(sigil.sigilYaw(), reach);
            emitDisc(builder, pose);
        }
    }

    /**
     * Fills {@link #POINTS} with the disc's vertices on the sky for the given yaw and angular reach.
     */
    private static void buildDisc(float yaw, double reachDegrees) {
        // Each point tilts the centre direction by the angle out toward a direction in the
        // right/up plane. This lays a circle of points at that angular distance from the centre
        // before the 96 scale is applied.
        Vec3 centre = StarfallSigil.centreDirection(yaw);
        Vec3 right = StarfallSigil.rightOf(yaw);
        Vec3 up = StarfallSigil.upOf(yaw);
        for (int ring = 0; ring <= RINGS; ring++) {
            // Ring 0 has radius 0, so its whole row collapses onto the centre point and the
            // innermost quads become triangles.
            double radius = DISC * ring / RINGS;
            double out = Math.toRadians(reachDegrees * radius);
            double cosOut = Math.cos(out);
            double sinOut = Math.sin(out);
            // The bearing runs to SEGMENTS inclusive, so the first position is repeated at the end
            // and v can go from 0 to 1 without wrapping.
            for (int bearing = 0; bearing <= SEGMENTS; bearing++) {
                // The -90 offset gives bearing 0 a cos of 0 and a sin of -1, which places it along
                // -up from the centre.
                double at = Math.toRadians(360D * bearing / SEGMENTS - 90D);
                double cosAt = Math.cos(at);
                double sinAt = Math.sin(at);
                double x = centre.f_82479_ * cosOut + (right.f_82479_ * cosAt + up.f_82479_ * sinAt) * sinOut;
                double y = centre.f_82480_ * cosOut + (right.f_82480_ * cosAt + up.f_82480_ * sinAt) * sinOut;
                double z = centre.f_82481_ * cosOut + (right.f_82481_ * cosAt + up.f_82481_ * sinAt) * sinOut;
                // The index is row-major by ring: ring 2, bearing 5 gives (2 * 121 + 5) * 3 = 741.
                int at3 = (ring * (SEGMENTS + 1) + bearing) * 3;
                POINTS[at3] = (float) (x * 96.0);
                POINTS[at3 + 1] = (float) (y * 96.0);
                POINTS[at3 + 2] = (float) (z * 96.0);
            }
        }
    }

    /**
     * Draws the disc from {@link #POINTS} as quads; u runs along the radius, v around the disc.
     */
    private static void emitDisc(BufferBuilder builder, Matrix4f pose) {
        // Texture u reaches DISC (1.43) at the rim rather than 1, and v is the bearing fraction
        // from 0 to 1; the sigil shader is what reads them.
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (int ring = 0; ring < RINGS; ring++) {
            float inner = DISC * ring / RINGS;
            float outer = DISC * (ring + 1) / RINGS;
            for (int bearing = 0; bearing < SEGMENTS; bearing++) {
                float from = bearing / (float) SEGMENTS;
                float to = (bearing + 1) / (float) SEGMENTS;
                // Quad corners go inner-from, outer-from, outer-to, inner-to. paint turns culling
                // off, so the winding hides neither side.
                discVertex(builder, pose, ring, bearing, inner, from);
                discVertex(builder, pose, ring + 1, bearing, outer, from);
                discVertex(builder, pose, ring + 1, bearing + 1, outer, to);
                discVertex(builder, pose, ring, bearing + 1, inner, to);
            }
        }
        // A null result means nothing is uploaded.
        BufferBuilder.RenderedBuffer drawn = builder.m_231168_();
        if (drawn != null) {
            BufferUploader.m_231202_(drawn);
        }
    }

    private static void discVertex(BufferBuilder builder, Matrix4f pose, int ring, int bearing,
                                   float radius, float at) {
        // This must match the index formula in buildDisc, reading the vertex at the quad corner's
        // ring and bearing.
        int at3 = (ring * (SEGMENTS + 1) + bearing) * 3;
        builder.m_252986_(pose, POINTS[at3], POINTS[at3 + 1], POINTS[at3 + 2])
                .m_85950_(1F, 1F, 1F, 1F)
                .m_7421_(radius, at)
                .m_5752_();
    }

    /** Fallback without the sigil shader: the legacy rings as flat coloured ribbons. */
    private static void drawFlat(BufferBuilder builder, Matrix4f pose, List<StarfallSigil> sigils,
                                 float partialTick) {
        // Vertices on this path carry only position and colour, matching what flatVertex writes.
        RenderSystem.setShader(GameRenderer::m_172811_);
        // One buffer collects the ribbons of all sigils and is drawn once at the end.
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (StarfallSigil sigil : sigils) {
            float age = sigil.getAge() + partialTick;
            float light = StarfallSigil.fade(age);
            // These are the same skip rules as in drawFigure.
            if (age <= 0F || light <= 0.01F) {
                continue;
            }
            float reach = (float) (30.0 * StarfallSigil.radiusScale(age));
            float spin = (float) StarfallSigil.spinDegrees(age);
            for (float radius : LEGACY_RINGS) {
                // Spin turns every ribbon of a sigil about its centre by the same angle.
                flatRing(builder, pose, sigil.sigilYaw(), reach * radius, spin, light);
            }
        }
        BufferBuilder.RenderedBuffer drawn = builder.m_231168_();
        if (drawn != null) {
            BufferUploader.m_231202_(drawn);
        }
    }

    private static void flatRing(BufferBuilder builder, Matrix4f pose, float yaw, float degrees,
                                 float spin, float light) {
        // The half-width is 0.0055 * 30 = 0.165 degrees, so a ribbon at 29.7 degrees spans 29.535
        // to 29.865.
        float spread = LEGACY_WIDTH * 30F;
        float inner = degrees - spread;
        float outer = degrees + spread;
        for (int i = 0; i < LEGACY_SEGMENTS; i++) {
            // The ring has 96 quads of 3.75 degrees each, all offset by spin.
            float from = i * (360F / LEGACY_SEGMENTS);
            float to = (i + 1) * (360F / LEGACY_SEGMENTS);
            Vec3 a0 = flatSeat(yaw, inner, from + spin);
            Vec3 a1 = flatSeat(yaw, inner, to + spin);
            Vec3 b0 = flatSeat(yaw, outer, from + spin);
            Vec3 b1 = flatSeat(yaw, outer, to + spin);
            // The corner order inner-from, outer-from, outer-to, inner-to matches emitDisc.
            flatVertex(builder, pose, a0, light);
            flatVertex(builder, pose, b0, light);
            flatVertex(builder, pose, b1, light);
            flatVertex(builder, pose, a1, light);
        }
    }

    private static Vec3 flatSeat(float yaw, float degrees, float azimuth) {
        return StarfallSigil.starDirection(yaw, degrees, azimuth)
                .m_82490_(96.0);
    }

    private static void flatVertex(BufferBuilder builder, Matrix4f pose, Vec3 at, float alpha) {
        // The colour is fixed; only alpha follows the fade, capped at 1.
        builder.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_)
                .m_85950_(0.66F, 0.54F, 1.0F, Math.min(alpha, 1.0F))
                .m_5752_();
    }
}
