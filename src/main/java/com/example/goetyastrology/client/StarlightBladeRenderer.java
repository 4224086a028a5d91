/*
 * Renders the starlight blade item from two quad lists read from classpath JSON, choosing the lit
 * or unlit geometry from the stack. When lit, it can add an additive glow over the quads flagged
 * as blade, and a swing trail for hand contexts. The trail keeps a ring buffer of recent poses for
 * each display context in static state. Each render pushes the current pose with a millisecond
 * clock, gathers the poses from the last 320 ms and draws a band between each consecutive pair.
 * The glow and trail passes flush a batched buffer source first, draw immediately with their own
 * blend state, then restore it.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyConfig;
import com.example.goetyastrology.StarlightBladeItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.Logger;

@OnlyIn(Dist.CLIENT)
public class StarlightBladeRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Read with getResourceAsStream, so the leading slash makes these paths absolute on the
     * classpath.
     */
    private static final String MODEL_GEO_UNLIT = "/assets/goety_astrology/quadlists/starlight_blade_unlit.json";
    private static final String MODEL_GEO_LIT = "/assets/goety_astrology/quadlists/starlight_blade_lit.json";
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/item/starlight_blade.png");
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Packed light value written as uv2 for blade quads of the lit model in place of the incoming
     * light.
     */
    private static final int BLADE_LIGHT = 0xF000F0;
    /**
     * Alpha of the glow pass: 0.85 * 255 = 216.75, which rounds to 217.
     */
    private static final float BLADE_GLOW = 0.85F;
    // Quad list coordinates are in model pixels; one block is 16 of them.
    private static final float MODEL_UNIT = 1F / 16F;

    /**
     * The trail band runs through the pose's local point (8, y, 8) in model pixels, from y = 2
     * (0.125 blocks) up to y = 22.6 (about 1.41 blocks).
     */
    private static final float TRAIL_X = 8F;
    private static final float TRAIL_Z = 8F;
    private static final float TRAIL_BASE_Y = 2F;
    private static final float TRAIL_TIP_Y = 22.6F;
    /**
     * Largest tip alpha, reached only when the sweep factor is 1.
     */
    private static final float TRAIL_STRENGTH = 0.55F;
    /**
     * A base weight of 0 makes the base edge of the band fully transparent, so it fades from tip
     * to base.
     */
    private static final float TRAIL_BASE_WEIGHT = 0F;
    private static final float TRAIL_TIP_WEIGHT = 1F;
    // Purple trail tint.
    private static final float TRAIL_R = 0.506F;
    private static final float TRAIL_G = 0.267F;
    private static final float TRAIL_B = 0.922F;
    /**
     * Poses older than this many milliseconds are neither collected nor drawn.
     */
    private static final long TRAIL_WINDOW_MS = 320L;
    private static final int TRAIL_MAX_FRAMES = 40;
    /**
     * Compared squared, so a jump of more than 2 blocks (4 squared) can restart the trail.
     */
    private static final float TRAIL_RESET_DISTANCE = 2.0F;
    /**
     * Sweep ramp: a rotation change of 0.05 gives factor 0, and 0.35 or more gives 1; for example
     * 0.2 gives (0.2 - 0.05) / 0.30 = 0.5.
     */
    private static final float TRAIL_SWEEP_FULL = 0.35F;
    private static final float TRAIL_MIN_SWEEP = 0.05F;

    /**
     * Fixed-size ring buffer of poses: head is the next slot to write and count is how many
     * entries are valid, up to 40. The matrices are allocated once and overwritten in place, and
     * slots is scratch space filled by collect.
     */
    private static final class Trail {
        private final Matrix4f[] poses = new Matrix4f[TRAIL_MAX_FRAMES];
        private final long[] stamps = new long[TRAIL_MAX_FRAMES];
        private final int[] slots = new int[TRAIL_MAX_FRAMES];
        private final Vector3f origin = new Vector3f();
        private final Vector3f lastOrigin = new Vector3f();
        private int head;
        private int count;
        /**
         * Starts at the smallest long so the first push is always accepted. reset leaves it
         * unchanged, so a push in the same millisecond after a reset is still dropped.
         */
        private long lastStamp = Long.MIN_VALUE;

        private Trail() {
            for (int i = 0; i < TRAIL_MAX_FRAMES; i++) {
                poses[i] = new Matrix4f();
            }
        }

        /**
         * Copies the pose into an owned matrix, so the caller's matrix may change afterwards.
         */
        private void push(Matrix4f pose, long now) {
            // Frames that do not advance the clock add nothing.
            if (now <= this.lastStamp) {
                return;
            }

            // The translation column of the pose, used only for the jump test.
            this.origin.set(pose.m30(), pose.m31(), pose.m32());

            // A pose that jumps far from the last one within a short interval
            // starts a new trail instead of drawing a band across the gap.
            if (this.count > 0
                    && now - this.lastStamp < 60L
                    && this.origin.distanceSquared(this.lastOrigin) > TRAIL_RESET_DISTANCE * TRAIL_RESET_DISTANCE) {
                // Drops the history but keeps head, so the pose written next becomes the only
                // entry.
                this.count = 0;
            }

            this.poses[this.head].set(pose);
            this.stamps[this.head] = now;
            // Once the buffer is full, count stays at 40 and each push overwrites the oldest
            // entry.
            this.head = (this.head + 1) % TRAIL_MAX_FRAMES;
            if (this.count < TRAIL_MAX_FRAMES) {
                this.count++;
            }
            this.lastOrigin.set(this.origin);
            this.lastStamp = now;
        }

        /**
         * Fills {@link #slots} (oldest first) with those within the age window
         * and returns how many.
         */
        private int collect(long now) {
            int n = 0;
            for (int i = 0; i < this.count; i++) {
                // The oldest valid entry sits at head - count; adding 80 keeps the value
                // non-negative before the modulo. Example: head 5, count 3 gives slots 2, 3, 4;
                // head 3, count 40, i 0 gives (3 - 40 + 80) % 40 = 3.
                int slot = (this.head - this.count + i + 2 * TRAIL_MAX_FRAMES) % TRAIL_MAX_FRAMES;
                long age = now - this.stamps[slot];
                // Skip stamps outside the window, including ones from the future.
                if (age < 0 || age > TRAIL_WINDOW_MS) {
                    continue;
                }
                this.slots[n++] = slot;
            }
            return n;
        }

        /**
         * Keeps head and lastStamp; old matrices stay in place but are no longer counted.
         */
        private void reset() {
            this.count = 0;
        }

        /**
         * Largest absolute difference across the 3x3 rotation and scale part, ignoring
         * translation. A blade that only moves, without turning, therefore scores 0.
         */
        private static float motion(Matrix4f a, Matrix4f b) {
            float m = Math.abs(a.m00() - b.m00());
            m = Math.max(m, Math.abs(a.m01() - b.m01()));
            m = Math.max(m, Math.abs(a.m02() - b.m02()));
            m = Math.max(m, Math.abs(a.m10() - b.m10()));
            m = Math.max(m, Math.abs(a.m11() - b.m11()));
            m = Math.max(m, Math.abs(a.m12() - b.m12()));
            m = Math.max(m, Math.abs(a.m20() - b.m20()));
            m = Math.max(m, Math.abs(a.m21() - b.m21()));
            m = Math.max(m, Math.abs(a.m22() - b.m22()));
            return m;
        }
    }

    /**
     * Indexed by context ordinal and filled lazily, so each hand context keeps its own history
     * across frames and stacks.
     */
    private static final Trail[] TRAILS = new Trail[ItemDisplayContext.values().length];

    private static final ResourceLocation TRAIL_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/effect/starlight_trail.png");

    public StarlightBladeRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                          MultiBufferSource source, int light, int overlay) {
        poseStack.m_85836_();

        // The same flag picks the geometry and gates the glow and the trail.
        final boolean lit = StarlightBladeItem.isLit(stack);
        drawModel(poseStack, source, light, overlay, lit);
        if (lit && AstrologyConfig.starlightBladeGlow()) {
            drawBladeGlow(poseStack, source);
        }
        // Only carried blades keep a trail.
        Trail trail = isCarried(context) ? trailFor(context) : null;
        if (trail == null || !lit || !AstrologyConfig.starlightBladeTrail()) {
            // Unlit or trail disabled: drop the history so a later frame cannot
            // draw a band from a stale pose.
            if (trail != null) {
                trail.reset();
            }
        } else {
            // Wall-clock milliseconds. push ignores a stamp that does not advance, so several
            // renders in the same millisecond in one context record a single pose.
            long now = System.currentTimeMillis();

            // The matrix currently on top of the stack; push copies it.
            trail.push(poseStack.m_85850_().m_252922_(), now);
            drawTrail(trail, now, source);
        }

        poseStack.m_85849_();
    }

    /**
     * Lit and unlit blade geometry read from the quad lists. The quad list,
     * the normals and the blade mask are parallel arrays and index together.
     */
    private static final class Model {
        /**
         * Filled when Model is first used, from drawModel. A failed read leaves that state's
         * arrays null, and drawing it is then skipped.
         */
        private static final float[] QUADS;
        private static final float[] NORMALS;
        private static final byte[] BLADE;
        private static final float[] QUADS_UNLIT;
        private static final float[] NORMALS_UNLIT;

        static {
            // Each file is read on its own, so if one fails the other state still renders.
            Baked lit = read(MODEL_GEO_LIT);
            Baked unlit = read(MODEL_GEO_UNLIT);
            QUADS = lit.quads;
            NORMALS = lit.normals;
            BLADE = lit.blade;
            QUADS_UNLIT = unlit.quads;
            NORMALS_UNLIT = unlit.normals;
        }

        private static final class Baked {
            private final float[] quads;
            private final float[] normals;
            private final byte[] blade;

            private Baked(float[] quads, float[] normals, byte[] blade) {
                this.quads = quads;
                this.normals = normals;
                this.blade = blade;
            }
        }

        /**
         * Each quad takes 20 floats, four vertices of (x, y, z, u, v), plus one flag in the
         * "blade" array. The normals hold 3 floats per quad.
         */
        private static Baked read(String path) {
            float[] quads = null;
            float[] normals = null;
            byte[] blade = null;

            try (InputStream in = StarlightBladeRenderer.class.getResourceAsStream(path)) {
                if (in == null) {
                    throw new IOException("not on the classpath: " + path);
                }

                JsonObject root = JsonParser
                        .parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray array = root.getAsJsonArray("quads");
                JsonArray flags = root.getAsJsonArray("blade");

                // The flag array must have at least as many entries as there are quads; a shorter
                // one throws inside the loop and fails the whole file.
                int count = array.size();
                quads = new float[count * 20];
                normals = new float[count * 3];
                blade = new byte[count];

                for (int q = 0; q < count; q++) {
                    JsonArray quad = array.get(q).getAsJsonArray();
                    for (int i = 0; i < 20; i++) {
                        quads[q * 20 + i] = quad.get(i).getAsFloat();
                    }
                    blade[q] = flags.get(q).getAsByte();

                    // Face normal from the first three vertices; a degenerate
                    // quad faces up.
                    float ux = quads[q * 20 + 5] - quads[q * 20];
                    float uy = quads[q * 20 + 6] - quads[q * 20 + 1];
                    float uz = quads[q * 20 + 7] - quads[q * 20 + 2];
                    float vx = quads[q * 20 + 10] - quads[q * 20];
                    float vy = quads[q * 20 + 11] - quads[q * 20 + 1];
                    float vz = quads[q * 20 + 12] - quads[q * 20 + 2];
                    float nx = uy * vz - uz * vy;
                    float ny = uz * vx - ux * vz;
                    float nz = ux * vy - uy * vx;
                    float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
                    // Below this length the first three vertices are collinear or coincide; the
                    // normal then becomes (0,1,0).
                    if (length > 1.0E-6F) {
                        nx /= length;
                        ny /= length;
                        nz /= length;
                    } else {
                        ny = 1.0F;
                    }
                    normals[q * 3] = nx;
                    normals[q * 3 + 1] = ny;
                    normals[q * 3 + 2] = nz;
                }
            } catch (Exception e) {
                LOGGER.error("Could not read the starlight blade from {} — that state will not render", path, e);
                // Discards partly filled arrays so a half-read file is never drawn.
                quads = null;
                normals = null;
                blade = null;
            }

            return new Baked(quads, normals, blade);
        }
    }

    /**
     * Draws the quad list through a {@link PoseStack} into a cutout buffer.
     */
    private static void drawModel(PoseStack poseStack, MultiBufferSource source, int light, int overlay, boolean lit) {
        final float[] quads = lit ? Model.QUADS : Model.QUADS_UNLIT;
        final float[] modelNormals = lit ? Model.NORMALS : Model.NORMALS_UNLIT;
        if (quads == null || modelNormals == null) {
            return;
        }
        final Matrix4f mat = poseStack.m_85850_().m_252922_();
        final Matrix3f normals = poseStack.m_85850_().m_252943_();

        VertexConsumer out = source.m_6299_(RenderType.m_110452_(TEXTURE));
        // q steps one quad of 20 floats and n steps its 3-float normal, so both stay on the same
        // quad.
        for (int q = 0, n = 0; q < quads.length; q += 20, n += 3) {
            // Blade quads of the lit model are drawn full bright.
            final boolean blade = lit && Model.BLADE[q / 20] != 0;
            final int uv2 = blade ? BLADE_LIGHT : light;

            float nx = modelNormals[n];
            float ny = modelNormals[n + 1];
            float nz = modelNormals[n + 2];
            // Multiplies the stored face normal by the pose's normal matrix, so shading follows
            // the current rotation.
            float tnx = normals.m00() * nx + normals.m10() * ny + normals.m20() * nz;
            float tny = normals.m01() * nx + normals.m11() * ny + normals.m21() * nz;
            float tnz = normals.m02() * nx + normals.m12() * ny + normals.m22() * nz;

            // All four vertices share the quad's normal and light. Positions are scaled from
            // pixels to blocks, and the colour is opaque white.
            for (int v = 0; v < 4; v++) {
                int o = q + v * 5;
                out.m_252986_(mat, quads[o] * MODEL_UNIT,
                                quads[o + 1] * MODEL_UNIT,
                                quads[o + 2] * MODEL_UNIT)
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(quads[o + 3], quads[o + 4])
                        .m_86008_(overlay)
                        .m_85969_(uv2)
                        .m_5601_(tnx, tny, tnz)
                        .m_5752_();
            }
        }
    }

    /**
     * Draws the blade quads a second time, additively blended, as a glow.
     */
    private static void drawBladeGlow(PoseStack poseStack, MultiBufferSource source) {
        final float[] quads = Model.QUADS;
        if (quads == null) {
            return;
        }
        // Without a batched source there is nothing to flush, so the glow is skipped entirely.
        if (!(source instanceof MultiBufferSource.BufferSource batched)) {
            return;
        }
        // Flush the batched model first so the glow draws over it.
        batched.m_109911_();

        // Additive blending with depth test on but depth writes off, so the glow brightens what is
        // behind it without hiding later geometry.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                               GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(GameRenderer::m_172814_);
        RenderSystem.setShaderTexture(0, TEXTURE);

        Matrix4f mat = poseStack.m_85850_().m_252922_();
        int alpha = Math.round(BLADE_GLOW * 255.0F);
        // Each vertex is written as position, colour, then texture coordinate; this must match the
        // format begun on the next line.
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (int q = 0, n = 0; q < quads.length; q += 20, n += 3) {
            // n / 3 is the quad index, the same as q / 20.
            if (Model.BLADE[n / 3] == 0) {
                continue;
            }
            for (int v = 0; v < 4; v++) {
                int o = q + v * 5;
                buf.m_252986_(mat, quads[o] * MODEL_UNIT,
                                quads[o + 1] * MODEL_UNIT,
                                quads[o + 2] * MODEL_UNIT)
                        .m_6122_(255, 255, 255, alpha)
                        .m_7421_(quads[o + 3], quads[o + 4])
                        .m_5752_();
            }
        }
        // Uploads and draws at once; the calls after it put depth writes, culling and blending
        // back to defaults for later rendering.
        BufferUploader.m_231202_(buf.m_231175_());

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Draws a band from the blade's base to its tip between each pair of
     * recorded poses, fading the tip with age.
     */
    private static void drawTrail(Trail trail, long now, MultiBufferSource source) {
        // At least two poses in the window are needed to form one band.
        int live = trail.collect(now);
        if (live < 2) {
            return;
        }

        Matrix4f[] poses = trail.poses;
        int[] slots = trail.slots;

        // Small rotation between the oldest and newest pose is not a swing.
        float sweep = Trail.motion(poses[slots[0]], poses[slots[live - 1]]);
        float sweepK = Math.min(1.0F, (sweep - TRAIL_MIN_SWEEP)
                                      / (TRAIL_SWEEP_FULL - TRAIL_MIN_SWEEP));
        if (sweepK <= 0.0F) {
            return;
        }
        // Example: sweep 0.2 gives factor 0.5, so the tip alpha is at most 0.55 * 0.5 = 0.275.
        float mul = TRAIL_STRENGTH * sweepK;

        // Flush the batched blade first so the trail draws over it.
        if (source instanceof MultiBufferSource.BufferSource batched) {
            batched.m_109911_();
        }

        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                               GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        // Drawn from both sides.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(GameRenderer::m_172814_);
        RenderSystem.setShaderTexture(0, TRAIL_TEXTURE);

        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (int i = 0; i < live - 1; i++) {
            int ghostA = slots[i];
            int ghostB = slots[i + 1];

            // 1 for a pose stamped now, falling to 0 at 320 ms; a pose 160 ms old gives 0.5. The
            // max(0, ...) below keeps the alpha from going negative.
            float ageA = 1.0F - (float) (now - trail.stamps[ghostA]) / TRAIL_WINDOW_MS;
            float ageB = 1.0F - (float) (now - trail.stamps[ghostB]) / TRAIL_WINDOW_MS;

            float baseA = mul * TRAIL_BASE_WEIGHT;
            float tipA = mul * TRAIL_TIP_WEIGHT * Math.max(0.0F, ageA);
            float baseB = mul * TRAIL_BASE_WEIGHT;
            float tipB = mul * TRAIL_TIP_WEIGHT * Math.max(0.0F, ageB);

            // u runs base to tip, v follows the age of each pose.
            bandVertex(buf, poses[ghostA], TRAIL_BASE_Y, baseA, 0.0F, ageA);
            bandVertex(buf, poses[ghostA], TRAIL_TIP_Y, tipA, 1.0F, ageA);
            bandVertex(buf, poses[ghostB], TRAIL_TIP_Y, tipB, 1.0F, ageB);
            bandVertex(buf, poses[ghostB], TRAIL_BASE_Y, baseB, 0.0F, ageB);
        }
        BufferUploader.m_231202_(buf.m_231175_());

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Transforms the local point by the pose by hand as pose * (px, py, pz, 1) using JOML's
     * column-major entries, then writes the result with no further matrix. The colour is the
     * purple tint with the given alpha.
     */
    private static void bandVertex(BufferBuilder buf, Matrix4f pose, float y, float a, float u, float v) {
        float px = TRAIL_X * MODEL_UNIT;
        float py = y * MODEL_UNIT;
        float pz = TRAIL_Z * MODEL_UNIT;
        float x = pose.m00() * px + pose.m10() * py + pose.m20() * pz + pose.m30();
        float ry = pose.m01() * px + pose.m11() * py + pose.m21() * pz + pose.m31();
        float z = pose.m02() * px + pose.m12() * py + pose.m22() * pz + pose.m32();
        buf.m_5483_(x, ry, z)
                .m_85950_(TRAIL_R, TRAIL_G, TRAIL_B, a)
                .m_7421_(u, v)
                .m_5752_();
    }

    /**
     * Only the four hand contexts get a trail; every other context draws the blade and glow
     * without one.
     */
    private static boolean isCarried(ItemDisplayContext context) {
        return context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    /**
     * Creates the trail on first use for a context and returns the same instance afterwards, so
     * its history persists between frames.
     */
    private static Trail trailFor(ItemDisplayContext context) {
        int index = context.ordinal();
        Trail trail = TRAILS[index];
        if (trail == null) {
            trail = new Trail();
            TRAILS[index] = trail;
        }
        return trail;
    }
}
