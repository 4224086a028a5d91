/*
 * Draws celestial blocks, item cubes and a realm floor with sky shaders, driven by render-stage
 * events within one frame. Block entity renderers call collect during world rendering, filling one
 * position queue per theme (0 to 2). AFTER_SKY stores the view matrix and eye position and sets
 * framed. AFTER_BLOCK_ENTITIES runs drawCubes, which bakes the sky of each theme with queued cubes
 * into an offscreen target, draws the unoccluded faces of each queued block sampling it, then
 * empties the queues. AFTER_LEVEL clears framed, so drawRealmFloor and bakeThemeNow work only
 * inside that window. drawItemCube uses its caller's pose and never reads the captured camera.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarRealm;
import com.example.goetyastrology.client.vfx.Vfx;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Draws celestial blocks as cubes showing a baked sky.
 *
 * <p>Each theme's sky is rendered into its own offscreen target at half screen size,
 * then every queued block is drawn as its visible faces using that target as texture.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class CelestialSky {
    /**
     * The order matches the rows of BASIS, so one face index selects both the neighbour direction
     * and the geometry.
     */
    private static final Direction[] FACE_DIRECTIONS = { Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST, Direction.UP, Direction.DOWN };
    private static final int FACE_COUNT = 6;
    /** Sky rotation per in-game day. */
    private static final float DRIFT_DEGREES_PER_DAY = 120.0F;
    /** Star scale used for the item cube. */
    private static final float ITEM_STAR_SCALE = 0.45F;

    /**
     * This is a per-theme cap for one frame; collect silently drops blocks beyond it.
     */
    private static final int MAX_CUBES = 4096;
    /**
     * Indexed directly by theme, so theme values must be 0, 1 or 2.
     */
    private static final List<List<BlockPos>> QUEUES = new ArrayList<>(3);
    /**
     * Entries stay null until targetFor first creates them for that theme.
     */
    private static final TextureTarget[] TARGETS = new TextureTarget[3];
    /** The view matrix, captured at AFTER_SKY. */
    private static final Matrix4f CAMERA = new Matrix4f();
    /**
     * Eye position in world coordinates, subtracted from block positions so translations stay
     * small before CAMERA is applied.
     */
    private static double eyeX;
    private static double eyeY;
    private static double eyeZ;
    /** True between AFTER_SKY and AFTER_LEVEL, while CAMERA and the eye position are current. */
    private static boolean framed;

    static {
        // Three empty lists are made up front so QUEUES.get(theme) works for every valid theme
        // without a null check.
        for (int i = 0; i < 3; i++) QUEUES.add(new ArrayList<>());
    }

    /** Corner signs along a face's right and up edges. */
    private static final float[] CORNER_X = { -1.0F, 1.0F, 1.0F, -1.0F };
    /**
     * Corners run (-1,1), (1,1), (1,-1), (-1,-1): once around the face, as QUADS mode needs.
     */
    private static final float[] CORNER_Y = { 1.0F, 1.0F, -1.0F, -1.0F };
    /** Per face: centre direction, right edge, up edge (unit vectors). */
    private static final float[][] BASIS = {
            { 0, 0, -1,    1, 0, 0,    0, 1, 0 },   // NORTH
            { 0, 0,  1,   -1, 0, 0,    0, 1, 0 },   // SOUTH
            { -1, 0, 0,    0, 0, -1,   0, 1, 0 },   // WEST
            { 1, 0, 0,     0, 0, 1,    0, 1, 0 },   // EAST
            { 0, 1, 0,     1, 0, 0,    0, 0, -1 },  // UP
            { 0, -1, 0,    1, 0, 0,    0, 0, 1 }    // DOWN
    };

    private CelestialSky() {}

    /**
     * Queues one block for this frame's cube pass; nothing is queued while the current level is a
     * StarRealm.
     */
    public static void collect(BlockPos pos, int theme) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null && StarRealm.is(mc.f_91073_)) return;
        // A theme outside 0 to 2 throws IndexOutOfBoundsException here.
        List<BlockPos> queue = QUEUES.get(theme);
        if (queue.size() >= MAX_CUBES) return;
        // An immutable copy is stored, since positions are read later in the frame.
        queue.add(pos.m_7949_());
    }

    /**
     * Draws a flat sky-shaded floor plane at the given height, reaching as far as the
     * render distance around the viewer.
     */
    static void drawRealmFloor(float floorY) {
        Minecraft mc = Minecraft.m_91087_();
        ShaderInstance shader = ModShaders.celestialSky();
        // Needs framed, so calls outside the AFTER_SKY to AFTER_LEVEL window draw nothing.
        if (mc.f_91073_ == null || !framed || shader == null) return;

        com.mojang.blaze3d.vertex.PoseStack modelView = com.mojang.blaze3d.systems.RenderSystem.getModelViewStack();
        // An identity model-view is pushed so only the matrix built below transforms vertices; it
        // is popped after the draw.
        modelView.m_85836_();
        modelView.m_166856_();
        com.mojang.blaze3d.systems.RenderSystem.applyModelViewMatrix();
        // The uniforms are fixed for the floor: no time, no stars, theme 0, centre at the origin.
        shader.m_173356_("uInvRot").m_5679_(new Matrix4f(CAMERA).invert());
        shader.m_173356_("uTime").m_5985_(0.0F);
        shader.m_173356_("uCenter").m_5889_(0.0F, 0.0F, 0.0F);
        shader.m_173356_("uStarScale").m_5985_(1.0F);
        shader.m_173356_("uStars").m_5985_(0.0F);
        shader.m_173356_("uTheme").m_5985_(0.0F);
        com.mojang.blaze3d.systems.RenderSystem.setShader(() -> shader);
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(true);
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        com.mojang.blaze3d.systems.RenderSystem.disableCull();
        // The plane's half-width is the game renderer's far distance, so its edges reach the far
        // view limit.
        float reach = mc.f_91063_.m_109152_();
        com.mojang.blaze3d.vertex.BufferBuilder buffer = com.mojang.blaze3d.vertex.Tesselator.m_85913_().m_85915_();
        Matrix4f at = new Matrix4f(CAMERA);
        // Moves the plane to world height floorY relative to the eye; with the eye at y 70 and
        // floorY 64, it sits 6 below.
        at.translate((float) -eyeX, (float) (floorY - eyeY), (float) -eyeZ);
        buffer.m_166779_(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85814_);
        // A square from -reach to reach on X and Z at local y 0.
        buffer.m_252986_(at, -reach, 0.0F, -reach).m_5752_();
        buffer.m_252986_(at, reach, 0.0F, -reach).m_5752_();
        buffer.m_252986_(at, reach, 0.0F, reach).m_5752_();
        buffer.m_252986_(at, -reach, 0.0F, reach).m_5752_();
        com.mojang.blaze3d.vertex.BufferUploader.m_231202_(buffer.m_231175_());
        com.mojang.blaze3d.systems.RenderSystem.enableCull();
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        modelView.m_85849_();
        com.mojang.blaze3d.systems.RenderSystem.applyModelViewMatrix();
        com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, 0);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(net.minecraftforge.client.event.RenderLevelStageEvent event) {
        if (event.getStage() == net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_SKY) {
            // Capture the view matrix and camera position for the later passes.
            CAMERA.set(event.getPoseStack().m_85850_().m_252922_());
            Vec3 eye = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
            eyeX = eye.f_82479_;
            eyeY = eye.f_82480_;
            eyeZ = eye.f_82481_;
            framed = true;
        } else if (event.getStage() == net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            drawCubes(event.getPartialTick());
        } else if (event.getStage() == net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            framed = false;
        }
    }

    /** Bakes one theme immediately and returns its GL texture id, or 0 if it cannot. */
    public static int bakeThemeNow(int theme, float partialTick) {
        // Returns 0 outside the framed window, for a theme outside 0 to 2, with no level, or with
        // no sky shader.
        if (!framed || theme < 0 || theme >= 3 || Minecraft.m_91087_().f_91073_ == null || ModShaders.celestialSky() == null)
            return 0;
        // A single-bit mask; theme 2 gives 1 << 2 = 4.
        bakeSkies(partialTick, 1 << theme);
        TextureTarget target = TARGETS[theme];
        return target == null ? 0 : target.m_83975_();
    }

    private static void bakeSkies(float partialTick, int themes) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        // Targets are half the main framebuffer in each dimension but at least 1; 1920×1080 gives
        // 960×540.
        int w = Math.max(1, mc.m_91385_().f_83915_ / 2);
        int h = Math.max(1, mc.m_91385_().f_83916_ / 2);
        for (int theme = 0; theme < 3; theme++) {
            // Targets are created or resized before the shader check, so a requested theme has a
            // target even if no shader is loaded.
            if ((themes & (1 << theme)) != 0) targetFor(theme, w, h);
        }
        ShaderInstance shader = ModShaders.celestialSky();
        if (shader == null || themes == 0) return;

        RenderSystem.setShader(() -> shader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        // Depth is off because the baked sky is a full backdrop with no depth of its own.
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        com.mojang.blaze3d.vertex.PoseStack modelView = RenderSystem.getModelViewStack();
        modelView.m_85836_();
        modelView.m_166856_();
        RenderSystem.applyModelViewMatrix();

        // Faces are pushed out to the far distance so the cube around the eye fills the whole
        // view.
        float far = mc.f_91063_.m_109152_();
        // The sky turns about the vertical axis with the time of day.
        com.mojang.blaze3d.vertex.PoseStack view = new com.mojang.blaze3d.vertex.PoseStack();
        view.m_252931_(CAMERA);
        // Angle = (world time + partial tick) / 24000 × 120; at time 12000 that is 60 degrees
        // about the vertical axis.
        view.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(
                ((mc.f_91073_.m_46468_() + partialTick) / 24000.0F) * DRIFT_DEGREES_PER_DAY));
        Matrix4f mat = view.m_85850_().m_252922_();
        // The inverse of the rotated view goes to the shader as uInvRot.
        Matrix4f inv = new Matrix4f(mat).invert();
        com.mojang.blaze3d.vertex.BufferBuilder buffer = com.mojang.blaze3d.vertex.Tesselator.m_85913_().m_85915_();
        for (int theme = 0; theme < 3; theme++) {
            if ((themes & (1 << theme)) == 0) continue;
            TextureTarget target = TARGETS[theme];
            // Each target is cleared to a dark colour before drawing, so no earlier bake shows
            // through.
            target.m_83931_(0.02F, 0.01F, 0.05F, 1.0F);
            target.m_83954_(Minecraft.f_91002_);
            target.m_83947_(true);                // also sets the viewport

            shader.m_173356_("uInvRot").m_5679_(inv);
            shader.m_173356_("uTime").m_5985_(Vfx.secondsLevel());
            shader.m_173356_("uCenter").m_5889_(0.0F, 0.0F, 0.0F);
            shader.m_173356_("uStarScale").m_5985_(1.0F);
            shader.m_173356_("uStars").m_5985_(1.0F);
            // uTheme is the only uniform that changes between themes in this loop.
            shader.m_173356_("uTheme").m_5985_(theme);

            buffer.m_166779_(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85814_);
            // All six faces of a cube centred on the eye, at the origin of the view space.
            for (int face = 0; face < FACE_COUNT; face++) {
                facePlain(buffer, mat, face, 0.0F, 0.0F, 0.0F, far);
            }
            com.mojang.blaze3d.vertex.BufferUploader.m_231202_(buffer.m_231175_());
        }

        modelView.m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        // Rebinds the main framebuffer and its viewport, which binding a target had replaced.
        mc.m_91385_().m_83947_(true);
        RenderSystem.setShaderTexture(0, 0);
    }

    /**
     * Creates the target for a theme on first use, and resizes it when the window size changed.
     * The linear filter is reapplied on every call.
     */
    private static TextureTarget targetFor(int theme, int w, int h) {
        TextureTarget target = TARGETS[theme];
        if (target == null) {
            target = new TextureTarget(w, h, false, Minecraft.f_91002_);
            TARGETS[theme] = target;
        } else if (target.f_83915_ != w || target.f_83916_ != h) {
            target.m_83941_(w, h, Minecraft.f_91002_);
        }
        target.m_83936_(GL11.GL_LINEAR);
        return target;
    }

    private static void drawCubes(float partialTick) {
        // Bit mask of the themes that have cubes queued this frame.
        int themes = 0;
        // For example, non-empty queues 0 and 2 give 0b101 = 5.
        for (int theme = 0; theme < 3; theme++) if (!QUEUES.get(theme).isEmpty()) themes |= (1 << theme);
        // The finally block empties the queues even on an early return or exception, so positions
        // never carry into the next frame.
        try {
        ShaderInstance shader = ModShaders.celestialBlock();
        Minecraft mc = Minecraft.m_91087_();
        if (themes == 0 || shader == null || mc.f_91073_ == null || !framed) return;

        // Bakes only the themes that have cubes queued.
        bakeSkies(partialTick, themes);

        com.mojang.blaze3d.vertex.PoseStack modelView = RenderSystem.getModelViewStack();
        modelView.m_85836_();
        modelView.m_166856_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setShader(() -> shader);
        // Resolution gets the full-size screen while the targets are half size.
        shader.m_173356_("Resolution").m_7971_(mc.m_91385_().f_83915_, mc.m_91385_().f_83916_);
        com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(true);
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        com.mojang.blaze3d.systems.RenderSystem.disableCull();

        com.mojang.blaze3d.vertex.BufferBuilder buffer = com.mojang.blaze3d.vertex.Tesselator.m_85913_().m_85915_();
        Matrix4f at = new Matrix4f();
        for (int theme = 0; theme < 3; theme++) {
            List<BlockPos> queue = QUEUES.get(theme);
            TextureTarget target = TARGETS[theme];
            // A theme whose target was never created is skipped.
            if (queue.isEmpty() || target == null) continue;

            com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, target.m_83975_());
            buffer.m_166779_(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85814_);
            for (BlockPos pos : queue) {
                // CAMERA is reset for each block, then translated by the block's offset from the
                // eye.
                at.set(CAMERA);
                at.translate((float) (pos.m_123341_() - eyeX), (float) (pos.m_123342_() - eyeY), (float) (pos.m_123343_() - eyeZ));
                for (int face = 0; face < FACE_COUNT; face++) {
                    // Faces against an occluding neighbour are dropped.
                    if (hidden(pos, FACE_DIRECTIONS[face])) continue;
                    // Offset 0.5 and half 0.5 make a unit cube filling the block, so each face
                    // lies on the block boundary.
                    facePlain(buffer, at, face, 0.5F, 0.5F, 0.5F, 0.5F);
                }
            }
            com.mojang.blaze3d.vertex.BufferUploader.m_231202_(buffer.m_231175_());
        }

        com.mojang.blaze3d.systems.RenderSystem.enableCull();
        // Unbinds the sky texture from slot 0 before restoring the model-view stack.
        com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, 0);
        modelView.m_85849_();
        RenderSystem.applyModelViewMatrix();

        } finally {
            for (List<BlockPos> queue : QUEUES) queue.clear();
            com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, 0);
        }
    }

    /**
     * With no level loaded, no face counts as hidden.
     */
    private static boolean hidden(BlockPos pos, Direction dir) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return false;
        net.minecraft.world.level.block.state.BlockState neighbour = mc.f_91073_.m_8055_(pos.m_121945_(dir));
        // A face against an occluding neighbour is skipped.
        return neighbour.m_60815_();
    }

    /**
     * Emits one face as a quad: centred at the origin offset plus the face's direction,
     * spanning {@code half} along its right and up edges.
     */
    static void facePlain(com.mojang.blaze3d.vertex.BufferBuilder buffer, Matrix4f mat, int face, float ox, float oy, float oz, float half) {
        float[] b = BASIS[face];
        // For UP with offset and half 0.5: centre (0.5, 1, 0.5), right (0.5, 0, 0), up (0, 0,
        // -0.5); corner 0 then lands at (0, 1, 0).
        float cx = ox + b[0] * half, cy = oy + b[1] * half, cz = oz + b[2] * half;
        float rx = b[3] * half, ry = b[4] * half, rz = b[5] * half;
        float ux = b[6] * half, uy = b[7] * half, uz = b[8] * half;
        for (int i = 0; i < 4; i++) {
            buffer.m_252986_(mat, cx + rx * CORNER_X[i] + ux * CORNER_Y[i],
                    cy + ry * CORNER_X[i] + uy * CORNER_Y[i],
                    cz + rz * CORNER_X[i] + uz * CORNER_Y[i])
                    .m_5752_();
        }
    }

    /**
     * Draws the cube for an item, using the sky shader directly when it is available
     * and a flat dark colour otherwise.
     */
    public static void drawItemCube(com.mojang.blaze3d.vertex.PoseStack poseStack, int theme) {
        // Vertices are placed in the caller's pose space, so no camera or eye offset applies.
        Matrix4f mat = new Matrix4f(poseStack.m_85850_().m_252922_());
        ShaderInstance sky = ModShaders.celestialSky();
        // When the sky shader is missing, a vanilla GameRenderer shader is used instead.
        RenderSystem.setShader(() -> sky != null ? sky : net.minecraft.client.renderer.GameRenderer.m_172808_());
        if (sky != null) {
            // Wall-clock time keeps the item animating with no level loaded, and the identity
            // uInvRot gives a fixed, unrotated sky.
            sky.m_173356_("uTime").m_5985_(Vfx.secondsWall());
            sky.m_173356_("uCenter").m_5889_(0.5F, 0.5F, 0.5F);
            sky.m_173356_("uStarScale").m_5985_(ITEM_STAR_SCALE);
            sky.m_173356_("uStars").m_5985_(1.0F);
            sky.m_173356_("uTheme").m_5985_(theme);
            sky.m_173356_("uInvRot").m_5679_(new Matrix4f());
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            // In fallback mode the shader colour tints the cube dark.
            RenderSystem.setShaderColor(0.03F, 0.02F, 0.07F, 1.0F);
        }
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        RenderSystem.disableCull();
        com.mojang.blaze3d.vertex.BufferBuilder buffer = com.mojang.blaze3d.vertex.Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85814_);
        for (int face = 0; face < FACE_COUNT; face++)
            facePlain(buffer, mat, face, 0.5F, 0.5F, 0.5F, 0.5F);
        com.mojang.blaze3d.vertex.BufferUploader.m_231202_(buffer.m_231175_());
        // The colour is reset so later draws are not tinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        // Depth testing is turned off again only when no level is loaded.
        if (Minecraft.m_91087_().f_91073_ == null) RenderSystem.disableDepthTest();
    }
}
