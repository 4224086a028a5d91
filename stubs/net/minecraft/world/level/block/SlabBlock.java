// Stand-in for the engine's SlabBlock: a slab (no behaviour of its own here).
package net.minecraft.world.level.block;

/**
 * No TYPE or WATERLOGGED property, unlike Minecraft's slab, so it never becomes a double slab.
 */
public class SlabBlock extends Block {
    public SlabBlock(Properties properties) {
        super(properties);
    }
}
