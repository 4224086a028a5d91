/*
 * Supplies the item rendering for the Sealed Shard. On every call it looks up a separately
 * registered baked model by GEO_MODEL and draws it with the stack, light and overlay the caller
 * passes. The constructor takes its two dependencies from the running client instance, so it can
 * only be built once that instance exists.
 */
package com.example.goetyastrology.client;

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
 * Item renderer for the Sealed Shard: draws the shard's own model, which no item or block state
 * refers to, with the glint when it is enchanted.
 */
public class SealedShardRenderer extends BlockEntityWithoutLevelRenderer {
    /** Registered by ClientSetup, so the model is baked even though nothing else names it. */
    public static final ModelResourceLocation GEO_MODEL = new ModelResourceLocation("goety_astrology", "sealed_shard_geo", "inventory");

    public SealedShardRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource buffers, int light, int overlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Looked up on each draw; nothing is cached in a field.
        BakedModel model = minecraft.m_91304_().m_119422_(GEO_MODEL);
        // The stack's m_41790_ result, passed last to the buffer lookup, is what turns on the
        // glint for enchanted stacks; the model itself is drawn on the Sheets.m_110792_ render
        // type.
        minecraft.m_91291_().m_115189_(model, stack, light, overlay, poseStack,
                ItemRenderer.m_115222_(buffers, Sheets.m_110792_(), true, stack.m_41790_()));
    }
}
