/*
 * Draws every star shadow lurker with one model baked from StarShadowLurkerModel's layer, a 0.5
 * shadow radius and a single fixed texture.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarShadowLurker;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StarShadowLurkerRenderer extends MobRenderer<StarShadowLurker, StarShadowLurkerModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/star_shadow_lurker.png");

    public StarShadowLurkerRenderer(EntityRendererProvider.Context context) {
        // This single model instance poses every lurker in turn, hence its per-entity animation
        // state.
        super(context, new StarShadowLurkerModel(context.m_174023_(StarShadowLurkerModel.MODEL_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(StarShadowLurker entity) {
        return TEXTURE;
    }
}
