/*
 * Draws Tenebrastor entities using a TenebrastorModel baked from its model layer, with a single
 * fixed texture.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Tenebrastor;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class TenebrastorRenderer extends MobRenderer<Tenebrastor, TenebrastorModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/tenebrastor.png");

    public TenebrastorRenderer(EntityRendererProvider.Context context) {
        // The third argument, 0.5, is the shadow radius.
        super(context, new TenebrastorModel(context.m_174023_(TenebrastorModel.MODEL_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Tenebrastor entity) {
        return TEXTURE;
    }
}
