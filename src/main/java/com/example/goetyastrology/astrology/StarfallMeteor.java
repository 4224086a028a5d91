package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.utils.MobUtil;
import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModParticles;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A falling star. It dives in a straight line to a predetermined landing
 * point, throwing a particle streak as it falls. It is not targeted. On
 * landing it damages and knocks back every living entity around the spot
 * except the caster and its allies, bursts into particles and spawns a
 * {@link FallingStarBlastEntity} there. The damage it deals is set by the
 * caller ({@code spawn}).
 */
public class StarfallMeteor extends Entity {
    /** Travel speed along the dive path (blocks / tick). */
    private static final double SPEED = 2.55;
    private static final int MAX_AGE = 200;  // ticks before a rock that never lands is discarded
    /** Reach of the rock's own crater blast, in blocks. */
    private static final double BLAST = 13.0;

    private float damage = 6f;
    @Nullable private LivingEntity owner = null;
    @Nullable private Vec3 landingPoint = null;
    @Nullable private UUID ownerUUID = null;

    public StarfallMeteor(EntityType<? extends StarfallMeteor> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Spawn a falling star that dives from {@code from} and lands at
     * {@code landing}. Damage and the caster (for ally checks and damage
     * credit) are set by the caller — the star is not targeted.
     */
    public static void spawn(ServerLevel level, Vec3 from, Vec3 landing, float damage, @Nullable LivingEntity caster) {
        StarfallMeteor m = new StarfallMeteor(ModEntityTypes.STARFALL_METEOR.get(), level);
        Vec3 dive = landing.m_82546_(from);
        m.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        m.m_146867_();
        // When start and landing coincide there is no direction to normalize, so it falls straight
        // down instead. It then lands on its first server tick.
        m.m_20256_(dive.m_82556_() < 1e-6 ? new Vec3(0, -SPEED, 0) : dive.m_82541_().m_82490_(SPEED));
        m.landingPoint = landing;
        m.damage = damage;
        m.owner = caster;
        m.ownerUUID = caster == null ? null : caster.m_20148_();
        level.m_7967_(m);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = this.m_20184_();
        // A rock with no motion does nothing this tick, the age check included.
        if (motion.m_82556_() < 1.0E-8) {
            return;
        }
        // The client advances by its own motion. Server position updates are ignored, as m_6453_
        // is empty.
        if (this.m_9236_().f_46443_) {
            this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
            spawnComet();
            return;
        }
        // Server: fly to the landing point, then resolve the impact exactly once
        // there — the rock never chases an entity.
        Vec3 next = this.m_20182_().m_82549_(motion);
        // Landing is decided by height alone. Once the next step would reach the landing height,
        // the rock snaps to the landing point. Without a landing point it never lands and only the
        // age or depth check removes it.
        if (this.landingPoint != null && next.f_82480_ <= this.landingPoint.f_82480_) {
            this.m_6034_(this.landingPoint.f_82479_, this.landingPoint.f_82480_, this.landingPoint.f_82481_);
            this.m_146867_();
            this.impact((ServerLevel) this.m_9236_());
            return;
        }
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        this.m_146867_();
        // At 2.55 blocks per tick, 200 ticks is about 510 blocks of travel.
        if (this.f_19797_ > MAX_AGE || this.m_20186_() < this.m_9236_().m_141937_() - 8.0) {
            this.m_146870_();
        }
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
    }

    private void spawnComet() {
        Vec3 mo = this.m_20184_();
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        // Loose scatter of sparks trailing behind the rock.
        for (int i = 0; i < 2; i++) {
            // Sparks drift backwards at 6% of the rock's speed, about 0.15 blocks per tick.
            this.m_9236_().m_7106_(AstralSparkOptions.COLD,
                x + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                y + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                z + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                -mo.f_82479_ * 0.06, -mo.f_82480_ * 0.06, -mo.f_82481_ * 0.06);
        }
        // One more, slightly wider and slower spark.
        this.m_9236_().m_7106_(AstralSparkOptions.COLD, x + (this.f_19796_.m_188500_()-0.5)*3.4, y + (this.f_19796_.m_188500_()-0.5)*3.4, z + (this.f_19796_.m_188500_()-0.5)*3.4, -mo.f_82479_*0.05, -mo.f_82480_*0.05, -mo.f_82481_*0.05);
        // A glimmer at the rock every other tick.
        if (this.f_19797_ % 2 == 0) {
            this.m_9236_().m_7106_(ModParticles.STARLIGHT_GLIMMER.get(), x, y, z, 0, 0, 0);
        }
    }

    /** Lands: damages everything around the spot, bursts into particles and leaves a blast entity behind. */
    private void impact(ServerLevel sl) {
        Vec3 at = this.m_20182_();
        sl.m_6263_(null, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, SoundEvents.f_11913_, SoundSource.NEUTRAL, 2.2f, 0.48f);
        sl.m_6263_(null, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, SoundEvents.f_144243_, SoundSource.NEUTRAL, 0.55f, 0.62f + sl.f_46441_.m_188501_() * 0.3f);
        // Damage and knock back every living entity in a box twice the blast radius wide, sparing the caster and its allies.
        LivingEntity o = this.owner(sl);
        // The box reaches 13 blocks along each axis, and about 22.5 at its corners. The 26 is
        // written out, so changing BLAST does not resize it.
        List<LivingEntity> struck = sl.m_6443_(LivingEntity.class,
            AABB.m_165882_(at, 26.0, 26.0, 26.0),
            le -> le.m_6084_() && !this.spares(o, le));
        for (LivingEntity le : struck) {
            le.m_6469_(sl.m_269111_().m_269036_(o, o), this.damage);
            // Knockback pushes each victim away from the impact point.
            le.m_147240_(0.85, at.f_82479_ - le.m_20185_(), at.f_82481_ - le.m_20189_());
        }
        // Wide impact burst of sparks and glimmers.
        sl.m_8767_(AstralSparkOptions.COLD, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, 230, 4.4, 2.6, 4.4, 0.34);
        sl.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, 75, 3.8, 2.3, 3.8, 0.06);
        // Tighter, faster burst of sparks at the crater.
        sl.m_8767_(AstralSparkOptions.COLD, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 60, 1.6, 0.9, 1.6, 0.55);
        sl.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), at.f_82479_, at.f_82480_ + 0.6, at.f_82481_, 90, 2.4, 1.4, 2.4, 0.18);
        FallingStarBlastEntity blast = new FallingStarBlastEntity(ModEntityTypes.FALLING_STAR_BLAST.get(), sl);
        blast.configure(13.6);
        blast.m_6034_(at.f_82479_, at.f_82480_ + 0.4, at.f_82481_);
        sl.m_7967_(blast);
        // Discarding here keeps the impact to a single run.
        this.m_146870_();
    }

    /** Check if victim should be spared because it's the caster or an ally. */
    private boolean spares(@Nullable LivingEntity caster, LivingEntity victim) {
        // With no caster, nobody is spared.
        return caster != null && (victim == caster || MobUtil.areAllies(caster, victim));
    }

    private @Nullable LivingEntity owner(ServerLevel level) {
        // The held reference is used only while it is alive and in this level. Otherwise the owner
        // is looked up by UUID, which is all that gets saved.
        if (this.owner != null && this.owner.m_6084_() && this.owner.m_9236_() == level) return this.owner;
        if (this.ownerUUID == null) return null;
        Entity entity = level.m_8791_(this.ownerUUID);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A tag without "Dmg" reads as 0, so such a rock deals no damage.
        this.damage = tag.m_128457_("Dmg");
        if (tag.m_128441_("LandX")) {
            this.landingPoint = new Vec3(tag.m_128459_("LandX"), tag.m_128459_("LandY"), tag.m_128459_("LandZ"));
        }
        if (tag.m_128403_("Hunter")) {
            // Read under the same key that m_7380_ writes. Both must change together.
            this.ownerUUID = tag.m_128342_("Hunter");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Dmg", this.damage);
        if (this.landingPoint != null) {
            tag.m_128347_("LandX", this.landingPoint.f_82479_);
            tag.m_128347_("LandY", this.landingPoint.f_82480_);
            tag.m_128347_("LandZ", this.landingPoint.f_82481_);
        }
        if (this.ownerUUID != null) {
            tag.m_128362_("Hunter", this.ownerUUID);
        }
    }

    /** The travel speed this rock flies at, in blocks per tick. */
    public static double pace() { return SPEED; }
    /** The radius of the rock's own crater blast. */
    public static double blastRadius() { return BLAST; }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    public boolean m_20068_() { return true; }
}
