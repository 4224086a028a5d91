package com.example.goetyastrology.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class StarlightStaffRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * All three models are looked up from the model manager by these names on every draw.
     */
    public static final ModelResourceLocation BASE_MODEL = new ModelResourceLocation("goety_astrology", "starlight_staff_base", "inventory");
    public static final ModelResourceLocation CORE_MODEL = new ModelResourceLocation("goety_astrology", "starlight_staff_core", "inventory");
    public static final ModelResourceLocation GLOW_MODEL = new ModelResourceLocation("goety_astrology", "starlight_staff_glow", "inventory");

    // Degrees the crystal turns every 50 ms.
    private static final float SPIN_SPEED = 3.0F;
    /**
     * Packed light with both halves at 0xF0, the same full-bright value as the blade.
     */
    private static final int GLOW_LIGHT = 0x00F000F0;
    private static final float GLOW_GAIN = 2.0F;

    public StarlightStaffRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource buffers, int light, int overlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        ItemRenderer itemRenderer = minecraft.m_91291_();

        // The static body of the staff.
        BakedModel baseModel = minecraft.m_91304_().m_119422_(BASE_MODEL);
        VertexConsumer baseConsumer = buffers.m_6299_(Sheets.m_110792_());
        itemRenderer.m_115189_(baseModel, stack, light, overlay, poseStack, baseConsumer);

        renderCrystal(poseStack, buffers, light, overlay);
    }

    /**
     * Renders the staff's crystal: the core and its full-bright glow shell,
     * spun together about the vertical axis.
     */
    public static void renderCrystal(PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        ItemRenderer itemRenderer = minecraft.m_91291_();

        BakedModel coreModel = minecraft.m_91304_().m_119422_(CORE_MODEL);
        BakedModel glowModel = minecraft.m_91304_().m_119422_(GLOW_MODEL);

        // Spin the core and the glow shell about the crystal's centre.
        poseStack.m_85836_();
        // 0.53125 blocks = 8.5 model pixels. The crystal is turned about the vertical line at that
        // x and z, not about the model origin.
        poseStack.m_85837_(0.53125, 0.0, 0.53125);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spinDegrees()));
        poseStack.m_85837_(-0.53125, 0.0, -0.53125);

        // The core, lit like the rest of the model.
        VertexConsumer coreConsumer = buffers.m_6299_(Sheets.m_110792_());
        itemRenderer.m_115189_(coreModel, ItemStack.f_41583_, light, overlay, poseStack, coreConsumer);

        // The glow shell, brightened through the shader colour and drawn full bright.
        if (buffers instanceof MultiBufferSource.BufferSource bufferSource) bufferSource.m_109912_(Sheets.m_110792_());
        RenderSystem.setShaderColor(GLOW_GAIN, GLOW_GAIN, GLOW_GAIN, 1.0F);
        // Core and glow share the rotated pose, so they spin together.
        VertexConsumer glowConsumer = buffers.m_6299_(Sheets.m_110792_());
        itemRenderer.m_115189_(glowModel, ItemStack.f_41583_, GLOW_LIGHT, overlay, poseStack, glowConsumer);
        if (buffers instanceof MultiBufferSource.BufferSource bufferSource) bufferSource.m_109912_(Sheets.m_110792_());
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }

    private static float spinDegrees() {
        // System.nanoTime() is monotonic, unlike currentTimeMillis — no need to guard against
        // the system clock jumping.
        double time = System.nanoTime() / 5.0E7D;
        // nanoTime / 5e7 counts 50 ms steps. At 3 degrees a step that is 60 degrees a second, a
        // full turn every 6 seconds.
        return (float) (time * SPIN_SPEED % 360.0D);
    }
}
