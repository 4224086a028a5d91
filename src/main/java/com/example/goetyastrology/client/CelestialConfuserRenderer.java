/*
 * Renders the confuser with a texture chosen by two keys: its aspect, and whether it is hostile or
 * bound. Four aspect-keyed maps are filled once when the class loads. The main texture goes
 * through the mob renderer, and a glow layer draws the matching glow texture on top at full light.
 * While dying, the confuser shrinks sideways instead of tipping over.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialConfuser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders the confuser with separate hostile and servant textures per aspect, plus a
 * glow layer that pulses while idle and stays at full strength while firing.
 */
public class CelestialConfuserRenderer extends MobRenderer<CelestialConfuser, CelestialConfuserModel<CelestialConfuser>> {
    private static final Map<CelestialConfuser.Aspect, ResourceLocation> HOSTILE = new EnumMap<>(CelestialConfuser.Aspect.class);
    private static final Map<CelestialConfuser.Aspect, ResourceLocation> HOSTILE_GLOWS = new EnumMap<>(CelestialConfuser.Aspect.class);
    private static final Map<CelestialConfuser.Aspect, ResourceLocation> SERVANT = new EnumMap<>(CelestialConfuser.Aspect.class);
    private static final Map<CelestialConfuser.Aspect, ResourceLocation> SERVANT_GLOWS = new EnumMap<>(CelestialConfuser.Aspect.class);
    private static final float DISSOLVE_FROM = 14.0F;

    static {
        // Each aspect name n yields four paths, for example
        // textures/entity/celestial_confuser/n_servant_glow.png for the bound glow.
        for (CelestialConfuser.Aspect aspect : CelestialConfuser.Aspect.values()) {
            String name = aspect.getName();
            HOSTILE.put(aspect, path(name));
            HOSTILE_GLOWS.put(aspect, path(name + "_glow"));
            SERVANT.put(aspect, path(name + "_servant"));
            SERVANT_GLOWS.put(aspect, path(name + "_servant_glow"));
        }
    }

    private static ResourceLocation path(String name) {
        return new ResourceLocation("goety_astrology", "textures/entity/celestial_confuser/" + name + ".png");
    }

    /**
     * Any confuser that is not hostile counts as bound and gets the servant textures.
     */
    private static boolean isBound(CelestialConfuser entity) {
        return !entity.isHostile();
    }

    public CelestialConfuserRenderer(EntityRendererProvider.Context context) {
        super(context, new CelestialConfuserModel<>(context.m_174023_(CelestialConfuserModel.MODEL_LAYER)), 0.5F);
        m_115326_(new GlowLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(CelestialConfuser entity) {
        return (isBound(entity) ? SERVANT : HOSTILE).get(entity.getAspect());
    }

    @Override
    protected RenderType m_7225_(CelestialConfuser entity, boolean visible, boolean translucent, boolean glowing) {
        // The render type is built from the same texture m_5478_ picks, so the body and its
        // texture key stay in step.
        return RenderType.m_110473_(m_5478_(entity));
    }

    // No death flip; the death animation is done in scale instead.
    @Override
    protected float m_6441_(CelestialConfuser entity) {
        return 0.0F;
    }

    @Override
    protected void m_7546_(CelestialConfuser entity, PoseStack pose, float partialTick) {
        // Living entities are left unscaled.
        if (!entity.m_21224_()) return;
        // The death tick count is clamped at 20, so the scale below never goes negative.
        float ticks = Math.min(entity.f_20919_ + partialTick, 20.0F);
        // Narrows horizontally instead of falling over.
        float narrow = Mth.m_14036_((20.0F - ticks) / 6.0F, 0.0F, 1.0F);
        // Only X and Z are scaled, so the height is kept while the body thins to nothing.
        pose.m_85841_(narrow, 1.0F, narrow);
    }

    private static class GlowLayer extends RenderLayer<CelestialConfuser, CelestialConfuserModel<CelestialConfuser>> {
        GlowLayer(CelestialConfuserRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource source, int light,
                            CelestialConfuser entity, float limbSwing, float limbSwingAmount,
                            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            // A sine of age × 0.2 swings the alpha between 0.5 and 0.8, one cycle roughly every 31
            // ticks.
            float pulse = 0.65F + Mth.m_14031_(ageInTicks * 0.2F) * 0.15F;
            float alpha = entity.isFiring() ? 1.0F : pulse;
            ResourceLocation glow = (isBound(entity) ? SERVANT_GLOWS : HOSTILE_GLOWS).get(entity.getAspect());
            // 15728880 is the packed full-bright light value, so the glow ignores world lighting.
            // The colour is white, and only alpha varies.
            m_117386_().m_7695_(pose, source.m_6299_(RenderType.m_110488_(glow)), 15728880,
                    OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
        }
    }
}
