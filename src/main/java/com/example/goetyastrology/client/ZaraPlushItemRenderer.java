/*
 * Sends every item draw of this plush to the shared plush renderer, so icons, held stacks and
 * dropped items all use one model and one pose path.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer of {@code zara_plush}; every display context is drawn by
 * {@link ZaraPlushRenderer#renderItemPlushie}.
 */
public class ZaraPlushItemRenderer extends BlockEntityWithoutLevelRenderer {
    public ZaraPlushItemRenderer() {
        // Both parent arguments are read from the running client, so this can only be built once
        // the client exists.
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource buffers, int light, int overlay) {
        // The overlay value stops here; only the light reaches renderItemPlushie.
        ZaraPlushRenderer.renderItemPlushie(stack, displayContext, poseStack, buffers,
                light);
    }
}
