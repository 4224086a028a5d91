/*
 * Adds a player render layer that draws one black, textured quad across the local player's upper
 * face. After three early returns, the quad is built in the head part's pose so it follows head
 * rotation. bar then turns its four corners into vertices through vertex, all into one buffer of
 * the censor render type. The pose pushed before the head transform is popped at the end, so the
 * parent's stack is unchanged.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws a black bar across the upper face of the local player when the camera
 * is not in first person.
 *
 * Invisible and spectating players skip the bar.
 */
public class FaceCensorLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation CENSOR_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/misc/censor.png");

    public FaceCensorLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the local player's own model gets the bar; any other player returns before the pose
        // stack is touched.
        if (player != mc.f_91074_) return;
        if (mc.f_91066_.m_92176_().m_90612_()) return;
        if (player.m_20145_() || player.m_5833_()) return;

        PlayerModel<AbstractClientPlayer> model = m_117386_();

        poseStack.m_85836_();
        model.f_102808_.m_104299_(poseStack);
        // The matrices are read after the head transform, so the corner values below are in
        // head-local units, not world units.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(CENSOR_TEXTURE));

        // Moves the bar slightly off the head's front face plane (z = -0.25) of that frame.
        float z = -0.2575F;

        // The bar is 0.5375 wide, overhanging the -0.25 to 0.25 range by 0.01875 on each side, and
        // 0.1625 tall.
        float barX0 = -0.26875F;
        float barX1 = 0.26875F;
        // Negative Y is up in this frame, so the bar spans 0.175 to 0.3375 above the head part's
        // origin.
        float y0 = -0.3375F;
        float y1 = -0.175F;

        bar(consumer, pose, normal, barX0, y0, barX1, y1, z, packedLight);

        poseStack.m_85849_();
    }

    /**
     * Emits the corners in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1) with UVs from 0 to 1, so
     * the whole texture is stretched once across the bar.
     */
    private static void bar(VertexConsumer c, Matrix4f pose, Matrix3f normal,
                            float x0, float y0, float x1, float y1, float z, int light) {
        vertex(c, pose, normal, x0, y0, z, 0f, 0f, light);
        vertex(c, pose, normal, x1, y0, z, 1f, 0f, light);
        vertex(c, pose, normal, x1, y1, z, 1f, 1f, light);
        vertex(c, pose, normal, x0, y1, z, 0f, 1f, light);
    }

    private static void vertex(VertexConsumer c, Matrix4f pose, Matrix3f normal,
                               float x, float y, float z, float u, float v, int light) {
        // Vertex color is opaque black (0,0,0,255), which multiplies the texture to black. The
        // normal points along -Z, out of the head's front face.
        c.m_252986_(pose, x, y, z)
                .m_6122_(0, 0, 0, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, 0f, 0f, -1f)
                .m_5752_();
    }
}
