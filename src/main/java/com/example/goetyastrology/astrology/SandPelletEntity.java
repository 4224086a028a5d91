/*
 * A gravity-bound pellet. launch sets its velocity. Each tick removes GRAVITY from the vertical
 * speed and then moves the pellet by the new motion. On the server, the pellet first crumbles once
 * it is older than MAX_LIFE, and otherwise tests the coming path for a hit. An entity hit hurts
 * the resolved living target. Any hit then crumbles the pellet into dust and removes it. The
 * damage value survives saving through a Damage entry in the entity tag.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A pellet of sand lobbed from the top of a {@link SandWhirlEntity}. It falls under gravity,
 * hurts the first foe of its owner it meets for stellar-impact damage and crumbles on anything
 * it hits.
 */
public class SandPelletEntity extends Projectile {

    /**
     * Taken off the vertical speed before every move. The whirl aims a pellet to land after 16
     * ticks with 0.68 of extra lift, and 16 * 0.68 = 0.08 * (1 + 2 + ... + 16), so with this
     * value it comes down on the point it was aimed at.
     */
    private static final double GRAVITY = 0.08D;
    /** Ticks after which a pellet that never hit anything crumbles. */
    private static final int MAX_LIFE = 100;
    /**
     * Dust of the colour given by the vector at scale 1. It serves both the client trail and the
     * crumble burst.
     */
    private static final DustParticleOptions SAND_DUST =
            new DustParticleOptions(new Vector3f(0.8F, 0.56F, 0.3F), 1.0F);

    /**
     * Used when setDamage was not called and a loaded tag has no Damage entry.
     */
    private float damage = 6.0F;

    public SandPelletEntity(EntityType<? extends SandPelletEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Returns this so the call can be chained before launch.
     */
    public SandPelletEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    /** Sets the pellet flying at {@code velocity}; gravity bends it from there. */
    public void launch(Vec3 velocity) {
        this.m_20256_(velocity);
        this.m_37283_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved under Damage. Reading only when the key is present lets a tag without it keep the
        // default 6.
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Gravity first, so the hit test below covers the path actually flown this tick.
        Vec3 motion = this.m_20184_().m_82520_(0.0D, -GRAVITY, 0.0D);
        this.m_20256_(motion);
        // The client only draws one dust particle per tick at the pellet. It never tests for hits
        // but still moves below, so the drawn path follows the server's.
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(SAND_DUST, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
        } else {
            // The age check comes before the hit test. At 101 ticks the pellet is removed without
            // striking anything that tick.
            if (this.f_19797_ > MAX_LIFE) {
                crumble();
                return;
            }
            // The hit test filters entities through m_5603_, so only targets accepted there can be
            // struck.
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() != HitResult.Type.MISS) {
                this.m_6532_(hit);
                // Every hit, entity or block, removes the pellet.
                return;
            }
        }
        // The move uses the same post-gravity motion that the hit test just covered.
        Vec3 next = this.m_20182_().m_82549_(motion);
        this.m_37283_();
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // The base rules are checked first, and anything they refuse stays refused.
        if (!super.m_5603_(target)) return false;
        // With a living owner only its foes are struck; otherwise (a pellet of an ownerless
        // whirl) anything but the whirl itself.
        Entity owner = this.m_19749_();
        return owner instanceof LivingEntity caster ? AstrologyTargets.isFoe(caster, target) : target != owner;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // When resolve gives null, no damage is dealt, but the pellet still crumbles through
        // m_6532_.
        LivingEntity hurt = PartHitSupport.resolve(result.m_82443_());
        if (hurt != null) {
            Entity owner = this.m_19749_();
            // The owner is named as the cause when there is one. Otherwise the pellet stands as
            // its own cause.
            hurt.m_6469_(ModDamageTypes.stellarImpact(this.m_9236_(), this, owner != null ? owner : this), this.damage);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Super runs first, so the entity or block handling happens before the pellet is removed.
        super.m_6532_(result);
        crumble();
    }

    private void crumble() {
        // Six dust particles go out only from the server. The removal below runs on either side.
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(SAND_DUST, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.15D, 0.15D, 0.15D, 0.02D);
        }
        this.m_146870_();
    }
}
