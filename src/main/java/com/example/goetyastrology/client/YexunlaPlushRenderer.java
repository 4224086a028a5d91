/*
 * Renders the Yexunla plush as a placed block, attached to a head part, or as an item, all from a
 * single model built on first use and one texture. In the block case the angle comes from ROTATION
 * in the block state and the animation value from the block entity at partialTicks; the head and
 * item cases pass 0 for animation. All three cases finish their transforms with the same (0.5, 0,
 * 0.5) then (-1, -1, 1) steps before drawing. Each case closes with the poseStack call that pairs
 * with its opening one.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.YexunlaPlushBlock;
import com.example.goetyastrology.YexunlaPlushBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class YexunlaPlushRenderer implements BlockEntityRenderer<YexunlaPlushBlockEntity> {

    protected static final ResourceLocation TEXTURE =
        new ResourceLocation("goety_astrology", "textures/entity/yexunla_plush.png");

    /**
     * Static so the block renderer and the static helpers share it; stays null until model() first
     * runs.
     */
    private static YexunlaPlushModel cachedModel;

    private static YexunlaPlushModel model() {
        // Creating it here rather than in the constructor ties the build to the first draw, after
        // which the same instance is returned.
        if (cachedModel == null) {
            cachedModel = new YexunlaPlushModel(
                Minecraft.m_91087_().m_167973_().m_171103_(YexunlaPlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    public YexunlaPlushRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(YexunlaPlushBlockEntity blockEntity, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        BlockState blockState = blockEntity.m_58900_();
        // 22.5 degrees per ROTATION step, so 2 gives 45 and 12 gives 270.
        float rotationY = 22.5f * blockState.m_61143_(YexunlaPlushBlock.ROTATION);

        YexunlaPlushModel model = model();

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0f, -1.0f, 1.0f);

        // Only the block case animates; the helpers below pass 0 in this slot.
        float animation = blockEntity.getAnimation(partialTicks);

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        model.setupAnim(animation, rotationY, 0.0f);
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
            1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    public static void renderOnHead(ModelPart head, ItemStack stack, PoseStack poseStack,
                                    MultiBufferSource buffer, int packedLight) {
        YexunlaPlushModel model = model();

        poseStack.m_85836_();

        head.m_104299_(poseStack);

        // scale is 0.9375 * 2 = 1.875. Its negative Y and Z, combined with the (-1, -1, 1) and 0.5
        // triples, leave per-axis factors of (-0.9375, 0.9375, -0.9375).
        float scale = 0.9375f * 2.0f;
        poseStack.m_85841_(scale, -scale, -scale);

        // Adds to the next triple for a net (0, 0.255, 0) offset.
        poseStack.m_85837_(-0.5, 0.255, -0.5);

        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0f, -1.0f, 1.0f);

        poseStack.m_85841_(0.5f, 0.5f, 0.5f);

        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
            buffer, RenderType.m_110470_(TEXTURE), true, stack.m_41790_());

        // The fixed 180 here equals the HEAD value that renderItemPlushie picks.
        model.setupAnim(0.0f, 180.0f, 0.0f);
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
            1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext displayContext,
                                         PoseStack poseStack, MultiBufferSource buffer,
                                         int packedLight) {
        YexunlaPlushModel model = model();

        poseStack.m_85836_();

        // Non-GUI contexts skip this block and use only the shared steps after it.
        if (displayContext == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.5, 0.5, 0.5);
            poseStack.m_85841_(1.0f, 1.0f, 1.0f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30.0f));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225.0f));
            poseStack.m_85837_(-0.5, -0.28, -0.5);
        }

        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0f, -1.0f, 1.0f);

        poseStack.m_85841_(0.5f, 0.5f, 0.5f);

        // HEAD gives 180, like renderOnHead; every other context gives 0.
        float headRotY = displayContext == ItemDisplayContext.HEAD ? 180.0f : 0.0f;

        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
            buffer,
            RenderType.m_110473_(TEXTURE),
            true,
            stack.m_41790_());

        model.setupAnim(0.0f, headRotY, 0.0f);
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
            1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }
}
