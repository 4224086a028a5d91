/*
 * A one-cube plush mesh whose root part carries all the animation. setupAnim writes the root's yaw
 * and its x, y and z scales from a squeeze counter, and m_7695_ draws the root with whatever pose
 * was last set. Because one instance serves several draw paths, each caller must call setupAnim
 * before every draw, or it inherits the previous caller's pose.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Plush figure drawn by EuniceCarrillPlushRenderer.
 * Only the root is posed: it turns with the block's rotation and squashes while squeezed.
 */
public class EuniceCarrillPlushModel extends Model {
    /**
     * ClientSetup registers createBodyLayer under this location, and the renderers bake it here.
     */
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "eunice_carrill_plush"), "main");

    /** The block entity counts 1..13 per squeeze; the squash closes at 12. */
    private static final float SQUEEZE_TICKS = 12.0F;
    /** Share of the height lost at the deepest point of a squeeze. */
    private static final float SQUASH = 0.2F;
    /** Share of width and depth gained at the same point, so the plush bulges as it flattens. */
    private static final float BULGE = 0.1F;

    private final ModelPart root;

    public EuniceCarrillPlushModel(ModelPart root) {
        // The renderers pick their own render types, so this default is not used by them.
        super(RenderType::m_110458_);
        this.root = root;
    }

    /**
     * Sets the whole pose, because one instance is shared by the block, head and item paths.
     * The third argument follows the skull-style call the renderers make and is always 0, so it
     * is not read.
     */
    public void setupAnim(float animTicks, float yawDegrees, float unused) {
        // Degrees become radians here, so a rotation of 90 becomes about 1.571.
        this.root.f_104204_ = yawDegrees * ((float) Math.PI / 180F);
        // 0 at rest, deepest halfway through the squeeze and back to 0 at its end. The root pivot
        // is on the floor, so the figure flattens downwards and keeps its feet in place.
        float progress = Mth.m_14036_(animTicks / SQUEEZE_TICKS, 0.0F, 1.0F);
        float squeeze = Mth.m_14031_(progress * (float) Math.PI);
        this.root.f_233554_ = 1.0F - SQUASH * squeeze;
        this.root.f_233553_ = 1.0F + BULGE * squeeze;
        this.root.f_233555_ = 1.0F + BULGE * squeeze;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /**
     * Placeholder art: one plain cube filling the block's 10x15x10 shape. The renderers flip y
     * without shifting it, so the floor is y 0 and the cube rises along negative y.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_()
                .m_171481_(-5.0F, -15.0F, -5.0F, 10.0F, 15.0F, 10.0F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }
}
