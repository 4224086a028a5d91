// Stand-in for the spell framework's BearServantRenderer: draws a BearServant (with a stand-in humanoid body).
// It extends the raw MobRenderer and takes the entity through typed hooks (texture, render type,
// scale) that renderers of BearServant sub-types override.
package com.Polarice3.Goety.client.render;

import com.Polarice3.Goety.common.entities.ally.BearServant;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BearServantRenderer extends MobRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety", "textures/entity/servants/bear_servant.png");

    public BearServantRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel(context.m_174023_(ModelLayers.f_171162_)), 0.9F);
    }

    public ResourceLocation getTextureLocation(BearServant entity) {
        return TEXTURE;
    }

    public RenderType getRenderType(BearServant entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return super.m_7225_(entity, bodyVisible, translucent, glowing);
    }

    protected void scale(BearServant entity, PoseStack poseStack, float partialTick) {
    }

    /** getTextureLocation. */
    @Override
    public ResourceLocation m_5478_(Entity entity) {
        return getTextureLocation((BearServant) entity);
    }

    /** scale. */
    @Override
    protected void m_7546_(LivingEntity entity, PoseStack poseStack, float partialTick) {
        scale((BearServant) entity, poseStack, partialTick);
    }
}
