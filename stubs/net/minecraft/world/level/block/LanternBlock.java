// Stand-in for the engine's LanternBlock: a lantern (no behaviour of its own here).
package net.minecraft.world.level.block;

/**
 * Lacks the HANGING and WATERLOGGED properties of Minecraft's lantern.
 */
public class LanternBlock extends Block {
    public LanternBlock(Properties properties) {
        super(properties);
    }
}
