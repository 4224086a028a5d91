/*
 * Draws every star shadow brute with one model baked from StarShadowBruteModel's layer, a 0.6
 * shadow radius and a single fixed texture, whatever the entity's state.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarShadowBrute;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StarShadowBruteRenderer extends MobRenderer<StarShadowBrute, StarShadowBruteModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/star_shadow_brute.png");

    public StarShadowBruteRenderer(EntityRendererProvider.Context context) {
        // This one model instance poses every brute in turn, which is why the model keeps
        // animation state per entity.
        super(context, new StarShadowBruteModel(context.m_174023_(StarShadowBruteModel.MODEL_LAYER)), 0.6F);
    }

    @Override
    public ResourceLocation m_5478_(StarShadowBrute entity) {
        return TEXTURE;
    }
}
