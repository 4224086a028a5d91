// Stand-in for the spell framework's BlackWolfRenderer: draws a BlackWolf (with a stand-in humanoid body)
// and its glowing eyes (an eyes layer, which the mod's SiriusWolfEyesMixin keeps off its Sirius Wolf).
// It extends the raw MobRenderer and takes the entity through typed hooks (texture, render type,
// scale) that renderers of BlackWolf sub-types override.
package com.Polarice3.Goety.client.render;

import com.Polarice3.Goety.common.entities.ally.BlackWolf;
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
public class BlackWolfRenderer extends MobRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety", "textures/entity/servants/black_wolf.png");
    private static final RenderType EYES = RenderType.m_110488_(new ResourceLocation("goety", "textures/entity/servants/black_wolf_eyes.png"));

    public BlackWolfRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        m_115326_(new net.minecraft.client.renderer.entity.layers.EyesLayer(this) {
            @Override
            public RenderType m_5708_() {
                return EYES;
            }
        });
    }

    public ResourceLocation getTextureLocation(BlackWolf entity) {
        return TEXTURE;
    }

    public RenderType getRenderType(BlackWolf entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return super.m_7225_(entity, bodyVisible, translucent, glowing);
    }

    protected void scale(BlackWolf entity, PoseStack poseStack, float partialTick) {
    }

    /** getTextureLocation. */
    @Override
    public ResourceLocation m_5478_(Entity entity) {
        return getTextureLocation((BlackWolf) entity);
    }

    /** scale. */
    @Override
    protected void m_7546_(LivingEntity entity, PoseStack poseStack, float partialTick) {
        scale((BlackWolf) entity, poseStack, partialTick);
    }
}
