package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.GargoyleBody;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Gives a Lunatic Gargoyle glowing eyes. The glow fades in over the entity's
 * first ticks and then pulses gently with its age. Invisible gargoyles get no
 * eyes.
 */
public class LunaticGargoyleEyesLayer<T extends LivingEntity & GargoyleBody, M extends LunaticGargoyleModel<T>>
        extends RenderLayer<T, M> {

    private static final ResourceLocation EYES =
            new ResourceLocation("goety_astrology", "textures/entity/lunatic_gargoyle_eyes.png");

    /** Ticks for the eyes to fully kindle. */
    private static final float KINDLE_TICKS = 30.0F;

    public LunaticGargoyleEyesLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T base,
                       float limbSwing, float limbSwingAmount, float partialTick, float age,
                       float headYaw, float headPitch) {
        if (base.m_20145_()) return;
        // For example, 15 ticks gives 0.5. From 30 ticks on, the kindle stays at 1.
        float kindle = Mth.m_14036_((base.f_19797_ + partialTick) / KINDLE_TICKS, 0.0F, 1.0F);
        // With a wave value between -1 and 1, this stays between 0.64 and 1.0, so the eyes dim by
        // at most about a third.
        float flutter = 0.82F + 0.18F * Mth.m_14031_(age * 0.18F);
        float strength = kindle * flutter;
        // Alpha stays 1, so fading happens only through colour. Blue is scaled most, giving a warm
        // tint, e.g. strength 0.5 gives 0.5, 0.45, 0.3.
        this.m_117386_().m_7695_(pose, buffers.m_6299_(RenderType.m_110488_(EYES)),
                // Fullbright: the lit-eye look comes from the eyes render
                // type, not from world light.
                15728640, OverlayTexture.f_118083_,
                strength, strength * 0.9F, strength * 0.6F, 1.0F);
    }
}
