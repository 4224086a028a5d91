/*
 * Draws the plush as a placed block, as headwear and as an item, all through one lazily built
 * model. Each path pushes a pose, moves to the block centre, flips X and Y so that the Y-down
 * model stands upright, sets the model's angles, draws, and pops the pose again. The block path
 * takes its yaw from the block state and its animation value from the block entity. The head and
 * item paths are static, so a renderer instance is not needed; they differ only in their extra
 * transforms, render type and fixed yaw.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.TethysPlushBlock;
import com.example.goetyastrology.TethysPlushBlockEntity;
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
 * Renders the Tethys plushie as a block, worn on a head, and as an item,
 * using a shared {@link TethysPlushModel}.
 */
public class TethysPlushRenderer implements BlockEntityRenderer<TethysPlushBlockEntity> {
    protected static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/tethys_plush.png");

    /**
     * Built on the first call to model() and shared by renderer instances and both static helpers.
     */
    private static TethysPlushModel cachedModel;

    /**
     * The context goes unused because the model comes from the client's model set through model().
     */
    public TethysPlushRenderer(BlockEntityRendererProvider.Context context) {
    }

    private static TethysPlushModel model() {
        if (cachedModel == null) {
            cachedModel = new TethysPlushModel(Minecraft.m_91087_().m_167973_()
                    .m_171103_(TethysPlushModel.MODEL_LAYER));
        }

        return cachedModel;
    }

    @Override
    public void m_6922_(TethysPlushBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState blockState = blockEntity.m_58900_();
        // Each step of the rotation property is 22.5 degrees, so a value of 4 gives 90 degrees of
        // yaw.
        float angleHorizontal = 22.5F * blockState.m_61143_(TethysPlushBlock.ROTATION);
        TethysPlushModel model = model();
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        // The block entity's animation value at this frame fraction becomes setupAnim's first
        // argument.
        float animation = blockEntity.getAnimation(partialTicks);
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        model.setupAnim(animation, angleHorizontal, 0.0F);
        // Drawn with no damage overlay and with colour and alpha all at 1.
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    public static void renderOnHead(ModelPart head, ItemStack plush, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        TethysPlushModel model = model();
        poseStack.m_85836_();
        // This applies the head part's transform first, so the plush follows every turn of the
        // head.
        head.m_104299_(poseStack);
        // Combined with the later flip and half scale, the net scale is -0.9375 on X, 0.9375 on Y
        // and -0.9375 on Z.
        float set = 1.875F;
        poseStack.m_85841_(set, -set, -set);
        // Together with the next line, the X and Z shifts cancel, leaving a net lift of 0.255 on Y
        // in the scaled head space.
        poseStack.m_85837_(-0.5, 0.255, -0.5);
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        // A glint is drawn only when the stack reports one.
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(buffer, RenderType.m_110470_(TEXTURE), true, plush.m_41790_());
        // The model gets a 180-degree yaw, the same yaw the item path uses for the HEAD context.
        model.setupAnim(0.0F, 180.0F, 0.0F);
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        TethysPlushModel model = model();
        poseStack.m_85836_();

        // Only the inventory view gets this centring, a 30-degree tilt about X and a 225-degree
        // turn about Y, then a shift back by 0.28 lower; all other contexts go straight to the
        // shared transform.
        if (displayContext == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.5, 0.5, 0.5);
            poseStack.m_85841_(1.0F, 1.0F, 1.0F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30.0F));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225.0F));
            poseStack.m_85837_(-0.5, -0.28, -0.5);
        }

        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(buffer, RenderType.m_110473_(TEXTURE), true, stack.m_41790_());
        // The HEAD context is given a 180-degree turn to match renderOnHead; every other context
        // uses 0.
        model.setupAnim(0.0F, displayContext == ItemDisplayContext.HEAD ? 180.0F : 0.0F, 0.0F);
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
