/*
 * Builds a tumbling, textured cube for each sand pellet every frame. The render method centres the
 * pose on the entity's box and applies two rotations driven by its age, then hands the resulting
 * matrices to cube, which emits six faces through face and vertex. Every vertex carries the
 * packedLight passed in, so the cube darkens and brightens with its surroundings. The transforms
 * are removed again before the inherited render runs.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.SandPelletEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws a sand pellet as a small tumbling cube of sand, the size of its box, with the sand
 * block's texture on every face, lit by the world.
 */
public class SandPelletRenderer extends EntityRenderer<SandPelletEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/block/sand.png");

    public SandPelletRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.1F;
    }

    @Override
    public void m_7392_(SandPelletEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        // Adding partialTick lets the spin advance between ticks as well as on them; at age 10.5
        // the first rotation is 17 × 10.5 = 178.5 degrees.
        float age = entity.f_19797_ + partialTick;
        // Half the m_20205_ value, so the cube's edge equals it: a value of 0.25 puts the faces at
        // plus and minus 0.125.
        float half = entity.m_20205_() * 0.5F;
        pose.m_85836_();
        // Lifts the origin to the middle of the box's height so the cube turns about its centre
        // rather than its base.
        pose.m_252880_(0.0F, entity.m_20206_() * 0.5F, 0.0F);
        // Rates of 17 and 11 degrees per tick on different axes make the tumble irregular; both
        // angles come back to a whole turn together only every 360 ticks.
        pose.m_252781_(Axis.f_252436_.m_252977_(age * 17.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_(age * 11.0F));
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110452_(TEXTURE));
        PoseStack.Pose last = pose.m_85850_();
        cube(consumer, last.m_252922_(), last.m_252943_(), half, packedLight);
        // Removed before the inherited call so that whatever it draws is not lifted or spun with
        // the cube.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /** A cube of half-size {@code h} about the origin, each face wound outwards. */
    private static void cube(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float h, int light) {
        // +Y, -Y, +X, -X, +Z, -Z
        face(consumer, matrix, normal, light, 0, 1, 0, -h, h, -h, -h, h, h, h, h, h, h, h, -h);
        face(consumer, matrix, normal, light, 0, -1, 0, -h, -h, h, -h, -h, -h, h, -h, -h, h, -h, h);
        face(consumer, matrix, normal, light, 1, 0, 0, h, -h, -h, h, h, -h, h, h, h, h, -h, h);
        face(consumer, matrix, normal, light, -1, 0, 0, -h, -h, h, -h, h, h, -h, h, -h, -h, -h, -h);
        face(consumer, matrix, normal, light, 0, 0, 1, h, -h, h, h, h, h, -h, h, h, -h, -h, h);
        face(consumer, matrix, normal, light, 0, 0, -1, -h, -h, -h, -h, h, -h, h, h, -h, h, -h, -h);
    }

    private static void face(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, int light,
                             float nx, float ny, float nz,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3) {
        // The UVs cover the whole 0 to 1 range, so every face shows the complete sand texture
        // once.
        vertex(consumer, matrix, normal, light, nx, ny, nz, x0, y0, z0, 0.0F, 1.0F);
        vertex(consumer, matrix, normal, light, nx, ny, nz, x1, y1, z1, 0.0F, 0.0F);
        vertex(consumer, matrix, normal, light, nx, ny, nz, x2, y2, z2, 1.0F, 0.0F);
        vertex(consumer, matrix, normal, light, nx, ny, nz, x3, y3, z3, 1.0F, 1.0F);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, int light,
                               float nx, float ny, float nz, float x, float y, float z, float u, float v) {
        // White at full alpha leaves the texture's own colours, the light is the world's
        // packedLight handed down from the render call, and the face normal goes through the
        // pose's normal matrix, so shading follows the tumble.
        consumer.m_252986_(matrix, x, y, z)
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, nx, ny, nz)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(SandPelletEntity entity) {
        // The same sand texture the cube is drawn with.
        return TEXTURE;
    }
}
