/*
 * Curios humanoid renderer that draws a hood on the wearer in two passes. The model is baked once
 * from the layer at MODEL_LAYER when the renderer is constructed, so createLayer's definition must
 * already be registered under that location. Each frame, prepareModel poses the hood to match the
 * wearer. renderModel then runs the interface's default pass and draws the same model again with
 * the tinted glow texture at full brightness.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Draws the Starcalling Hood from {@code star_hood.png}.
 *
 * <p>The layer is a bake of {@link StarHoodModel}: a worn hood bends with its
 * wearer, so {@link #prepareModel} copies the current pose onto the model every
 * frame before it is drawn.
 */
public class StarcallingHoodRenderer implements ICurioRenderer.HumanoidRender {

    /**
     * This location must match the one createLayer's definition is registered under, or the bake
     * in the model field has no layer to find.
     */
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "star_hood"), "main");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/star_hood.png");

    /** Emissive overlay, drawn through the same model and UVs. */
    private static final ResourceLocation GLOW_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/star_hood_glow.png");

    /** Tint applied to the glow overlay. */
    private static final float GLOW_R = 0.35F;
    private static final float GLOW_G = 0.42F;
    /**
     * Used as vertex colour multipliers on the glow pass, with alpha fixed at 1.
     */
    private static final float GLOW_B = 0.58F;

    /**
     * Built in a field initializer, so baked models must already be available when the renderer is
     * constructed.
     */
    private final StarHoodModel<LivingEntity> model =
            new StarHoodModel<>(Minecraft.m_91087_().m_167973_().m_171103_(MODEL_LAYER));

    public static LayerDefinition createLayer() {
        return StarHoodModel.createBodyLayer();
    }

    @Override
    public HumanoidModel<LivingEntity> getModel(ItemStack stack, SlotContext slotContext) {
        return model;
    }

    public ResourceLocation getModelTexture(ItemStack stack, SlotContext slotContext) {
        return TEXTURE;
    }

    public void prepareModel(ItemStack stack, SlotContext slotContext, PoseStack poseStack,
                             RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> renderLayerParent,
                             float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                             float netHeadYaw, float headPitch) {
        LivingEntity wearer = slotContext.entity();

        // Copy the body's pose when there is one, otherwise animate the hood directly.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<LivingEntity> humanoid) {
            // Copies the parent humanoid's pose onto the hood so it turns with the wearer's head
            // and body.
            humanoid.m_102872_(model);
        } else {
            // Fallback when the parent model is not humanoid: the hood is animated from the
            // wearer's own limb swing, age and head angles.
            model.m_6839_(wearer, limbSwing, limbSwingAmount, partialTicks);
            model.m_6973_(wearer, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }

    @Override
    public void renderModel(ItemStack stack, SlotContext slotContext, PoseStack poseStack,
                            RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> renderLayerParent,
                            MultiBufferSource multiBufferSource, int packedLight) {
        // The base pass runs first so the glow pass lands over it.
        ICurioRenderer.HumanoidRender.super.renderModel(stack, slotContext, poseStack, renderLayerParent, multiBufferSource, packedLight);
        VertexConsumer glow = multiBufferSource.m_6299_(RenderType.m_110488_(GLOW_TEXTURE));
        // Packed light 15728880 (0xF000F0) is maximum block and sky light, so the glow ignores the
        // surrounding lighting.
        model.m_7695_(poseStack, glow, 15728880, OverlayTexture.f_118083_,
                GLOW_R, GLOW_G, GLOW_B, 1.0F);
    }
}
