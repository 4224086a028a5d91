package com.example.goetyastrology.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.slf4j.Logger;

/**
 * Draws a stardust cell from a quad list loaded at runtime from the classpath.
 * <p>
 * The whole cell and the small fragment each have their own quad list and
 * texture. The body spins about the vertical axis and is drawn tinted and fully
 * lit; an inactive shard is drawn smaller, dimmer and spinning more slowly.
 */
public class StardustCellRenderer<T extends Entity> extends EntityRenderer<T> {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * quads holds 20 floats per quad (4 vertices of x, y, z, u, v), and normals holds 3 floats per
     * quad.
     */
    private record Body(float[] quads, float[] normals, ResourceLocation texture) {
    }

    /** One pixel in model space. */
    private static final float MODEL_UNIT = 1.0F / 16.0F;
    /** Twice the pixel size, for the small body. */
    private static final float SMALL_MODEL_UNIT = 1.0F / 8.0F;

    /** Loads a body's quads and texture by file name. */
    private static Body body(String key, float unit) {
        // The file is read from the classpath, not through resource packs.
        String path = "/assets/goety_astrology/quadlists/" + key + ".json";
        float[] quads = load(path, unit);
        return new Body(quads, normals(quads),
            new ResourceLocation("goety_astrology", "textures/entity/" + key + ".png"));
    }

    /**
     * Both bodies load once, at class initialisation. A failed load leaves an empty array, and
     * m_7392_ then draws nothing.
     */
    private static final Body WHOLE = body("stardust_cell", MODEL_UNIT);
    private static final Body SMALL = body("stardust_cell_small", SMALL_MODEL_UNIT);

    /** Degrees of spin per tick. */
    private static final float SPIN_DEGREES_PER_TICK = 0.95F;
    /** A dormant fragment drifts rather than tumbles. */
    private static final float SHARD_SPIN = 0.55F;
    /** Spin offset per entity id, so neighbouring cells do not turn in step. */
    private static final float ID_SPREAD_DEGREES = 37.0F;

    /** Scale and brightness of an inactive cell. */
    private static final float SHARD_SCALE = 0.86F;
    /**
     * An inactive cell draws at 0.86 of scale with its tint multiplied by 0.62.
     */
    private static final float SHARD_DIM = 0.62F;

    private final float scale;
    private final float red;
    private final float green;
    private final float blue;
    private final Body body;
    /** Tells whether an entity is drawn as an inactive shard. */
    @Nullable
    private final Predicate<T> shard;

    public StardustCellRenderer(EntityRendererProvider.Context context,
                                float scale, int tint,
                                @Nullable Predicate<T> shard,
                                boolean small) {
        super(context);
        this.scale = scale;
        // The tint is read as 0xRRGGBB and the top byte is ignored. For example, 0x6380DF gives
        // red 99/255 ≈ 0.388.
        this.red = (tint >> 16 & 255) / 255.0F;
        this.green = (tint >> 8 & 255) / 255.0F;
        this.blue = (tint & 255) / 255.0F;
        this.shard = shard;
        // SMALL's quads were already scaled by 1/8 at load, on top of the scale passed here.
        this.body = small ? SMALL : WHOLE;
        // No shadow.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        float[] quads = body.quads();
        float[] normals = body.normals();
        if (quads.length == 0) {
            return;
        }

        // A null predicate means a cell is never drawn as inactive.
        boolean inactive = shard != null && shard.test(entity);
        float dim = inactive ? SHARD_DIM : 1.0F;
        float size = scale * (inactive ? SHARD_SCALE : 1.0F);
        // At tick 100, an active cell turns 95°, or 52.25° when inactive, plus 37° per entity id.
        float spin = (entity.f_19797_ + partialTick) * SPIN_DEGREES_PER_TICK * (inactive ? SHARD_SPIN : 1.0F)
            + entity.m_19879_() * ID_SPREAD_DEGREES;

        poseStack.m_85836_();
        // The quads turn and scale about a point at half the entity's height.
        poseStack.m_85837_(0.0, entity.m_20206_() * 0.5, 0.0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
        poseStack.m_85841_(size, size, size);

        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f normalMatrix = poseStack.m_85850_().m_252943_();
        VertexConsumer out = buffer.m_6299_(ModRenderTypes.entityCutoutCull(body.texture()));
        float r = red * dim, g = green * dim, b = blue * dim;

        // q advances one quad (20 floats) while n advances one normal (3 floats).
        for (int q = 0, n = 0; q < quads.length; q += 20, n += 3) {
            float nx = normals[n], ny = normals[n + 1], nz = normals[n + 2];
            // Raw normals are written, so the pose's normal matrix is applied here by hand.
            float tnx = normalMatrix.m00() * nx + normalMatrix.m10() * ny + normalMatrix.m20() * nz;
            float tny = normalMatrix.m01() * nx + normalMatrix.m11() * ny + normalMatrix.m21() * nz;
            float tnz = normalMatrix.m02() * nx + normalMatrix.m12() * ny + normalMatrix.m22() * nz;
            for (int v = 0; v < 4; v++) {
                int o = q + v * 5;
                // Every vertex gets full light 0xF000F0, whatever the light argument says.
                out.m_252986_(mat, quads[o], quads[o + 1], quads[o + 2])
                    .m_85950_(r, g, b, 1.0F)
                    .m_7421_(quads[o + 3], quads[o + 4])
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(0xF000F0)
                    .m_5601_(tnx, tny, tnz)
                    .m_5752_();
            }
        }

        // Pops the pose pushed above, so the pose stack is left as it was found.
        poseStack.m_85849_();
    }

    public ResourceLocation m_5478_(T entity) {
        return body.texture();
    }

    /**
     * Reads a pivot and a list of quads (four vertices of x, y, z, u, v each),
     * recentred on the pivot and scaled by {@code unit}.
     */
    private static float[] load(String path, float unit) {
        try (InputStream in = StardustCellRenderer.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("not on the classpath: " + path);
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray pivot = root.getAsJsonArray("pivot");
            // The pivot is subtracted before scaling, so it ends up at the origin. With pivot 8, x
            // = 12 and unit 1/16, the result is 0.25.
            float px = pivot.get(0).getAsFloat(), py = pivot.get(1).getAsFloat(), pz = pivot.get(2).getAsFloat();
            JsonArray quads = root.getAsJsonArray("quads");
            float[] out = new float[quads.size() * 20];
            for (int q = 0; q < quads.size(); q++) {
                JsonArray quad = quads.get(q).getAsJsonArray();
                for (int v = 0; v < 4; v++) {
                    int s = v * 5, d = q * 20 + v * 5;
                    out[d]     = (quad.get(s).getAsFloat() - px) * unit;
                    out[d + 1] = (quad.get(s + 1).getAsFloat() - py) * unit;
                    out[d + 2] = (quad.get(s + 2).getAsFloat() - pz) * unit;
                    // u and v are copied as they are, without offset or scaling.
                    out[d + 3] = quad.get(s + 3).getAsFloat();
                    out[d + 4] = quad.get(s + 4).getAsFloat();
                }
            }
            return out;
        } catch (Exception e) {
            LOGGER.error("Could not read the stardust cell quadlist at {} — the cell will not render", path, e);
            return new float[0];
        }
    }

    /** One normal per quad, from the cross product of two edges. */
    private static float[] normals(float[] quads) {
        float[] out = new float[quads.length / 20 * 3];
        for (int q = 0, n = 0; q < quads.length; q += 20, n += 3) {
            // The edges run from vertex 0 to 1 and from 0 to 2, so the normal follows the winding.
            // u = (1,0,0) and v = (0,1,0) give (0,0,1).
            float ux = quads[q + 5] - quads[q], uy = quads[q + 6] - quads[q + 1], uz = quads[q + 7] - quads[q + 2];
            float vx = quads[q + 10] - quads[q], vy = quads[q + 11] - quads[q + 1], vz = quads[q + 12] - quads[q + 2];
            float cx = uy * vz - uz * vy, cy = uz * vx - ux * vz, cz = ux * vy - uy * vx;
            float len = (float) Math.sqrt(cx * cx + cy * cy + cz * cz);
            if (len > 0.0F) {
                cx /= len;
                cy /= len;
                cz /= len;
            }
            out[n]     = cx;
            out[n + 1] = cy;
            out[n + 2] = cz;
        }
        return out;
    }
}
