/*
 * Carries a caster's selected effects and brews to one target as a straight bolt. The caster's
 * side builds it with setDamage, setEffects and setBrews before it flies. Each tick first records
 * the launch point once; then, on the server, it checks the bolt's age and squared distance
 * against the limits. An entity hit that passes the owner's foe check deals starlight damage
 * credited to the owner, then applies the carried effects and brews. Any impact then bursts gold
 * motes and removes the bolt, and only the damage survives a save.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import com.example.goetyastrology.AstralMoteOptions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Straight-flying Mercury bolt, the twin of {@link MadnessBoltEntity}. It hits foes of its
 * owner for starlight damage and hands them the effects and Goety brews it carries (those
 * selected on the Mercury focus); it vanishes on impact or once it passes its tick or range
 * limit.
 */
public class MercuryBoltEntity extends AbstractHurtingProjectile {

    /** Distance from the launch point after which the bolt vanishes. */
    private static final double MAX_RANGE = 48.0D;
    /** Tick limit after which the bolt vanishes. */
    private static final int MAX_LIFE = 80;

    /**
     * Used when no Damage tag was saved or setDamage was not called.
     */
    private float damage = 9.0F;
    /**
     * Copies of what the caster selected; the carried effects are not saved, so a reloaded bolt
     * only deals its damage.
     */
    private List<MobEffectInstance> effects = List.of();
    /**
     * setBrews copies these into an unmodifiable list. Like the effects they are not saved, and
     * they are applied in order after the damage and the plain effects.
     */
    private List<BrewEffectInstance> brews = List.of();
    /** Launch point, for the {@link #MAX_RANGE} cutoff; null until the first tick. */
    private Vec3 origin;

    public MercuryBoltEntity(EntityType<? extends MercuryBoltEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Returns the bolt so the setters can be chained at launch. The value is also written under
     * Damage on save, so it survives a reload.
     */
    public MercuryBoltEntity setDamage(float value) {
        this.damage = value;
        return this;
    }

    public void setEffects(List<MobEffectInstance> effects) {
        // Copied, so the bolt never hands the focus's own instances to a victim.
        List<MobEffectInstance> copies = new ArrayList<>(effects.size());
        for (MobEffectInstance effect : effects) {
            copies.add(new MobEffectInstance(effect));
        }
        this.effects = copies;
    }

    /**
     * List.copyOf takes a snapshot that later changes to the caller's list do not reach, and it
     * throws on a null element.
     */
    public void setBrews(List<BrewEffectInstance> brews) {
        this.brews = List.copyOf(brews);
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected ParticleOptions m_5967_() {
        return AstralMoteOptions.GOLD; // trail particle
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // The superclass check runs first, so the foe test can only narrow what it allows. A bolt
        // with no owner, or with an owner that is not living, hits whatever that check accepts.
        if (!super.m_5603_(target)) return false;
        // With a living owner, only that owner's foes can be hit.
        return !(this.m_19749_() instanceof LivingEntity owner) || AstrologyTargets.isFoe(owner, target);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without Damage keeps the current value, the default 9.0 on a fresh bolt, rather
        // than reading zero.
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
    }

    @Override
    public void m_8119_() {
        // Set before the superclass tick moves the bolt, so the range counts from the spawn
        // position.
        if (this.origin == null) this.origin = this.m_20182_();
        super.m_8119_();
        // The client only draws a trail mote, offset by up to 0.3 blocks, and returns; lifetime
        // and range removal are decided on the server alone.
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(AstralMoteOptions.GOLD,
                    this.m_20208_(0.3D), this.m_20187_(), this.m_20262_(0.3D), 0.0D, 0.0D, 0.0D);
            return;
        }
        // Comparing squared distances avoids a square root: 48 blocks is 2304. For example, a bolt
        // 40 blocks out at tick 81 is removed for age, not range.
        if (this.f_19797_ > MAX_LIFE || this.m_20182_().m_82557_(this.origin) > MAX_RANGE * MAX_RANGE) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) return;
        Entity owner = this.m_19749_();
        // With no owner the bolt itself is credited, both in the damage source and as the source
        // handed to the effects.
        Entity credited = owner != null ? owner : this;
        LivingEntity hurt = PartHitSupport.resolve(result.m_82443_());
        // When the hit entity resolves to no living entity, neither damage nor effects are
        // applied.
        if (hurt == null) return;
        hurt.m_6469_(ModDamageTypes.starlight(this.m_9236_(), credited), this.damage);
        // The carried effects land the way the self-cast of MercurySpell applies them: instant
        // effects act once at full strength, the rest are added as fresh copies.
        for (MobEffectInstance effect : this.effects) {
            if (effect.m_19544_().m_8093_()) {
                // An instant effect acts once here, with its own amplifier and a multiplier of
                // 1.0, instead of being added as a lasting instance.
                effect.m_19544_().m_19461_(this, credited, hurt, effect.m_19564_(), 1.0);
            } else {
                hurt.m_147207_(new MobEffectInstance(effect), credited);
            }
        }
        for (BrewEffectInstance brew : this.brews) {
            // Each selected brew is applied to the same living target that took the damage.
            brew.applyEffect(hurt);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Any impact, entity or block, bursts a few motes and removes the bolt on the server.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(AstralMoteOptions.GOLD,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    8, 0.2D, 0.2D, 0.2D, 0.03D);
            // Removal happens only where the level is a ServerLevel, so the client keeps the bolt
            // until the server removes it.
            this.m_146870_();
        }
    }

    @Override
    public boolean m_20069_() {
        return false;
    }
}
