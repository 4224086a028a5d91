// Stand-in for ToroHealth's BarParticle: a damage number shown for a while over an entity that was
// hurt (EclipseBarParticleMixin tints the eclipsed ones as they are built).
package net.torocraft.torohealth.bars;

import net.minecraft.world.entity.Entity;

public class BarParticle {
    public final Entity entity;
    public final int damage;
    /** Ticks since it was made. */
    public int age;

    public BarParticle(Entity entity, int damage) {
        this.entity = entity;
        this.damage = damage;
    }
}
