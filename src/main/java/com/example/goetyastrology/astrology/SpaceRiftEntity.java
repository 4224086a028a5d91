package com.example.goetyastrology.astrology;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A planted space tear that strikes with a long invisible blade. Once the rift has
 * opened enough it <b>slashes once</b> — a thin slab extends {@link #SLAB_REACH} blocks
 * from the rift along its axis, cutting every foe in that line once per rift.
 *
 * <p>In Void Maw mode it additionally drags nearby foes toward its core every tick and
 * periodically shreds them. The owner id, openness, damage and mode are synched entity
 * data. Damage is gated by {@link AstrologyTargets#isFoe} so it never hurts an ally.
 */
public class SpaceRiftEntity extends Entity {

    /**
     * Holds the owner's numeric entity id rather than its UUID; -1 means none, which the client
     * lookup in owner() checks for.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER =
            SynchedEntityData.m_135353_(SpaceRiftEntity.class, EntityDataSerializers.f_135028_);
    // 0 = closed/forming ... 48 = fully open.
    private static final EntityDataAccessor<Integer> DATA_OPEN =
            SynchedEntityData.m_135353_(SpaceRiftEntity.class, EntityDataSerializers.f_135028_);
    // Per-hit damage for this rift's slab.
    private static final EntityDataAccessor<Float> DATA_DAMAGE =
            SynchedEntityData.m_135353_(SpaceRiftEntity.class, EntityDataSerializers.f_135029_);

    // Ticks the rift persists before it is spent.
    private static final int LIFETIME = 40;
    // How far the strike-slab reaches from the rift, along its axis (blocks).
    private static final double SLAB_REACH = 10.0;
    // Cross-section of the cutting slab (half-width, half-height).
    private static final double SLAB_HALF_W = 1.4;
    private static final double SLAB_HALF_H = 3.2;
    // Void Maw — pull radius, pull speed, how much of a held mob's own motion is kept,
    // and the distance to the core at which it is simply stopped. Every GRIND_INTERVAL
    // ticks each held mob takes GRIND_FRACTION of the rift's damage.
    private static final double MAW_RANGE      = 8.0;
    private static final double HAUL_SPEED     = 2.4;
    private static final double HAUL_DAMPING   = 0.1;
    private static final double PINNED_DISTANCE = 0.6;
    private static final int    GRIND_INTERVAL  = 4;
    private static final float  GRIND_FRACTION  = 0.15F;
    /** Void Maw mode. */
    private static final EntityDataAccessor<Boolean> DATA_BLACKHOLE =
            SynchedEntityData.m_135353_(SpaceRiftEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Only the UUID is saved; the cached reference and the synched id are rebuilt from it after a
     * reload.
     */
    private UUID ownerUUID;
    private LivingEntity cachedOwner;
    private int remaining = LIFETIME;
    private boolean struck;
    // Counts up to the next Void Maw shred.
    private int grindClock;
    // Ids of the foes the one-shot strike has already cut, so nothing is hit twice.
    private final Set<Integer> cut = new HashSet<>();

    public SpaceRiftEntity(EntityType<? extends SpaceRiftEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Sets the owner and the slab's per-hit damage, and resets the opening animation.
     */
    public void configure(LivingEntity owner, float damage) {
        this.cachedOwner = owner;
        this.ownerUUID = owner.m_20148_();
        this.f_19804_.m_135381_(DATA_OWNER, owner.m_19879_());
        this.f_19804_.m_135381_(DATA_DAMAGE, damage);
        // Start the animation from closed.
        this.f_19804_.m_135381_(DATA_OPEN, 0);
    }

    /** Sets the Void Maw mode. */
    public void setBlackHole(boolean blackHole) { this.f_19804_.m_135381_(DATA_BLACKHOLE, blackHole); }
    /** Whether this rift is the Void Maw rather than a single slash. */
    public boolean isBlackHole() { return this.f_19804_.m_135370_(DATA_BLACKHOLE); }

    /** 0 = sealed, 1 = fully open — read off the synched animation phase. */
    public float openness() {
        // Example: open 2 gives rising 0.4, and open 45 gives falling (48 - 45) / 6 = 0.5, so
        // openness is 0.4 and 0.5 there, 1 in between, and 0 at 0 and 48.
        int open = this.f_19804_.m_135370_(DATA_OPEN);
        // Opens over 5 ticks and closes over the last 6 of 48.
        int total = 48;
        float rising = Math.min(1.0F, open / 5.0F);
        float falling = Math.min(1.0F, (total - open) / 6.0F);
        return Math.max(0.0F, Math.min(rising, falling));
    }

    /** Unit direction through the rift pane, along which the strike slab extends. */
    public Vec3 axis() {
        return Vec3.m_82498_(this.m_146909_(), this.m_146908_());
    }

    @Override
    protected void m_8097_() {
        // -1 marks "no owner" until configure() or the tick sets a real id; the damage default of
        // 40 applies to any rift never configured.
        this.f_19804_.m_135372_(DATA_OWNER, -1);
        this.f_19804_.m_135372_(DATA_OPEN, 0);
        this.f_19804_.m_135372_(DATA_DAMAGE, 40.0F);
        this.f_19804_.m_135372_(DATA_BLACKHOLE, false);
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
    public boolean m_6783_(double distance) {
        return distance < 4096.0D;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Owner is written only when known; the synched owner id is never saved because ids change
        // across loads.
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128350_("Damage", this.f_19804_.m_135370_(DATA_DAMAGE));
        tag.m_128405_("Remaining", remaining);
        tag.m_128405_("Open", this.f_19804_.m_135370_(DATA_OPEN));
        tag.m_128379_("Struck", struck);
		tag.m_128379_("BlackHole", isBlackHole());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        this.f_19804_.m_135381_(DATA_DAMAGE, tag.m_128457_("Damage"));
        // A tag without Remaining restarts the full LIFETIME instead of reading 0 and being spent
        // on the next tick.
        remaining = tag.m_128441_("Remaining") ? tag.m_128451_("Remaining") : LIFETIME;
        this.f_19804_.m_135381_(DATA_OPEN, tag.m_128451_("Open"));
        struck = tag.m_128471_("Struck");
		setBlackHole(tag.m_128471_("BlackHole"));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below is server-authoritative.
        if (this.m_9236_().f_46443_) return;

        // open is read before it is incremented, so starting from 0 the tick that reads 3 is the
        // fourth server tick, and that is when the strike fires.
        int open = this.f_19804_.m_135370_(DATA_OPEN);
        LivingEntity owner = owner();
        // A reloaded rift gets its synched owner id back once the caster resolves.
        if (owner != null && this.f_19804_.m_135370_(DATA_OWNER) != owner.m_19879_()) {
            this.f_19804_.m_135381_(DATA_OWNER, owner.m_19879_());
        }
        if (open < 48) {
            this.f_19804_.m_135381_(DATA_OPEN, open + 1);
        }
        // The lifetime check comes before the strike and the maw, so a rift is removed on its 40th
        // tick; one reloaded with Remaining 1 is removed without striking.
        if (--remaining <= 0) {
            spend();
            return;
        }
        // One decisive cut per rift, as soon as the animation has opened it enough.
        if (!struck && open >= 3) strike();
		if (isBlackHole()) mawTick((ServerLevel) this.m_9236_());
    }

    /**
     * The Void Maw tick — drag every foe within {@link #MAW_RANGE} toward the rift core,
     * stop those already at the core, and every {@link #GRIND_INTERVAL} ticks hurt each
     * held foe for {@link #GRIND_FRACTION} of the rift's damage. Players are never pulled.
     */
	private void mawTick(ServerLevel level) {
        LivingEntity owner = owner();
        Vec3 key = this.m_20182_();
		// The clock advances only on maw ticks and resets when it fires, so the shred lands every
		// 4th tick; with damage 40 each shred deals 40 * 0.15 = 6.
		boolean grindFires = ++grindClock >= GRIND_INTERVAL;
		if (grindFires) grindClock = 0;
        for (LivingEntity mob : PartHitSupport.collect(level,
                this.m_20191_().m_82400_(MAW_RANGE),
                e -> e.m_6084_() && !e.m_5833_() && !(e instanceof Player)
                        && (owner == null ? e instanceof Enemy : AstrologyTargets.isFoe(owner, e)))) {
            // The pull aims at the mob's mid-height rather than its feet, so tall mobs are drawn
            // in by their centre.
            Vec3 toKey = key.m_82546_(mob.m_20182_().m_82520_(0.0, mob.m_20206_() * 0.5, 0.0));
            double d = toKey.m_82553_();
            // Inside 0.6 blocks the mob is stopped, so it is not hauled at 2.4 blocks per tick
            // back and forth across the core.
            if (d < PINNED_DISTANCE) {
                mob.m_20256_(Vec3.f_82478_);
            } else {
                // Only a tenth of the mob's own motion survives. Example: moving (1, 0, 0) with
                // the core straight along -x gives (0.1, 0, 0) + (-2.4, 0, 0) = (-2.3, 0, 0).
                mob.m_20256_(mob.m_20184_().m_82490_(HAUL_DAMPING)
                        .m_82549_(toKey.m_82541_().m_82490_(HAUL_SPEED)));
            }
            mob.f_19812_ = true;
            mob.f_19864_ = true;
            mob.f_19789_ = 0.0F;
			if (grindFires) {
				mob.f_19802_ = 0;
				IframeBreaker.hurtThrough(mob, ModDamageTypes.swordWave(level, this,
						owner != null ? owner : this), this.f_19804_.m_135370_(DATA_DAMAGE) * GRIND_FRACTION, false);
			}
        }
    }

    /**
     * The one decisive cut — a thin slab from the rift centre out {@link #SLAB_REACH}
     * blocks along the rift's axis, hurting every foe whose position lies along it once.
     */
    private void strike() {
		if (this.m_9236_() instanceof ServerLevel level) {
			LivingEntity owner = owner();
			Vec3 dir = axis().m_82541_();
			Vec3 from = this.m_20182_();
			Vec3 to = from.m_82549_(dir.m_82490_(SLAB_REACH));
            // The box spans the segment's bounding box widened by the slab half-sizes. For a
            // diagonal axis this is much wider than the slab itself, so the projection test below
            // trims it.
            AABB slab = new AABB(from, to).m_82377_(SLAB_HALF_W, SLAB_HALF_H, SLAB_HALF_W);
            boolean hit = false;
            for (LivingEntity foe : PartHitSupport.collect(level, slab,
                    e -> owner == null || AstrologyTargets.isFoe(owner, e))) {
                // Cut each foe once.
                if (!cut.add(foe.m_19879_())) continue;
                Vec3 rel = foe.m_20182_().m_82546_(from);
                double along = rel.m_82526_(dir);
				// Keeps only foes whose projection on the axis lies within -1.4 to 11.4. Example:
				// on a 45° horizontal axis a box corner at (8.47, y, 8.47) projects to about 11.98
				// and is skipped.
				if (along < -SLAB_HALF_W || along > SLAB_REACH + SLAB_HALF_W) continue;
				// The offset from the axis must also stay inside the slab's cross-section.
				Vec3 perp = rel.m_82546_(dir.m_82490_(along));
				if (Math.hypot(perp.f_82479_, perp.f_82481_) > SLAB_HALF_W
						|| Math.abs(perp.f_82480_) > SLAB_HALF_H) continue;
				foe.f_19802_ = 0;
				foe.m_6469_(ModDamageTypes.swordWave(level, this, owner != null ? owner : this),
						this.f_19804_.m_135370_(DATA_DAMAGE));
                hit = true;
            }
            // The sound plays only when at least one foe took the cut.
            if (hit) {
                level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_,
                        SoundEvents.f_11852_,
                        SoundSource.PLAYERS, 1.2F, 0.6F);
            }
			// Set even when nothing was hit, so the strike never repeats; with no owner every
			// collected living entity counts as a target.
			struck = true;
		}
    }

    /** The rift closes in a burst of particles and is removed. */
    private void spend() {
		if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    20, 0.6, 1.6, 0.6, 0.05);
		}
        this.m_146870_();
    }

    /**
     * Returns the cached owner if the lookup fails, so the result can be an entity that is no
     * longer alive.
     */
    private LivingEntity owner() {
        // The configured strong reference wins while its holder is alive.
        if (cachedOwner != null && cachedOwner.m_6084_()) return cachedOwner;
        // On the client the owner is known only by its synched id.
        if (this.m_9236_().f_46443_) {
            int id = this.f_19804_.m_135370_(DATA_OWNER);
            if (id != -1 && this.m_9236_().m_6815_(id) instanceof LivingEntity living) {
                cachedOwner = living;
                return living;
            }
            return null;
        }
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel server) {
            Entity e = server.m_8791_(ownerUUID);
            if (e instanceof LivingEntity living) cachedOwner = living;
        }
        return cachedOwner;
    }
}
