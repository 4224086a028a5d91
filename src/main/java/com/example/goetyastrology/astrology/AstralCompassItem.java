/*
 * An item with a stack size of one whose only other behaviour is on the client. Its extensions
 * object builds an AstralCompassRenderer on the first request for a custom renderer, keeps it, and
 * returns that same renderer on every later request.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.client.AstralCompassRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * The Astral Compass, Polaris's instrument: a dial with a turning needle, drawn by its own item
 * renderer. The needle is the renderer's; the item only carries it.
 */
public class AstralCompassItem extends Item {

    public AstralCompassItem() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1));
    }

    /**
     * Client-only: the method does not exist on a dedicated server, so the renderer class is never
     * touched there.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // This field is null until getCustomRenderer first runs.
            private AstralCompassRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request and reused after that.
                if (this.renderer == null) {
                    this.renderer = new AstralCompassRenderer();
                }
                return this.renderer;
            }
        });
    }
}
