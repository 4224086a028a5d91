/*
 * Draws one shared plush model in three settings: as a placed block, attached to a head model
 * part, and as an item. Each path pushes a pose, moves to the block centre, mirrors X and Y, sets
 * the model's animation and facing through setupAnim, renders with full white colour and pops.
 * Only the placed block varies the animation and the facing; the head and item paths use fixed
 * values.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.BwstarsPlushBlock;
import com.example.goetyastrology.BwstarsPlushBlockEntity;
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

public class BwstarsPlushRenderer implements BlockEntityRenderer<BwstarsPlushBlockEntity> {
    protected static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/bwstars_plush.png");
    /**
     * Shared by all instances and both static paths; created on first use from the game's model
     * set, since the constructor keeps nothing from its context.
     */
    private static LunaticRingPlushModel cachedModel;

    public BwstarsPlushRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Builds the model on the first call and returns the same instance on every later one.
     */
    private static LunaticRingPlushModel model() {
        if (cachedModel == null) {
            cachedModel = new LunaticRingPlushModel(Minecraft.m_91087_().m_167973_()
                    .m_171103_(LunaticRingPlushModel.MODEL_LAYER));
        }

        return cachedModel;
    }

    @Override
    public void m_6922_(BwstarsPlushBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        BlockState blockState = blockEntity.m_58900_();
        // Each unit of ROTATION adds 22.5 degrees, so 4 gives 90; the angle goes to setupAnim
        // rather than into the pose.
        float rotateY = 22.5f * blockState.m_61143_(BwstarsPlushBlock.ROTATION);
        LunaticRingPlushModel model = model();
        poseStack.m_85836_();
        // Moves to the block's bottom centre, then mirrors X and Y about that point.
        poseStack.m_85837_(0.5D, 0.0, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        // The block entity's animation value for this partial tick drives setupAnim's first
        // argument.
        float anim = blockEntity.getAnimation(partialTicks);
        VertexConsumer vertexconsumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        model.setupAnim(anim, rotateY, 0.0F);
        model.m_7695_(poseStack, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Follows the head part's transform, then stacks scales 1.875 with Y and Z negated, the mirror
     * and 0.5: the net scale is (-0.9375, 0.9375, -0.9375) after a lift of 0.255 in the first
     * scaled space. The model faces 180 degrees with animation 0.
     */
    public static void renderOnHead(ModelPart head, ItemStack stack, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        LunaticRingPlushModel model = model();
        poseStack.m_85836_();
        head.m_104299_(poseStack);
        float f = 1.875F;
        poseStack.m_85841_(f, -f, -f);
        poseStack.m_85837_(-0.5, 0.255D, -0.5);
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        VertexConsumer vertexconsumer = ItemRenderer.m_115222_(buffer, RenderType.m_110470_(TEXTURE), true, stack.m_41790_());
        model.setupAnim(0.0F, 180.0F, 0.0F);
        model.m_7695_(poseStack, vertexconsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int light) {
        LunaticRingPlushModel model = model();
        poseStack.m_85836_();
        // GUI only: centred, tilted 30 degrees about one axis and 225 about another, then shifted
        // back and down by 0.28 before the common transform.
        if (context == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.5f, 0.5, 0.5f);
            poseStack.m_85841_(1.0F, 1.0F, 1.0F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30.0F));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225.0F));
            poseStack.m_85837_(-0.5f, -0.28D, -0.5f);
        }

        // Same centre and mirror as the block path, plus a half-size scale, for every display
        // context.
        poseStack.m_85837_(0.5, 0.0, 0.5);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        VertexConsumer vertexconsumer = ItemRenderer.m_115222_(buffer, RenderType.m_110473_(TEXTURE), true, stack.m_41790_());
        // The HEAD context faces the model 180 degrees; every other context uses 0.
        model.setupAnim(0.0F, context == ItemDisplayContext.HEAD ? 180.0F : 0.0F, 0.0F);
        model.m_7695_(poseStack, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
