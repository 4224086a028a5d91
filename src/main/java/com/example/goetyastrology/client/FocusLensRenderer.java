/*
 * A block-entity renderer that draws the lens's processing item every frame. It reads the stack,
 * moves to the block centre at the pedestal top plus HOVER, and spins the item about the vertical
 * axis by world time. It then halves the size and hands the stack to the item renderer in the
 * fixed display context. The push and pop bracket these changes so that none of them leaks into
 * other block entities.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.FocusLensBlock;
import com.example.goetyastrology.FocusLensBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the item being converted, turning slowly on the pedestal under the lens. The lens itself
 * is part of the block model, which follows the block state's lens property.
 */
@OnlyIn(Dist.CLIENT)
public class FocusLensRenderer implements BlockEntityRenderer<FocusLensBlockEntity> {
    /** Height of the item's centre above the pedestal top, in blocks. */
    private static final double HOVER = 0.2D;
    private static final float ITEM_SCALE = 0.5F;
    /** Degrees the item turns per tick. */
    private static final float SPIN_SPEED = 2.0F;

    private final ItemRenderer itemRenderer;

    public FocusLensRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.m_234447_();
    }

    @Override
    public void m_6922_(FocusLensBlockEntity stand, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight, int overlay) {
        ItemStack item = stand.getProcessingItem();
        // An empty stack has nothing to draw, and the spin needs the level's time.
        if (item.m_41619_() || stand.m_58904_() == null) {
            return;
        }
        // The modulo keeps the tick count small before it becomes a float. 720000 ticks times
        // SPIN_SPEED 2 is exactly 4000 full turns, so the wrap causes no jump in the angle.
        float time = stand.m_58904_().m_46467_() % 720000L + partialTick;
        pose.m_85836_();
        // The translation comes before the rotation, so the item spins about its own centre above
        // the pedestal rather than about the block corner.
        pose.m_85837_(0.5D, FocusLensBlock.PEDESTAL_TOP + HOVER, 0.5D);
        pose.m_252781_(Axis.f_252436_.m_252977_(time * SPIN_SPEED % 360.0F));
        pose.m_85841_(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
        // The packed block position is passed as the seed, so each pedestal draws its item the
        // same way from frame to frame.
        itemRenderer.m_269128_(item, ItemDisplayContext.FIXED, packedLight, overlay, pose, buffers,
                stand.m_58904_(), (int) stand.m_58899_().m_121878_());
        pose.m_85849_();
    }
}
