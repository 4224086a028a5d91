/*
 * Entity renderer for the Uranus spike: m_7392_ turns the entity's age into a height between 0 and
 * 1. While the height is above 0, it turns UranusSpikeModel by an angle from the entity id, scales
 * it in y by that height, and draws it at alpha 0.85.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.UranusSpikeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Draws a Uranus spike with UranusSpikeModel: it bursts out of the ground over its first 3
 * ticks, stands, and sinks back over its last 4 before it is removed at UranusSpikeEntity.LIFE.
 * Each spike is turned to its own angle so neighbours do not look alike.
 */
public class UranusSpikeRenderer extends EntityRenderer<UranusSpikeEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/uranus_spike.png");

    private static final float RISE_TICKS = 3.0F;
    private static final float SINK_TICKS = 4.0F;

    /**
     * Baked once from the model layer in the constructor and reused for every spike this renderer
     * draws.
     */
    private final UranusSpikeModel model;

    public UranusSpikeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new UranusSpikeModel(context.m_174023_(UranusSpikeModel.MODEL_LAYER));
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(UranusSpikeEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        float age = entity.f_19797_ + partialTick;
        // Whichever of the rise and the sink is further from done sets the height.
        float height = Math.min(Mth.m_14036_(age / RISE_TICKS, 0.0F, 1.0F),
                Mth.m_14036_((UranusSpikeEntity.LIFE - age) / SINK_TICKS, 0.0F, 1.0F));
        // Worked example: at age 1.5 the rise gives 0.5, and two ticks before LIFE the sink gives
        // 0.5; in between, both clamp to 1. At age 0 the height is 0, so only the base call runs.
        if (height > 0.0F) {
            pose.m_85836_();
            // 137 degrees per id spreads neighbouring spikes round the circle.
            pose.m_252781_(Axis.f_252436_.m_252977_(entity.m_19879_() * 137.0F));
            // Flip Y and Z for the model and stand its y-24 ground line on the entity's feet;
            // scaling Y first grows it out of the ground.
            pose.m_85841_(1.0F, -height, -1.0F);
            // In the scaled space, the model's y 24 pixels (1.5 blocks) maps to 0 after this
            // shift, so the base stays on the feet. The top at −2 pixels (−0.125) ends 1.625 ×
            // height blocks up.
            pose.m_85837_(0.0D, -1.5D, 0.0D);
            VertexConsumer vertices = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
            // The entity's own light goes to every vertex, along with a fixed overlay constant and
            // alpha 0.85.
            this.model.m_7695_(pose, vertices, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.85F);
            pose.m_85849_();
        }
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(UranusSpikeEntity entity) {
        return TEXTURE;
    }
}
