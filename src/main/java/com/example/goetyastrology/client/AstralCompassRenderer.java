/*
 * Draws the item in two passes: the dial model, then the needle model rotated about the dial's
 * centre by an angle taken from the local player's yaw. Both models are fetched from the model
 * manager by name on every draw.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer for the Astral Compass, Polaris's instrument: the dial, and over it a needle that
 * keeps pointing north, where the pole star stands, however the player turns.
 */
public class AstralCompassRenderer extends BlockEntityWithoutLevelRenderer {
    /** Both parts are looked up from the model manager by these names on every draw. */
    public static final ModelResourceLocation DIAL_MODEL = new ModelResourceLocation("goety_astrology", "astral_compass_dial", "inventory");
    public static final ModelResourceLocation NEEDLE_MODEL = new ModelResourceLocation("goety_astrology", "astral_compass_needle", "inventory");

    /** The needle turns about the dial's centre, in item-model units. */
    private static final double PIVOT = 0.5D;

    public AstralCompassRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource buffers, int light, int overlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        ItemRenderer itemRenderer = minecraft.m_91291_();

        // The dial's buffer depends on the stack through m_41790_. The needle is drawn with
        // ItemStack.f_41583_ into a plain Sheets buffer, so the held stack never changes how the
        // needle looks.
        itemRenderer.m_115189_(minecraft.m_91304_().m_119422_(DIAL_MODEL), stack, light, overlay, poseStack,
                ItemRenderer.m_115222_(buffers, Sheets.m_110792_(), true, stack.m_41790_()));

        poseStack.m_85836_();
        // Translate to the pivot, rotate, then translate back. Rotating without the translations
        // would turn the needle about the model's corner instead of the dial's centre.
        poseStack.m_85837_(PIVOT, PIVOT, 0.0D);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(needleDegrees(minecraft)));
        poseStack.m_85837_(-PIVOT, -PIVOT, 0.0D);
        itemRenderer.m_115189_(minecraft.m_91304_().m_119422_(NEEDLE_MODEL), ItemStack.f_41583_, light, overlay,
                poseStack, buffers.m_6299_(Sheets.m_110792_()));
        poseStack.m_85849_();
    }

    /**
     * Turn of the needle about the dial's face, counter-clockwise: 0 points up the dial. North lies
     * at yaw 180, so facing north gives 0, facing east 90 (north to the left) and facing west -90.
     */
    private static float needleDegrees(Minecraft minecraft) {
        LocalPlayer player = minecraft.f_91074_;
        // Without a player (the item drawn on a menu) the needle rests pointing up.
        if (player == null) {
            return 0.0F;
        }
        // Facing east reads as yaw -90 or 270, giving -270 or 90, which is the same turn, so the
        // value is left unwrapped.
        return player.m_5675_(minecraft.m_91296_()) - 180.0F;
    }
}
