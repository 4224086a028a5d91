/*
 * A mob renderer for the frost remnant. It builds its model from the baked FrostRemnantModel layer
 * and draws every entity with the one fixed texture.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.FrostRemnant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class FrostRemnantRenderer extends MobRenderer<FrostRemnant, FrostRemnantModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/frost_remnant.png");

    public FrostRemnantRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius.
        super(context, new FrostRemnantModel(context.m_174023_(FrostRemnantModel.MODEL_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(FrostRemnant entity) {
        return TEXTURE;
    }
}
