/*
 * Draws the whirl inside its own pose push and pop: the pose is lifted, flipped 180 degrees, then
 * scaled by SIZE, and the cyclone model is animated from the entity's tick age. It is drawn with a
 * fixed colour and alpha through a render type built from TEXTURE, and the base renderer runs last
 * on the restored pose.
 */
package com.example.goetyastrology.client;

import com.Polarice3.Goety.client.render.model.CycloneModel;
import com.example.goetyastrology.astrology.SandWhirlEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Renders the sand whirl with Goety's cyclone model and texture, tinted in a
 *  sand colour. */
public class SandWhirlRenderer extends EntityRenderer<SandWhirlEntity> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "sand_whirl"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety",
            "textures/entity/projectiles/cyclone.png");
    private static final float SIZE = 4.5F;
    /**
     * The lift is applied before the scale, so it is in blocks: 4.5 × 1.5 = 6.75 blocks above the
     * entity origin.
     */
    private static final float LIFT = SIZE * 1.5F;
    private static final float RED = 0.82F, GREEN = 0.52F, BLUE = 0.28F, ALPHA = 0.72F;
    private static final float AGE_SCALE = 0.45F;
    private final CycloneModel<SandWhirlEntity> model;

    public SandWhirlRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CycloneModel<>(context.m_174023_(MODEL_LAYER));
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SandWhirlEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        // Adding partialTick keeps the spin smooth between ticks; for example, tick 20 at partial
        // 0.5 gives 20.5 × 0.45 = 9.225.
        float age = (entity.f_19797_ + partialTick) * AGE_SCALE;
        // Every transform below must be undone by the matching m_85849_ so it does not leak into
        // the base renderer or into later entities.
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, LIFT, 0.0F);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
        poseStack.m_85841_(SIZE, SIZE, SIZE);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        // Only the age argument drives the model here; the other motion inputs are fixed at zero.
        this.model.m_6973_(entity, 0.0F, 0.0F, age, 0.0F, 0.0F);
        this.model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                RED, GREEN, BLUE, ALPHA);
        poseStack.m_85849_();
        // Called after the pop, so the base renderer sees the untransformed pose.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(SandWhirlEntity entity) {
        return TEXTURE;
    }
}
