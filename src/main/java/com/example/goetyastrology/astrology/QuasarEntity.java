/*
 * Holds a hovering light for a synced lifetime, then bursts into white motes and removes itself.
 * While alive on the server it scorches its owner's foes on a fixed interval. The spell sets
 * damage, burn radius, drawn radius and lifetime through the chaining setters. Radius and lifetime
 * live in synced data, so the client's glow() can derive the same fade from its own tick counter.
 * Damage, burn radius and age are saved to the tag, so a reloaded quasar resumes its timing.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.AstrologyConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A quasar called down as a hovering ball of light. Every {@value #BURN_INTERVAL} ticks it
 * scorches each foe of its owner that it can see within its burn radius — never less than
 * {@code quasar.minBurnRadius} — for starlight damage and sets it alight. It brightens as it
 * opens and dims before it goes out.
 *
 * <p>On the client it is also a light: while {@code quasar.dynamicLight} is on, QuasarRenderer
 * hands ClientDynamicLights its position and brightness every frame it draws it.
 */
public class QuasarEntity extends Projectile {

    /**
     * The tick method burns on every age divisible by this that is below the lifetime, so a
     * 200-tick quasar burns at most 20 times.
     */
    private static final int BURN_INTERVAL = 10;
    /** Seconds a scorched foe burns. */
    private static final int BURN_SECONDS = 4;
    /** Ticks the light takes to open and to go out. */
    private static final int FADE_IN = 10;
    /**
     * Example: with lifetime 200, age 190 gives out = 10/20 = 0.5, and age 5 gives in = 5/10 =
     * 0.5.
     */
    private static final int FADE_OUT = 20;

    /** The ball's radius as drawn; 0 until the spell sets it. */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(QuasarEntity.class, EntityDataSerializers.f_135029_);
    /** The full lifetime, synced so the client can fade the glow the same way. */
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.m_135353_(QuasarEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Dealt whole on every burn; kept when a loaded tag has no Damage.
     */
    private float damage = 6.0F;
    /** The burn radius the focus asked for; the config floor is applied when burning. */
    private double burnRadius;

    public QuasarEntity(EntityType<? extends QuasarEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public QuasarEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public QuasarEntity setBurnRadius(double burnRadius) {
        this.burnRadius = burnRadius;
        return this;
    }

    public QuasarEntity setRadius(float radius) {
        this.f_19804_.m_135381_(RADIUS, radius);
        return this;
    }

    public QuasarEntity setLifetime(int lifetime) {
        // A lifetime of 0 or less is stored as 1, so the quasar goes out as soon as its age
        // reaches 1.
        this.f_19804_.m_135381_(LIFE, Math.max(1, lifetime));
        return this;
    }

    /** The ball's drawn radius; 0 or less means it is not lit. */
    public float radius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    /** Brightness, 0..1: rising over the first ticks, full, then falling over the last. */
    public float glow() {
        // The smaller of the two ramps wins. A 30-tick quasar at age 15 has in = 1 and out = 15/20
        // = 0.75, so glows at 0.75 and never reaches full.
        int life = this.f_19804_.m_135370_(LIFE);
        float in = Mth.m_14036_(this.f_19797_ / (float) FADE_IN, 0.0F, 1.0F);
        float out = Mth.m_14036_((life - this.f_19797_) / (float) FADE_OUT, 0.0F, 1.0F);
        return Math.min(in, out);
    }

    /** How far it scorches: the focus's radius, but never under the config floor. */
    private double scorchRadius() {
        // Example: a burn radius of 2 against a floor of 3 scorches out to 3.
        return Math.max(this.burnRadius, AstrologyConfig.quasarMinBurnRadius());
    }

    @Override
    protected void m_8097_() {
        // Radius 0 means unlit until setRadius is called; lifetime 200 applies if setLifetime
        // never is.
        this.f_19804_.m_135372_(RADIUS, 0.0F);
        this.f_19804_.m_135372_(LIFE, 200);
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
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("BurnRadius", this.burnRadius);
        tag.m_128350_("Radius", radius());
        tag.m_128405_("Life", this.f_19804_.m_135370_(LIFE));
        // Age is saved so both the fade and the burn schedule pick up where they stopped.
        tag.m_128405_("Age", this.f_19797_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
        this.burnRadius = tag.m_128459_("BurnRadius");
        setRadius(tag.m_128457_("Radius"));
        // Goes through setLifetime, so a stored lifetime is clamped to at least 1; without the key
        // the synced value is left as it is.
        if (tag.m_128441_("Life")) setLifetime(tag.m_128451_("Life"));
        this.f_19797_ = tag.m_128451_("Age");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client only draws it; QuasarRenderer feeds its light.
        if (this.m_9236_().f_46443_) return;
        // Expiry is checked before burning, so no burn happens on the tick whose age equals the
        // lifetime.
        if (this.f_19797_ >= this.f_19804_.m_135370_(LIFE)) {
            goOut();
            return;
        }
        if (this.f_19797_ % BURN_INTERVAL == 0) {
            burn((ServerLevel) this.m_9236_());
        }
    }

    /** Scorches every visible foe inside the burn radius. */
    private void burn(ServerLevel level) {
        Entity owner = this.m_19749_();
        LivingEntity caster = owner instanceof LivingEntity living ? living : null;
        double reach = scorchRadius();
        Vec3 centre = this.m_20182_();
        // The box grows the entity's bounds by reach on every side; the squared-distance test
        // compares against reach * reach to avoid a square root, e.g. reach 4 allows 16.
        AABB area = this.m_20191_().m_82400_(reach);
        // With no living owner, anything but the owner counts. The distance check trims the box
        // to a sphere.
        for (LivingEntity target : PartHitSupport.collect(level, area, e -> (caster == null
                ? e != owner
                : AstrologyTargets.isFoe(caster, e))
                && e.m_20238_(centre) <= reach * reach
                && inSight(centre, e))) {
            // Fire is set before the damage is dealt.
            target.m_20254_(BURN_SECONDS);
            // A living owner is credited with the damage; otherwise the quasar itself is.
            target.m_6469_(ModDamageTypes.starlight(level, caster != null ? caster : this), this.damage);
        }
    }

    /** Nothing solid between the ball and the target's eyes. */
    private boolean inSight(Vec3 centre, LivingEntity target) {
        // Traces from the ball's centre to the target's eyes against block colliders only, so
        // fluids never block sight.
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(centre, target.m_146892_(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    private void goOut() {
        // Sends 24 motes spread 0.6 on each axis at speed 0.04 before the entity is removed.
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(AstralMoteOptions.WHITE, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    24, 0.6D, 0.6D, 0.6D, 0.04D);
        }
        this.m_146870_();
    }
}
