// Stand-in for the spell framework's SpellExplosion: a blast made by a spell that hurts living
// entities around a point (full damage at the centre, less towards the edge) and breaks no
// blocks. The source and its allies are spared. It goes off when it is made.
package com.Polarice3.Goety.utils;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class SpellExplosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final double x;
    private final double y;
    private final double z;
    private final double radius;
    private final float damage;

    public SpellExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, double radius, float damage) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.damage = damage;
        explode();
    }

    private void explode() {
        if (level.f_46443_ || radius <= 0) return;
        AABB area = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        for (LivingEntity living : level.m_45976_(LivingEntity.class, area)) {
            if (!living.m_6084_() || living == source || MobUtil.areAllies(source, living)) continue;
            double distance = Math.sqrt(living.m_20275_(x, y, z));
            if (distance > radius) continue;
            float dealt = (float) (damage * (1.0D - distance / radius * 0.5D));
            living.m_6469_(damageSource, dealt);
        }
    }

    public double getRadius() {
        return radius;
    }

    public float getDamage() {
        return damage;
    }
}
