// Stand-in for the engine's SplashPotionItem: a thrown potion that splashes where it lands.
package net.minecraft.world.item;

/**
 * The game plays a throwing sound before the throw; this stub does not.
 */
public class SplashPotionItem extends ThrowablePotionItem {
    public SplashPotionItem(Properties properties) {
        super(properties);
    }
}
