/*
 * Places a marker at a point with a radius in synced entity data, so clients can read it through
 * radius(), and removes it once its tick age passes LIFE. spawn sets the radius before adding the
 * entity to the level, m_8097_ registers the 2.0 default, and the save and load methods keep it
 * under the "Radius" tag.
 */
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

/**
 * A short-lived marker that shows a burst's radius. It is visual only and deals no damage.
 */
public class LunarBurstEntity extends Entity {
    /** Age in ticks past which the marker removes itself. */
    public static final int LIFE = 13;

    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(LunarBurstEntity.class, EntityDataSerializers.f_135029_);

    public LunarBurstEntity(EntityType<? extends LunarBurstEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public static void spawn(ServerLevel level, Vec3 at, float radius) {
        LunarBurstEntity burst = new LunarBurstEntity(ModEntityTypes.LUNAR_FLARE_BURST.get(), level);
        burst.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        // The radius is set before m_7967_ so the entity already carries it when added to the
        // level, rather than first showing the 2.0 default.
        burst.f_19804_.m_135381_(DATA_RADIUS, radius);
        level.m_7967_(burst);
    }

    public float radius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 2.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The check is strictly greater, so with LIFE 13 the marker is removed on the tick its age
        // reaches 14.
        if (this.f_19797_ > LIFE) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", radius());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A tag without "Radius" falls back to the same 2.0 default that m_8097_ registers.
        this.f_19804_.m_135381_(DATA_RADIUS, tag.m_128441_("Radius") ? tag.m_128457_("Radius") : 2.0F);
    }
}
