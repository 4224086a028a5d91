/*
 * Draws the lens for a telescope block entity each frame. It reads the block's facing, turns the
 * pose by yRotation of it about the block's centre column, and renders the baked model under
 * LENS_MODEL with the block's light and overlay. The pose is pushed first and popped last, so the
 * turn never leaks into what is drawn afterwards.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.AstralTelescopeBlock;
import com.example.goetyastrology.astrology.AstralTelescopeBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the Astral Telescope's lens over its stand, which is the block model. The lens model is
 * authored facing north and turned with the block.
 */
@OnlyIn(Dist.CLIENT)
public class AstralTelescopeRenderer implements BlockEntityRenderer<AstralTelescopeBlockEntity> {
    /** Registered by ClientSetup, since no block state refers to it. */
    public static final ModelResourceLocation LENS_MODEL = new ModelResourceLocation("goety_astrology", "astral_telescope_block_lens", "inventory");

    private final ItemRenderer itemRenderer;

    public AstralTelescopeRenderer(BlockEntityRendererProvider.Context context) {
        // The context's item renderer is kept for drawing the lens model later.
        this.itemRenderer = context.m_234447_();
    }

    @Override
    public void m_6922_(AstralTelescopeBlockEntity telescope, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight, int overlay) {
        // The instanceof check keeps the FACING lookup off states of other blocks; those draw
        // facing north.
        Direction facing = telescope.m_58900_().m_60734_() instanceof AstralTelescopeBlock
                ? telescope.m_58900_().m_61143_(AstralTelescopeBlock.FACING) : Direction.NORTH;
        pose.m_85836_();
        // Turned about the block's vertical centre line, the way a block state's y rotation turns
        // a model (clockwise seen from above).
        pose.m_85837_(0.5D, 0.0D, 0.5D);
        pose.m_252781_(Axis.f_252436_.m_252977_(yRotation(facing)));
        // Moving back by the same half block returns the origin to the block corner, so only the
        // turn remains.
        pose.m_85837_(-0.5D, 0.0D, -0.5D);
        itemRenderer.m_115189_(Minecraft.m_91087_().m_91304_().m_119422_(LENS_MODEL), ItemStack.f_41583_,
                packedLight, overlay, pose, buffers.m_6299_(Sheets.m_110792_()));
        pose.m_85849_();
    }

    /** Degrees about +Y that turn a north-facing model to {@code facing}. */
    private static float yRotation(Direction facing) {
        return switch (facing) {
            case EAST -> -90.0F;
            case SOUTH -> 180.0F;
            case WEST -> 90.0F;
            // North and every other value fall through to here and keep the model unturned.
            default -> 0.0F;
        };
    }
}
