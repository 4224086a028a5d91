/*
 * A stationary projectile that, on the server, counts down its lifetime and lashes the nearest
 * foes each time its cooldown runs out. lash gathers living entities around it through
 * PartHitSupport and keeps those within REACH with a clear block line of sight. It then sorts them
 * by distance and damages up to MAX_TENTACLES of them. Each lash writes the chosen entity ids into
 * synched slots and clears unused slots to -1, so getTargetId reads them on the client. Damage,
 * remaining lifetime and cooldown persist in NBT, and on the client the tick only emits motes.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralMoteOptions;

import java.util.Comparator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A stationary spot that, every {@value #LASH_INTERVAL} ticks, lashes up to
 * {@value #MAX_TENTACLES} of the nearest foes within reach and in line of
 * sight with lunacy damage credited to its owner. The lashed targets are
 * synched to the client; the spot expires after its lifetime runs out.
 */
public class NeptuneSpotEntity extends Projectile {

    private static final int BASE_LIFETIME = 120;
    private static final int LASH_INTERVAL = 6;
    private static final double REACH = 6.0D;

    /** Synched target ids, one slot per tentacle, -1 when unused. */
    public static final int MAX_TENTACLES = 3;
    /**
     * Slot i here always corresponds to held index i in lash.
     */
    private static final EntityDataAccessor<Integer>[] TARGETS = makeTargets();

    public static final float ORB_RADIUS = 1.05F;

    private float damage = 8.0F;
    /**
     * The cooldown starts at 0, so the first lash happens on the first server tick. With the
     * default lifetime of 120, lashes fall on calls 1, 7, 13 and so on up to 115, twenty in all,
     * and the spot is spent on call 120.
     */
    private int remaining = BASE_LIFETIME;
    private int cooldown;

    public NeptuneSpotEntity(EntityType<? extends NeptuneSpotEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public NeptuneSpotEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public void setLifetime(int lifetime) {
        // Clamped to at least 1. A lifetime of 1 is spent on the first server tick without ever
        // lashing.
        this.remaining = Math.max(1, lifetime);
    }

    /** The entity id held by tentacle {@code index} ({@code -1} when unheld). */
    public int getTargetId(int index) {
        return this.f_19804_.m_135370_(TARGETS[index]);
    }

    @Override
    protected void m_8097_() {
        for (EntityDataAccessor<Integer> target : TARGETS) {
            this.f_19804_.m_135372_(target, -1);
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

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("Remaining", this.remaining);
        tag.m_128405_("Cooldown", this.cooldown);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys fall back to the field defaults. Cooldown has no presence check; whatever
        // m_128451_ returns is clamped to at least 0, which lashes on the next server tick.
        this.damage = tag.m_128441_("Damage") ? tag.m_128457_("Damage") : 8.0F;
        this.remaining = Math.max(1, tag.m_128441_("Remaining")
                ? tag.m_128451_("Remaining") : BASE_LIFETIME);
        this.cooldown = Math.max(0, tag.m_128451_("Cooldown"));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(AstralMoteOptions.VIOLET,
                    this.m_20208_(1.1D), this.m_20186_() + 0.15D, this.m_20262_(1.1D),
                    0.0D, 0.04D, 0.0D);
            return;
        }
        // The lifetime check comes first, so the final tick spends the spot without lashing.
        if (--this.remaining <= 0) {
            spend();
            return;
        }
        if (--this.cooldown <= 0) {
            this.cooldown = LASH_INTERVAL;
            lash();
        }
    }

    /** Picks up to three nearest visible foes for this lash and damages each of them. */
    private void lash() {
        ServerLevel level = (ServerLevel) this.m_9236_();
        Entity owner = this.m_19749_();
        LivingEntity caster = owner instanceof LivingEntity living ? living : null;
        Vec3 origin = this.m_20182_().m_82520_(0.0D, 0.2D, 0.0D);
        AABB area = this.m_20191_().m_82377_(REACH, REACH, REACH);
        // With a living owner, foes are chosen by AstrologyTargets.isFoe. Otherwise anything but
        // the owner itself qualifies, including when there is no owner. The squared-distance test
        // against 36 trims the box corners down to a sphere of REACH.
        List<LivingEntity> held = PartHitSupport.collect(level, area, target -> (caster == null
                ? target != owner
                : AstrologyTargets.isFoe(caster, target))
                && target.m_20280_(this) <= REACH * REACH
                && hasLineOfSight(origin, target));
        held.sort(Comparator.comparingDouble(e -> e.m_20280_(this)));
        // Slots past the number of targets found are reset to -1, so no slot keeps a target from
        // an earlier lash.
        for (int i = 0; i < MAX_TENTACLES; i++) {
            if (i < held.size()) {
                LivingEntity target = held.get(i);
                this.f_19804_.m_135381_(TARGETS[i], target.m_19879_());
                // Damage is credited to the living owner, or to the spot itself when there is
                // none.
                target.m_6469_(ModDamageTypes.lunacy(level, this,
                        caster == null ? this : caster), this.damage);
            } else {
                this.f_19804_.m_135381_(TARGETS[i], -1);
            }
        }
    }

    private boolean hasLineOfSight(Vec3 origin, LivingEntity target) {
        // The ray runs from 0.2 above the spot to the target's m_146892_ point. It counts block
        // colliders only and ignores fluids, and any block hit stops the lash.
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(origin,
                target.m_146892_(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    private void spend() {
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(AstralMoteOptions.VIOLET, this.m_20185_(),
                    this.m_20186_() + 0.15D, this.m_20189_(), 20, 0.8D, 0.2D, 0.8D, 0.02D);
        }
        this.m_146870_();
    }

    /** One synched id slot per possible tentacle. */
    private static EntityDataAccessor<Integer>[] makeTargets() {
        // Generic arrays cannot be created directly in Java, hence the raw array and the
        // suppressed unchecked warning.
        @SuppressWarnings("unchecked")
        EntityDataAccessor<Integer>[] refs = new EntityDataAccessor[MAX_TENTACLES];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = SynchedEntityData.m_135353_(NeptuneSpotEntity.class,
                    EntityDataSerializers.f_135028_);
        }
        return refs;
    }
}
