// Stand-in for the engine's TippedArrowItem: an arrow that carries a potion (see Arrow).
package net.minecraft.world.item;

/**
 * The game derives the name and tooltip from the carried potion; this stub does not.
 */
public class TippedArrowItem extends ArrowItem {
    public TippedArrowItem(Properties properties) {
        super(properties);
    }
}
