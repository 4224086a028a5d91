/*
 * Turns a ZaraPlushBlockEntity or a Zara plush item stack into drawn geometry using one shared
 * ZaraPlushModel and the zara_plush texture. The instance method uses the block state's ROTATION
 * step times 22.5 as the angle, along with the block entity's animation value. renderOnHead and
 * renderItemPlushie instead pass animation 0 and an angle of 180 or 0. renderOnHead first builds
 * on the given head part's pose, and renderItemPlushie adds extra turns only for the GUI context.
 * Both then share the same last three poseStack steps.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ZaraPlushBlock;
import com.example.goetyastrology.ZaraPlushBlockEntity;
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

/**
 * Renders the Zara plush either as a placed block or in the player's hand/head slot.
 */
public class ZaraPlushRenderer implements BlockEntityRenderer<ZaraPlushBlockEntity> {

    protected static final ResourceLocation TEXTURE =
        new ResourceLocation("goety_astrology", "textures/entity/zara_plush.png");

    /**
     * Shared by the block renderer and both static methods; null until model() first runs, after
     * which it is never replaced.
     */
    private static ZaraPlushModel cachedModel;

    private static ZaraPlushModel model() {
        if (cachedModel == null) {
            // Built lazily through the client instance, so nothing loads until the first render
            // call needs it.
            cachedModel = new ZaraPlushModel(
                    Minecraft.m_91087_()
                            .m_167973_()
                            .m_171103_(ZaraPlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    /**
     * The context is unused; the model comes from model().
     */
    public ZaraPlushRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(ZaraPlushBlockEntity blockEntity, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {

        BlockState blockState = blockEntity.m_58900_();
        // An angle of 22.5 per ROTATION step, so 6 gives 135 and 0 gives 0.
        float rotationY = 22.5f * blockState.m_61143_(ZaraPlushBlock.ROTATION);

        ZaraPlushModel plushModel = model();

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0f, -1.0f, 1.0f);

        // The block entity's animation value for partialTicks goes into setupAnim; both static
        // methods pass 0 here.
        float animationTimer = blockEntity.getAnimation(partialTicks);

        // Render the plush body
        VertexConsumer plushConsumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        plushModel.setupAnim(animationTimer, rotationY, 0.0f);
        // packedOverlay is not used; the OverlayTexture constant takes its place.
        plushModel.m_7695_(poseStack, plushConsumer, packedLight, OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    /**
     * Renders the Zara plush on a player's head.
     */
    public static void renderOnHead(ModelPart headPart, ItemStack stack, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {

        ZaraPlushModel plushModel = model();

        poseStack.m_85836_();

        // Must precede the offsets below, which are built on top of what headPart adds.
        headPart.m_104299_(poseStack);

        float scale = 0.9375f * 2.0f;
        // scale is 1.875. Multiplied with the (-1, -1, 1) and 0.5 triples further down, the net
        // factor per axis is (-0.9375, 0.9375, -0.9375).
        poseStack.m_85841_(scale, -scale, -scale);

        double verticalOffset = 0.255;
        // This and the next triple add to (0, verticalOffset, 0), i.e. (0, 0.255, 0). They stay
        // separate so the three steps after them match renderItemPlushie.
        poseStack.m_85837_(-0.5, verticalOffset, -0.5);

        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0f, -1.0f, 1.0f);
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);

        // The consumer is built through ItemRenderer with the stack's m_41790_ result instead of
        // directly from bufferSource.
        VertexConsumer plushConsumer = ItemRenderer.m_115222_(
                bufferSource,
                RenderType.m_110470_(TEXTURE),
                true,
                stack.m_41790_());

        // Rotate 180° to face forward
        plushModel.setupAnim(0.0f, 180.0f, 0.0f);
        plushModel.m_7695_(poseStack, plushConsumer, packedLight, OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    /**
     * Renders the Zara plush as an item (hand, GUI, head slot).
     */
    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext displayContext,
                                         PoseStack poseStack, MultiBufferSource buffer,
                                         int packedLight) {
        ZaraPlushModel plushModel = model();

        poseStack.m_85836_();

        // Only GUI gets this centring and the 30 and 225 degree Axis turns before the shared
        // steps.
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

        // On player head: rotate model 180° so the plush faces forward
        float headRotY = displayContext == ItemDisplayContext.HEAD ? 180.0f : 0.0f;

        VertexConsumer plushConsumer = ItemRenderer.m_115222_(
                buffer,
                RenderType.m_110473_(TEXTURE),
                true,
                stack.m_41790_());

        // Animation is always 0 for items.
        plushModel.setupAnim(0.0f, headRotY, 0.0f);
        plushModel.m_7695_(poseStack, plushConsumer, packedLight, OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }
}
