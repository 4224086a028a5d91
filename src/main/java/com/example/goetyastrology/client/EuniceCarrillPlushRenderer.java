/*
 * Draws the plush model in three places: as a placed block, on a player's head, and from its item.
 * All three paths use one model instance, built lazily by model(). Each path pushes a pose, moves
 * to the block-sized center with a translate and a negative X/Y scale, and calls setupAnim with a
 * yaw. It then renders with the given light and pops the pose, so the caller's stack is left as it
 * was.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.EuniceCarrillPlushBlock;
import com.example.goetyastrology.EuniceCarrillPlushBlockEntity;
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

public class EuniceCarrillPlushRenderer implements BlockEntityRenderer<EuniceCarrillPlushBlockEntity> {
    protected static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/wren_alder_plush.png");

    /**
     * Static, so the block, head and item paths all reuse one model, baked from the client's model
     * set the first time any of them draws.
     */
    private static EuniceCarrillPlushModel cachedModel;

    /**
     * The context is not used; the model comes from the static cache instead.
     */
    public EuniceCarrillPlushRenderer(BlockEntityRendererProvider.Context context) {
    }

    private static EuniceCarrillPlushModel model() {
        if (cachedModel == null) {
            cachedModel = new EuniceCarrillPlushModel(
                    Minecraft.m_91087_().m_167973_().m_171103_(EuniceCarrillPlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    @Override
    public void m_6922_(EuniceCarrillPlushBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState state = blockEntity.m_58900_();
        // Each step of the block's rotation property adds 22.5 degrees, so a value of 4 gives 90
        // and sixteen steps make a full turn.
        float yawDegrees = 22.5F * state.m_61143_(EuniceCarrillPlushBlock.ROTATION);

        EuniceCarrillPlushModel mdl = model();
        poseStack.m_85836_();
        // Moves to the block's horizontal center at floor level; the -1,-1 scale then flips X and
        // Y into the model's own orientation.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        // Animation time comes from the block entity for this partial tick. The head and item
        // paths pass 0 instead, so only the placed block animates.
        float animTime = blockEntity.getAnimation(partialTick);
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110464_(TEXTURE));
        mdl.setupAnim(animTime, yawDegrees, 0.0F);
        mdl.m_7695_(poseStack, buffer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Render the plush on a player's head, positioned relative to the given head part.
     */
    public static void renderOnHead(ModelPart head, ItemStack stack, PoseStack poseStack,
                                    MultiBufferSource bufferSource, int packedLight) {
        EuniceCarrillPlushModel mdl = model();
        poseStack.m_85836_();
        // The head part's transform is applied first, so the plush follows the head as it turns
        // and tilts.
        head.m_104299_(poseStack);
        // Sit on top of the head.
        float s = 1.875F;
        // Scaling by 1.875 with Y and Z negated, then shifting 0.255 along the flipped Y axis,
        // sets the plush on the head. With the later half scale, the model ends up at 0.9375 of
        // its block size.
        poseStack.m_85841_(s, -s, -s);
        poseStack.m_85837_(-0.5D, 0.255D, -0.5D);
        // From here the steps match the item path: center, flip, then halve the size.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        VertexConsumer buffer = ItemRenderer.m_115222_(bufferSource,
                RenderType.m_110470_(TEXTURE), true, stack.m_41790_());

        // No animation and a fixed 180 degree yaw, independent of any block rotation.
        mdl.setupAnim(0.0F, 180.0F, 0.0F);
        mdl.m_7695_(poseStack, buffer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Render the plush from its item. The GUI gets its own tilted view; HEAD
     * turns the plush around.
     */
    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext displayContext,
                                         PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        EuniceCarrillPlushModel mdl = model();
        poseStack.m_85836_();

        // Around the slot center, the GUI view turns 30 degrees about one axis and then 225 about
        // another. The -0.28 Y shift sets the plush's height in the slot.
        if (displayContext == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);
            poseStack.m_85841_(1F, 1F, 1F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225));
            poseStack.m_85837_(-0.5D, -0.28D, -0.5D);
        }

        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        VertexConsumer buffer = ItemRenderer.m_115222_(bufferSource,
                RenderType.m_110473_(TEXTURE), true, stack.m_41790_());

        // The HEAD context gets the same 180 degree turn as renderOnHead; every other context uses
        // yaw 0.
        mdl.setupAnim(0.0F, displayContext == ItemDisplayContext.HEAD ? 180.0F : 0.0F, 0.0F);
        mdl.m_7695_(poseStack, buffer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
