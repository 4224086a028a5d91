// Stand-in for the engine's LingeringPotionItem: a thrown potion that leaves an area-effect cloud where it lands.
package net.minecraft.world.item;

/**
 * Unlike the engine's class, it adds no quarter-duration effect tooltip and no throw sound of its
 * own.
 */
public class LingeringPotionItem extends ThrowablePotionItem {
    public LingeringPotionItem(Properties properties) {
        super(properties);
    }
}
