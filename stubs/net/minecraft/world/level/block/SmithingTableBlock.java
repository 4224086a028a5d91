// Stand-in for the engine's SmithingTableBlock: the smithing table (no behaviour of its own here).
package net.minecraft.world.level.block;

/**
 * Using it passes here; Minecraft's smithing table opens its menu.
 */
public class SmithingTableBlock extends Block {
    public SmithingTableBlock(Properties properties) {
        super(properties);
    }
}
