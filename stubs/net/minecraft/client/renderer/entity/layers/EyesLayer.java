// Stand-in for the engine's EyesLayer: draws the parent model again, full bright, in its own render type.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

public abstract class EyesLayer<T extends Entity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /** Where a mixin injects at the head of render: (layer, its arguments) to whether it cancelled the draw; none by default. */
    public static java.util.function.BiPredicate<Object, Object[]> RENDER_HEAD = (layer, args) -> false;

    public EyesLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // The engine's EyesLayer has no such check and always draws; a true result here skips the
        // draw.
        if (RENDER_HEAD.test(this, new Object[] {poseStack, buffers, packedLight, entity, limbSwing, limbSwingAmount, partialTick,
                ageInTicks, netHeadYaw, headPitch})) {
            return;
        }
        m_117386_().m_7695_(poseStack, buffers.m_6299_(m_5708_()), 15728640, OverlayTexture.f_118083_,
            1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** Readable twin of m_6494_ (the name SiriusWolfEyesMixin injects into). */
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        m_6494_(poseStack, buffers, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks,
            netHeadYaw, headPitch);
    }

    /** renderType. */
    public abstract RenderType m_5708_();
}
