package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialBody;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Draws the Black Hole in the overworld sky: an additive pass for its jets, then a normally
 * blended pass for the shadow and disc. It fades out as it sinks toward the horizon.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientSkyBlackHole {

    private ClientSkyBlackHole() {}

    /** Below this the hole is too faint to draw. */
    private static final float MIN_VISIBILITY = 0.03F;
    /** Shadow radius, as a fraction of the body's size. */
    private static final float SHADOW_OF_SIZE = 0.5F;
    /** How far out the shader paints around the shadow, as a multiple of its radius. */
    private static final float HOLE_SPAN = 4.7F;
    /** Inclination of the disc toward the observer, in degrees. */
    private static final float TILT = 74.0F;
    /** Far reach of the jets, as a multiple of the jet core radius. */
    private static final float JET_SPAN = 19.5F;
    /** Shadow radius fraction handed to the relativistic jet shader. */
    private static final float CORE_OF_SHADOW = 0.3F;
    /** Relativistic-jet additive brightness ceiling. */
    private static final float JET_ALPHA = 0.5F;
    private static final float SPIN = 1.0F;
    /**
     * The phase resets every 240000 ticks, which caps the phase at 12000 seconds and makes it jump
     * once per wrap.
     */
    private static final long PHASE_WRAP = 240000L;

    /**
     * The projected disc axes and fore-shortening: everything the shaders need from the
     * 3-D geometry.
     */
    private record Projection(float m00, float m01, float m10, float m11,
                              float squash, float farX, float farY,
                              float axisX, float axisY, float fore) {}

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        // Hidden while the gaze hides the sky.
        if (SkyGate.hiddenForGaze()) return;
        if (ModShaders.blackHole() == null) return;
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || level.dimension() != Level.OVERWORLD) return;

        float pt = event.getPartialTick();
        // Only shown once the telescope has revealed it.
        float telescopeAlpha = ClientTelescope.revealAlpha(CelestialBody.BLACK_HOLE, pt);
        if (telescopeAlpha <= 0.0F) return;

        float visibility = ClientStarChart.visibility(level, pt);
        if (visibility <= MIN_VISIBILITY) return;
        net.minecraft.world.phys.Vec3 dir = com.example.goetyastrology.astrology.StarChart
                .skyPos(level, CelestialBody.BLACK_HOLE, pt);
        if (dir == null) return;
        net.minecraft.world.phys.Vec3 moon = com.example.goetyastrology.astrology.StarChart
                .direction(level, CelestialBody.MOON, pt);

        // Fade out as it dips under the horizon.
        float altitude = (float) dir.normalize().y;
        // Full strength once the unit direction's y reaches 1/6 and zero at or below the horizon;
        // y = 0.1 gives 0.6.
        float rise = Mth.clamp(altitude * 6.0F, 0.0F, 1.0F);
        float alpha = visibility * rise * telescopeAlpha * ClientStarChart.moonFade(dir.normalize(), moon);
        if (alpha <= MIN_VISIBILITY) return;

        // Spin phase in seconds, from game time wrapped to keep the float small.
        float spinSeed = (Math.floorMod(level.getGameTime(), PHASE_WRAP) + pt) / 20.0F;

        // Either hand the draw to the late sky pass or draw right away.
        if (LateSkyPass.deferring()) {
            // Copy the event's pose before handing the draw on.
            POSE.set(event.getPoseStack().last().pose());
            // The deferred draw reads POSE when it runs, not when it is submitted, so POSE must
            // not change before the late pass runs.
            LateSkyPass.submit(() -> draw(POSE, dir, alpha, spinSeed), true);
        } else {
            POSE.set(event.getPoseStack().last().pose());
            draw(POSE, dir, alpha, spinSeed);
        }
    }

    // Reused across frames.
    private static final org.joml.Matrix4f POSE = new org.joml.Matrix4f();

    /**
     * Draw a hole at a fixed direction, without the gaze, dimension and visibility checks.
     * {@code pose} is the matrix to draw with.
     */
    public static void drawPinned(org.joml.Matrix4f pose, net.minecraft.world.phys.Vec3 direction,
                                  float alpha, long gameTime, float partialTick) {
        if (ModShaders.blackHole() == null || alpha <= 0.0F) return;
        // Places the quad 96 units out along the direction; quad sizes are in these units.
        net.minecraft.world.phys.Vec3 dir = direction.normalize().scale(96.0);
        // Same phase formula as the per-frame path, so a pinned hole spins in step with the sky
        // one at the same time.
        float seed = (Math.floorMod(gameTime, PHASE_WRAP) + partialTick) / 20.0F;
        draw(pose, dir, alpha, seed);
    }

    /**
     * Draws the jets and then the shadow as camera-facing quads centred on {@code centre},
     * with the disc tilted by {@link #TILT}.
     */
    private static void draw(org.joml.Matrix4f pose, net.minecraft.world.phys.Vec3 centre,
                             float alpha, float spinSeed) {
        net.minecraft.world.phys.Vec3 dir = centre.normalize();

        // Near vertical, a cross product with the y axis is close to zero, so the x axis is used
        // as the reference instead.
        net.minecraft.world.phys.Vec3 ref = Math.abs(dir.y) > 0.99
                ? new net.minecraft.world.phys.Vec3(1, 0, 0)
                : new net.minecraft.world.phys.Vec3(0, 1, 0);
        // right and upV are unit, perpendicular to each other and to dir, so quads built on them
        // face the origin.
        net.minecraft.world.phys.Vec3 right = dir.cross(ref).normalize();
        net.minecraft.world.phys.Vec3 upV = right.cross(dir).normalize();

        // The axes the geometry works in: the disc plane and the jet axis.
        double tilt = Math.toRadians(TILT);
        net.minecraft.world.phys.Vec3 discA = right;
        // cos 74° ≈ 0.276 and sin 74° ≈ 0.961, so the disc lies almost along the line of sight and
        // is seen nearly edge-on.
        net.minecraft.world.phys.Vec3 discB = upV.scale(Math.cos(tilt)).add(dir.scale(Math.sin(tilt)));
        // Unit length, because discA and discB are orthonormal; it works out to 0.961·upV −
        // 0.276·dir.
        net.minecraft.world.phys.Vec3 jet = discA.cross(discB);

        Projection proj = project(discA, discB, jet, right, upV, dir);

        float core = CelestialBody.BLACK_HOLE.size() * SHADOW_OF_SIZE;

        RenderSystem.enableBlend();
        // Depth is written only while the late pass is stamping.
        RenderSystem.depthMask(LateSkyPass.stamping());
        // Both faces of the quads are drawn.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1, 1, 1, 1);

        // Jets first, then the shadow over them.
        ShaderInstance jets = ModShaders.quasar();
        // The jets are drawn additively first; the shadow, drawn over them with normal blending,
        // can then cover them.
        if (jets != null) drawJets(pose, centre, right, upV, proj, core, alpha * JET_ALPHA, spinSeed, jets);
        ShaderInstance shader = ModShaders.blackHole();
        if (shader != null) drawShadow(pose, centre, right, upV, proj, core, alpha, spinSeed, shader);

        // Restores cull, depth writes and the default blend, which the calls above changed.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** Project the object's own axes onto the view plane, plus how much the jet axis points at us. */
    private static Projection project(net.minecraft.world.phys.Vec3 discA, net.minecraft.world.phys.Vec3 discB,
                                      net.minecraft.world.phys.Vec3 jet, net.minecraft.world.phys.Vec3 right,
                                      net.minecraft.world.phys.Vec3 upV, net.minecraft.world.phys.Vec3 dir) {
        // The 2×2 matrix maps disc coordinates to screen; at TILT 74 it is diag(1, 0.276), so its
        // inverse is diag(1, 3.62).
        double m00 = discA.dot(right), m01 = discB.dot(right);
        double m10 = discA.dot(upV), m11 = discB.dot(upV);
        double det = m00 * m11 - m01 * m10;
        // Any |det| below 1e-6, negative values included, becomes +1e-6, so the division cannot be
        // by zero.
        if (Math.abs(det) < 1e-6) det = 1e-6;
        float i00 = (float) (m11 / det), i01 = (float) (-m01 / det);
        float i10 = (float) (-m10 / det), i11 = (float) (m00 / det);

        // When the disc faces away, flip the second row of the inverse.
        double toward = discB.dot(dir);
        // toward = sin TILT ≈ 0.961 here, so the flip applies only at other tilts.
        if (toward < 0) { i10 = -i10; i11 = -i11; }

        // FarDir is discB projected on screen, signed toward the far side; at TILT 74 it
        // normalises to (0, 1).
        double farX = (toward < 0 ? -1 : 1) * discB.dot(right);
        double farY = (toward < 0 ? -1 : 1) * discB.dot(upV);
        // The 1e-4 floor avoids dividing by zero when the axis points straight at the viewer; the
        // result is then shorter than 1.
        double farLen = Math.max(Math.sqrt(farX * farX + farY * farY), 1e-4);

        double axX = jet.dot(right), axY = jet.dot(upV);
        double axLen = Math.max(Math.sqrt(axX * axX + axY * axY), 1e-4);

        // How much the jet axis points toward the viewer.
        float fore = (float) jet.dot(dir);
        // Guards against rounding just past ±1; at TILT 74 fore ≈ −0.276.
        fore = (float) Mth.clamp(fore, -1.0, 1.0);

        // The shadow shader gets only the magnitude, as Squash; the jet shader keeps the sign, as
        // Fore.
        return new Projection(i00, i01, i10, i11, Math.abs(fore),
                (float) (farX / farLen), (float) (farY / farLen),
                (float) (axX / axLen), (float) (axY / axLen), fore);
    }

    /** Additive pass for the jets. */
    private static void drawJets(org.joml.Matrix4f pose, net.minecraft.world.phys.Vec3 dir,
                                 net.minecraft.world.phys.Vec3 right, net.minecraft.world.phys.Vec3 upV,
                                 Projection proj, float core, float alpha, float spinSeed,
                                 ShaderInstance s) {
        // SRC_ALPHA, ONE only adds light, so the jets can brighten the sky but never darken it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(() -> s);
        s.getUniform("DiscAxes").set(proj.m00(), proj.m01(), proj.m10(), proj.m11());
        s.getUniform("AxisDir").set(proj.axisX(), proj.axisY());
        s.getUniform("Fore").set(proj.fore());
        s.getUniform("Phase").set(spinSeed);
        s.getUniform("Spin").set(SPIN);
        // Half-edge is core × 0.3 × 19.5 = 5.85 core; UVs run ±19.5 core radii.
        quad(pose, dir, right, upV, core * CORE_OF_SHADOW, JET_SPAN, alpha);
    }

    /** Normally blended pass for the shadow. */
    private static void drawShadow(org.joml.Matrix4f pose, net.minecraft.world.phys.Vec3 dir,
                                   net.minecraft.world.phys.Vec3 right, net.minecraft.world.phys.Vec3 upV,
                                   Projection proj, float radius, float alpha, float spinSeed,
                                   ShaderInstance s) {
        // Undoes the additive blend left by the jet pass.
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(() -> s);
        s.getUniform("DiscAxes").set(proj.m00(), proj.m01(), proj.m10(), proj.m11());
        s.getUniform("FarDir").set(proj.farX(), proj.farY());
        s.getUniform("Squash").set(proj.squash());
        s.getUniform("Phase").set(spinSeed);
        s.getUniform("Spin").set(SPIN);
        s.getUniform("Lensing").set(0.0F);
        s.getUniform("Inside").set(0.0F);
        // Half-edge 4.7 × radius, and UVs run ±4.7, so one UV unit equals one shadow radius.
        quad(pose, dir, right, upV, radius, HOLE_SPAN, alpha);
    }

    /** Draw one quad of half-edge {@code radius * span}, UV spanning {@code -span..span}. */
    private static void quad(org.joml.Matrix4f pose, net.minecraft.world.phys.Vec3 dir,
                             net.minecraft.world.phys.Vec3 right, net.minecraft.world.phys.Vec3 upV,
                             float radius, float span, float alpha) {
        float size = radius * span; // half-edge of the whole quad
        BufferBuilder buf = Tesselator.getInstance().getBuilder();
        buf.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR_TEX);
        try {
            corner(buf, pose, dir, right, upV, size, span, -1, -1, alpha);
            corner(buf, pose, dir, right, upV, size, span,  1, -1, alpha);
            corner(buf, pose, dir, right, upV, size, span,  1,  1, alpha);
            corner(buf, pose, dir, right, upV, size, span, -1,  1, alpha);
            BufferUploader.drawWithShader(buf.end());
        } finally {
            // Hand the shared builder back even if drawing failed.
            SkyBuffer.abandon(buf);
        }
    }

    private static void corner(BufferBuilder buf, org.joml.Matrix4f pose,
                               net.minecraft.world.phys.Vec3 dir, net.minecraft.world.phys.Vec3 right,
                               net.minecraft.world.phys.Vec3 upV, float size, float span, float su, float sv,
                               float alpha) {
        // Offsets lie in the plane perpendicular to dir, centred on the hole's position.
        net.minecraft.world.phys.Vec3 p = dir.add(right.scale(su * size)).add(upV.scale(sv * size));
        buf.vertex(pose, (float) p.x, (float) p.y, (float) p.z)
                .color(1, 1, 1, alpha)
                .uv(su * span, sv * span).endVertex();
    }
}
