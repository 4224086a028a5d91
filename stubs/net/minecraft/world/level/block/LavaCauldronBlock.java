// Stand-in for the engine's LavaCauldronBlock: a cauldron full of lava (no behaviour of its own here).
package net.minecraft.world.level.block;

/**
 * Entities inside take no fire damage here, unlike Minecraft's lava cauldron.
 */
public class LavaCauldronBlock extends Block {
    public LavaCauldronBlock(Properties properties) {
        super(properties);
    }
}
