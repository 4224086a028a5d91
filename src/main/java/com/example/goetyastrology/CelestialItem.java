/*
 * Item form of the celestial blocks, which draws its sky through a custom item renderer instead of
 * a model. The client extension builds that renderer once. On every draw it reads the block's
 * theme and asks CelestialSky to draw a cube in the current pose.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.CelestialSky;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Item form of the three celestial blocks. Like the placed block it has no model of its own: its
 * item renderer draws a cube of the block's sky (CelestialSky.drawItemCube).
 */
public class CelestialItem extends BlockItem {

    public CelestialItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** The block's theme; 0 (celestial) if the block is not a CelestialBlock. */
    private int theme() {
        // Read on every draw rather than stored, so the cube always matches the block this item
        // places.
        return this.m_40614_() instanceof CelestialBlock celestial ? celestial.theme() : 0;
    }

    /**
     * The renderer is built on the first request and then reused by this extensions object.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null) {
                    // Built from two values of the running client the first time it is requested,
                    // so construction waits until the client exists.
                    this.renderer = new BlockEntityWithoutLevelRenderer(
                            Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_()) {
                        @Override
                        public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                                              MultiBufferSource buffer, int packedLight, int packedOverlay) {
                            // Only the pose stack and theme are passed on. Buffer, light, overlay
                            // and display context are ignored, so the cube looks the same in every
                            // view and light.
                            CelestialSky.drawItemCube(poseStack, theme());
                        }
                    };
                }
                return this.renderer;
            }
        });
    }
}
