// Stand-in for the loader's IClientBlockExtensions: a block's client-side hooks.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IClientBlockExtensions {
    /** The extensions of a block that gives none. */
    IClientBlockExtensions DEFAULT = new IClientBlockExtensions() {
    };

    /** Breaking particles; true when the block made its own (the engine's are then skipped). */
    default boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine engine) {
        return false;
    }
}
