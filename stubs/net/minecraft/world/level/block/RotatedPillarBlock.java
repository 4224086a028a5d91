// Stand-in for the engine's RotatedPillarBlock: a pillar block (no behaviour of its own here).
package net.minecraft.world.level.block;

/**
 * Has no AXIS property, unlike Minecraft's pillar, so placing or rotating it leaves the state
 * unchanged.
 */
public class RotatedPillarBlock extends Block {
    public RotatedPillarBlock(Properties properties) {
        super(properties);
    }
}
