/*
 * Draws every MoonBomber through MobRenderer, using a MoonBomberModel baked from its layer and one
 * fixed texture.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MoonBomber;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MoonBomberRenderer extends MobRenderer<MoonBomber, MoonBomberModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/moon_bomber.png");

    public MoonBomberRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius.
        super(context, new MoonBomberModel(context.m_174023_(MoonBomberModel.MODEL_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(MoonBomber entity) {
        // Wild and owned bombers share this one texture.
        return TEXTURE;
    }
}
