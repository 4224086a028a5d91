// Stand-in for the spell framework's SummonCircleBossRenderer: draws a summoning circle (nothing
// beyond what every entity renderer does).
package com.Polarice3.Goety.client.render;

import com.Polarice3.Goety.common.entities.util.SummonCircleBoss;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class SummonCircleBossRenderer extends EntityRenderer<SummonCircleBoss> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety", "textures/entity/summon_circle_boss.png");

    public SummonCircleBossRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** getTextureLocation. */
    @Override
    public ResourceLocation m_5478_(SummonCircleBoss entity) {
        return TEXTURE;
    }
}
