/*
 * Item renderer for the Tyr's Edge: m_108829_ draws up to four baked models at the same pose, in a
 * fixed order. The blade comes first, then its glow, then the core and its glow if
 * TyrEdgeItem.socketedFocus finds a focus. glow wraps one draw in a raised shader colour and
 * full-bright light, then sets the colour back.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.TyrEdgeItem;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer for the Tyr's Edge: the blade, its full-bright glow, and, while a focus sits in
 * the socket, the socket's core with its own glow.
 */
public class TyrEdgeRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Looked up from the model manager by these names on every draw; ClientSetup registers them,
     * since no item or block state refers to them.
     */
    public static final ModelResourceLocation GEO_MODEL = new ModelResourceLocation("goety_astrology", "tyr_edge_geo", "inventory");
    public static final ModelResourceLocation GLOW_MODEL = new ModelResourceLocation("goety_astrology", "tyr_edge_glow", "inventory");
    public static final ModelResourceLocation CORE_MODEL = new ModelResourceLocation("goety_astrology", "tyr_edge_core", "inventory");
    public static final ModelResourceLocation CORE_GLOW_MODEL = new ModelResourceLocation("goety_astrology", "tyr_edge_core_glow", "inventory");

    /** Full-bright packed light, as for the staff's glow. */
    private static final int GLOW_LIGHT = 0x00F000F0;
    /**
     * Shader colour multiplier for the glow shells: 2.0 on red, green and blue, while alpha stays
     * 1.
     */
    private static final float GLOW_GAIN = 2.0F;

    public TyrEdgeRenderer() {
        // The base class takes two objects from the Minecraft singleton, which must therefore be
        // available at construction.
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource buffers, int light, int overlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        ItemRenderer itemRenderer = minecraft.m_91291_();

        // The blade, lit like the world around it, with the glint when enchanted.
        BakedModel blade = minecraft.m_91304_().m_119422_(GEO_MODEL);
        // Only this draw gets the real stack and a buffer picked from the stack's state. The glow
        // and core shells get ItemStack.f_41583_ and a plain buffer, so the glint stays on the
        // blade's draw.
        itemRenderer.m_115189_(blade, stack, light, overlay, poseStack,
                ItemRenderer.m_115222_(buffers, Sheets.m_110792_(), true, stack.m_41790_()));
        // The glow goes on at the blade's pose and keeps the overlay, but the world light is not
        // passed on.
        glow(itemRenderer, minecraft.m_91304_().m_119422_(GLOW_MODEL), poseStack, buffers, overlay);

        // The client sees the socket through the share tag, so the core shows only with a focus in it.
        if (!TyrEdgeItem.socketedFocus(stack).m_41619_()) {
            BakedModel core = minecraft.m_91304_().m_119422_(CORE_MODEL);
            // The core takes the incoming light like the blade; its glow, drawn next, is full
            // bright.
            itemRenderer.m_115189_(core, ItemStack.f_41583_, light, overlay, poseStack,
                    buffers.m_6299_(Sheets.m_110792_()));
            glow(itemRenderer, minecraft.m_91304_().m_119422_(CORE_GLOW_MODEL), poseStack, buffers, overlay);
        }
    }

    /** A glow shell: brightened through the shader colour and drawn full bright. */
    private static void glow(ItemRenderer itemRenderer, BakedModel model, PoseStack poseStack,
                             MultiBufferSource buffers, int overlay) {
        // The shader colour is global render state, so it is raised only around this one draw.
        RenderSystem.setShaderColor(GLOW_GAIN, GLOW_GAIN, GLOW_GAIN, 1.0F);
        itemRenderer.m_115189_(model, ItemStack.f_41583_, GLOW_LIGHT, overlay, poseStack,
                buffers.m_6299_(Sheets.m_110792_()));
        // Reset to white so that draws after the glow are not brightened as well.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
