/*
 * Renders the Wu1wu2PlushModel as a placed block entity, as a worn head item, and in item display
 * contexts. The model is baked once into a static cache that all three paths share, which lets the
 * two static helpers draw it without a renderer instance. Each path pushes a pose, applies its
 * transforms, sets the model's pose via setupAnim, draws it with no tint, and pops the pose.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.Wu1wu2PlushBlock;
import com.example.goetyastrology.Wu1wu2PlushBlockEntity;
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

public class Wu1wu2PlushRenderer implements BlockEntityRenderer<Wu1wu2PlushBlockEntity> {

    protected static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/wu1wu2_plush.png");

    private static Wu1wu2PlushModel cachedModel;

    /**
     * Bakes the model's layer the first time it is needed and reuses the stored instance on every
     * call after that.
     */
    private static Wu1wu2PlushModel model() {
        if (cachedModel == null) {
            cachedModel = new Wu1wu2PlushModel(
                    Minecraft.m_91087_().m_167973_().m_171103_(Wu1wu2PlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    /**
     * The context is ignored; model() supplies the model to both this instance and the static
     * methods.
     */
    public Wu1wu2PlushRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(Wu1wu2PlushBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                         MultiBufferSource buffer, int light, int overlay) {
        BlockState blockstate = blockEntity.m_58900_();
        // Converts the ROTATION value into degrees at 22.5 per step, so 3 gives 67.5 and 10 gives
        // 225.
        float rotation = 22.5F * blockstate.m_61143_(Wu1wu2PlushBlock.ROTATION);
        Wu1wu2PlushModel model = model();

        poseStack.m_85836_();
        // Centres the model on the block in X and Z and mirrors X and Y to flip the model's
        // downward Y axis upright.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        // Animation time for this partial tick is read from the block entity and used by setupAnim
        // alongside the facing angle.
        float tickCount = blockEntity.getAnimation(partialTicks);

        VertexConsumer vertexconsumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        model.setupAnim(tickCount, rotation, 0.0F);
        model.m_7695_(poseStack, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        // Matches the push at the top, so the transforms do not affect anything the caller draws
        // next.
        poseStack.m_85849_();
    }

    public static void renderOnHead(ModelPart head, ItemStack stack, PoseStack poseStack, MultiBufferSource buffer, int light) {
        Wu1wu2PlushModel model = model();
        poseStack.m_85836_();
        // Uses the head part's transform as the starting point, so the plush tracks head movement.
        head.m_104299_(poseStack);
        float headScale = 1.875F;
        // Multiplied with the later -1, -1, 1 flip and the 0.5 scale, the result is -0.9375 on X,
        // 0.9375 on Y and -0.9375 on Z.
        poseStack.m_85841_(headScale, -headScale, -headScale);
        // This X/Z offset of -0.5 cancels against the following +0.5, so only the 0.255 Y shift
        // remains, equal to -0.478 in head space after the 1.875 scale.
        poseStack.m_85837_(-0.5D, 0.255D, -0.5D);
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        // The buffer is requested through the item renderer with the stack's glint flag, so stack
        // glint carries over to the worn model.
        VertexConsumer vertexconsumer = ItemRenderer.m_115222_(
                buffer, RenderType.m_110470_(TEXTURE), true, stack.m_41790_());
        // The worn plush always uses time 0 and yaw 180.
        model.setupAnim(0.0F, 180.0F, 0.0F);
        model.m_7695_(poseStack, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }

    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext mode, PoseStack poseStack,
                                          MultiBufferSource buffer, int light) {
        Wu1wu2PlushModel model = model();

        poseStack.m_85836_();
        // Only in the GUI is the model pivoted about the slot centre, tilted 30 degrees on X and
        // turned 225 degrees on Y, then moved back by -0.5, -0.28, -0.5.
        if (mode == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);
            poseStack.m_85841_(1.0F, 1.0F, 1.0F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225));
            poseStack.m_85837_(-0.5D, -0.28D, -0.5D);
        }

        // Every mode gets this same centring, mirroring and 0.5 scale, with or without the GUI
        // tilt.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        VertexConsumer vertexconsumer = ItemRenderer.m_115222_(
                buffer, RenderType.m_110473_(TEXTURE), true, stack.m_41790_());
        // HEAD mode uses a 180-degree yaw, matching the worn path; every other mode uses 0.
        float yRot = mode == ItemDisplayContext.HEAD ? 180.0F : 0.0F;
        model.setupAnim(0.0F, yRot, 0.0F);
        model.m_7695_(poseStack, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }
}
