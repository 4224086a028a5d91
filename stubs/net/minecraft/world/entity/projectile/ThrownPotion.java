// Stand-in for the engine's ThrownPotion: a thrown splash or lingering potion. It falls under gravity and,
// where it lands, splashes its effects on the living entities near it (a lingering one leaves an AreaEffectCloud).
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownPotion extends Projectile {
    private ItemStack item = ItemStack.f_41583_;

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    /** Thrown by an entity: starts at its eyes (less 0.1), owned by it. */
    public ThrownPotion(Level level, LivingEntity thrower) {
        this(EntityType.f_20486_, level);
        m_6034_(thrower.m_20185_(), thrower.m_20188_() - 0.1D, thrower.m_20189_());
        m_5602_(thrower);
    }

    @Override
    protected void m_8097_() {
    }

    /** setItem: the potion stack it carries (a copy). */
    public void m_37446_(ItemStack stack) {
        item = stack.m_41777_();
    }

    /** getItem. */
    public ItemStack m_7846_() {
        return item;
    }

    /** tick: lands on what its motion runs into, else moves on, slowed (0.99, 0.8 in water) and pulled down 0.05. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        m_37283_();
        m_20256_(motion.m_82490_(m_20069_() ? 0.8D : 0.99D).m_82520_(0.0D, -0.05D, 0.0D));
    }

    /** onHit: on the server, splashes (or leaves a cloud, when lingering) and is gone. */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (m_9236_().f_46443_) return;
        List<MobEffectInstance> effects = PotionUtils.m_43547_(item);
        // A thrown water potion does nothing here, unlike the game, where it puts out fires and
        // hurts water-sensitive mobs. The splash sound and particles are not sent either.
        if (!effects.isEmpty()) {
            if (item.m_150930_(Items.f_42739_)) {
                makeAreaOfEffectCloud();
            } else {
                applySplash(effects, result instanceof EntityHitResult e ? e.m_82443_() : null);
            }
        }
        m_146870_();
    }

    /**
     * The living entities within 4 blocks get each effect, its duration scaled by closeness (the one
     * hit directly in full); shorter than a second it is not given; instant effects act at once.
     */
    private void applySplash(List<MobEffectInstance> effects, Entity directHit) {
        Entity owner = m_19749_();
        for (LivingEntity living : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(4.0D, 2.0D, 4.0D))) {
            // This stub never checks whether an entity can take potion effects, unlike the game,
            // which skips those that cannot, such as armor stands.
            double distanceSqr = m_20280_(living);
            if (distanceSqr >= 16.0D) continue;
            double scale = living == directHit ? 1.0D : 1.0D - Math.sqrt(distanceSqr) / 4.0D;
            for (MobEffectInstance effect : effects) {
                if (effect.m_19544_().m_8093_()) {
                    effect.m_19544_().m_19461_(this, owner, living, effect.m_19564_(), scale);
                } else {
                    int duration = (int) (scale * effect.m_19557_() + 0.5D);
                    if (duration > 20) living.m_147207_(new MobEffectInstance(effect.m_19544_(), duration, effect.m_19564_()), owner);
                }
            }
        }
    }

    /** A cloud of radius 3 that waits 10 ticks, shrinks to nothing over its 600 and by 0.5 each time it acts. */
    private void makeAreaOfEffectCloud() {
        AreaEffectCloud cloud = new AreaEffectCloud(m_9236_(), m_20185_(), m_20186_(), m_20189_());
        if (m_19749_() instanceof LivingEntity owner) cloud.m_19718_(owner);
        cloud.m_19712_(3.0F);
        cloud.m_19732_(-0.5F);
        cloud.m_19740_(10);
        cloud.m_19738_(-cloud.m_19743_() / cloud.m_19748_());
        // The item's custom potion color is not given to the cloud here, unlike the game, which
        // sets it as the cloud's fixed color.
        cloud.m_19722_(PotionUtils.m_43579_(item));
        for (MobEffectInstance effect : PotionUtils.m_43571_(item)) cloud.m_19716_(new MobEffectInstance(effect));
        m_9236_().m_7967_(cloud);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
