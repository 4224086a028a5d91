// Stand-in for the engine's LivingEntityRenderer: poses the model from the entity and draws it with its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model. */
    protected M f_115290_;
    /** layers. */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer. */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    /** The layers added so far, in drawing order. */
    public List<RenderLayer<T, M>> layers() {
        return f_115291_;
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    public M getModel() {
        return m_7200_();
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        float bodyRot = entity.f_20884_ + (entity.f_20883_ - entity.f_20884_) * partialTick;
        // Head yaw and pitch are this tick's values; the engine interpolates both by partialTick.
        float netHeadYaw = entity.f_20885_ - bodyRot;
        float headPitch = entity.m_146909_();
        float ageInTicks = entity.f_19797_ + partialTick;
        // Limbs stay at rest in this stub; the engine takes swing and amount from the walk
        // animation.
        float limbSwing = 0.0F;
        float limbSwingAmount = 0.0F;
        m_7523_(entity, poseStack, ageInTicks, bodyRot, partialTick);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTick);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        f_115290_.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
        f_115290_.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // translucent is always false and glowing is ignored, so an invisible entity is never
        // drawn see-through or outlined, unlike the engine.
        RenderType type = m_7225_(entity, !entity.m_20145_(), false, false);
        if (type != null) {
            VertexConsumer consumer = buffers.m_6299_(type);
            int overlay = m_115338_(entity, m_6931_(entity, partialTick));
            f_115290_.m_7695_(poseStack, consumer, packedLight, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        // Layers run for spectators too; the engine skips them for spectators.
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(poseStack, buffers, packedLight, entity, limbSwing, limbSwingAmount, partialTick,
                ageInTicks, netHeadYaw, headPitch);
        }
        poseStack.popPose();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /** getRenderType: the model's type for the texture when visible, a translucent one when asked, else null. */
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = m_5478_(entity);
        if (translucent) {
            return RenderType.m_110467_(texture);
        }
        if (bodyVisible) {
            return f_115290_.m_103119_(texture);
        }
        return null;
    }

    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return m_7225_(entity, bodyVisible, translucent, glowing);
    }

    /** scale: calls the readable scale, which does nothing here. */
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
        scale(entity, poseStack, partialTick);
    }

    /** Extra scaling before the model is drawn; the base leaves the pose as it is. */
    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }

    /** setupRotations: faces the body yaw and tips over while dying. */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float bodyRot, float partialTick) {
        // Only death tipping is applied; the engine also turns shaking, sleeping and upside-down
        // entities.
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180.0F - bodyRot)));
        if (entity.f_20919_ > 0) {
            float progress = (entity.f_20919_ + partialTick - 1.0F) / 20.0F * 1.6F;
            progress = Math.min(1.0F, (float) Math.sqrt(Math.max(0.0F, progress)));
            poseStack.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(progress * m_6441_(entity))));
        }
    }

    /** getFlipDegrees. */
    protected float m_6441_(T entity) {
        return 90.0F;
    }

    /** getWhiteOverlayProgress. */
    protected float m_6931_(T entity, float partialTick) {
        return 0.0F;
    }

    /** getOverlayCoords: white flash progress and the red hurt tint. */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        return OverlayTexture.m_118093_(OverlayTexture.m_118088_(whiteOverlayProgress),
            OverlayTexture.m_118096_(entity.f_20916_ > 0 || entity.f_20919_ > 0));
    }
}
