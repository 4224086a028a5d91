// Stand-in for the engine's ParticleEngine: the providers by particle type and the live particles, ticked.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientLevel level;

    /** setLevel: a new level drops the particles of the old one. */
    public void m_107342_(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    /** register(type, provider). */
    public <T extends ParticleOptions> void m_107381_(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** register(type, registration): the provider gets the type's sprite set. */
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // A type registered again reuses its sprite set here, where the engine makes a fresh set
        // for each registration.
        MutableSpriteSet sprites = spriteSets.computeIfAbsent(type, t -> new MutableSpriteSet());
        providers.put(type, registration.m_107419_(sprites));
    }

    /** The sprite set of a particle type (empty until sprites are given to it). */
    public MutableSpriteSet spriteSet(ParticleType<?> type) {
        return spriteSets.computeIfAbsent(type, t -> new MutableSpriteSet());
    }

    /** Whether a provider is registered for the type. */
    public boolean hasProvider(ParticleType<?> type) {
        return providers.containsKey(type);
    }

    /** createParticle: makes the particle through its type's provider and adds it; null if none. */
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Particle particle = makeParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            m_107344_(particle);
        }
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xSpeed,
            double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        if (provider == null || level == null) {
            return null;
        }
        return provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** destroy: the breaking particles of a block (none are made here: they need the block atlas). */
    public void m_107355_(BlockPos pos, BlockState state) {
    }

    /** add. */
    public void m_107344_(Particle particle) {
        // The particle goes straight into one list with no cap, where the engine queues new
        // particles until its next tick and keeps at most 16384 per render type, dropping the
        // oldest.
        particles.add(particle);
    }

    /** tick: ticks every particle; the dead ones leave. */
    public void m_107388_() {
        for (Particle particle : List.copyOf(particles)) {
            particle.m_5989_();
        }
        particles.removeIf(particle -> !particle.m_107276_());
    }

    /** The live particles. */
    public List<Particle> particles() {
        return Collections.unmodifiableList(particles);
    }

    /** Makes a type's provider from its sprite set. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        /** create. */
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** A sprite set filled once the particle atlas is stitched (empty here until sprites are given). */
    public static class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites = new ArrayList<>();

        /** rebuild. */
        public void m_107415_(List<TextureAtlasSprite> next) {
            sprites.clear();
            sprites.addAll(next);
        }

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            // An empty set gives null here, and a lifetime of 0 is treated as 1; the engine
            // indexes the list directly, so it throws on an empty set and divides by zero at
            // lifetime 0.
            if (sprites.isEmpty()) {
                return null;
            }
            return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            // An empty set gives null here, where the engine's random pick throws.
            if (sprites.isEmpty()) {
                return null;
            }
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
