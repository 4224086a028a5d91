/*
 * Draws a bolt entity as BoltModel's core only, at a fixed light value and tinted by the colour
 * given at construction. The pose is lifted to mid-height, scaled, then turned on two axes by an
 * angle that grows with the entity's ticks. The base renderer runs after the pose is popped.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * The plain bolt: the textured orb of {@link BoltModel}, tinted and spinning in place at full
 * brightness. The shader bolt renderers draw through it when their shader is missing.
 */
public class BoltRenderer<T extends Entity> extends EntityRenderer<T> {
    private final BoltModel model;
    private final ResourceLocation texture;
    private final float red;
    private final float green;
    private final float blue;
    private final float scale;
    /** Degrees turned per tick. */
    private final float spin;

    public BoltRenderer(EntityRendererProvider.Context context, ResourceLocation texture, int rgbTint,
                        float scale, float spin) {
        super(context);
        this.model = new BoltModel(context.m_174023_(BoltModel.MODEL_LAYER));
        this.texture = texture;
        // Each byte of the RGB tint becomes a 0..1 factor: 0xFF8000 gives 1.0, about 0.502 and 0.
        this.red = (rgbTint >> 16 & 0xFF) / 255.0F;
        this.green = (rgbTint >> 8 & 0xFF) / 255.0F;
        this.blue = (rgbTint & 0xFF) / 255.0F;
        this.scale = scale;
        this.spin = spin;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int light) {
        // With spin 6, 15 ticks in gives 90 degrees; partialTicks smooths the turn between ticks.
        float angle = (entity.f_19797_ + partialTicks) * spin;
        poseStack.m_85836_();
        // The orb's centre sits half a box above the entity's feet.
        poseStack.m_85837_(0.0D, entity.m_20206_() / 2.0F, 0.0D);
        // Scaling after the lift keeps the lift in blocks while the orb itself grows.
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(angle));
        // The second axis turns at 0.6 of the rate, so the orb tumbles rather than spinning flat.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(angle * 0.6F));
        VertexConsumer glow = buffer.m_6299_(RenderType.m_234338_(texture));
        model.m_7695_(poseStack, glow, 0xF000F0, OverlayTexture.f_118083_, red, green, blue, 1.0F);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return texture;
    }
}
