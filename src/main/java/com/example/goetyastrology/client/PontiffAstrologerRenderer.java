/*
 * Extends AstrologerRenderer to bind the Primastarch skin and to add two layers drawn after the
 * base model. The first redraws the posed mesh with the glow texture at a fixed light; the second
 * places the staff crystal at the hexin bone. Both layers read the parent's model, so they see the
 * pose the base render has just set. Both skip any entity for which m_20145_ is true.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws the Pontiff's astrologers as small copies of their master: the astrologer's
 * PrimordialAstrologerModel is the Primastarch's mesh in its rest pose, on the same texture
 * layout, so it takes the Primastarch's skin and eye glow, and the staff's crystal is drawn at its
 * hexin bone.
 */
public class PontiffAstrologerRenderer extends AstrologerRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/primastarch.png");
    private static final ResourceLocation EYE_GLOW = new ResourceLocation("goety_astrology",
            "textures/entity/primastarch_glow.png");

    public PontiffAstrologerRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Layers run in the order added, so the eye glow is drawn before the crystal.
        this.m_115326_(new EyeGlowLayer(this));
        this.m_115326_(new CoreLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(LivingEntity entity) {
        // Every astrologer drawn by this renderer gets this one texture, whatever the entity.
        return TEXTURE;
    }

    /** The Primastarch's eye glow over the same mesh, full bright. */
    private static class EyeGlowLayer extends RenderLayer<LivingEntity, PrimordialAstrologerModel> {
        EyeGlowLayer(RenderLayerParent<LivingEntity, PrimordialAstrologerModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, LivingEntity entity,
                            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                            float netHeadYaw, float headPitch) {
            if (entity.m_20145_()) {
                return;
            }
            // The whole mesh is drawn a second time with EYE_GLOW at a fixed packed light instead
            // of the world light passed in. Colour multipliers of 1 leave the texture unchanged.
            this.m_117386_().m_7695_(poseStack, buffers.m_6299_(RenderType.m_110488_(EYE_GLOW)), 15728880,
                    OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * The staff's crystal at the hexin bone, placed the way PrimastarchCoreLayer places the
     * Primastarch's: the crystal's centre sits 29.5 pixels up and 8.5 in from the corner of its
     * item model, and it is lifted one pixel above the bone.
     */
    private static class CoreLayer extends RenderLayer<LivingEntity, PrimordialAstrologerModel> {
        /**
         * 8.5 pixels is 0.53125 blocks; x and z share this value because the crystal's centre is
         * 8.5 pixels in on both.
         */
        private static final double CORE_X = 8.5 / 16.0;
        /**
         * 29.5 pixels is 1.84375 blocks.
         */
        private static final double CORE_Y = 29.5 / 16.0;
        private static final double CORE_Z = 8.5 / 16.0;
        /**
         * One pixel is 0.0625 blocks.
         */
        private static final double CORE_LIFT = 1.0 / 16.0;

        CoreLayer(RenderLayerParent<LivingEntity, PrimordialAstrologerModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, LivingEntity entity,
                            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                            float netHeadYaw, float headPitch) {
            if (entity.m_20145_()) {
                return;
            }
            PrimordialAstrologerModel model = this.m_117386_();
            // The pushed entry is popped at the end, so the bone transforms do not leak into later
            // layers.
            poseStack.m_85836_();
            // hexin hangs from the staff, which hangs from the root; parent first.
            model.m_142109_().m_104299_(poseStack);
            // The staff is looked up by the name "fazhang" under the root, so the mesh must keep a
            // child of that name.
            model.m_142109_().m_171324_("fazhang").m_104299_(poseStack);
            model.hexin().m_104299_(poseStack);
            // The half turn brings the crystal's item model into the bone's frame before it is
            // shifted.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
            // Shifts by minus the crystal's centre, less the lift on y, so that centre lands one
            // pixel from the bone origin. x and z move by -0.53125 blocks and y by -(29.5 - 1) /
            // 16 = -1.78125 blocks.
            poseStack.m_85837_(-CORE_X, -(CORE_Y - CORE_LIFT), -CORE_Z);
            // The crystal takes the layer's light and no overlay tint.
            StarlightStaffRenderer.renderCrystal(poseStack, buffers, light, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }
    }
}
