/*
 * Sets the shard up as a netherite sword whose damage and speed constants become its attack
 * attributes. It also registers a client extension that creates the renderer once and hands back
 * the same one on every later request.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.SealedShardRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * The Sealed Shard. Its strike is not the vanilla one: ModEvents.onShardAttack cancels the attack
 * and cuts the target with true damage from the attack-damage attribute this blade gives, scaled
 * by the swing's charge. Drawn by its own item renderer.
 */
public class SealedShardItem extends SwordItem {
    /** Added to the tier's 4.0, so the wielder's attack damage reads 1 + 3 + 4.0 = 8. */
    private static final int ATTACK_DAMAGE = 3;
    /**
     * Added to the player's base attack speed of 4, -2.4 leaves 1.6 swings a second, the usual
     * sword rate.
     */
    private static final float ATTACK_SPEED = -2.4F;

    /**
     * Built on the vanilla netherite tier, like the Tyr's Edge. A sword, so damage enchantments
     * apply; their bonus is part of the shard's strike.
     */
    public SealedShardItem(Item.Properties properties) {
        // Passing Tiers.NETHERITE also gives the shard that tier's durability and enchantability.
        super(Tiers.NETHERITE, ATTACK_DAMAGE, ATTACK_SPEED, properties);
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
                if (renderer == null) {
                    renderer = new SealedShardRenderer();
                }
                return renderer;
            }
        });
    }
}
