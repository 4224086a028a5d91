package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEntityTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A lightweight visual lightning bolt.
 *
 * <p>The bolt has no collision and deals no damage, so callers may use it for thematic lightning without harming anything.</p>
 */
public class JupiterBoltEntity extends Entity {
    public static final int STROKE = 4;
    public static final int STROKES = 3;
    /** Age in ticks at which the entity removes itself. */
    public static final int LIFE = 12;
    /** Visual styles of the bolt, synced to the client; purely cosmetic. */
    public static final int STYLE_JUPITER = 0;
    public static final int STYLE_VORTEX = 1;

    /**
     * Drawn once on the server at spawn and synced, so every viewer shares the same value.
     */
    private static final EntityDataAccessor<Integer> SEED =
            SynchedEntityData.m_135353_(JupiterBoltEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> POWER =
            SynchedEntityData.m_135353_(JupiterBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> STYLE =
            SynchedEntityData.m_135353_(JupiterBoltEntity.class, EntityDataSerializers.f_135028_);

    public JupiterBoltEntity(EntityType<? extends JupiterBoltEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /** Spawns a bolt at {@code at} with thunder; {@code power} is the bolt's relative visual power. */
    public static void strike(ServerLevel level, Vec3 at, float power) {
        // Defaults to thunder on.
        strike(level, at, power, true);
    }

    /**
     * Spawns a bolt and, when {@code thunder} is set, plays the thunder sounds; {@code false} keeps it silent.
     */
    public static void strike(ServerLevel level, Vec3 at, float power, boolean thunder) {
        // Defaults to the Jupiter style.
        strike(level, at, power, thunder, STYLE_JUPITER);
    }

    /**
     * Spawns a bolt drawn in the given {@code style} ({@link #STYLE_JUPITER} or {@link #STYLE_VORTEX}); the style is
     * purely cosmetic.
     */
    public static void strike(ServerLevel level, Vec3 at, float power, boolean thunder, int style) {
        JupiterBoltEntity bolt = new JupiterBoltEntity(ModEntityTypes.JUPITER_BOLT.get(), level);
        bolt.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
        bolt.f_19804_.m_135381_(SEED, level.f_46441_.m_188502_());
        bolt.f_19804_.m_135381_(POWER, power);
        bolt.f_19804_.m_135381_(STYLE, style);
        level.m_7967_(bolt);
        // The bolt is already spawned, so silence only skips the sounds.
        if (!thunder) {
            return;
        }

        // Pitch varies at random: 0.62 to 0.84 for this sound and 0.72 to 0.98 for the next, so
        // repeated strikes differ.
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_12089_, SoundSource.WEATHER, 2.2F,
                0.62F + level.f_46441_.m_188501_() * 0.22F);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_12090_, SoundSource.WEATHER, 3.0F,
                0.72F + level.f_46441_.m_188501_() * 0.26F);
    }

    /** Random seed synced to the client for rendering. */
    public int seed() {
        return this.f_19804_.m_135370_(SEED);
    }

    /** Relative visual power, not gameplay damage. */
    public float power() {
        return this.f_19804_.m_135370_(POWER);
    }

    /** The {@code STYLE_*} value of this bolt. */
    public int style() {
        return this.f_19804_.m_135370_(STYLE);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SEED, 0);
        this.f_19804_.m_135372_(POWER, 1.0F);
        this.f_19804_.m_135372_(STYLE, STYLE_JUPITER);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removed once its age reaches LIFE, 12 ticks.
        if (this.f_19797_ >= LIFE) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    /** Never pickable. */
    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing Seed reads 0, the same as the synced default.
        this.f_19804_.m_135381_(SEED, tag.m_128451_("Seed"));
        // Missing keys fall back to the synced defaults: power 1 and the Jupiter style.
        this.f_19804_.m_135381_(POWER, tag.m_128441_("Power") ? tag.m_128457_("Power") : 1.0F);
        this.f_19804_.m_135381_(STYLE, tag.m_128441_("Style") ? tag.m_128451_("Style") : STYLE_JUPITER);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Seed", seed());
        tag.m_128350_("Power", power());
        tag.m_128405_("Style", style());
    }
}
