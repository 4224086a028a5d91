/*
 * A caster-owned orb that drifts toward its owner's gaze point and pulses damage and an effect
 * onto foes inside its radius. It lives for PULSE_KEEP_TICKS ticks unless refresh resets the
 * count. On the server, m_8119_ counts remaining down and resolves the owner through getOwner,
 * then follow steers the orb and apply hurts foes, heals the owner and emits particles. On the
 * client it only draws particles, sized from the synced radius. Owner UUID, radius, lead and the
 * last few ticks of remaining sit in synced data so clients can size and fade the cloud; remaining
 * and hitCooldown are server-only counters.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class NebulaHexEntity extends Entity {
    /**
     * The owner is kept as a UUID in synced data so it can be saved and sent to clients;
     * cachedOwner holds the resolved entity between lookups.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData
            .m_135353_(NebulaHexEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData
            .m_135353_(NebulaHexEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_LEAD = SynchedEntityData
            .m_135353_(NebulaHexEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_REMAINING = SynchedEntityData
            .m_135353_(NebulaHexEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Applied once per hitCooldown cycle rather than per tick, as is HEAL_PER_SECOND.
     */
    private static final float DAMAGE_PER_SECOND = 9f;
    private static final float HEAL_PER_SECOND = 1f;
    public static final int PULSE_KEEP_TICKS = 30;
    public static final float DEFAULT_LEAD = 18f;
    /** How briskly the orb chases the gaze point, per tick, and the cap on one
     * tick's steering step. */
    private static final double FOLLOW_RATE = 0.22;
    private static final double FOLLOW_MAX_STEP = 2.0;

    /**
     * Server-side lifetime counter. DATA_REMAINING is only written from it during the last 12
     * ticks, so clients read 30 until the cloud starts to fade.
     */
    private int remaining = PULSE_KEEP_TICKS;
    /**
     * Starts at 0, so the first apply call damages and heals straight away.
     */
    private int hitCooldown;
    @Nullable
    private LivingEntity cachedOwner;

    public NebulaHexEntity(EntityType<? extends NebulaHexEntity> type, Level level) {
        super(type, level);
        // Physics and gravity are turned off, so position changes only through follow and m_6034_.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Builds the cloud, stores its owner, radius and lead in synced data, positions it, and adds
     * it to the level; lead is narrowed to float for storage.
     */
    public static NebulaHexEntity open(ServerLevel level, LivingEntity owner, Vec3 at, float radius, double lead) {
        NebulaHexEntity cloud = new NebulaHexEntity(ModEntityTypes.NEBULA_HEX.get(), level);
        cloud.setOwner(owner);
        cloud.f_19804_.m_135381_(DATA_RADIUS, radius);
        cloud.f_19804_.m_135381_(DATA_LEAD, (float) lead);
        cloud.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        level.m_7967_(cloud);
        return cloud;
    }

    /**
     * These defaults match the spell's base radius of 4.5 and base lead of 18.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
        this.f_19804_.m_135372_(DATA_RADIUS, 4.5f);
        this.f_19804_.m_135372_(DATA_LEAD, DEFAULT_LEAD);
        this.f_19804_.m_135372_(DATA_REMAINING, PULSE_KEEP_TICKS);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.f_19804_.m_135381_(DATA_OWNER, owner == null ? Optional.empty() : Optional.of(owner.m_20148_()));
        this.cachedOwner = owner;
    }

    @Nullable
    public LivingEntity getOwner() {
        // Lookup order: no UUID gives null; a cached entity whose UUID still matches is reused; on
        // the server the player list is checked first, then any entity in this level with that
        // UUID. On the client, only a matching cache can return non-null.
        Optional<UUID> id = this.f_19804_.m_135370_(DATA_OWNER);
        if (id.isEmpty())
            return null;
        if (this.cachedOwner != null && this.cachedOwner.m_20148_().equals(id.get()))
            return this.cachedOwner;
        if (this.m_9236_() instanceof ServerLevel level) {
            Player player = level.m_7654_().m_6846_().m_11259_(id.get());
            if (player != null) {
                this.cachedOwner = player;
                return player;
            }
            Entity entity = level.m_8791_(id.get());
            if (entity instanceof LivingEntity living) {
                this.cachedOwner = living;
                return living;
            }
        }
        return null;
    }

    public float radius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    public float lead() {
        // Floored at 1, so the gaze ray in follow is never shorter than one block, even if 0 or a
        // negative lead was stored.
        return Math.max(this.f_19804_.m_135370_(DATA_LEAD), 1f);
    }

    /** A fresh cast lands here instead of stacking a second orb. */
    public void refresh(float radius, double lead) {
        // Rewinding the synced copy as well matters because the tick loop may already have pushed
        // a value of 12 or less, which would leave clients fading a cloud that was just renewed.
        this.remaining = PULSE_KEEP_TICKS;

        if (this.f_19804_.m_135370_(DATA_REMAINING) != PULSE_KEEP_TICKS)
            this.f_19804_.m_135381_(DATA_REMAINING, PULSE_KEEP_TICKS);

        if (this.radius() != radius)
            this.f_19804_.m_135381_(DATA_RADIUS, radius);

        float wanted = (float) lead;

        if (this.f_19804_.m_135370_(DATA_LEAD) != wanted)
            this.f_19804_.m_135381_(DATA_LEAD, wanted);
    }

    public float fade() {
        // The synced count is divided by 10 and clamped: 30 or 12 gives 1, 5 gives 0.5, and 0
        // gives 0.
        return Mth.m_14036_(this.f_19804_.m_135370_(DATA_REMAINING) / 10f, 0f, 1f);
    }

    public float fade(float partialTick) {
        // Subtracting partialTick smooths the fade between ticks; a count of 5 at partial tick 0.5
        // gives 0.45.
        return Mth.m_14036_((this.f_19804_.m_135370_(DATA_REMAINING) - partialTick) / 10f, 0f, 1f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            this.clientParticles();
            return;
        }

        // Pre-decrement: starting from 30 with no refresh, the cloud follows and applies on 29
        // ticks and is discarded on the 30th.
        if (--this.remaining <= 0) {
            this.m_146870_();
            return;
        }

        if (this.remaining <= 12)
            this.f_19804_.m_135381_(DATA_REMAINING, this.remaining);

        LivingEntity owner = this.getOwner();
        // A missing, dead, or other-dimension owner ends the cloud at once.
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != this.m_9236_()) {
            this.m_146870_();
            return;
        }

        this.follow(owner);
        this.apply(owner);
    }

    /** Glide toward where the caster is looking while channeling — the same
     * anchor the spell spawned the orb at, held one tick at a time. */
    private void follow(LivingEntity owner) {
        // The orb only moves while the owner is using an item, i.e. still channeling; otherwise it
        // stays put.
        if (!owner.m_6117_())
            return;

        Vec3 eye = owner.m_146892_();
        Vec3 view = owner.m_20252_(1f);
        Vec3 end = eye.m_82549_(view.m_82490_(this.lead()));

        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, owner));

        // On a block hit, the target is pulled back 0.8 blocks along the view so the orb centre
        // stays in front of the surface, matching where NebulaHexSpell.placement spawns it.
        Vec3 target = hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_().m_82546_(view.m_82490_(0.8));
        Vec3 delta = target.m_82546_(this.m_20182_());
        double gap = delta.m_82553_();

        if (gap <= 0.0001)
            return;

        // The orb moves 22% of the remaining gap, capped at 2 blocks: a 5-block gap gives a
        // 1.1-block step, a 20-block gap only 2.
        double step = Math.min(gap * FOLLOW_RATE, FOLLOW_MAX_STEP);
        Vec3 move = delta.m_82490_(step / gap);
        this.m_6034_(this.m_20185_() + move.f_82479_, this.m_20186_() + move.f_82480_, this.m_20189_() + move.f_82481_);
    }

    private void apply(LivingEntity owner) {
        if (!(this.m_9236_() instanceof ServerLevel level))
            return;

        float radius = this.radius();
        boolean any = false;

        // The box from reach is only a coarse filter; the squared-distance check below keeps
        // victims within a true sphere of the radius.
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, reach(radius),
                other -> other.m_6084_() && AstrologyTargets.isFoe(owner, other))) {
            if (victim.m_20182_().m_82557_(this.m_20182_()) > radius * radius)
                continue;

            any = true;
            // The 40-tick effect is reapplied every tick a foe stays inside, so it outlasts
            // leaving the cloud by up to 2 seconds.
            victim.m_7292_(new MobEffectInstance(ModEffects.NEBULA_HEX.get(), 40, 0, false, true));
            if (this.hitCooldown <= 0) {
                // Clearing the invulnerability timer makes the pulse land even if the victim was
                // hit moments before.
                victim.f_19802_ = 0;
                victim.m_6469_(level.m_269111_().m_269104_(this, owner),
                        DAMAGE_PER_SECOND);
            }
        }

        // Pulse cycle: at 0 the counter is set to 20, then it counts down one per tick, so pulses
        // fall 21 ticks apart.
        if (this.hitCooldown <= 0) {
            this.hitCooldown = 20;
            if (owner.m_21223_() < owner.m_21233_())
                owner.m_5634_(HEAL_PER_SECOND);
            if (any)
                level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_215753_,
                        SoundSource.PLAYERS, 0.6f, 1.2f);
        } else {
            this.hitCooldown--;
        }

        // Server-broadcast particles go out on every other tick, spread in proportion to the
        // radius.
        if (this.f_19797_ % 2 == 0) {
            level.m_8767_(AstralMoteOptions.NEBULA, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6,
                    radius * 0.55, radius * 0.45, radius * 0.55, 0.0);
        }
    }

    private AABB reach(float radius) {
        // A cube 2·radius wide, centred on the orb, which just encloses the damage sphere.
        return AABB.m_165882_(this.m_20182_(), radius * 2.0, radius * 2.0, radius * 2.0);
    }

    /**
     * Client-side ambient particles: a wisp inside the cloud and a couple of
     * motes drifting off its edge.
     */
    private void clientParticles() {
        float radius = this.radius();
        // The wisp is scattered up to 0.75·radius horizontally and 0.65·radius vertically from the
        // centre.
        double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * radius * 1.5;
        double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * radius * 1.3;
        double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * radius * 1.5;
        this.m_9236_().m_7106_(AstralMoteOptions.NEBULA, x, y, z, 0.0, 0.004, 0.0);

        for (int i = 0; i < 2; i++) {
            this.escapeOne(radius);
        }
    }

    /** One mote leaving the cloud's surface in a random direction. */
    private void escapeOne(float radius) {
        // Picking cosPhi uniformly in [-1, 1] together with a uniform theta gives directions
        // spread evenly over the sphere.
        double theta = this.f_19796_.m_188500_() * Math.PI * 2.0;
        double cosPhi = this.f_19796_.m_188500_() * 2.0 - 1.0;
        double sinPhi = Math.sqrt(Math.max(0.0, 1.0 - cosPhi * cosPhi));
        double dx = Math.cos(theta) * sinPhi;
        double dz = Math.sin(theta) * sinPhi;
        double dy = cosPhi;
        // The spawn distance is 0.9 to 1.16 times the radius, so motes start on or just past the
        // edge, squashed vertically by 0.88.
        double at = radius * (0.9 + this.f_19796_.m_188500_() * 0.26);
        double speed = 0.014 + this.f_19796_.m_188500_() * 0.030;
        this.m_9236_().m_7106_(AstralMoteOptions.NEBULA_DRIFT,
                this.m_20185_() + dx * at, this.m_20186_() + dy * at * 0.88, this.m_20189_() + dz * at,
                dx * speed, dy * speed + 0.010, dz * speed);
    }

    /** Whether the entity stands inside any nebula cloud within 16 blocks. */
    public static boolean cloudCovers(LivingEntity living) {
        // Only clouds whose boxes meet the entity's box grown by 16 are checked; each is then
        // tested against its own radius from its centre.
        for (NebulaHexEntity cloud : living.m_9236_().m_6443_(NebulaHexEntity.class,
                living.m_20191_().m_82400_(16.0), other -> true)) {
            double radius = cloud.radius();
            if (living.m_20182_().m_82557_(cloud.m_20182_()) <= radius * radius) {
                return true;
            }
        }
        return false;
    }

    /** Not pickable, so the cloud never eats a block click. */
    @Override
    public boolean m_6087_() {
        return false;
    }

    protected void m_7380_(CompoundTag tag) {
        this.f_19804_.m_135370_(DATA_OWNER).ifPresent(id -> tag.m_128362_("Owner", id));
        tag.m_128350_("Radius", this.radius());
        tag.m_128350_("Lead", this.lead());
        tag.m_128405_("Remaining", this.remaining);
    }

    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner"))
            this.f_19804_.m_135381_(DATA_OWNER, Optional.of(tag.m_128342_("Owner")));
        this.f_19804_.m_135381_(DATA_RADIUS, tag.m_128441_("Radius") ? tag.m_128457_("Radius") : 4.5f);
        this.f_19804_.m_135381_(DATA_LEAD, tag.m_128441_("Lead") ? tag.m_128457_("Lead") : DEFAULT_LEAD);
        this.remaining = tag.m_128441_("Remaining") ? tag.m_128451_("Remaining") : PULSE_KEEP_TICKS;
    }
}
