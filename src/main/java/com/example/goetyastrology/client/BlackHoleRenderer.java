/*
 * Renders black hole entities either as a shader-driven lens effect or as a flat textured model.
 * At the start of each render tick, onRenderTick clears the per-frame capture flag, counts frames
 * since the shaded pass ran and frees an unused frame copy. At the AFTER_WEATHER level stage,
 * onRenderLevelStage zeroes that count and, for each hole with a positive radius, calls
 * renderShaded now or hands it to LateSkyPass. renderShaded copies the frame at most once per tick
 * via captureFrame, then draws the horizon sphere, the camera-facing lens quad and the additive
 * disc. The entity render method m_7392_ draws the flat model only when the lens shader is null or
 * the stage hook has stopped resetting the count.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.BlackHoleEntity;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Renders a black hole: a shaded lensing quad that samples a copy of the
 * frame, a horizon sphere and an accretion disc, with a flat model as a
 * fallback when the shaded pass is not running.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class BlackHoleRenderer extends EntityRenderer<BlackHoleEntity> {

    /** Half-edge of the screen quad, as a multiple of the radius. */
    private static final float QUAD_SPAN = 4.7f;

    /** Render frames without a capture before the frame copy is released */
    private static final int IDLE_FRAMES_BEFORE_RELEASE = 600;

    /** Frames without the shaded pass before the flat fallback takes over. */
    private static final int MISSED_FRAMES_BEFORE_FALLBACK = 3;

    // Inner and outer disc radius, as multiples of the hole radius
    private static final float DISC_IN = 1.08f, DISC_OUT = 2.9f;
    /**
     * Disc tessellation: 8 rings by 128 steps gives 9 * 129 = 1161 vertices and 8 * 128 = 1024
     * quads.
     */
    private static final int DISC_RADIAL_SEG = 8, DISC_ANGULAR_SEG = 128;

    /** Precomputed unit-disc vertices (x, y) and quad (4-vertex) index list */
    private static float[] discLocalX, discLocalY;
    /**
     * Filled lazily by buildDiscMesh, which treats a non-null discLocalX as already built; until
     * then all three stay null.
     */
    private static int[] discQuads;

    // The horizon sphere is drawn slightly inside the radius
    private static final float SPHERE_SCALE = 0.985f;
    /**
     * Sphere tessellation: 48 * 96 = 4608 quads, which is 18432 vertices or 55296 floats in
     * unitSphereVerts.
     */
    private static final int SPHERE_LAT = 48, SPHERE_LON = 96;

    // Scale of the flat fallback model per unit radius, and the alpha of its shroud
    private static final float RADIUS_TO_SCALE = 3.2f;
    private static final float SHROUD_ALPHA = 0.55f;

    // Distance ahead of the camera and half-size of the quad drawn when the
    // camera is inside the hole
    private static final double INSIDE_QUAD_DISTANCE = 0.35;
    /**
     * The inside quad therefore spans 6 units across at 0.35 units ahead of the eye.
     */
    private static final double INSIDE_QUAD_HALF = 3.0;

    /** Copy of the main framebuffer, sampled by the lens shader */
    @Nullable
    private static RenderTarget frameCopy;
    /** Whether frameCopy already holds this frame's image */
    private static boolean captured;
    /**
     * Render ticks since captureFrame last ran; captureFrame zeroes it and onRenderTick raises it
     * only while a frame copy exists.
     */
    private static int idleFrames;
    /** Render frames since the level stage hook last ran */
    private static int framesSinceShadedPass;

    /** Cached unit-sphere quad vertices, built once and transformed per frame */
    @Nullable
    private static float[] unitSphereVerts;

    /**
     * Used only by renderFlat.
     */
    private final BoltModel model;
    private final ResourceLocation texture;

    public BlackHoleRenderer(EntityRendererProvider.Context context, ResourceLocation texture) {
        super(context);
        this.model = new BoltModel(context.m_174023_(BoltModel.MODEL_LAYER));
        this.texture = texture;
        this.f_114477_ = 0.0f;
    }

    /**
     * Draws the flat fallback when required, then hands on to the superclass render with the same
     * arguments.
     */
    @Override
    public void m_7392_(BlackHoleEntity entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        float radius = entity.radius();
        // The flat model is only drawn when the shaded pass is unavailable
        if (radius > 0.0f && (ModShaders.blackHole() == null || !shadedPassAlive())) {
            renderFlat(radius, poseStack, buffer);
        }
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * True while the count is at most 3.
     */
    private static boolean shadedPassAlive() {
        return framesSinceShadedPass <= MISSED_FRAMES_BEFORE_FALLBACK;
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every other stage is ignored, so this body runs at most once per stage pass.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }
        // Zeroed before the level and shader checks, so a missing shader still counts as a live
        // pass; m_7392_ checks the shader separately for that case.
        framesSinceShadedPass = 0;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        ShaderInstance shader = ModShaders.blackHole();
        if (level == null || shader == null) {
            return;
        }

        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        float partialTicks = event.getPartialTick();
        // Read once per event, so all holes of this frame are either deferred together or drawn
        // immediately.
        boolean defer = LateSkyPass.deferring();

        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof BlackHoleEntity hole)) {
                continue;
            }
            float radius = hole.radius();
            if (radius <= 0.0f) {
                continue;
            }

            // Each coordinate blends the previous-tick and current position by partialTicks and
            // subtracts the camera position, so the pose needs only a translation and the float
            // values stay small near the camera.
            float x = (float) (Mth.m_14139_(partialTicks, hole.f_19854_, hole.m_20185_()) - cameraPos.f_82479_);
            float y = (float) (Mth.m_14139_(partialTicks, hole.f_19855_, hole.m_20186_()) - cameraPos.f_82480_);
            float z = (float) (Mth.m_14139_(partialTicks, hole.f_19856_, hole.m_20189_()) - cameraPos.f_82481_);

            Matrix4f pose = new Matrix4f().translation(x, y, z);
            if (defer) {
                // The lambda captures this hole's radius, pose and camera as they are now;
                // LateSkyPass decides when it runs.
                LateSkyPass.submit(() -> renderShaded(hole, radius, partialTicks, pose, shader, camera));
            } else {
                renderShaded(hole, radius, partialTicks, pose, shader, camera);
            }
        }
    }

    /**
     * Draws the horizon sphere, the lensing quad and the accretion disc of one hole.
     */
    private static void renderShaded(BlackHoleEntity entity, float radius, float partialTicks,
                                     Matrix4f poseMatrix, ShaderInstance shader, Camera camera) {
        // The negated left vector serves as right; all three camera vectors become Vec3 for the
        // double-precision dot products below.
        Vector3f leftVector = camera.m_252775_();
        Vec3 right = new Vec3(-leftVector.x(), -leftVector.y(), -leftVector.z());
        Vector3f upVector = camera.m_253028_();
        Vec3 up = new Vec3(upVector.x(), upVector.y(), upVector.z());
        Vector3f lookVector = camera.m_253058_();
        Vec3 look = new Vec3(lookVector.x(), lookVector.y(), lookVector.z());

        Vec3 axisA = entity.discAxisA();
        Vec3 axisB = entity.discAxisB();

        // Screen-space direction of the disc's far side
        double farSign = axisB.m_82526_(look) < 0.0 ? -1.0 : 1.0;
        double farX = farSign * axisB.m_82526_(right);
        double farY = farSign * axisB.m_82526_(up);

        // Clamped so the division below stays finite when axisB lies along the view direction;
        // then FarDir uses 1.0e-4 as its length and Tilt becomes 0.0001.
        double farLen = Math.max(Math.sqrt(farX * farX + farY * farY), 1.0e-4);

        // Ticks plus the partial tick, divided by 20: 100 ticks and 0.5 partial give 5.025.
        float time = (entity.f_19797_ + partialTicks) / 20.0f;

        Vec3 eye = camera.m_90583_();
        Vec3 center = new Vec3(
                Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_()),
                Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_()));
        // Depth of the eye inside the hole, 0 at or beyond the radius and 1 at the centre.
        // Example: radius 4 with the eye 1 away gives 0.75.
        float inside = (float) Mth.m_14008_(1.0 - eye.m_82554_(center) / radius, 0.0, 1.0);

        // Skip holes far enough behind the camera that the quad cannot reach the view
        if (inside <= 0.0f && center.m_82546_(eye).m_82526_(look) < -(radius * QUAD_SPAN * 1.45)) {
            return;
        }

        float alpha = 1.0f;
        // Captured before this hole draws anything, so the copy never contains its own sphere;
        // later holes in the same tick reuse that copy. Culled holes return above and do not reset
        // idleFrames.
        RenderTarget lens = captureFrame();
        if (inside <= 0.0f) {
            // The sphere writes depth, so with depth testing on, the quad and disc are hidden
            // where they lie behind its near surface.
            drawHorizonSphere(poseMatrix, radius);
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The quad and disc never write depth; inside the hole the depth test is off so the
        // screen-locked quad cannot be hidden by nearby geometry.
        RenderSystem.depthMask(false);
        if (inside > 0.0f) {
            RenderSystem.disableDepthTest();
        } else {
            RenderSystem.enableDepthTest();
        }
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        RenderSystem.setShader(() -> shader);
        // Unit-length screen direction of the disc's far side, from the projection above.
        shader.m_173356_("FarDir").m_7971_((float) (farX / farLen), (float) (farY / farLen));

        shader.m_173356_("Spin").m_5985_(entity.spin());
        // Lensing is 0 when captureFrame returned null because the main target had no area.
        shader.m_173356_("Lensing").m_5985_(lens != null ? 1.0f : 0.0f);
        shader.m_173356_("Inside").m_5985_(inside);
        shader.m_173356_("Tilt").m_5985_((float) Mth.m_14008_(farLen, 0.0, 1.0));
        shader.m_173356_("uTime").m_5985_((entity.f_19797_ + partialTicks) / 20.0f);

        // Texture unit 0 is restored after the draw because the frame copy replaces it.
        int previousTexture = com.mojang.blaze3d.systems.RenderSystem.getShaderTexture(0);
        if (lens != null) {
            com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, lens.m_83975_());
        }

        // The vertex calls below write position, colour and UV, matching the format chosen here.
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        if (inside > 0.0f) {
            // Inside the hole the quad is drawn screen-locked just ahead of the camera
            Matrix4f atEye = new Matrix4f();
            // atEye is the identity, so the corners are camera-relative offsets: a 6 by 6 square
            // 0.35 units along the look vector, all with UV (0, 0).
            Vec3 near = look.m_82490_(INSIDE_QUAD_DISTANCE);
            insideCorner(buffer, atEye, near, right, up, -1.0f, -1.0f);
            insideCorner(buffer, atEye, near, right, up, 1.0f, -1.0f);
            insideCorner(buffer, atEye, near, right, up, 1.0f, 1.0f);
            insideCorner(buffer, atEye, near, right, up, -1.0f, 1.0f);
        } else {
            // Example: radius 2 gives a half-size of 9.4, while the UVs run from -4.7 to 4.7, i.e.
            // in multiples of the radius.
            float half = radius * QUAD_SPAN;
            corner(buffer, poseMatrix, right, up, half, -1.0f, -1.0f, alpha);
            corner(buffer, poseMatrix, right, up, half, 1.0f, -1.0f, alpha);
            corner(buffer, poseMatrix, right, up, half, 1.0f, 1.0f, alpha);
            corner(buffer, poseMatrix, right, up, half, -1.0f, 1.0f, alpha);
        }
        BufferUploader.m_231202_(buffer.m_231175_());

        com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, previousTexture);

        // The disc is skipped inside the hole, where only the screen-locked quad is drawn.
        if (inside <= 0.0f) {
            drawDisc(poseMatrix, radius, axisA, axisB, time, entity.spin());
        }

        // Cull, depth write, depth test and blend are left in these fixed states no matter what
        // they were before the call.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * Draws the event horizon as an opaque black sphere that writes depth.
     */
    private static void drawHorizonSphere(Matrix4f pose, float radius) {
        // Example: radius 2 gives a sphere of radius 1.97.
        float scale = radius * SPHERE_SCALE;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableCull();
        // The vertices below carry only position and colour.
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        float[] verts = unitSphere();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Three floats per vertex, each scaled by the radius and coloured opaque black.
        for (int i = 0; i < verts.length; i += 3) {
            buffer.m_252986_(pose, verts[i] * scale, verts[i + 1] * scale, verts[i + 2] * scale)
                    .m_85950_(0.0f, 0.0f, 0.0f, 1.0f)
                    .m_5752_();
        }
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /**
     * Draws the accretion disc as additive ring geometry in the plane of the
     * disc axes.
     */
    private static void drawDisc(Matrix4f pose, float radius, Vec3 axisA, Vec3 axisB,
                                 float phase, float spin) {
        // Without a disc shader the disc is silently omitted.
        ShaderInstance shader = ModShaders.disc();
        if (shader == null) {
            return;
        }
        buildDiscMesh();

        RenderSystem.enableBlend();
        // Additive ONE, ONE blending: the disc only brightens what lies behind it. Depth is tested
        // but not written, so the sphere hides the disc's far half without the disc occluding
        // anything itself.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        RenderSystem.setShader(() -> shader);
        shader.m_173356_("uPhase").m_5985_(phase);
        shader.m_173356_("uSpin").m_5985_(spin);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // Four indices per quad; with the current constants this is 1024 quads.
        for (int q = 0; q < discQuads.length; q += 4) {
            emitDiscVertex(buffer, pose, axisA, axisB, radius, discQuads[q]);
            emitDiscVertex(buffer, pose, axisA, axisB, radius, discQuads[q + 1]);
            emitDiscVertex(buffer, pose, axisA, axisB, radius, discQuads[q + 2]);
            emitDiscVertex(buffer, pose, axisA, axisB, radius, discQuads[q + 3]);
        }
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /**
     * Places a unit-disc point in the plane of axisA and axisB scaled by the radius, and passes
     * the unscaled point as UV for the disc shader. Example: index 0 is (1.08, 0), so it lands at
     * axisA * 1.08 * radius with UV (1.08, 0).
     */
    private static void emitDiscVertex(BufferBuilder buffer, Matrix4f pose, Vec3 axisA, Vec3 axisB, float radius, int index) {
        Vec3 local = axisA.m_82490_(discLocalX[index] * radius).m_82549_(axisB.m_82490_(discLocalY[index] * radius));
        buffer.m_252986_(pose, (float) local.f_82479_, (float) local.f_82480_, (float) local.f_82481_)
                .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                .m_7421_(discLocalX[index], discLocalY[index])
                .m_5752_();
    }

    private static void buildDiscMesh() {
        if (discLocalX != null) {
            return;
        }
        // Only the first call does work; the mesh depends on the constants alone, never on the
        // radius.
        int rad = DISC_RADIAL_SEG, ang = DISC_ANGULAR_SEG;
        int vcount = (rad + 1) * (ang + 1);
        discLocalX = new float[vcount];
        discLocalY = new float[vcount];
        int k = 0;
        for (int i = 0; i <= rad; i++) {
            // Ring radius rises evenly from 1.08 to 2.9; ring 4 is 1.08 + 1.82 * 4 / 8 = 1.99.
            float r = DISC_IN + (DISC_OUT - DISC_IN) * i / rad;
            // j runs to ang inclusive, so each ring ends with a vertex at 2π that duplicates the
            // one at 0, closing the seam with its own vertices.
            for (int j = 0; j <= ang; j++) {
                float a = (float) (Math.PI * 2.0 * j / ang);
                discLocalX[k] = (float) (r * Math.cos(a));
                discLocalY[k] = (float) (r * Math.sin(a));
                k++;
            }
        }
        discQuads = new int[rad * ang * 4];
        int m = 0;
        for (int i = 0; i < rad; i++) {
            for (int j = 0; j < ang; j++) {
                // Vertices are stored row by row with ang + 1 per ring; for i = 0, j = 0 the quad
                // is 0, 1, 130, 129.
                int v00 = i * (ang + 1) + j;
                int v10 = i * (ang + 1) + (j + 1);
                int v01 = (i + 1) * (ang + 1) + j;
                int v11 = (i + 1) * (ang + 1) + (j + 1);
                discQuads[m++] = v00;
                discQuads[m++] = v10;
                discQuads[m++] = v11;
                discQuads[m++] = v01;
            }
        }
    }

    /** Unit sphere as QUADS, (x, y, z) per vertex */
    private static float[] unitSphere() {
        // Built on the first call and shared by all later draws.
        if (unitSphereVerts != null) {
            return unitSphereVerts;
        }
        float[] v = new float[SPHERE_LAT * SPHERE_LON * 4 * 3];
        int k = 0;
        for (int i = 0; i < SPHERE_LAT; i++) {
            // Latitude phi runs from -π/2 to π/2 and longitude theta from 0 to 2π; each cell adds
            // one quad of four vertices.
            double phi0 = -Math.PI / 2.0 + Math.PI * i / SPHERE_LAT;
            double phi1 = -Math.PI / 2.0 + Math.PI * (i + 1) / SPHERE_LAT;
            for (int j = 0; j < SPHERE_LON; j++) {
                double theta0 = 2.0 * Math.PI * j / SPHERE_LON;
                double theta1 = 2.0 * Math.PI * (j + 1) / SPHERE_LON;
                k = sphereVertex(v, k, phi0, theta0);
                k = sphereVertex(v, k, phi1, theta0);
                k = sphereVertex(v, k, phi1, theta1);
                k = sphereVertex(v, k, phi0, theta1);
            }
        }
        unitSphereVerts = v;
        return v;
    }

    /**
     * Writes one point of the unit sphere with Y up and returns the index after its three floats.
     */
    private static int sphereVertex(float[] v, int k, double phi, double theta) {
        double c = Math.cos(phi);
        v[k++] = (float) (c * Math.cos(theta));
        v[k++] = (float) Math.sin(phi);
        v[k++] = (float) (c * Math.sin(theta));
        return k;
    }

    /**
     * Copies the currently bound framebuffer into our own target, at most once
     * per frame, resizing the copy to the main target as needed.
     *
     * @return the copy, or {@code null} if the main target is degenerate
     */
    @Nullable
    private static RenderTarget captureFrame() {
        // Reset on every call, including ones that return the cached copy, so the copy stays alive
        // while any hole keeps drawing.
        idleFrames = 0;
        // The source is whatever framebuffer is bound now, while the size comes from the main
        // target.
        int bound = GlStateManager.getBoundFramebuffer();
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        int width = main.f_83915_;
        int height = main.f_83916_;
        // A zero-size main target yields null, which turns lensing off for this draw.
        if (width <= 0 || height <= 0) {
            return null;
        }
        boolean resized = false;
        if (frameCopy == null) {
            frameCopy = new TextureTarget(width, height, false, Minecraft.f_91002_);
            resized = true;
        } else if (frameCopy.f_83915_ != width || frameCopy.f_83916_ != height) {
            frameCopy.m_83941_(width, height, Minecraft.f_91002_);
            resized = true;
        }
        if (resized) {
            // After creation or resize the contents are stale, so linear filtering is set and
            // captured is cleared.
            frameCopy.m_83936_(GL11.GL_LINEAR);
            captured = false;
        }
        // Already copied this tick: later holes sample the same image.
        if (captured) {
            return frameCopy;
        }
        // Blits colour only at equal size, so nearest filtering copies pixels one to one;
        // afterwards the original framebuffer is bound for both reading and drawing.
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, bound);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, frameCopy.f_83920_);
        GlStateManager._glBlitFrameBuffer(0, 0, width, height, 0, 0, width, height,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, bound);
        captured = true;
        return frameCopy;
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        // Clearing captured here makes the first hole drawn after this tick take a fresh copy.
        captured = false;
        framesSinceShadedPass++;
        // Release the frame copy once it has gone unused for a while
        if (frameCopy != null && ++idleFrames > IDLE_FRAMES_BEFORE_RELEASE) {
            frameCopy.m_83930_();
            frameCopy = null;
            idleFrames = 0;
        }
    }

    /**
     * Offsets lie in the camera's right/up plane, so the quad always faces the camera. UVs are the
     * corner signs times QUAD_SPAN, so they measure distance from the centre in hole radii.
     */
    private static void corner(BufferBuilder buffer, Matrix4f pose, Vec3 right, Vec3 up, float half, float x, float y, float alpha) {
        Vec3 world = right.m_82490_(x * half).m_82549_(up.m_82490_(y * half));
        buffer.m_252986_(pose, (float) world.f_82479_, (float) world.f_82480_, (float) world.f_82481_)
                .m_85950_(1.0f, 1.0f, 1.0f, alpha)
                .m_7421_(x * QUAD_SPAN, y * QUAD_SPAN)
                .m_5752_();
    }

    /**
     * Builds a corner of the inside quad with a constant UV of (0, 0).
     */
    private static void insideCorner(BufferBuilder buffer, Matrix4f pose, Vec3 near, Vec3 right, Vec3 up, float x, float y) {
        Vec3 c = near.m_82549_(right.m_82490_(x * INSIDE_QUAD_HALF)).m_82549_(up.m_82490_(y * INSIDE_QUAD_HALF));
        buffer.m_252986_(pose, (float) c.f_82479_, (float) c.f_82480_, (float) c.f_82481_)
                .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                .m_7421_(0.0f, 0.0f)
                .m_5752_();
    }

    /**
     * Draws the model scaled 3.2 per unit of radius (radius 1.5 gives 4.8): first an opaque black
     * pass, then a shell pass tinted dark blue at 0.55 alpha, all inside one push and pop.
     */
    private void renderFlat(float radius, PoseStack poseStack, MultiBufferSource buffer) {
        float size = radius * RADIUS_TO_SCALE;
        poseStack.m_85836_();
        poseStack.m_85841_(size, size, size);
        VertexConsumer solid = buffer.m_6299_(RenderType.m_110446_(this.texture));
        model.m_7695_(poseStack, solid, LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_,
                0.0f, 0.0f, 0.0f, 1.0f);
        VertexConsumer shroud = buffer.m_6299_(RenderType.m_110473_(this.texture));
        model.renderShell(poseStack, shroud, LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_,
                0.02f, 0.01f, 0.04f, SHROUD_ALPHA);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(BlackHoleEntity entity) {
        return this.texture;
    }
}
