/*
 * Draws the XianRen plush model in three ways that share one lazily built model and one texture:
 * as a placed block entity, on a head model part, and as an item stack in a given display context.
 * The block path takes its angle from the block state's ROTATION and its animation value from the
 * block entity. Both static paths pass a zero animation value and a fixed or context-chosen angle.
 * Each path opens and closes with paired poseStack calls and runs the same (0.5, 0, 0.5) and (-1,
 * -1, 1) steps just before drawing.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.XianRenPlushBlock;
import com.example.goetyastrology.XianRenPlushBlockEntity;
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

public class XianRenPlushRenderer implements BlockEntityRenderer<XianRenPlushBlockEntity> {

    protected static final ResourceLocation TEXTURE =
        new ResourceLocation("goety_astrology", "textures/entity/xian_ren_plush.png");

    /**
     * Null until the first model() call, then reused by every renderer instance and both static
     * helpers.
     */
    private static XianRenPlushModel cachedModel;

    private static XianRenPlushModel model() {
        // Built on demand from the client's MODEL_LAYER. Because one instance serves every caller,
        // each path passes its own setupAnim arguments right before drawing.
        if (cachedModel == null) {
            cachedModel = new XianRenPlushModel(
                    Minecraft.m_91087_()
                            .m_167973_()
                            .m_171103_(XianRenPlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    /**
     * The context is ignored, so constructing a renderer builds no model.
     */
    public XianRenPlushRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(XianRenPlushBlockEntity blockEntity, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        BlockState blockState = blockEntity.m_58900_();
        // Each ROTATION step is 22.5 degrees, e.g. a value of 4 gives 90 and 8 gives 180.
        float rotationY = 22.5f * blockState.m_61143_(XianRenPlushBlock.ROTATION);

        XianRenPlushModel model = model();

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0f, -1.0f, 1.0f);

        float animTime = blockEntity.getAnimation(partialTicks);

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        model.setupAnim(animTime, rotationY, 0.0f);
        // packedOverlay is unused; the OverlayTexture constant is passed in its place.
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    public static void renderOnHead(ModelPart headPart, ItemStack stack, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {

        XianRenPlushModel model = model();

        poseStack.m_85836_();

        // Runs before the offsets below, so they build on whatever headPart adds to the pose.
        headPart.m_104299_(poseStack);

        float size = 0.9375f * 2.0f;
        // size is 1.875. With the (-1, -1, 1) and 0.5 triples below, the factors per axis multiply
        // out to (-0.9375, 0.9375, -0.9375).
        poseStack.m_85841_(size, -size, -size);

        // With the next triple, X and Z cancel to a net (0, 0.255, 0). Keeping them apart leaves
        // the following three calls identical to renderItemPlushie's shared steps.
        poseStack.m_85837_(-0.5, 0.255, -0.5);
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0f, -1.0f, 1.0f);
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);

        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
                buffer, RenderType.m_110470_(TEXTURE), true, stack.m_41790_());

        model.setupAnim(0.0f, 180.0f, 0.0f);
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext displayContext,
                                         PoseStack poseStack, MultiBufferSource buffer,
                                         int packedLight) {
        XianRenPlushModel model = model();

        poseStack.m_85836_();

        // Only GUI adds the centring and the 30 and 225 degree Axis turns; other contexts go
        // straight to the shared steps.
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

        // On player head: rotate 180° to face forward
        float headRotY = displayContext == ItemDisplayContext.HEAD ? 180.0f : 0.0f;

        // Unlike the block path, the consumer comes from ItemRenderer and also takes the stack's
        // m_41790_ result.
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
