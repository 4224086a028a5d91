/*
 * Renders one plushie model as a placed block, as a plushie worn on a head, and as a held or
 * inventory item. The three paths share a single texture and a model that is built on first use.
 * Each path saves the pose, positions and scales the model, and sets its animation value and yaw
 * through setupAnim. It then draws the model with full white colour and restores the pose.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.LgdlyPlushBlock;
import com.example.goetyastrology.LgdlyPlushBlockEntity;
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
 * Renders the plushie block, and the plushie item worn on the head or held.
 */
public class LgdlyPlushRenderer implements BlockEntityRenderer<LgdlyPlushBlockEntity> {

    protected static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/lgdly_plush.png");

    /**
     * Created once by model() and reused by the block, head and item renderers. It is static, so
     * all instances of this renderer share it.
     */
    private static LunaticRingPlushModel cachedModel;

    /**
     * The provider context is ignored; model() fetches the model layer from the client instead.
     */
    @SuppressWarnings("unused")
    public LgdlyPlushRenderer(BlockEntityRendererProvider.Context context) {}

    private static LunaticRingPlushModel model() {
        if (cachedModel == null) {
            cachedModel = new LunaticRingPlushModel(Minecraft.m_91087_().m_167973_()
                    .m_171103_(LunaticRingPlushModel.MODEL_LAYER));
        }
        return cachedModel;
    }

    @Override
    public void m_6922_(LgdlyPlushBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int light, int overlay) {
        BlockState state = blockEntity.m_58900_();
        // Yaw is 22.5 degrees per rotation step; for example, a rotation value of 2 gives 45
        // degrees.
        float rotateY = 22.5F * state.m_61143_(LgdlyPlushBlock.ROTATION);
        LunaticRingPlushModel model = model();

        poseStack.m_85836_();
        // Moves to the middle of the block in X and Z and mirrors X and Y. The pose saved above is
        // restored after drawing.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        // The block entity gives the animation value for this partial tick, and setupAnim receives
        // it with the block's yaw.
        float anim = blockEntity.getAnimation(partialTicks);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110464_(TEXTURE));
        model.setupAnim(anim, rotateY, 0.0F);
        // The overlay parameter goes unused; a constant overlay and untinted colour are passed.
        model.m_7695_(poseStack, consumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }

    public static void renderOnHead(ModelPart head, ItemStack stack, PoseStack poseStack, MultiBufferSource buffer, int light) {
        LunaticRingPlushModel model = model();
        poseStack.m_85836_();
        // Starts from the head part's transform so the plushie follows the head's position and
        // rotation.
        head.m_104299_(poseStack);
        float s = 1.875F;
        // After the later flip and halving, the scale ends at (-0.9375, 0.9375, -0.9375): 1.875 ×
        // -1 × 0.5, -1.875 × -1 × 0.5, and -1.875 × 1 × 0.5.
        poseStack.m_85841_(s, -s, -s);
        // This move and the next cancel in X and Z and leave (0, 0.255, 0), which centres the
        // plushie on the head and raises it 0.255 in the scaled frame.
        poseStack.m_85837_(-0.5D, 0.255D, -0.5D);
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        VertexConsumer consumer = ItemRenderer.m_115222_(buffer, RenderType.m_110470_(TEXTURE), true, stack.m_41790_());
        // The animation value is always 0 and the yaw always 180, so the worn plushie is static
        // and turned half round.
        model.setupAnim(0.0F, 180.0F, 0.0F);
        model.m_7695_(poseStack, consumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    public static void renderItemPlushie(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer, int light) {
        LunaticRingPlushModel model = model();
        poseStack.m_85836_();
        // The GUI context alone adds a 30-degree tilt and a 225-degree spin about the slot centre,
        // then shifts down 0.28. Its scale of 1 changes nothing.
        if (context == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);
            poseStack.m_85841_(1.0F, 1.0F, 1.0F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(225));
            poseStack.m_85837_(-0.5D, -0.28D, -0.5D);
        }
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        VertexConsumer consumer = ItemRenderer.m_115222_(buffer,
                RenderType.m_110473_(TEXTURE), true, stack.m_41790_());
        // HEAD gets the same 180-degree yaw as renderOnHead; all other contexts use 0.
        model.setupAnim(0.0F, context == ItemDisplayContext.HEAD ? 180.0F : 0.0F, 0.0F);
        model.m_7695_(poseStack, consumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
