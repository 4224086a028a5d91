/*
 * Draws any mob that implements GargoyleBody with the lunatic gargoyle model baked from its model
 * layer, adds the eyes layer on top, and picks the body texture per entity.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.GargoyleBody;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class GargoyleRenderer<T extends Mob & GargoyleBody> extends MobRenderer<T, LunaticGargoyleModel<T>> {
    private static final ResourceLocation ENEMY_TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/lunatic_gargoyle.png");
    private static final ResourceLocation SERVANT_TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/lunatic_gargoyle_servant.png");

    public GargoyleRenderer(EntityRendererProvider.Context context) {
        super(context, new LunaticGargoyleModel<>(context.m_174023_(LunaticGargoyleModel.MODEL_LAYER)), 1.5f);
        this.m_115326_(new LunaticGargoyleEyesLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return entity.isServant() ? SERVANT_TEXTURE : ENEMY_TEXTURE;
    }
}
