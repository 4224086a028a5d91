/*
 * Draws one lazily built plush model in three settings: as a placed block through the block entity
 * render hook, stacked on a head part, and as an item. Each path gets the shared model from
 * model(), wraps its transforms in a pose push and pop so the caller's stack ends as it began,
 * calls setupAnim and renders with a fixed overlay value. Only the placed path reads state: its
 * yaw comes from the block state and its pose from the block entity's animation value; the head
 * and item paths pass zero animation and a fixed yaw.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.OldazhaiPlushBlock;
import com.example.goetyastrology.OldazhaiPlushBlockEntity;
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

/** Renders the Oldazhai plush as a placed block, on a head and as an item. */
public class OldazhaiPlushRenderer implements BlockEntityRenderer<OldazhaiPlushBlockEntity> {

    protected static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/oldazhai_plush.png");

    // Model baked once on first use and shared by all render paths.
    private static OldazhaiPlushModel cachedModel;

    /**
     * The model is built from the client's entity model set on the first call, so that set must
     * already be loaded; every later call on any path reuses the same instance.
     */
    private static OldazhaiPlushModel model() {
        if (cachedModel == null) {
            cachedModel = new OldazhaiPlushModel(Minecraft.m_91087_().m_167973_()
                    .m_171103_(OldazhaiPlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    public OldazhaiPlushRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(OldazhaiPlushBlockEntity plushBlockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        BlockState blockState = plushBlockEntity.m_58900_();
        // ROTATION counts sixteenths of a turn, so each step is 22.5 degrees; a value of 4 gives
        // 90 degrees.
        float rotation = 360F / 16F * blockState.m_61143_(OldazhaiPlushBlock.ROTATION);

        OldazhaiPlushModel model = model();

        poseStack.m_85836_();
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        // The -1, -1, 1 factors flip X and Y about the block centre placed by the 0.5 offsets
        // above, matching the orientation the model parts are built in.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        // partialTicks lets the block entity blend its animation value between ticks.
        float animation = plushBlockEntity.getAnimation(partialTicks);

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));

        model.setupAnim(animation, rotation, 0F);
        model.m_7695_(poseStack, vertexConsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /** Renders the plush on top of the given head part. */
    public static void renderOnHead(ModelPart headModel, ItemStack stack, PoseStack poseStack, MultiBufferSource buffer, int light) {
        OldazhaiPlushModel model = model();
        poseStack.m_85836_();
        headModel.m_104299_(poseStack);
        // The translations that follow act in this scaled space; with the later -1, -1, 1 and 0.5
        // factors the net scale is -0.9375, 0.9375, -0.9375, so changing any factor also moves the
        // offsets.
        poseStack.m_85841_(1.875F, -1.875F, -1.875F);
        poseStack.m_85837_(-0.5D, 0.255D, -0.5D);
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(
            buffer, RenderType.m_110470_(TEXTURE), true, stack.m_41790_());

        // A worn plush always faces 180 degrees and gets zero animation.
        model.setupAnim(0F, 180F, 0F);
        model.m_7695_(poseStack, vertexConsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int light) {
        OldazhaiPlushModel model = model();
        poseStack.m_85836_();
        // Tilt and centre the plush in the GUI slot.
        if (displayContext == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);
            poseStack.m_85841_(1.0F, 1.0F, 1.0F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30.0F));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225.0F));
            // Y moves back by 0.28 instead of the 0.5 added above, leaving a net 0.22 offset in
            // the rotated frame that sets the plush's height in the slot.
            poseStack.m_85837_(-0.5D, -0.28D, -0.5D);
        }
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        VertexConsumer vertexConsumer = ItemRenderer.m_115222_(buffer, RenderType.m_110473_(TEXTURE), true, stack.m_41790_());

        // Only the HEAD display context turns the plush 180 degrees; GUI, hand and every other
        // context use 0.
        model.setupAnim(0F, displayContext == ItemDisplayContext.HEAD ? 180F : 0F, 0F);
        model.m_7695_(poseStack, vertexConsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
