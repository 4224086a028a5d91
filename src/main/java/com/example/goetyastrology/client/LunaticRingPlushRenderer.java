/*
 * Draws the lunatic ring plush model as a placed block entity, seated on a wearer's head bone, and
 * as an item stack. All three paths share one lazily built static model, so each calls setupAnim
 * with its own values just before rendering; skipping that would keep whatever pose the last path
 * set. Each path pushes the pose stack, applies its own offsets and scales, renders, then pops.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.LunaticRingPlushBlock;
import com.example.goetyastrology.LunaticRingPlushBlockEntity;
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

public class LunaticRingPlushRenderer implements BlockEntityRenderer<LunaticRingPlushBlockEntity> {
    protected static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/lunatic_ring_plush.png");

    /** Model built lazily on first use and reused afterwards. */
    private static LunaticRingPlushModel cachedModel;

    /**
     * The context goes unused; the model is baked from the client's model set on first use
     * instead, so the static head and item methods can reach it without a renderer instance.
     */
    public LunaticRingPlushRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * The first call builds the model from MODEL_LAYER; later calls return that same instance, so
     * part angles persist between draws until setupAnim sets them again.
     */
    private static LunaticRingPlushModel model() {
        if (cachedModel == null) {
            cachedModel = new LunaticRingPlushModel(
                    Minecraft.m_91087_().m_167973_().m_171103_(LunaticRingPlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    @Override
    public void m_6922_(LunaticRingPlushBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        BlockState blockstate = blockEntity.m_58900_();
        // ROTATION becomes degrees in 22.5° steps, e.g. a value of 4 gives 90° and 8 gives 180°;
        // it is applied through setupAnim, not the pose stack.
        float rotateYDegrees = 22.5f * blockstate.m_61143_(LunaticRingPlushBlock.ROTATION);

        // Center in the block and flip into model space.
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1, -1, 1);

        float anim = blockEntity.getAnimation(partialTick);
        VertexConsumer ivertexbuilder = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        LunaticRingPlushModel model = model();
        model.setupAnim(anim, rotateYDegrees, 0f);
        model.m_7695_(poseStack, ivertexbuilder, combinedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    /**
     * Renders the plushie on the wearer's head bone.
     */
    public static void renderOnHead(ModelPart head, ItemStack stack, PoseStack poseStack,
                                    MultiBufferSource buffer, int combinedLight) {
        LunaticRingPlushModel model = model();
        poseStack.m_85836_();

        head.m_104299_(poseStack);
        // f is 1.875; scaling by (f, -f, -f) enlarges head-bone space and flips its Y and Z axes.
        float f = 0.625f * 3.0f * 1.0f;
        poseStack.m_85841_(f, -f, -f);
        // Seat the plushie on top of the head.
        poseStack.m_85837_(-0.5, 0.255, -0.5);
        // The two translations sum to (0, 0.255, 0) in scaled space; with the flip and halving
        // that follow, the net per-axis scale is (-0.9375, 0.9375, -0.9375).
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1, -1, 1);
        // Render the plushie at half size.
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);

        VertexConsumer ivertexbuilder = ItemRenderer.m_115222_(buffer, RenderType.m_110470_(TEXTURE), true, stack.m_41790_());
        model.setupAnim(0.0f, 180.0f, 0.0f);
        model.m_7695_(poseStack, ivertexbuilder, combinedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    /**
     * Item render of the plushie stack. The GUI context gets an angled
     * inventory pose and the HEAD context is turned 180°.
     */
    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int combinedLight) {
        LunaticRingPlushModel model = model();
        poseStack.m_85836_();

        // The GUI rotations pivot about (0.5, 0.5, 0.5); returning by -0.28 rather than -0.5 on Y
        // leaves the model 0.22 higher along the rotated Y axis.
        if (context == ItemDisplayContext.GUI) {
            // Angled inventory pose.
            poseStack.m_85837_(0.5, 0.5, 0.5);
            poseStack.m_85841_(1f, 1f, 1f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30f));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225f));
            poseStack.m_85837_(-0.5, -0.28, -0.5);
        }

        // Center in the block, flip into model space and halve the size.
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1, -1, 1);
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);

        VertexConsumer ivertexbuilder = ItemRenderer.m_115222_(buffer, RenderType.m_110473_(TEXTURE), true, stack.m_41790_());
        // Only HEAD gets a 180° turn; every other context, GUI included, uses 0° and no animation.
        model.setupAnim(0.0f, context == ItemDisplayContext.HEAD ? 180.0f : 0.0f, 0.0f);
        model.m_7695_(poseStack, ivertexbuilder, combinedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }
}
