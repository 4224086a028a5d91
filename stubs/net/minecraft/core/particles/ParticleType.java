// Stand-in for the engine's ParticleType: a kind of particle, with how its options are read.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final ParticleOptions.Deserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
        this.overrideLimiter = overrideLimiter;
        this.deserializer = deserializer;
    }

    /** codec. */
    public abstract Codec<T> m_7652_();

    /** getDeserializer: reads the type's options from a packet. */
    public ParticleOptions.Deserializer<T> m_123743_() {
        return deserializer;
    }
}
