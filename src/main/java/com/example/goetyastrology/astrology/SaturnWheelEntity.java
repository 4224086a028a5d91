/*
 * A piercing projectile. The base projectile tick moves it and offers hits, and m_5603_ lets
 * through only living foes not already cut. Each entity hit adds the target's id to cut and deals
 * starlight damage with a sound, and the wheel keeps flying. A block hit, the tick limit, or
 * passing MAX_RANGE from the first-tick position calls shatter. shatter bursts gold motes and
 * removes the wheel. Only damage is saved to the tag, so cut and origin start fresh after loading.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralMoteOptions;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Saturn's ring thrown as a flat, spinning wheel. It flies straight, cuts through every foe of
 * its owner along its path once each for starlight damage, and shatters on the first block it
 * meets or once it passes its tick or range limit.
 */
public class SaturnWheelEntity extends AbstractHurtingProjectile {

    /** Distance from the launch point after which the wheel vanishes. */
    private static final double MAX_RANGE = 40.0D;
    /** Tick limit after which the wheel vanishes. */
    private static final int MAX_LIFE = 60;

    /**
     * Used when setDamage was not called and a loaded tag has no Damage entry.
     */
    private float damage = 8.0F;
    /** Ids of the foes already cut, so the wheel passes through each of them only once. */
    private final Set<Integer> cut = new HashSet<>();
    /** Launch point, for the {@link #MAX_RANGE} cutoff; null until the first tick. */
    private Vec3 origin;

    public SaturnWheelEntity(EntityType<? extends SaturnWheelEntity> type, Level level) {
        super(type, level);
    }

    public SaturnWheelEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected ParticleOptions m_5967_() {
        return AstralMoteOptions.GOLD; // trail particle
    }

    /** A thrown ring cannot be batted back. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved under Damage. The default 8 holds when a loaded tag lacks the key.
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
    }

    @Override
    protected boolean m_5603_(Entity target) {
        if (!super.m_5603_(target)) return false;
        // Foes already cut are passed through; with a living owner only its foes are struck.
        LivingEntity living = PartHitSupport.resolve(target);
        // Targets that resolve cannot turn into a living entity are passed through, as are ids
        // already in cut.
        if (living == null || this.cut.contains(living.m_19879_())) return false;
        // With no living owner, every living target not yet cut is struck.
        return !(this.m_19749_() instanceof LivingEntity owner) || AstrologyTargets.isFoe(owner, target);
    }

    @Override
    public void m_8119_() {
        // Recorded before super moves the wheel, so range counts from where it stood on its first
        // tick. A reloaded wheel counts from where it was loaded.
        if (this.origin == null) this.origin = this.m_20182_();
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Squared distance is compared with 40² = 1600, so no root is needed. At 41 blocks out,
        // 1681 > 1600 and the wheel shatters.
        if (this.f_19797_ > MAX_LIFE || this.m_20182_().m_82557_(this.origin) > MAX_RANGE * MAX_RANGE) {
            shatter();
        }
    }

    /** Cuts the foe and keeps flying: the wheel is not spent on an entity. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Client copies deal no damage and never fill cut.
        if (this.m_9236_().f_46443_) return;
        LivingEntity hurt = PartHitSupport.resolve(result.m_82443_());
        // add returns false for an id already present, so a foe touched on several ticks is cut
        // only once.
        if (hurt == null || !this.cut.add(hurt.m_19879_())) return;
        Entity owner = this.m_19749_();
        // The owner is named as the cause, or the wheel itself when it has no owner.
        hurt.m_6469_(ModDamageTypes.starlight(this.m_9236_(), owner != null ? owner : this), this.damage);
        // A null player means the sound is sent to everyone nearby, played at the foe.
        this.m_9236_().m_6263_(null, hurt.m_20185_(), hurt.m_20186_(), hurt.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 0.8F, 1.4F);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Only blocks end the flight on contact; entity hits never call shatter.
        super.m_8060_(result);
        if (!this.m_9236_().f_46443_) {
            shatter();
        }
    }

    private void shatter() {
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(AstralMoteOptions.GOLD, this.m_20185_(), this.m_20186_(),
                    this.m_20189_(), 12, 0.3D, 0.05D, 0.3D, 0.04D);
        }
        this.m_146870_();
    }

    @Override
    public boolean m_20069_() {
        return false;
    }
}
