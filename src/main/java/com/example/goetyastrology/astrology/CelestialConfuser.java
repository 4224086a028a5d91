package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.AbstractWraith;
import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModMobType;
import com.example.goetyastrology.celestial.CelestialActivity;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.eclipse.Eclipse;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Star servant wraith. Its aspect (Starlight, Eclipse, Lunatic Moon) is derived from the sky
 * at spawn, persisted, and decides its beam pattern, beam damage and particles.
 */
public class CelestialConfuser extends AbstractWraith {

    /**
     * Tick values are counted from the start of a volley: the first shot fires at firstShotTick,
     * the volley ends at actionLength, and cooldown follows. Lunatic fires at ticks 12 to 26,
     * which fits inside its 30-tick action.
     */
    public enum Aspect {
        STARLIGHT(0, "starlight", AstralMoteOptions.VIOLET, 20, 30, 50),
        ECLIPSE(1, "eclipse", ParticleTypes.f_123745_, 40, 60, 100),
        LUNATIC_MOON(2, "lunatic_moon", ParticleTypes.f_123771_, 12, 30, 30);

        private final int id;
        private final String name;
        private final ParticleOptions trail;
        private final int firstShotTick;
        private final int actionLength;
        private final int cooldown;

        Aspect(int id, String name, ParticleOptions trail,
                                  int firstShotTick, int actionLength, int cooldown) {
            this.id = id;
            this.name = name;
            this.trail = trail;
            this.firstShotTick = firstShotTick;
            this.actionLength = actionLength;
            this.cooldown = cooldown;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public ParticleOptions getTrail() {
            return this.trail;
        }

        int getFirstShotTick() {
            return this.firstShotTick;
        }

        int getActionLength() {
            return this.actionLength;
        }

        int getCooldown() {
            return this.cooldown;
        }

        /**
         * An unknown id falls back to Starlight rather than failing.
         */
        public static Aspect byId(int id) {
            for (Aspect aspect : values()) {
                if (aspect.id == id) {
                    return aspect;
                }
            }
            return STARLIGHT;
        }
    }

    /**
     * Synced aspect id, read back through Aspect.byId.
     */
    private static final EntityDataAccessor<Integer> ASPECT =
            SynchedEntityData.m_135353_(CelestialConfuser.class, EntityDataSerializers.f_135028_);

    /**
     * A special beam always deals SPECIAL_BEAM_DAMAGE, so a special Starlight shot hits for 6
     * instead of 8.
     */
    private static final float BEAM_DAMAGE = 8.0F;
    private static final float ECLIPSE_BEAM_DAMAGE = 6.0F;
    private static final float LUNATIC_BEAM_DAMAGE = 6.0F;
    private static final float SPECIAL_BEAM_DAMAGE = 6.0F;
    private static final double STARLIGHT_SPECIAL_CHANCE = 0.20D;
    private static final double LUNATIC_SPECIAL_CHANCE = 0.07D;

    private static final int ECLIPSE_SHOTS = 4;
    private static final int LUNATIC_SHOTS = 8;
    private static final double BEAM_SPEED = 1.0D;
    private static final int INTERRUPTED_COOLDOWN = 20;

    // Eclipse shots are fired at once, their aim points offset perpendicular
    // to the shooter->target line.
    private static final double ECLIPSE_SIDE_OFFSET = 0.3D;
    /**
     * Spread is stored as a tangent. tan(6°) ≈ 0.105, so the widest Lunatic shot leans about 5.8°
     * off the aim line (radius factor about 0.96).
     */
    private static final double LUNATIC_MAX_SPREAD = Math.tan(Math.toRadians(6.0D));
    /**
     * Consecutive shots are rotated by this angle in radians (about 137.5°), so the eight shots
     * never line up.
     */
    private static final double GOLDEN_ANGLE = 2.399963229728653D;

    // Game time at which the current volley started; seeds the Lunatic rotation.
    private long volleyStartTick;

    public CelestialConfuser(EntityType<? extends Summoned> type, Level level) {
        super((EntityType) type, level);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return AbstractWraith.setCustomAttributes()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22281_, 8.0D);
    }

    /**
     * Stats are fixed; no config scaling.
     */
    public void setConfigurableAttributes() {
    }

    /**
     * Adds the wander goal on top of the inherited goals.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(8, new Summoned.WanderGoal(this, 1.0D, 10.0F));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // A newly created entity is Starlight until spawn setup or loaded data replaces it.
        this.f_19804_.m_135372_(ASPECT, Aspect.STARLIGHT.getId());
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    public Aspect getAspect() {
        return Aspect.byId(this.f_19804_.m_135370_(ASPECT));
    }

    public void setAspect(Aspect aspect) {
        this.f_19804_.m_135381_(ASPECT, aspect.getId());
    }

    /**
     * Derives the aspect from the current sky state; priority Eclipse > Lunatic > Starlight.
     *
     * @param level the level to read the sky state from
     * @return the matching {@link Aspect}
     */
    public static Aspect aspectFor(Level level) {
        if (Eclipse.isActive(level)) {
            return Aspect.ECLIPSE;
        }
        if (LunaticMoon.isActive(level)) {
            return Aspect.LUNATIC_MOON;
        }
        return Aspect.STARLIGHT;
    }

    /**
     * Natural spawn rule: only while {@link CelestialActivity#isAwake} holds for the server
     * level, plus the usual monster spawn checks.
     */
    public static boolean checkCelestialConfuserSpawnRules(
            EntityType<? extends CelestialConfuser> type, LevelAccessor level,
            MobSpawnType reason, BlockPos pos,
            RandomSource random) {
        if (level instanceof ServerLevel server) {
            return CelestialActivity.isAwake(server) && Monster.m_219009_(server, pos, random);
        }
        return false;
    }

    /**
     * Stamps the aspect derived from the current sky. Natural, reinforcement and patrol
     * spawns are marked hostile and natural.
     *
     * @param level      the {@link ServerLevelAccessor} the minion spawns in
     * @param difficulty the {@link DifficultyInstance} governing scaled spawns
     * @param reason     the {@link MobSpawnType} for this spawn
     * @param data       any {@link SpawnGroupData} from a previous spawn
     * @param eggTag     optional tag forwarded from a spawn egg
     * @return {@link SpawnGroupData} describing the spawn group
     */
    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag eggTag) {
        // The aspect is fixed here. Later changes in the sky do not alter it; only loaded data
        // can.
        this.setAspect(aspectFor(level.m_6018_()));
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.REINFORCEMENT
                || reason == MobSpawnType.PATROL) {
            this.setHostile(true);
            this.setNatural(true);
        }
        return super.m_6518_(level, difficulty, reason, data, eggTag);
    }

    // Remaining summon lifetime in ticks (NBT "SummonLife"); -1 means permanent.
    private int summonLife = -1;

    public void setSummonLife(int ticks) {
        this.summonLife = ticks;
        publishLifespan();
    }

    /** Mirrors the remaining life into the lifespan fields. */
    private void publishLifespan() {
        // A negative summonLife means no lifespan; the published lifespan never goes below 0.
        this.setHasLifespan(summonLife >= 0);
        this.setLifespan(Math.max(summonLife, 0));
    }

    /**
     * Counts the summon lifetime down on the server; once it runs out, shows the undead
     * summon particles and removes the minion.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server counts down. A value of -1 is never decremented, so the minion stays
        // permanently.
        if (this.summonLife >= 0 && !this.m_9236_().f_46443_) {
            // Pre-decrement: with summonLife 1 the minion is removed on the next tick, and with 0
            // it is also removed on the next tick.
            if (--this.summonLife > 0) {
                publishLifespan();
                return;
            }
            if (this.m_9236_() instanceof ServerLevel server) {
                ServerParticleUtil.summonUndeadParticles(server, this);
            }
            this.m_146870_();
        }
    }

    public ParticleOptions getFireParticles() {
        return getAspect().getTrail();
    }

    public ParticleOptions getBurstParticles() {
        return getAspect().getTrail();
    }

    /**
     * Server-side combat tick: counts down the cooldown, starts a volley on a valid target,
     * advances it, fires the shots due on this tick and ends the volley after the aspect's
     * action length.
     */
    public void attackAI() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        // During cooldown the volley state is cleared every tick and the wraith keeps moving.
        if (this.fireCooldown > 0) {
            this.fireCooldown--;
            this.stopFiring();
            this.movement();
            return;
        }

        // Don't start a volley while teleporting.
        if (this.fireTick == 0 && (this.isTeleporting() || this.isPostTeleporting())) {
            return;
        }

        LivingEntity target = this.m_5448_();
        if (this.fireTick == 0) {
            if (!this.isPotentialTarget(target)) {
                this.stopFiring();
                this.setIsTeleporting(false);
                return;
            }
            if (!this.isValidAttackTarget(target)) {
                this.runIdleMovementOrTeleport(target);
                return;
            }
            // The volley starts at tick 1, so a shot scheduled at tick 0 would never fire.
            this.fireTick = 1;
            // Recorded once per volley. It keeps the Lunatic rotation the same for all eight
            // shots.
            this.volleyStartTick = this.m_9236_().m_46467_();
            this.startFiring();
            this.m_21573_().m_26573_();
        } else if (!this.isValidAttackTarget(target)) {
            this.interruptAttack();
            return;
        } else {
            this.fireTick++;
        }
        this.setIsTeleporting(false);
        // Stand still while a volley is live.
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        // The target may still be null here because the earlier checks ran only on the start or
        // continue branch.
        if (target != null) {
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }
        this.fireScheduledShots(target);
        Aspect actionAspect = this.getAspect();
        // Starlight, for example, ends at tick 30 and then waits 50 ticks before the next volley.
        if (this.fireTick >= actionAspect.getActionLength()) {
            this.fireTick = 0;
            this.fireCooldown = actionAspect.getCooldown();
            this.stopFiring();
        }
    }

    /** A live foe in the same level that is also a foe of the owner, if there is one. */
    private boolean isPotentialTarget(@Nullable LivingEntity target) {
        return target != null && target.m_9236_() == this.m_9236_()
                && target.m_6084_() && AstrologyTargets.isFoe(this, target)
                && (this.getTrueOwner() == null || AstrologyTargets.isFoe(this.getTrueOwner(), target));
    }

    /** A potential target within attack range and in line of sight. */
    private boolean isValidAttackTarget(@Nullable LivingEntity target) {
        return this.isPotentialTarget(target)
                && this.m_20280_(target) < this.attackRange() * this.attackRange()
                && this.m_21574_().m_148306_(target);
    }

    /**
     * The target is a foe but can't be attacked yet: teleports when it is out of sight
     * (if aggressive teleport is enabled) or too close, otherwise keeps moving.
     */
    private void runIdleMovementOrTeleport(LivingEntity target) {
        this.stopFiring();
        if (this.isPostTeleporting()) {
            return;
        }
        if (!this.m_21574_().m_148306_(target)) {
            if (MobsConfig.WraithAggressiveTeleport.get()
                    && !this.isTeleporting() && this.canTeleport()) {
                this.m_21573_().m_26573_();
                this.setIsTeleporting(true);
            }
            return;
        }
        double distSqr = this.m_20280_(target);
        // 16.0 is 4 blocks squared. A visible target this close makes the wraith teleport away
        // instead of walking.
        if (distSqr <= 16.0D && !this.isTeleporting() && this.canTeleport()) {
            this.m_21573_().m_26573_();
            this.setIsTeleporting(true);
        } else if (!this.isTeleporting()) {
            this.movement();
        }
    }

    /** Aborts the volley with a short cooldown. */
    private void interruptAttack() {
        this.fireTick = 0;
        // This is shorter than any aspect's normal cooldown.
        this.fireCooldown = INTERRUPTED_COOLDOWN;
        this.stopFiring();
        this.m_21573_().m_26573_();
    }

    /**
     * Fires the shots due on this fire tick for the current aspect; Starlight and Lunatic
     * shots roll for a special beam here.
     *
     * @param target the validated target
     */
    private void fireScheduledShots(@Nullable LivingEntity target) {
        if (target == null) {
            return;
        }
        switch (this.getAspect()) {
            case STARLIGHT -> {
                if (this.fireTick == Aspect.STARLIGHT.getFirstShotTick()) {
                    // Each Starlight or Lunatic shot rolls its own special chance (20% and 7%).
                    // Eclipse shots are never special.
                    fireBeam(target, 0, 1,
                            this.f_19796_.m_188500_() < STARLIGHT_SPECIAL_CHANCE);
                }
            }
            case ECLIPSE -> {
                if (this.fireTick == Aspect.ECLIPSE.getFirstShotTick()) {
                    this.fireEclipseSpread(target);
                }
            }
            case LUNATIC_MOON -> {
                // One shot every second tick from the first shot tick, eight in all.
                int shot = this.fireTick - Aspect.LUNATIC_MOON.getFirstShotTick();
                if (shot >= 0 && shot <= 14 && shot % 2 == 0) {
                    fireBeam(target, shot / 2, LUNATIC_SHOTS,
                            this.f_19796_.m_188500_() < LUNATIC_SPECIAL_CHANCE);
                }
            }
        }
    }

    /**
     * Eclipse: four beams fired at once from the same origin, aimed at points spread
     * sideways across the lead-predicted target position.
     *
     * @param target the validated target
     */
    private void fireEclipseSpread(LivingEntity target) {
        Vec3 eye = this.beamOrigin();
        Vec3 center = predictTarget(target, eye);
        Vec3 forward = center.m_82546_(eye).m_82541_();
        Vec3 side = horizontalRight(forward);
        // Sideways offsets are -0.6, -0.15, +0.15 and +0.6 blocks: a tight inner pair and a wide
        // outer pair. An aim point that coincides with the origin is dropped by spawnBeam.
        spawnBeam(eye, center.m_82549_(side.m_82490_(-ECLIPSE_SIDE_OFFSET * 2.0D)), false);
        spawnBeam(eye, center.m_82549_(side.m_82490_(-ECLIPSE_SIDE_OFFSET * 0.5D)), false);
        spawnBeam(eye, center.m_82549_(side.m_82490_(ECLIPSE_SIDE_OFFSET * 0.5D)), false);
        spawnBeam(eye, center.m_82549_(side.m_82490_(ECLIPSE_SIDE_OFFSET * 2.0D)), false);
    }

    private void fireBeam(LivingEntity target, int shotIndex, int shotCount) {
        this.fireBeam(target, shotIndex, shotCount, false);
    }

    /**
     * One beam shot aimed with {@link CelestialBeamEntity#aimLead}. Lunatic Moon shots are
     * scattered in a golden-angle spiral around the aim line, rotated per volley.
     *
     * @param target the validated target
     * @param shotIndex the index of this shot in the volley
     * @param shotCount the number of shots in the volley
     * @param special whether this shot rolled a special beam
     */
    private void fireBeam(LivingEntity target, int shotIndex, int shotCount, boolean special) {
        Vec3 origin = this.beamOrigin();
        Vec3 predictedTarget = predictTarget(target, origin);
        if (this.getAspect() != Aspect.LUNATIC_MOON) {
            this.spawnBeam(origin, predictedTarget, special);
            return;
        }
        Vec3 forward = predictedTarget.m_82546_(origin).m_82541_();
        Vec3 right = horizontalRight(forward);
        // up is perpendicular to both right and forward, so the spiral spans the plane across the
        // aim line.
        Vec3 up = right.m_82537_(forward).m_82541_();
        // Shot 0 sits slightly off centre at 0.15. Later shots use sqrt((i - 0.5) / (n - 1)); for
        // i = 1 and n = 8 that is sqrt(0.5/7) ≈ 0.27. The max() keeps n = 1 from dividing by zero.
        double radiusNorm = shotIndex == 0 ? 0.15D
                : Math.sqrt((shotIndex - 0.5D) / Math.max(1.0D, shotCount - 1.0D));
        double theta = this.lunaticRotation() + shotIndex * GOLDEN_ANGLE;
        double tangent = LUNATIC_MAX_SPREAD * radiusNorm;
        // Normalised after adding the offsets, so the beam speed stays BEAM_SPEED regardless of
        // spread.
        Vec3 direction = forward.m_82549_(right.m_82490_(tangent * Math.cos(theta)))
                .m_82549_(up.m_82490_(tangent * Math.sin(theta))).m_82541_();
        this.spawnBeamDirection(origin, direction, special);
    }

    private double lunaticRotation() {
        // Deterministic per entity and volley start: a reload mid-volley, with volleyStartTick
        // restored, reproduces the same pattern.
        UUID id = this.m_20148_();
        long bits = id.getMostSignificantBits();
        bits ^= Long.rotateLeft(id.getLeastSignificantBits(), 21);
        bits ^= this.volleyStartTick * -7046029254386353131L;
        bits ^= bits >>> 33;
        bits *= -49064778989728563L;
        bits ^= bits >>> 33;
        // Keeps 53 bits so the division gives an exact value in [0, 1), which maps to an angle in
        // [0, 2π).
        long mantissa = bits & 0x1f_ffff_ffff_ffffL;
        return mantissa / (double) (1L << 53) * Math.PI * 2.0D;
    }

    private Vec3 beamOrigin() {
        return this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.72D, 0.0D);
    }

    private Vec3 predictTarget(LivingEntity target, Vec3 origin) {
        Vec3 center = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D);
        // Aims at 55% of the target's height, led by its current velocity for a beam travelling 1
        // block per tick.
        return CelestialBeamEntity.aimLead(center, target.m_20184_(), origin, BEAM_SPEED);
    }

    private static Vec3 horizontalRight(Vec3 forward) {
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        // A near-vertical forward vector gives an almost zero cross product. In that case +X is
        // used so the sideways offsets stay defined.
        if (right.m_82556_() < 1.0E-6D) {
            return new Vec3(1.0D, 0.0D, 0.0D);
        }
        return right.m_82541_();
    }

    private void spawnBeam(Vec3 origin, Vec3 predictedTarget, boolean special) {
        Vec3 direction = predictedTarget.m_82546_(origin);
        // A zero-length direction cannot be normalised, so no beam is spawned.
        if (direction.m_82556_() > 1.0E-6D) {
            this.spawnBeamDirection(origin, direction.m_82541_(), special);
        }
    }

    private void spawnBeamDirection(Vec3 origin, Vec3 direction, boolean special) {
        CelestialBeamEntity beam = new CelestialBeamEntity(ModEntityTypes.CELESTIAL_BEAM.get(), this.m_9236_());
        beam.m_146884_(origin);
        // The special flag overrides the aspect's damage.
        float damage = special
                ? SPECIAL_BEAM_DAMAGE
                : switch (this.getAspect()) {
                case STARLIGHT -> BEAM_DAMAGE;
                case ECLIPSE -> ECLIPSE_BEAM_DAMAGE;
                case LUNATIC_MOON -> LUNATIC_BEAM_DAMAGE;
        };
        beam.configure(this, this.getTrueOwner(), this.getAspect(), damage, origin);
        if (special) {
            // Special beams carry no on-hit effects.
            beam.setSpecial(true);
            beam.setEffectsOnHit(false);
        }
        // direction must be a unit vector here for the speed to equal BEAM_SPEED.
        beam.m_20256_(direction.m_82490_(BEAM_SPEED));
        beam.f_19812_ = true;
        this.m_9236_().m_7967_(beam);
        if (this.m_9236_() instanceof ServerLevel server) {
            // Burst of 6 aspect particles at the muzzle, server side only.
            server.m_8767_(this.getAspect().getTrail(), origin.f_82479_, origin.f_82480_,
                    origin.f_82481_, 6, 0.12D, 0.12D, 0.12D, 0.01D);
        }
    }

    /**
     * Fires a single normal (non-special) beam at the target.
     *
     * @param target the target to fire at
     */
    public void magicFire(LivingEntity target) {
        // Never special. For a Lunatic wraith it is still shot 0 of a one-shot spiral, so it lands
        // slightly off centre.
        this.fireBeam(target, 0, 1);
    }

    /**
     * Persists the aspect by name, the volley seed, and the summon lifespan.
     *
     * @param nbt the tag to write to
     */
    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        // Saved by name rather than id, so changing the numeric ids does not alter saved entities.
        nbt.m_128359_("Aspect", this.getAspect().getName());
        nbt.m_128356_("VolleyStartTick", this.volleyStartTick);
        nbt.m_128405_("SummonLife", this.summonLife);
    }

    /**
     * Restores the aspect from its name, keeping the current one when the name is unknown.
     *
     * @param nbt the tag to read from
     */
    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        String name = nbt.m_128461_("Aspect");
        // A missing or unknown name matches nothing and leaves the current aspect in place.
        for (Aspect aspect : Aspect.values()) {
            if (aspect.getName().equals(name)) {
                this.setAspect(aspect);
                break;
            }
        }
        this.volleyStartTick = nbt.m_128454_("VolleyStartTick");
        // A missing lifespan means permanent.
        this.summonLife = nbt.m_128441_("SummonLife") ? nbt.m_128451_("SummonLife") : -1;
        // Re-published so the lifespan fields match the restored summonLife.
        publishLifespan();
    }

    // Never spawns with armor.
    public boolean canSpawnArmor() {
        return false;
    }

    protected boolean isSunSensitive() {
        return false;
    }
}
