/*
 * Renders the bear servant with the parent renderer's model but with its own textures and a larger
 * size. The hostile flag picks the plain texture; otherwise the servant texture is used. The two
 * untyped methods cast the entity and forward to the typed overloads, so both call paths share the
 * same texture choice and scaling.
 */
package com.example.goetyastrology.client;

import com.Polarice3.Goety.client.render.BearServantRenderer;
import com.Polarice3.Goety.common.entities.ally.BearServant;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class UrsaMajorBearRenderer extends BearServantRenderer {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/ursa_major_bear_servant.png");
    private static final ResourceLocation PLAIN_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/ursa_major_bear.png");

    public UrsaMajorBearRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public ResourceLocation getTextureLocation(BearServant entity) {
        return entity.isHostile() ? PLAIN_TEXTURE : TEXTURE;
    }

    @Override
    protected void scale(BearServant entity, PoseStack poseStack, float partialTick) {
        super.scale(entity, poseStack, partialTick);
        // Multiplies on top of whatever the parent scale applied, so a parent scale of 1.0 becomes
        // 1.4 on each axis.
        poseStack.m_85841_(1.4F, 1.4F, 1.4F);
    }

    protected void m_7546_(LivingEntity entity, PoseStack stack, float partialTick) {
        // The cast throws ClassCastException if this renderer is given an entity that is not a
        // BearServant.
        scale((BearServant) entity, stack, partialTick);
    }

    public ResourceLocation m_5478_(Entity entity) {
        return getTextureLocation((BearServant) entity);
    }
}
