/*
 * Reuses the black wolf renderer with its own textures, drawing the wild texture when the wolf
 * reports hostile and the wolf 1.5 times larger. The bridge methods m_7546_, m_7225_ and m_5478_
 * cast their entity to BlackWolf and forward to the typed methods, so any other entity type
 * reaching them throws ClassCastException.
 */
package com.example.goetyastrology.client;

import com.Polarice3.Goety.client.render.BlackWolfRenderer;
import com.Polarice3.Goety.common.entities.ally.BlackWolf;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class SiriusWolfRenderer extends BlackWolfRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/sirius_wolf.png");
    private static final ResourceLocation WILD_TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/sirius_wolf_wild.png");

    public SiriusWolfRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public ResourceLocation getTextureLocation(BlackWolf wolf) {
        return wolf.isHostile() ? WILD_TEXTURE : TEXTURE;
    }

    public RenderType getRenderType(BlackWolf wolf, boolean bodyVisible, boolean translucent, boolean glowing) {
        // The opaque case is drawn with a render type built from the chosen texture; glowing or
        // translucent cases go to the parent's m_7225_, which avoids recursing into this class's
        // override.
        if (!glowing && !translucent) {
            return RenderType.m_110473_(this.getTextureLocation(wolf));
        }
        return super.m_7225_(wolf, bodyVisible, translucent, glowing);
    }

    @Override
    protected void scale(BlackWolf wolf, PoseStack poseStack, float partialTick) {
        // The parent scale is applied first, and the 1.5 multiplies it: a parent scale s gives
        // 1.5s on each axis.
        super.scale(wolf, poseStack, partialTick);
        poseStack.m_85841_(1.5F, 1.5F, 1.5F);
    }

    protected void m_7546_(LivingEntity entity, PoseStack poseStack, float partialTick) {
        this.scale((BlackWolf) entity, poseStack, partialTick);
    }

    @Override
    public RenderType m_7225_(LivingEntity entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return this.getRenderType((BlackWolf) entity, bodyVisible, translucent, glowing);
    }

    public ResourceLocation m_5478_(Entity entity) {
        return this.getTextureLocation((BlackWolf) entity);
    }
}
