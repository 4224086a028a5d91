// Stand-in for the spell framework's AbstractWraith: a floating servant that fires magic at its
// target and teleports about. Its attack AI runs every server tick; it counts its fire cooldown
// and fire tick in fields subclasses drive, and it teleports near its target when told to.
package com.Polarice3.Goety.common.entities.neutral;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public abstract class AbstractWraith extends Summoned {
    /** Ticks before the next volley may start. */
    public int fireCooldown;
    /** Ticks into the current volley (0: not firing). */
    public int fireTick;
    private boolean firing;
    private boolean teleporting;
    private int postTeleportTicks;
    private int teleportCooldown;

    public AbstractWraith(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22281_, 4.0D);
    }

    /** tick: the attack AI and the teleport run on the server every tick. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || !this.m_6084_()) return;
        if (teleportCooldown > 0) teleportCooldown--;
        if (postTeleportTicks > 0) postTeleportTicks--;
        this.attackAI();
        if (teleporting) teleport();
    }

    /**
     * The attack: while a target is in range, volleys of magicFire (one per tick for 20 ticks)
     * with a 40-tick cooldown between them; otherwise the wraith closes in.
     */
    public void attackAI() {
        LivingEntity target = this.m_5448_();
        if (fireCooldown > 0) {
            fireCooldown--;
            stopFiring();
            return;
        }
        if (target == null || !target.m_6084_() || this.m_20280_(target) > attackRange() * attackRange()) {
            stopFiring();
            fireTick = 0;
            if (target != null) movement();
            return;
        }
        startFiring();
        fireTick++;
        if (fireTick % 5 == 0) magicFire(target);
        if (fireTick >= 20) {
            fireTick = 0;
            fireCooldown = 40;
            stopFiring();
        }
    }

    /** One shot at the target (nothing in the base). */
    public void magicFire(LivingEntity target) {
    }

    /** Moves towards the current target. */
    public void movement() {
        LivingEntity target = this.m_5448_();
        if (target != null) this.m_21573_().m_5624_(target, 1.0D);
    }

    public double attackRange() {
        return 16.0D;
    }

    public boolean canTeleport() {
        return teleportCooldown <= 0;
    }

    public boolean isTeleporting() {
        return teleporting;
    }

    public void setIsTeleporting(boolean teleporting) {
        this.teleporting = teleporting;
    }

    /** True for a while after a teleport. */
    public boolean isPostTeleporting() {
        return postTeleportTicks > 0;
    }

    public boolean isFiring() {
        return firing;
    }

    public void startFiring() {
        firing = true;
    }

    public void stopFiring() {
        firing = false;
    }

    public ParticleOptions getFireParticles() {
        return ParticleTypes.f_123744_;
    }

    public ParticleOptions getBurstParticles() {
        return ParticleTypes.f_123744_;
    }

    /** Jumps to a random clear spot a few blocks from its target (or itself). */
    private void teleport() {
        teleporting = false;
        LivingEntity target = this.m_5448_();
        double cx = target != null ? target.m_20185_() : this.m_20185_();
        double cy = target != null ? target.m_20186_() : this.m_20186_();
        double cz = target != null ? target.m_20189_() : this.m_20189_();
        for (int i = 0; i < 16; i++) {
            double x = cx + (this.f_19796_.m_188500_() - 0.5D) * 16.0D;
            double y = cy + (this.f_19796_.m_188503_(5) - 2);
            double z = cz + (this.f_19796_.m_188500_() - 0.5D) * 16.0D;
            if (this.m_9236_().m_45756_(this, this.m_20191_().m_82386_(x - this.m_20185_(), y - this.m_20186_(), z - this.m_20189_()))) {
                this.m_6021_(x, y, z);
                break;
            }
        }
        postTeleportTicks = 10;
        teleportCooldown = 60;
    }
}
