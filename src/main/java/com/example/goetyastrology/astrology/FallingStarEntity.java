package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A falling star. Two kinds: natural shower stars (harmless; they shake the ground and
 * drop a shard) and spell stars (aimed at a landing point; they damage what stands around
 * it instead of dropping an item). Both fly a straight track and burst where they land.
 *
 * <p>We don't use vanilla gravity: the fall is constant-velocity, in a direction supplied
 * by {@link MeteorShower#fallDirection}.
 */
public class FallingStarEntity extends Entity {
    /**
     * Shower stars start FALL_DISTANCE back along the track and move SPEED per tick. That gives 90
     * / 1.2 = 75 ticks of flight, well inside MAX_AGE.
     */
    private static final double SPEED = 1.2;
    private static final double FALL_DISTANCE = 90.0;
    /**
     * Spell-star damage reaches a box of BLAST × 3 = 6.6 wide and BLAST × 2 = 4.4 tall around the
     * landing point.
     */
    private static final float BLAST = 2.2f;
    private static final int MAX_AGE = 200;

    /** Half-width, in degrees, of the fan a spell star's launch point scatters into
     *  around the night's fall direction. */
    private static final double AZIMUTH_SPREAD_DEGREES = 16.0;

    /** Spell stars fly straight to this point and land there. Shower stars leave it
     *  null and fall until they hit something solid. */
    @Nullable
    private Vec3 landingPoint = null;
    /** Set for spell stars; a natural shower star leaves this at zero and so deals no
     *  damage. */
    private float impactDamage = 0.0f;
    /**
     * Defaults to true so shower stars drop a shard. Only spell stars clear it, and a saved star
     * without the flag loads as true.
     */
    private boolean dropsShard = true;
    /** Only set for spell stars: the impact damage is attributed to this entity, and it
     *  and its own servants are spared. */
    @Nullable
    private LivingEntity owner = null;

    public FallingStarEntity(EntityType<? extends FallingStarEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Spawns a shower star far enough back along the fall direction that it reads as
     * descending, dropping onto whatever sits at {@code landing}.
     */
    public static void spawn(ServerLevel level, Vec3 landing) {
        FallingStarEntity star = new FallingStarEntity(ModEntityTypes.FALLING_STAR.get(), level);
        // fall direction comes from the day's sky; the launch point is simply back
        // along that track.
        Vec3 direction = MeteorShower.fallDirection(StarChart.day(level)).m_82541_();
        Vec3 velocity = direction.m_82490_(SPEED);
        Vec3 start = landing.m_82546_(direction.m_82490_(FALL_DISTANCE));
        star.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        star.m_146867_();
        star.m_20256_(velocity);
        level.m_7967_(star);
    }

    /**
     * Spawns a spell star well off the target, with its launch point within
     * {@link #AZIMUTH_SPREAD_DEGREES} of the night's direction, diving straight at
     * {@code landing}. {@code velocityFactor} scales the dive speed. No shard; living
     * things around the landing take {@code damage}.
     */
    public static void spawnSpellStar(ServerLevel level, Vec3 landing, float damage,
                                      @Nullable LivingEntity owner, float velocityFactor) {
        FallingStarEntity star = new FallingStarEntity(ModEntityTypes.FALLING_STAR.get(), level);
        Vec3 direction = MeteorShower.fallDirection(StarChart.day(level)).m_82541_();

        // the launch point lies back against the fall direction, turned by a random
        // angle within the spread, at a random distance and height above the landing.
        double toward = Math.atan2(-direction.f_82481_, -direction.f_82479_);
        double spread = Math.toRadians(AZIMUTH_SPREAD_DEGREES);
        // The random term spans -1 to 1, so the azimuth stays within ±16 degrees of that heading.
        double azimuth = toward + (level.f_46441_.m_188500_() - 0.5) * 2.0 * spread;
        // The launch point lies 26 to 42 blocks out horizontally and 18 to 28 blocks above the
        // landing.
        double offset = 26.0 + level.f_46441_.m_188500_() * 16.0;
        double altitude = 18.0 + level.f_46441_.m_188500_() * 10.0;
        Vec3 start = landing.m_82520_(Math.cos(azimuth) * offset, altitude, Math.sin(azimuth) * offset);

        // each point of velocityFactor adds 25% to the base speed
        double speed = SPEED * (1.0 + velocityFactor * 0.25);
        // The dive is aimed from the actual launch point, so it runs through the landing point
        // whatever the random offset.
        Vec3 dive = landing.m_82546_(start).m_82541_().m_82490_(speed);
        star.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        star.m_146867_();
        star.m_20256_(dive);
        star.landingPoint = landing;
        star.impactDamage = damage;
        star.dropsShard = false;
        star.owner = owner;
        level.m_7967_(star);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 velocity = m_20184_();
        // A star with near-zero velocity neither moves nor lands this tick.
        if (velocity.m_82556_() < 1.0E-8) {
            return;
        }
        if (m_9236_().f_46443_) {
            // client: dead reckoning off the velocity is enough for a particle trail
            m_6034_(m_20185_() + velocity.f_82479_, m_20186_() + velocity.f_82480_,
                    m_20189_() + velocity.f_82481_);
            trail();
            return;
        }

        // server: test collision along the way so a star never sails through a surface
        if (landingPoint != null) {
            // a spell star knows where it's going to hit, and holds a straight line to it
            Vec3 next = m_20182_().m_82549_(velocity);
            // Landing triggers on height alone. Once the next step would reach or pass the landing
            // height, the star snaps to the landing point and bursts there. Blocks on the way are
            // not tested.
            if (next.f_82480_ <= landingPoint.f_82480_) {
                m_6034_(landingPoint.f_82479_, landingPoint.f_82480_, landingPoint.f_82481_);
                m_146867_();
                land();
                return;
            }
            m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
            m_146867_();
        } else {
            // Collision is checked after each of two sub-moves, and the star bursts at the first
            // one that touches a solid shape.
            for (int i = 1; i <= 2; i++) {
                Vec3 at = m_20182_().m_82549_(velocity.m_82490_(0.5));
                m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
                m_146867_();
                if (this.hitsSolid()) {
                    land();
                    return;
                }
            }
        }

        if (f_19797_ > MAX_AGE || m_20186_() < m_9236_().m_141937_()) {
            // a star that never lands is removed once it is too old or below the world
            m_146870_();
        }
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
        // no client interpolation; the client moves the star by its own velocity
    }

    private void trail() {
        Vec3 velocity = m_20184_();
        // Sparks jitter within ±0.11 of the star and drift back against its motion at 8% of its
        // velocity.
        double spread = 0.22;

        for (int i = 0; i < 2; i++) {
            m_9236_().m_7106_(AstralSparkOptions.COLD,
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * spread,
                    m_20186_() + (f_19796_.m_188500_() - 0.5) * spread,
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * spread,
                    -velocity.f_82479_ * 0.08, -velocity.f_82480_ * 0.08, -velocity.f_82481_ * 0.08);
        }
        // an occasional glimmer at the core
        if (f_19797_ % 3 == 0) {
            m_9236_().m_7106_(ModParticles.STARLIGHT_GLIMMER.get(), m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        }
    }

    private boolean hitsSolid() {
        // True as soon as the level yields any collision shape for the star's box.
        for (VoxelShape shape : m_9236_().m_186434_(this, m_20191_())) {
            return true;
        }
        return false;
    }

    private void land() {
        // Only reached from the server branch of the tick, so the cast holds.
        ServerLevel level = (ServerLevel) m_9236_();
        Vec3 at = m_20182_();
        level.m_6263_(null, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_,
                SoundEvents.f_144243_, SoundSource.NEUTRAL, 0.9f, 0.8f + level.f_46441_.m_188501_() * 0.4f);

        // Shower effects run before the shared burst, and the shard is added after it.
        if (dropsShard) {
            naturalImpact(level, at);
        }
        if (impactDamage > 0.0f) {
            // no block is broken by a spell star; it only hurts what stands around it
            List<LivingEntity> struck = level.m_6443_(LivingEntity.class,
                    AABB.m_165882_(at, BLAST * 3.0, BLAST * 2.0, BLAST * 3.0),
                    entity -> entity.m_6084_() && entity != owner
                            && !(entity instanceof Owned owned && owned.getTrueOwner() == owner));
            for (LivingEntity victim : struck) {
                // Damage is credited to the owner. The knockback is steered by the offset between
                // the landing point and the victim.
                victim.m_6469_(level.m_269111_().m_269036_(owner, owner), impactDamage);
                victim.m_147240_(0.4, at.f_82479_ - victim.m_20185_(), at.f_82481_ - victim.m_20189_());
            }
        }
        level.m_8767_(AstralSparkOptions.COLD, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_,
                60, 1.2, 0.8, 1.2, 0.26);
        level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), at.f_82479_, at.f_82480_ + 0.4, at.f_82481_,
                18, 0.9, 0.6, 0.9, 0.05);
        // the flash of light is raised by its own entity
        FallingStarBlastEntity blast = new FallingStarBlastEntity(ModEntityTypes.FALLING_STAR_BLAST.get(), level);
        blast.configure(3.2f);
        blast.m_6034_(at.f_82479_, at.f_82480_ + 0.4, at.f_82481_);
        level.m_7967_(blast);

        if (dropsShard) {
            // the shard drops as an item with a short pickup delay
            ItemEntity shard = new ItemEntity(level, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_,
                    new ItemStack(ModItems.FALLING_STAR_SHARD.get()));
            shard.m_32010_(10);
            shard.m_146915_(true);
            level.m_7967_(shard);
        }
        m_146870_();
    }

    private void naturalImpact(ServerLevel level, Vec3 at) {
        level.m_6263_(null, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_,
                SoundEvents.f_144108_, SoundSource.NEUTRAL, 1.7f, 0.5f);
        level.m_6263_(null, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_,
                SoundEvents.f_144242_, SoundSource.NEUTRAL, 1.3f, 0.62f);

        // Dust uses the block 0.4 below the impact point, and only when that block is not air and
        // holds no fluid.
        BlockPos ground = BlockPos.m_274561_(at.f_82479_, at.f_82480_ - 0.4, at.f_82481_);
        BlockState hit = level.m_8055_(ground);
        if (!hit.m_60795_() && hit.m_60819_().m_76178_()) {
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, hit),
                    at.f_82479_, at.f_82480_ + 0.1, at.f_82481_, 26, 1.2, 0.15, 1.2, 0.16);
        }
        ModNetwork.sendTremor(level, at, 48.0, 16, 0.5f);

        for (LivingEntity near : level.m_6443_(LivingEntity.class,
                AABB.m_165882_(at, 8.0, 4.0, 8.0), LivingEntity::m_6084_)) {
            double dx = near.m_20185_() - at.f_82479_;
            double dz = near.m_20189_() - at.f_82481_;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Only creatures within 4 blocks horizontally are pushed. One standing right on the
            // impact point is skipped, since it gives no direction. At 2 blocks the falloff is
            // 0.5, for a strength of 0.25.
            if (distance > 4.0 || distance < 1.0E-4) {
                continue;
            }
            double falloff = 1.0 - distance / 4.0;
            near.m_147240_(0.5 * falloff, -dx, -dz);
        }
        for (ItemEntity loose : level.m_45976_(ItemEntity.class,
                AABB.m_165882_(at, 13.0, 5.0, 13.0))) {
            double dx = loose.m_20185_() - at.f_82479_;
            double dz = loose.m_20189_() - at.f_82481_;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Items within 6 blocks are flung outward and upward. The distance must be nonzero
            // because the direction is divided by it. At 3 blocks the push is 0.175 outward and
            // 0.17 up.
            if (distance > 6.0 || distance < 1.0E-4) {
                continue;
            }
            double falloff = 1.0 - distance / 6.0;
            loose.m_20256_(loose.m_20184_().m_82520_(
                    dx / distance * 0.35 * falloff, 0.34 * falloff, dz / distance * 0.35 * falloff));
            loose.f_19864_ = true;
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        impactDamage = tag.m_128457_("Dmg");
        // A missing "Shard" entry counts as true.
        dropsShard = !tag.m_128441_("Shard") || tag.m_128471_("Shard");
        if (tag.m_128441_("LandX")) {
            landingPoint = new Vec3(tag.m_128459_("LandX"), tag.m_128459_("LandY"), tag.m_128459_("LandZ"));
        }
        // The owner is restored only on a server level and only if that entity can be found at
        // load time. Otherwise it stays null.
        if (tag.m_128403_("Owner") && m_9236_() instanceof ServerLevel server) {
            owner = server.m_8791_(tag.m_128342_("Owner")) instanceof LivingEntity living ? living : null;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Dmg", impactDamage);
        tag.m_128379_("Shard", dropsShard);
        if (landingPoint != null) {
            tag.m_128347_("LandX", landingPoint.f_82479_);
            tag.m_128347_("LandY", landingPoint.f_82480_);
            tag.m_128347_("LandZ", landingPoint.f_82481_);
        }
        if (owner != null) {
            // The owner is saved by UUID and looked up again on load.
            tag.m_128362_("Owner", owner.m_20148_());
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }
}
