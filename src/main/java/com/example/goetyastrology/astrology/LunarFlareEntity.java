package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModSounds;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A single bolt of moonlight called down by {@link LunarFlareSpell}.  Each
 * flare travels along its set motion without gravity and bursts when it
 * hits a block, damaging foes nearby; it is discarded if it falls for too
 * long without landing.
 */
public class LunarFlareEntity extends Entity {

    private static final double BLAST_RADIUS = 2.0;
    private static final float BLAST_DAMAGE = 8.0F;
    private static final int MAX_FALL_TICKS = 120;

    /** Gap between core pearls on the trail. */
    private static final double BEAD_SPACING = 0.135;
    /** Hard ceiling on pearls per frame. */
    private static final int BEAD_LIMIT = 40;
    /** A tracer always draws at least this many pearls. */
    private static final int MIN_BEADS = 4;
    /** Spread of the core around the flight line. */
    private static final double CORE_WOBBLE = 0.075;
    /** Every Nth core pearl also drops a tinted sheath. */
    private static final int SHEATH_EVERY = 3;
    /** How wide the tinted sheath sits around the core. */
    private static final double SHEATH_WOBBLE = 0.025;
    /** Loose flare motes shed off the tail, a few per frame. */
    private static final int STREAM_SHED = 3;
    /** How far each shed mote scatters, in blocks. */
    private static final double SHED_SPREAD = 0.42;
    /** How far behind the head shed motes may appear, in multiples of this frame's movement. */
    private static final double SHED_TRAIL = 1.3;
    /** A frame-to-frame jump longer than this is treated as a teleport and not strung with beads. */
    private static final double TELEPORT_STEP = 32.0;

    /** Where this frame's trail was last left off (client). */
    private double trailX;
    private double trailY;
    private double trailZ;
    /** False until the first draw — a fresh flare must not span from its spawn point. */
    private boolean trailAnchored;
    /** Server-side: tick of the last landing burst sound, shared by all flares. */
    private static long lastBurstSound = Long.MIN_VALUE / 2;
    /**
     * In ticks; a volley whose flares land within 6 ticks of each other plays the burst sound
     * once.
     */
    private static final int BURST_SOUND_GAP = 6;
    /** Ticks to wait after landing before discarding. */
    private static final int LANDING_GRACE_TICKS = 4;

    private boolean hasLanded;
    private int landingGrace;
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private LivingEntity cachedOwner;

    /** Synced tint in [0, 1] used to colour the trail particles. */
    private static final EntityDataAccessor<Float> DATA_TINT =
            SynchedEntityData.m_135353_(LunarFlareEntity.class, EntityDataSerializers.f_135029_);

    /** Cached option instances, keyed by the tint they were built for. */
    @Nullable private AstralMoteOptions coreOptions;
    @Nullable private AstralMoteOptions sheathOptions;
    @Nullable private AstralMoteOptions shedOptions;
    /**
     * Starts outside the clamped range [0, 1], so no real tint matches it before the first build.
     */
    private float cachedTint = -1.0F;

    public LunarFlareEntity(EntityType<? extends LunarFlareEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Passing null clears both the UUID and the cached entity.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    public void setTint(float tint) {
        // Clamped before syncing, so 1.3 is stored as 1.0 and -0.2 as 0.0.
        this.f_19804_.m_135381_(DATA_TINT, Mth.m_14036_(tint, 0.0F, 1.0F));
    }

    public float tint() {
        return this.f_19804_.m_135370_(DATA_TINT);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_TINT, 0.0F);
    }

    /**
     * The cached entity is reused only while it passes the check; otherwise it is looked up again
     * by UUID, which only the server level can do. Returns null when the UUID is unset, on the
     * client, or when the lookup finds no living entity.
     */
    @Nullable
    private LivingEntity owner() {
        if (this.cachedOwner != null && this.cachedOwner.m_6084_()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.ownerUUID);
            if (entity instanceof LivingEntity living) {
                this.cachedOwner = living;
                return living;
            }
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            clientTrail();
            return;
        }
        if (this.hasLanded) {
            // Linger briefly after landing before discarding.
            if (--this.landingGrace <= 0) {
                this.m_146870_();
            }
            return;
        }
        // At the slowest fall speed of 3 blocks per tick, 120 ticks is 360 blocks, far beyond the
        // 72-block highest drop.
        if (this.f_19797_ > MAX_FALL_TICKS) {
            this.m_146870_();
            return;
        }
        Vec3 delta = this.m_20184_();
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(delta);
        // The block ray spans the whole step, so a flare moving several blocks per tick cannot
        // skip over a thin block between positions.
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            // Landed state and grace are set before the burst, so later ticks only count down and
            // never hit or burst again.
            this.m_146884_(hit.m_82450_());
            this.hasLanded = true;
            this.landingGrace = LANDING_GRACE_TICKS;
            burst(hit.m_82450_());
            return;
        }
        this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
    }

    /**
     * Draws the falling bolt as a gapless beam rather than a single mote.  A
     * flare moves several blocks every tick, so the core is laid down across
     * the whole flight since the last frame and the tail sheds loose motes.
     */
    private void clientTrail() {
        // The previous anchor is read before it is overwritten below.
        double fromX = this.trailX;
        double fromY = this.trailY;
        double fromZ = this.trailZ;
        boolean continuous = this.trailAnchored;
        double dx = continuous ? this.m_20185_() - fromX : 0.0;
        double dy = continuous ? this.m_20186_() - fromY : 0.0;
        double dz = continuous ? this.m_20189_() - fromZ : 0.0;
        this.trailX = this.m_20185_();
        this.trailY = this.m_20186_();
        this.trailZ = this.m_20189_();
        // Anchored even on the early-return path, so the next frame spans from this position.
        this.trailAnchored = true;

        double step = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // No bead line on the first draw, after a teleport-sized jump, or without movement.
        if (!continuous || step > TELEPORT_STEP || step < 1.0E-4) {
            bead(this.m_20185_(), this.m_20186_(), this.m_20189_(), true);
            bead(this.m_20185_(), this.m_20186_(), this.m_20189_(), false);
            return;
        }
        int beads = beads(step);
        // t runs from 0 up to (beads - 1) / beads; the head itself is drawn after the loop, so the
        // line covers both ends. Pearl 0 always gets a sheath.
        for (int i = 0; i < beads; i++) {
            double t = i / (double) beads;
            bead(fromX + dx * t, fromY + dy * t, fromZ + dz * t, i % SHEATH_EVERY == 0);
        }
        bead(this.m_20185_(), this.m_20186_(), this.m_20189_(), true);
        shed(dx, dy, dz);
    }

    /** How many pearls this frame's segment needs, packed to a gapless line. */
    private static int beads(double step) {
        // Example: a 3.0-block step needs ceil(3.0 / 0.135) = 23 pearls; 0.3 gives 3, raised to 4.
        // Above 5.4 blocks (40 × 0.135) the cap of 40 spreads pearls wider than the spacing.
        double wanted = Math.ceil(step / BEAD_SPACING);
        return (int) Math.max(MIN_BEADS, Math.min(BEAD_LIMIT, wanted));
    }

    /** Sheds `STREAM_SHED` motes scattered just behind the head, along the fall. */
    private void shed(double dx, double dy, double dz) {
        var scatter = this.f_19796_;
        options();
        for (int i = 0; i < STREAM_SHED; i++) {
            // trail is in [0, 1.3), so motes fall anywhere from the head to 30% past the previous
            // frame's start.
            double trail = scatter.m_188500_() * SHED_TRAIL;
            double ox = this.m_20185_() - dx * trail + stray(SHED_SPREAD);
            double oy = this.m_20186_() - dy * trail + stray(SHED_SPREAD);
            double oz = this.m_20189_() - dz * trail + stray(SHED_SPREAD);
            glow(shedOptions, ox, oy, oz);
        }
    }

    /** Spawns one motionless particle. */
    private void glow(ParticleOptions options, double x, double y, double z) {
        this.m_9236_().m_7107_(options, x, y, z, 0.0, 0.0, 0.0);
    }

    /** Core pearl at the given point, optionally with a tinted sheath. */
    private void bead(double cx, double cy, double cz, boolean withSheath) {
        options();
        glow(coreOptions, cx + stray(CORE_WOBBLE), cy + stray(CORE_WOBBLE), cz + stray(CORE_WOBBLE));
        if (!withSheath) return;
        glow(sheathOptions, cx + stray(SHEATH_WOBBLE), cy + stray(SHEATH_WOBBLE),
                cz + stray(SHEATH_WOBBLE));
    }

    /** Rebuilds the option instances when this flare's tint changes (or first draw). */
    private void options() {
        // The tint is synced and may change after the first draw, so options are rebuilt whenever
        // it differs from the cached value.
        float tint = tint();
        if (this.coreOptions != null && tint == this.cachedTint) return;
        this.cachedTint = tint;
        this.coreOptions = AstralMoteOptions.LUNAR_BEAM.tinted(tint);
        this.sheathOptions = AstralMoteOptions.LUNAR_SHEATH.tinted(tint);
        this.shedOptions = AstralMoteOptions.LUNAR_FLARE.tinted(tint);
    }

    private double stray(double spread) {
        // Uniform in [-spread/2, spread/2).
        return (this.f_19796_.m_188500_() - 0.5) * spread;
    }

    private void burst(Vec3 at) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            LivingEntity owner = owner();
            // A cube 4 blocks per side (twice the radius) around the impact point.
            AABB region = AABB.m_165882_(at, BLAST_RADIUS * 2.0, BLAST_RADIUS * 2.0, BLAST_RADIUS * 2.0);
            var targets = PartHitSupport.collect(serverLevel, region, entity ->
                    owner == null ? entity.m_6084_() : AstrologyTargets.isFoe(owner, entity));
            for (LivingEntity entity : targets) {
                // Trims the cube to a sphere: squared distance is compared with 2² = 4.
                if (entity.m_20182_().m_82557_(at) > BLAST_RADIUS * BLAST_RADIUS) continue;
                entity.f_19802_ = 0;
                entity.m_6469_(serverLevel.m_269111_().m_269104_(this, owner), BLAST_DAMAGE);
            }
            // The detonation visuals.
            LunarBurstEntity.spawn(serverLevel, at, (float) BLAST_RADIUS);
            serverLevel.m_8767_(AstralSparkOptions.LUNAR,
                    at.f_82479_, at.f_82480_ + 0.35, at.f_82481_,
                    30, BLAST_RADIUS * 0.22, 0.16, BLAST_RADIUS * 0.22, 0.36);
            serverLevel.m_8767_(AstralMoteOptions.LUNAR_FLARE,
                    at.f_82479_, at.f_82480_ + 0.15, at.f_82481_,
                    20, BLAST_RADIUS * 0.45, 0.16, BLAST_RADIUS * 0.45, 0.09);
            // Throttle the burst sound so a volley landing together plays it only once.
            long now = serverLevel.m_46467_();
            if (now - lastBurstSound >= BURST_SOUND_GAP) {
                lastBurstSound = now;
                serverLevel.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                        ModSounds.LUNAR_FLARE_BURST.get(),
                        SoundSource.PLAYERS, 3.0F, 0.94F + serverLevel.f_46441_.m_188501_() * 0.12F);
            }
        } else {
            this.m_146870_();
        }
    }

    /**
     * Casts a 32-block ray straight down from above the aim point onto it and
     * returns the first surface hit, or the aim point itself when nothing is hit.
     *
     * @param level the level to clip against.
     * @param aim the point the stream converges on.
     * @return where the stream should strike; never below `aim`.
     */
    public static Vec3 groundUnder(Level level, Vec3 aim) {
        // For an aim at y = 64, the ray runs down from y = 96.
        Vec3 top = aim.m_82520_(0.0, 32.0, 0.0);
        HitResult hit = level.m_45547_(new ClipContext(
                top, aim, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
        return hit.m_6662_() == HitResult.Type.MISS ? aim : hit.m_82450_();
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the owner UUID is stored; a reloaded flare resolves the owner again by it.
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
    }
}
