package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEntityTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A straight line drawn in the sky between two points, held for a few ticks and then
 * discarded. Beams differ only in where the line runs, its tint, life and girth.
 */
public class StarlightBeamEntity extends Entity {

    /** How many ticks a beam is drawn for. */
    public static final int LIFE_TICKS = 12;

    /**
     * Palette indices a beam may wear. Tint {@code 0} counts as coloured.
     */
    public static final int TINT_MADNESS = 2;
    public static final int TINT_PHASE = 3;

    /** The far end, relative to {@link #start()}. */
    private static final EntityDataAccessor<Vector3f> END =
            SynchedEntityData.m_135353_(StarlightBeamEntity.class, EntityDataSerializers.f_268676_);
    /** The near end, relative to the entity position. Zero places it where it spawned. */
    private static final EntityDataAccessor<Vector3f> START =
            SynchedEntityData.m_135353_(StarlightBeamEntity.class, EntityDataSerializers.f_268676_);
    /**
     * True exactly when the tint is 0. launch sets both from the same tint.
     */
    private static final EntityDataAccessor<Boolean> COLORED =
            SynchedEntityData.m_135353_(StarlightBeamEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> TINT =
            SynchedEntityData.m_135353_(StarlightBeamEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Ticks the beam is kept, never below 1.
     */
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.m_135353_(StarlightBeamEntity.class, EntityDataSerializers.f_135028_);

    public StarlightBeamEntity(EntityType<? extends StarlightBeamEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Draw a beam from {@code from} to {@code to}. Call it from the server; the entity does the
     * rest. The beam lasts {@link #LIFE_TICKS} ticks, so despawning is the beam's own job and
     * nobody else has to remember to do it.
     */
    public static void spawn(ServerLevel level, Vec3 from, Vec3 to, boolean colored) {
        // Colored maps to tint 0 and plain to tint 1.
        spawn(level, from, to, colored ? 0 : 1, LIFE_TICKS);
    }

    /**
     * Draw a beam in a <em>chosen</em> palette, and hold it for {@code life} ticks.
     */
    public static void spawn(ServerLevel level, Vec3 from, Vec3 to, int tint, int life) {
        launch(level, from, to, tint, life);
    }

    /**
     * Draw <em>and return</em> a beam, so the caller can re-point it with {@link #aim}.
     */
    public static StarlightBeamEntity launch(ServerLevel level, Vec3 from, Vec3 to,
                                             int tint, int life) {
        return launch(level, from, to, tint, life, 1.0f);
    }

    public static StarlightBeamEntity launch(ServerLevel level, Vec3 from, Vec3 to,
                                             int tint, int life, float girth) {
        StarlightBeamEntity beam = new StarlightBeamEntity(
                ModEntityTypes.STARLIGHT_BEAM.get(), level);
        beam.m_7678_(from.f_82479_, from.f_82480_, from.f_82481_, 0, 0);
        beam.f_19804_.m_135381_(COLORED, tint == 0);
        beam.f_19804_.m_135381_(TINT, tint);
        // A life of 0 or less becomes 1.
        beam.f_19804_.m_135381_(LIFE, Math.max(1, life));
        beam.setGirth(girth);
        // Positioned at from first, so the start offset comes out zero.
        beam.aim(from, to);
        level.m_7967_(beam);
        return beam;
    }

    /**
     * Point the beam from {@code from} to {@code to}. Both ends are synced as offsets: the
     * start relative to the entity position, the end relative to the start.
     */
    public void aim(Vec3 from, Vec3 to) {
        // The entity stays where it spawned; re-aiming only rewrites the two offsets.
        Vec3 at = this.m_20182_();
        Vec3 start = from.m_82546_(at);
        Vec3 end = to.m_82546_(from);
        // Offsets are stored as floats, which keep precision better than absolute world
        // coordinates would.
        this.f_19804_.m_135381_(START, new Vector3f((float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_));
        this.f_19804_.m_135381_(END, new Vector3f((float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_));
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(END, new Vector3f());
        this.f_19804_.m_135372_(START, new Vector3f());
        this.f_19804_.m_135372_(COLORED, true);
        this.f_19804_.m_135372_(TINT, 0);
        this.f_19804_.m_135372_(LIFE, LIFE_TICKS);
        this.f_19804_.m_135372_(GIRTH, 1.0f);
    }

    public Vec3 endOffset() {
        Vector3f e = this.f_19804_.m_135370_(END);
        return new Vec3(e.x(), e.y(), e.z());
    }

    public Vec3 start() {
        Vector3f s = this.f_19804_.m_135370_(START);
        return this.m_20182_().m_82520_(s.x(), s.y(), s.z());
    }

    public boolean colored() {
        return this.f_19804_.m_135370_(COLORED);
    }

    public int tintIndex() {
        return this.f_19804_.m_135370_(TINT);
    }

    public int life() {
        return this.f_19804_.m_135370_(LIFE);
    }

    /** Beam width multiplier; 1 is the default. */
    public float girth() {
        return this.f_19804_.m_135370_(GIRTH);
    }

    public void setGirth(float girth) {
        // Negative girth is clamped to 0.
        this.f_19804_.m_135381_(GIRTH, Math.max(0.0f, girth));
    }

    /**
     * Static, so it is initialised before any constructor reaches m_8097_, despite sitting below
     * it.
     */
    private static final EntityDataAccessor<Float> GIRTH =
            SynchedEntityData.m_135353_(StarlightBeamEntity.class, EntityDataSerializers.f_135029_);

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Strictly greater, so the beam survives the tick where the counter equals life().
        if (this.f_19797_ > this.life()) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    /**
     * Nothing of the beam's own is read here, so a loaded beam keeps the m_8097_ defaults: zero
     * length, tint 0, LIFE_TICKS.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        // Beams are not saved.
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
