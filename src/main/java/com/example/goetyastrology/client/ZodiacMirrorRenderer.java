/*
 * Draws ZodiacMirror entities through the humanoid mob renderer, using a humanoid model baked from
 * ModelLayers.f_171162_ and a single fixed texture.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.ZodiacMirror;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ZodiacMirrorRenderer extends HumanoidMobRenderer<ZodiacMirror, HumanoidModel<ZodiacMirror>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/zodiac_mirror.png");

    public ZodiacMirrorRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new HumanoidModel<>(pContext.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.f_114477_ = 0.4F;
    }

    @Override
    public ResourceLocation m_5478_(ZodiacMirror pEntity) {
        return TEXTURE;
    }

    @Override
    protected RenderType m_7225_(ZodiacMirror pEntity, boolean pBodyVisible, boolean pTranslucent, boolean pGlowing) {
        // The body-visible, translucent and glowing flags are ignored; every call returns the same
        // render type for TEXTURE.
        return RenderType.m_110473_(TEXTURE);
    }
}
