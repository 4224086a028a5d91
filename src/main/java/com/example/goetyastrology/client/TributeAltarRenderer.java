/*
 * Block-entity renderer for the tribute altar: m_6922_ lifts the pose above the block with a sine
 * bob, then calls part once per model, each with a turn built from the world clock. part turns
 * that model about the middle of its model space. It then draws the model, looked up in the model
 * manager, with the item renderer taken from the provider context.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.tribute.TributeAltarBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Quaternionf;

/**
 * Draws what hangs over the tribute altar's stone, bobbing gently: a core inside a cross and
 * three rings that turn about different axes, like an armillary. The client copy of the altar
 * knows nothing of the bargain, so the motion runs on the clock alone.
 */
@OnlyIn(Dist.CLIENT)
public class TributeAltarRenderer implements BlockEntityRenderer<TributeAltarBlockEntity> {
    /** Registered by ClientSetup, since no block state refers to them. */
    public static final ModelResourceLocation CORE_MODEL = new ModelResourceLocation("goety_astrology", "tribute_altar_core", "inventory");
    public static final ModelResourceLocation CROSS_MODEL = new ModelResourceLocation("goety_astrology", "tribute_altar_cross", "inventory");
    public static final ModelResourceLocation RING_OUTER_MODEL = new ModelResourceLocation("goety_astrology", "tribute_altar_ring_outer", "inventory");
    public static final ModelResourceLocation RING_MIDDLE_MODEL = new ModelResourceLocation("goety_astrology", "tribute_altar_ring_middle", "inventory");
    public static final ModelResourceLocation RING_INNER_MODEL = new ModelResourceLocation("goety_astrology", "tribute_altar_ring_inner", "inventory");

    /** Lift of the parts' centre above the altar's own, in blocks: they hang over the stone. */
    private static final double LIFT = 1.25D;
    /** The parts are authored around the middle of their model space. */
    private static final double PIVOT = 0.5D;
    /**
     * The bob moves the parts up to 0.06 blocks above and below the lift. At 0.08 radians per
     * tick, one full swing takes about 2π / 0.08 ≈ 78.5 ticks.
     */
    private static final float BOB_HEIGHT = 0.06F;
    private static final float BOB_SPEED = 0.08F;
    /** Degrees per tick. */
    private static final float CORE_SPIN = 1.5F;
    /**
     * A negative rate turns the other way, so the cross and the middle ring run against the core,
     * the outer ring and the inner ring.
     */
    private static final float CROSS_SPIN = -0.6F;
    private static final float OUTER_SPIN = 0.9F;
    private static final float MIDDLE_SPIN = -1.3F;
    private static final float INNER_SPIN = 2.0F;

    private final ItemRenderer itemRenderer;

    public TributeAltarRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.m_234447_();
    }

    @Override
    public void m_6922_(TributeAltarBlockEntity altar, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight, int overlay) {
        // Without the world there is no clock to drive the motion, so nothing is drawn.
        if (altar.m_58904_() == null) {
            return;
        }
        // The game time is wrapped so the float stays bounded. Every spin rate covers a whole
        // number of turns over 720000 ticks (1.5 × 720000 = 1080000 degrees, 3000 turns; −0.6
        // gives −1200; 0.9 gives 1800; −1.3 gives −2600; 2.0 gives 4000), so the parts keep their
        // angles across the wrap.
        float time = altar.m_58904_().m_46467_() % 720000L + partialTick;
        pose.m_85836_();
        // The model-space middle at 0.5 plus the 1.25 lift puts the parts' centre 1.75 blocks
        // above the block's base, give or take the bob.
        pose.m_85837_(0.0D, LIFT + Mth.m_14031_(time * BOB_SPEED) * BOB_HEIGHT, 0.0D);
        // Each angle is rate times time, wrapped by % 360 to stay within one turn either way. The
        // cross, the inner ring and the core share one axis constant, while the outer and middle
        // rings each use a different one.
        part(CROSS_MODEL, Axis.f_252436_.m_252977_(time * CROSS_SPIN % 360.0F), pose, buffers, packedLight,
                overlay);
        part(RING_OUTER_MODEL, Axis.f_252529_.m_252977_(time * OUTER_SPIN % 360.0F), pose, buffers, packedLight,
                overlay);
        part(RING_MIDDLE_MODEL, Axis.f_252403_.m_252977_(time * MIDDLE_SPIN % 360.0F), pose, buffers, packedLight,
                overlay);
        part(RING_INNER_MODEL, Axis.f_252436_.m_252977_(time * INNER_SPIN % 360.0F), pose, buffers, packedLight,
                overlay);
        part(CORE_MODEL, Axis.f_252436_.m_252977_(time * CORE_SPIN % 360.0F), pose, buffers, packedLight, overlay);
        // Closes the pose opened at the start, so the lift does not carry into whatever is drawn
        // after the altar.
        pose.m_85849_();
    }

    /** One part, turned by {@code turn} about the centre of its model space. */
    private void part(ModelResourceLocation model, Quaternionf turn, PoseStack pose, MultiBufferSource buffers,
                      int packedLight, int overlay) {
        pose.m_85836_();
        // Shift to the pivot, turn, then shift back. The net effect turns the part about (0.5,
        // 0.5, 0.5): a point there stays put, while a corner at (0, 0, 0) swings round it.
        pose.m_85837_(PIVOT, PIVOT, PIVOT);
        pose.m_252781_(turn);
        pose.m_85837_(-PIVOT, -PIVOT, -PIVOT);
        // The model is fetched by its location on every call and drawn into a buffer of one fixed
        // render type, with the altar's light and overlay.
        itemRenderer.m_115189_(Minecraft.m_91087_().m_91304_().m_119422_(model), ItemStack.f_41583_,
                packedLight, overlay, pose, buffers.m_6299_(Sheets.m_110792_()));
        // Pairs with the opening line of part, so each part's turn stays local to that part.
        pose.m_85849_();
    }
}
