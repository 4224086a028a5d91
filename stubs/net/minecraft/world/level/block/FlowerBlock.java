// Stand-in for the engine's FlowerBlock: a flower. The suspicious-stew effect it names plays no
// part in the stand-in world.
package net.minecraft.world.level.block;

import net.minecraft.world.effect.MobEffect;

public class FlowerBlock extends BushBlock {
    public FlowerBlock(MobEffect effect, int seconds, Properties properties) {
        super(properties);
    }
}
