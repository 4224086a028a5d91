/*
 * Draws the chronal jade plush model in three settings: as a placed block's block entity, attached
 * to a head model part, and as a held or displayed item. All three paths share one lazily built
 * model. Each path calls setupAnim with its own animation time and yaw, and wraps its transforms
 * in paired pose-stack calls at the start and end. It then draws with the TEXTURE resource using
 * full white colour and the default overlay.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ChronalJadePlushBlock;
import com.example.goetyastrology.ChronalJadePlushBlockEntity;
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
 * The constructor ignores its context; the model is fetched through the static model() so the item
 * and head paths can use it without a renderer instance.
 */
public class ChronalJadePlushRenderer implements BlockEntityRenderer<ChronalJadePlushBlockEntity> {

    protected static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/chronal_jade_plush.png");

    /**
     * Built on first use and shared by every instance and by the static helpers, so the baked
     * layer is looked up only once.
     */
    private static ChronalJadePlushModel cachedModel;

    public ChronalJadePlushRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Requires the client's model set to be loaded before the first call, because the layer
     * ChronalJadePlushModel.MODEL_LAYER is resolved here through Minecraft.m_91087_().
     */
    private static ChronalJadePlushModel model() {
        if (cachedModel == null) {
            cachedModel = new ChronalJadePlushModel(Minecraft.m_91087_().m_167973_().m_171103_(ChronalJadePlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    @Override
    public void m_6922_(ChronalJadePlushBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        BlockState blockState = blockEntity.m_58900_();
        // The block's ROTATION property is a step count of 22.5 degrees, so a value of 4 gives a
        // yaw of 90.
        float yaw = 22.5F * blockState.m_61143_(ChronalJadePlushBlock.ROTATION);
        ChronalJadePlushModel model = model();
        poseStack.m_85836_();
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        // The block entity turns the partial tick into the animation time handed to setupAnim, so
        // the placed plush animates while the head and item paths pass a fixed 0.
        float tickCount = blockEntity.getAnimation(partialTicks);
        VertexConsumer vertexconsumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        model.setupAnim(tickCount, yaw, 0);
        model.m_7695_(poseStack, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Places the plush on a head part: the head's transform is applied first, then a scale of
     * 0.9375 × 2 = 1.875, flipped on Y and Z, then the same centring and half-size steps the item
     * path uses.
     */
    public static void renderOnHead(ModelPart head, ItemStack item, PoseStack poseStack, MultiBufferSource buffer, int light) {
        ChronalJadePlushModel model = model();
        poseStack.m_85836_();
        head.m_104299_(poseStack);
        float scale = 0.9375F * 2;
        poseStack.m_85841_(scale, -scale, -scale);
        poseStack.m_85837_(-0.5D, 0.255D, -0.5D);
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        // The stack's own flag is forwarded to the item buffer lookup, so this path can show the
        // item glint on the model.
        VertexConsumer vertexconsumer = ItemRenderer.m_115222_(buffer, RenderType.m_110470_(TEXTURE), true, item.m_41790_());
        model.setupAnim(0, 180, 0);
        model.m_7695_(poseStack, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    public static void renderItemPlushie(ItemStack plush, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource buffer, int light) {
        ChronalJadePlushModel model = model();
        poseStack.m_85836_();

        // Only the GUI view gets the extra 30 and 225 degree tilts and the lowered 0.28 offset, so
        // the plush shows at an angle in slots.
        if (transformType == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);
            poseStack.m_85841_(1f, 1f, 1f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225));
            poseStack.m_85837_(-0.5D, -0.28D, -0.5D);
        }

        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        VertexConsumer vertexconsumer = ItemRenderer.m_115222_(buffer, RenderType.m_110473_(TEXTURE), true, plush.m_41790_());
        // The HEAD display context turns the plush 180 degrees to match renderOnHead; every other
        // context draws it with yaw 0.
        model.setupAnim(0, transformType == ItemDisplayContext.HEAD ? 180 : 0, 0);
        model.m_7695_(poseStack, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
