/*
 * Hands each celestial block entity to CelestialSky instead of drawing it: the render callback
 * reads the theme from the block's state and queues the block position. The sky pass later draws
 * every queued cube in one batch.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.CelestialBlock;
import com.example.goetyastrology.CelestialBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws nothing itself: it queues the block's position under its theme, and
 * {@link CelestialSky} later draws all queued cubes in one batched pass.
 */
@OnlyIn(Dist.CLIENT)
public class CelestialBlockEntityRenderer implements BlockEntityRenderer<CelestialBlockEntity> {
    public CelestialBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(CelestialBlockEntity entity, float partialTick, PoseStack pose,
                        MultiBufferSource source, int packedLight, int overlay) {
        // Any block state whose block is not a CelestialBlock falls back to theme 0.
        int theme = entity.m_58900_().m_60734_() instanceof CelestialBlock block ? block.theme() : 0;
        CelestialSky.collect(entity.m_58899_(), theme);
    }

    public int m_142163_() {
        // The view range is never below 64, otherwise 16 times the client option value; for
        // example, an option of 12 gives 192.
        return Math.max(64, Minecraft.m_91087_().f_91066_.m_193772_() * 16);
    }
}
