/*
 * Bakes an AstreaperModel from its layer when constructed and gives every Astreaper the same
 * texture; MobRenderer does the drawing.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astreaper;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the Astreaper. Its model draws translucent, so the texture's alpha can fade the robe's
 * tail into nothing.
 */
public class AstreaperRenderer extends MobRenderer<Astreaper, AstreaperModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/astreaper.png");

    /**
     * MODEL_LAYER must be registered before construction, since the model is baked from it here.
     */
    public AstreaperRenderer(EntityRendererProvider.Context context) {
        // 0.4 is the shadow radius; it hovers, so a small one.
        super(context, new AstreaperModel(context.m_174023_(AstreaperModel.MODEL_LAYER)), 0.4F);
    }

    @Override
    public ResourceLocation m_5478_(Astreaper entity) {
        return TEXTURE;
    }
}
