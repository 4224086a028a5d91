// Stand-in for the engine's ParticleType: only what this mod calls.
package net.minecraft.core.particles;

public abstract class ParticleType<T> {
}
