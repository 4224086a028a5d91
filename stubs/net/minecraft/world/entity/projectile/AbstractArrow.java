// Stand-in for the engine's AbstractArrow: the kind of projectile arrows and tridents are. It flies under
// gravity, hurts what it hits by its speed (then its post-hurt effects act), and sticks in the block it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    private double baseDamage = 2.0D;
    private boolean inGround;
    private boolean crit;
    private int life;

    /** Shot by an entity: starts at its eyes (less 0.1), owned by it. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        m_5602_(shooter);
    }

    /** setCritArrow: a fully drawn shot, which hurts a little more. */
    public void m_36762_(boolean crit) {
        this.crit = crit;
    }

    /** tick: stuck in a block it stays (1200 ticks); else hits what its motion runs into or moves on, slowed 0.99 (0.6 in water) and pulled down 0.05. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            // A stuck arrow stays put here even when its block is broken, unlike the game, where
            // it then falls free again.
            if (!m_9236_().f_46443_ && ++life >= 1200) m_146870_();
            return;
        }
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_() || inGround) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        m_37283_();
        m_20256_(motion.m_82490_(m_20069_() ? 0.6D : 0.99D).m_82520_(0.0D, m_20068_() ? 0.0D : -0.05D, 0.0D));
    }

    /** onHitEntity: hurts by speed × base damage (rounded up, crits more); a hurt living target takes the post-hurt effects and the arrow is gone, else it bounces back. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        int damage = Mth.m_14165_(Mth.m_14008_(m_20184_().m_82553_() * baseDamage, 0.0D, Integer.MAX_VALUE));
        if (crit) damage = (int) Math.min((long) damage + f_19796_.m_188503_(damage / 2 + 2), Integer.MAX_VALUE);
        Entity owner = m_19749_();
        if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) {
            // This stub applies no fire, knockback, piercing or stuck-arrow count on a successful
            // hit, unlike the game, which does all of these.
            if (target instanceof LivingEntity living && !m_9236_().f_46443_) m_7761_(living);
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1D));
            m_146922_(m_146908_() + 180.0F);
        }
    }

    /** onHitBlock: sticks where it hit. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        Vec3 back = m_20184_().m_82541_().m_82490_(0.05D);
        Vec3 at = result.m_82450_().m_82546_(back);
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        inGround = true;
        crit = false;
    }

    /** doPostHurtEffects: what a hurt living target suffers besides the damage. */
    protected void m_7761_(LivingEntity target) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The life count is not saved here, unlike the game, so a reloaded stuck arrow starts its
        // 1200 ticks afresh.
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("inGround", inGround);
        tag.m_128379_("crit", crit);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
        inGround = tag.m_128471_("inGround");
        crit = tag.m_128471_("crit");
    }
}
