/*
 * Renders the Astrossa with AstrossaModel baked from its model layer, a shadow radius of 0.4 and a
 * single base texture. It adds the servant overlay as an extra layer.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astrossa;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AstrossaRenderer extends MobRenderer<Astrossa, AstrossaModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/astrossa.png");

    public AstrossaRenderer(EntityRendererProvider.Context context) {
        super(context, new AstrossaModel(context.m_174023_(AstrossaModel.MODEL_LAYER)), 0.4F);
        // This layer draws after the base model, reusing the pose set for the current frame.
        this.m_115326_(new AstrossaServantLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(Astrossa entity) {
        // The same texture is returned for every entity, whatever its state.
        return TEXTURE;
    }
}
