/*
 * Draws the Necrastra entity with a NecrastraModel baked from its layer key, using one fixed
 * texture for every instance.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Necrastra;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class NecrastraRenderer extends MobRenderer<Necrastra, NecrastraModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/necrastra.png");

    public NecrastraRenderer(EntityRendererProvider.Context context) {
        // 0.6 is the shadow radius passed to MobRenderer.
        super(context, new NecrastraModel(context.m_174023_(NecrastraModel.MODEL_LAYER)), 0.6f);
    }

    @Override
    public ResourceLocation m_5478_(Necrastra entity) {
        return TEXTURE;
    }
}
