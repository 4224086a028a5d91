// Stand-in for the engine's ClientLevel: the level as the client sees it. Made on a server level
// (the host's integrated server), it shows that level: its blocks, block entities and entities are
// the server's own instances (read, not copied), with the client's own player shown in place of the
// server player it stands for; its clock and weather follow the server's each tick, and it ticks
// nothing of its own (the server ticks the shared entities).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class ClientLevel extends Level {
    /**
     * Every position gets this one biome with default spawn settings, whereas the engine's
     * ClientLevel looks the biome up from the chunk at the position.
     */
    private final Holder<Biome> biome = Holder.m_205709_(new Biome(new MobSpawnSettings()));

    /** The server level shown, or null for a level holding its own blocks and entities. */
    @Nullable
    private final Level shown;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
        this.shown = null;
    }

    /** A client level showing a server level of the same process. */
    public ClientLevel(Level shown) {
        super(shown.m_46472_(), true);
        this.shown = shown;
        tick();
    }

    /** The server level shown, or null. */
    @Nullable
    public Level shown() {
        return shown;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return shown != null ? shown.m_8055_(pos) : super.m_8055_(pos);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return shown != null ? shown.m_7702_(pos) : super.m_7702_(pos);
    }

    @Override
    public List<BlockPos> blockPositions() {
        return shown != null ? shown.blockPositions() : super.blockPositions();
    }

    @Override
    public java.util.Collection<BlockEntity> blockEntities() {
        return shown != null ? shown.blockEntities() : super.blockEntities();
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return shown != null ? shown.m_6924_(type, x, z) : super.m_6924_(type, x, z);
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return shown != null ? shown.m_45517_(layer, pos) : super.m_45517_(layer, pos);
    }

    /** The shown level's entities, the client's own player in place of the server player it stands for. */
    @Override
    public List<Entity> allEntities() {
        if (shown == null) return super.allEntities();
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        List<Entity> out = new ArrayList<>();
        for (Entity entity : shown.allEntities()) out.add(self != null && self.standsFor() == entity ? self : entity);
        return out;
    }

    @Override
    @Nullable
    public Entity m_6815_(int id) {
        if (shown == null) return super.m_6815_(id);
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        Entity entity = shown.m_6815_(id);
        return self != null && entity != null && self.standsFor() == entity ? self : entity;
    }

    @Override
    @Nullable
    public Entity entityByUuid(UUID id) {
        if (shown == null) return super.entityByUuid(id);
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        Entity entity = shown.entityByUuid(id);
        return self != null && entity != null && self.standsFor() == entity ? self : entity;
    }

    @Override
    public long m_46467_() {
        return shown != null ? shown.m_46467_() : super.m_46467_();
    }

    /** tick: a level showing a server level takes its clock and weather; another ticks as any level. */
    @Override
    public void tick() {
        if (shown == null) {
            super.tick();
            return;
        }
        setDayTime(shown.m_46468_());
        f_46437_ = shown.m_46722_(0.0F);
        f_46438_ = shown.m_46722_(1.0F);
        f_46439_ = f_46437_ > 0.0F ? shown.m_46661_(0.0F) / f_46437_ : 0.0F;
        f_46440_ = f_46438_ > 0.0F ? shown.m_46661_(1.0F) / f_46438_ : 0.0F;
        m_46465_();
    }

    /**
     * getStarBrightness: how bright the stars are, from the sun's place in the sky: 0 by day,
     * rising through dusk to 0.5 at night, dimmed by rain.
     */
    public float m_104811_(float partialTick) {
        double sun = Math.cos(m_46942_(partialTick) * Math.PI * 2.0);
        double stars = 1.0 - (sun * 2.0 + 0.25);
        stars = Math.max(0.0, Math.min(1.0, stars));
        // Rain dims the stars here already, whereas the engine's ClientLevel leaves rain out of
        // this value and its level renderer multiplies by one minus the rain level afterwards.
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
