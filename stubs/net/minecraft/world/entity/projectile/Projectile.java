// Stand-in for the engine's Projectile: an entity with an owner (kept by UUID too) and hit hooks.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private int ownerNetworkId;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner: remembered by entity, UUID and id. */
    public void m_5602_(Entity owner) {
        if (owner != null) {
            ownerUUID = owner.m_20148_();
            ownerNetworkId = owner.m_19879_();
        } else {
            ownerUUID = null;
            ownerNetworkId = 0;
        }
        cachedOwner = owner;
    }

    /** getOwner: the live owner, looked up again by UUID (server) or id (client) when not at hand; may be null. */
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }
        if (ownerUUID != null && m_9236_() instanceof ServerLevel server) {
            cachedOwner = server.m_8791_(ownerUUID);
            return cachedOwner;
        }
        if (ownerNetworkId != 0) {
            cachedOwner = m_9236_().m_6815_(ownerNetworkId);
            return cachedOwner;
        }
        return null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        if (leftOwner) {
            tag.m_128379_("LeftOwner", true);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
        leftOwner = tag.m_128471_("LeftOwner");
    }

    /** tick: notes when the projectile has cleared its owner's box, then the entity tick. */
    @Override
    public void m_8119_() {
        // No shoot game event is sent on the first tick here, unlike the game, which sends one
        // once.
        if (!leftOwner) {
            leftOwner = checkLeftOwner();
        }
        super.m_8119_();
    }

    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        if (owner == null) {
            return true;
        }
        // This stub tests only the owner's own box grown by 1. The game instead treats any
        // pickable entity that shares the owner's root vehicle as still touching.
        AABB a = owner.m_20191_().m_82400_(1.0D);
        AABB b = m_20191_().m_82369_(m_20184_());
        return a.f_82291_ <= b.f_82288_ || b.f_82291_ <= a.f_82288_ || a.f_82292_ <= b.f_82289_
                || b.f_82292_ <= a.f_82289_ || a.f_82293_ <= b.f_82290_ || b.f_82293_ <= a.f_82290_;
    }

    /** shoot: sets the motion along a direction at a speed, spread by the inaccuracy, and faces it. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275D * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).m_82541_()
                .m_82520_((f_19796_.m_188500_() - f_19796_.m_188500_()) * spread,
                        (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread,
                        (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread)
                .m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI)));
        m_146926_((float) (Mth.m_14136_(motion.f_82480_, horizontal) * (180.0D / Math.PI)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    /** shootFromRotation: shoots along the shooter's facing (pitch raised by the offset), adding the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float offset, float velocity, float inaccuracy) {
        float rad = (float) (Math.PI / 180.0D);
        m_6686_(-Mth.m_14031_(yRot * rad) * Mth.m_14089_(xRot * rad), -Mth.m_14031_((xRot + offset) * rad),
                Mth.m_14089_(yRot * rad) * Mth.m_14089_(xRot * rad), velocity, inaccuracy);
        Vec3 motion = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(motion.f_82479_, shooter.m_20096_() ? 0.0D : motion.f_82480_, motion.f_82481_));
    }

    /** onHit: passes an entity hit to onHitEntity and a block hit to onHitBlock. */
    protected void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            // The base onHitBlock below does nothing here, unlike the game, where it lets the
            // block that was hit react to the projectile.
            m_8060_((BlockHitResult) result);
        }
    }

    /** onHitEntity. */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock. */
    protected void m_8060_(BlockHitResult result) {
    }

    /** canHitEntity: living, pickable, not a spectator, and not the owner until the projectile has left it. */
    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) {
            return false;
        }
        Entity owner = m_19749_();
        // Only the owner itself is excluded here, unlike the game, which also excludes anything
        // riding in the same vehicle stack as the owner.
        return owner == null || leftOwner || target != owner;
    }

    /** updateRotation: faces the direction of motion. */
    protected void m_37283_() {
        Vec3 motion = m_20184_();
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146926_((float) (Mth.m_14136_(motion.f_82480_, horizontal) * (180.0D / Math.PI)));
        m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI)));
    }
}
