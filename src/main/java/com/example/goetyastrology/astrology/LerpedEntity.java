package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Base for entities that buffer the position the server sends instead of interpolating toward it.
 *
 * <p>{@code m_6453_} receives the server's position for this entity. It is <em>stored</em>, not applied;
 * {@link #applyServerPosition()} applies it when the subclass calls it.</p>
 */
public abstract class LerpedEntity extends Entity {

    private double serverX;
    private double serverY;
    private double serverZ;
    private float serverYRot;
    private float serverXRot;
    private boolean serverPositionPending;

    protected LerpedEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * steps and interpolate are ignored. The latest call overwrites any position not yet applied.
     */
    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean interpolate) {
        this.serverX = x;
        this.serverY = y;
        this.serverZ = z;
        this.serverYRot = yaw;
        this.serverXRot = pitch;
        this.serverPositionPending = true;
    }

    /**
     * Applies and clears the pending server position, if there is one.
     */
    protected void applyServerPosition() {
        if (!this.serverPositionPending) {
            return;
        }
        // Cleared first, so each buffered position is applied at most once.
        this.serverPositionPending = false;
        this.m_6034_(this.serverX, this.serverY, this.serverZ);
        this.m_146922_(this.serverYRot);
        this.m_146926_(this.serverXRot);
    }
}
