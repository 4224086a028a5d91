// Stand-in for the engine's WallBlock: a wall (no behaviour of its own here).
package net.minecraft.world.level.block;

/**
 * No UP or side properties, so it never joins neighbours as Minecraft's walls do.
 */
public class WallBlock extends Block {
    public WallBlock(Properties properties) {
        super(properties);
    }
}
