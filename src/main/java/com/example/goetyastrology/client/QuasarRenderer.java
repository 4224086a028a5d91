/*
 * Each frame, m_7392_ reads the entity's radius and glow, may submit a dynamic light, and writes
 * two spheres into one buffer through sphere and vertex. It then calls the superclass so the base
 * renderer's own drawing still runs. Both spheres use the current pose, so they centre on the
 * entity's origin. Glow scales their size and alpha, so at glow 0 both are still written but with
 * alpha 0.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyConfig;
import com.example.goetyastrology.astrology.QuasarEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws a quasar as a ball of light at the entity's position, where its glare and its dynamic
 * light are centred too: a bright core inside a pale halo, both growing with the entity's glow()
 * as it opens and shrinking as it goes out. Nothing is drawn while radius() is 0 or less. The
 * spheres are vertex coloured on a plain white texture and drawn full bright. While
 * {@code quasar.dynamicLight} is on, each frame it is drawn it also hands ClientDynamicLights its
 * light, at the entity's position with the glow as its intensity.
 */
public class QuasarRenderer extends EntityRenderer<QuasarEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    /**
     * 12 stacks by 20 slices is 240 quads, or 960 vertices, per sphere, and 480 quads per quasar.
     */
    private static final int STACKS = 12;
    private static final int SLICES = 20;
    /** The core's share of the radius; the halo takes the whole radius. */
    private static final float CORE_SHARE = 0.55F;
    /** A full block light's reach, in blocks. */
    private static final float LIGHT_RANGE = 15.0F;

    public QuasarRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero shadow radius means no shadow is drawn under the ball.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(QuasarEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        float radius = entity.radius();
        // At a radius of 0 or less, no light is submitted and nothing is drawn, but the superclass
        // call below still runs.
        if (radius > 0.0F) {
            float glow = entity.glow();
            // ClientDynamicLights wants its lights submitted every frame they exist.
            if (AstrologyConfig.quasarDynamicLight()) {
                ClientDynamicLights.submit(entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        LIGHT_RANGE, glow);
            }
            // A closed quasar still shows at 60% of its size, so it does not pop out of nothing.
            float size = radius * (0.6F + 0.4F * glow);
            // A slow shimmer of about 5% in the halo.
            float shimmer = 1.0F + 0.05F * Mth.m_14031_((entity.f_19797_ + partialTick) * 0.3F);
            // Both spheres share this one consumer and render type.
            VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
            PoseStack.Pose last = pose.m_85850_();
            // A warm near-white core at 0.95 times the glow in alpha.
            sphere(consumer, last.m_252922_(), last.m_252943_(), size * CORE_SHARE,
                    1.0F, 0.98F, 0.92F, 0.95F * glow);
            // A pale blue halo at 0.3 times the glow in alpha, written after the core.
            sphere(consumer, last.m_252922_(), last.m_252943_(), size * shimmer,
                    0.78F, 0.86F, 1.0F, 0.3F * glow);
        }
        // This runs whether or not the ball was drawn.
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /** A UV sphere of quads about the origin, one colour throughout. */
    private static void sphere(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float radius,
                               float red, float green, float blue, float alpha) {
        for (int i = 0; i < STACKS; i++) {
            // Latitude runs from -pi/2 at the bottom pole to pi/2 at the top.
            float lat0 = (float) (Math.PI * i / STACKS - Math.PI / 2);
            float lat1 = (float) (Math.PI * (i + 1) / STACKS - Math.PI / 2);
            for (int j = 0; j < SLICES; j++) {
                // Each slice spans 2pi/20, which is 18 degrees, and j = 19 closes at 2pi, back on
                // the first meridian.
                float lon0 = (float) (Math.PI * 2 * j / SLICES);
                float lon1 = (float) (Math.PI * 2 * (j + 1) / SLICES);
                // The four corners go lat0-lat1 on lon0, then lat1-lat0 on lon1, which keeps one
                // winding per quad. At the poles two corners meet, so those quads fold into
                // triangles.
                vertex(consumer, matrix, normal, lat0, lon0, radius, red, green, blue, alpha);
                vertex(consumer, matrix, normal, lat1, lon0, radius, red, green, blue, alpha);
                vertex(consumer, matrix, normal, lat1, lon1, radius, red, green, blue, alpha);
                vertex(consumer, matrix, normal, lat0, lon1, radius, red, green, blue, alpha);
            }
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float lat, float lon,
                               float radius, float red, float green, float blue, float alpha) {
        // A unit direction from latitude and longitude; on a unit sphere it is also the surface
        // normal, and radius only scales the position.
        float x = Mth.m_14089_(lat) * Mth.m_14089_(lon);
        float y = Mth.m_14031_(lat);
        float z = Mth.m_14089_(lat) * Mth.m_14031_(lon);
        // Every vertex samples the middle of the white texture, so the colour comes from the
        // vertex alone. The same unit vector is passed as the normal.
        consumer.m_252986_(matrix, x * radius, y * radius, z * radius)
                .m_85950_(red, green, blue, alpha)
                .m_7421_(0.5F, 0.5F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, x, y, z)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(QuasarEntity entity) {
        // The white texture is what the spheres are tinted over.
        return TEXTURE;
    }
}
