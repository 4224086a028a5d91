// Stand-in for the engine's ClientLevel: the level as the client sees it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class ClientLevel extends Level {
    private final Holder<Biome> biome = Holder.m_205709_(new Biome(new MobSpawnSettings()));

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /**
     * getStarBrightness: how bright the stars are, from the sun's place in the sky: 0 by day,
     * rising through dusk to 0.5 at night, dimmed by rain.
     */
    public float m_104811_(float partialTick) {
        double sun = Math.cos(m_46942_(partialTick) * Math.PI * 2.0);
        double stars = 1.0 - (sun * 2.0 + 0.25);
        stars = Math.max(0.0, Math.min(1.0, stars));
        stars *= 1.0 - m_46722_(partialTick);
        return (float) (stars * stars * 0.5);
    }

    /** Readable twin of m_104811_. */
    public float getStarBrightness(float partialTick) {
        return m_104811_(partialTick);
    }

    /** getBiome: one plain biome everywhere. */
    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    /** registryAccess: the registries the loader keeps. */
    @Override
    public RegistryAccess m_9598_() {
        return RegistryAccess.forgeRegistries();
    }

    /** entitiesForRendering: every entity in the level. */
    public Iterable<Entity> m_104735_() {
        return allEntities();
    }

    /** players: the players in the level. */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (entity instanceof AbstractClientPlayer player) {
                out.add(player);
            }
        }
        return out;
    }

    /** addParticle: counted by the level, and made by the client's particle engine when this is its level. */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(options, x, y, z, dx, dy, dz);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == this) {
            minecraft.f_91061_.m_107370_(options, x, y, z, dx, dy, dz);
        }
    }

    /** addAlwaysVisibleParticle: as addParticle. */
    @Override
    public void m_7107_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7107_(options, x, y, z, dx, dy, dz);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == this) {
            minecraft.f_91061_.m_107370_(options, x, y, z, dx, dy, dz);
        }
    }
}
