/*
 * A summoned walking mob that fights with blasts centred on itself rather than with melee.
 * LightFuseGoal watches the distance to the target and lights the fuse, and the server-side update
 * burns the fuse and the cooldown down and calls blast. The goal only ever starts a fuse and the
 * update alone finishes it, so the two counters fuse and blastCooldown are the state they share. A
 * separate wild flag, kept in synced data and saved, is raised on natural, reinforcement and
 * patrol spawns, and through setWild it also makes the mob hostile and natural.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.example.goetyastrology.ModMobType;
import com.example.goetyastrology.celestial.CelestialActivity;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Moon Bomber — a star servant {@link Summoned} of the Lunatic Moon that walks up to its target,
 * lights a short fuse and bursts around itself, hurting every foe in the blast. It lives through
 * its own blast and rearms after a cooldown. Naturally spawned ones are wild: hostile and natural.
 */
public class MoonBomber extends Summoned {

    /**
     * The fuse burns FUSE_TICKS updates before the blast, and BLAST_COOLDOWN more must pass
     * before the next fuse is lit, so it bursts at most once every 60 updates.
     */
    private static final int FUSE_TICKS = 20;
    private static final int BLAST_COOLDOWN = 40;
    /**
     * Compared squared against each foe's squared distance: 2.5 gives 6.25, so a foe 2 blocks off
     * (4) is hit and one 3 blocks off (9) is not.
     */
    private static final double BLAST_RADIUS = 2.5;
    /** Gap between the two bodies, on top of their half widths, at which the fuse is lit. */
    private static final double LIGHT_REACH = 1.0;

    /** Set for naturally spawned, unclaimed individuals. */
    private static final EntityDataAccessor<Boolean> WILD =
            SynchedEntityData.m_135353_(MoonBomber.class, EntityDataSerializers.f_135035_);

    /** Updates left on the lit fuse; -1 while it is not lit. */
    private int fuse = -1;
    /**
     * Counts down by one each server update until it reaches 0. A blast sets it to 40, and the
     * goal won't light a new fuse until it is back at 0. It is saved but fuse is not, so a fuse
     * burning at save time is unlit after a reload.
     */
    private int blastCooldown;

    public MoonBomber(EntityType<? extends Summoned> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(WILD, false);
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    public boolean isWild() {
        return this.f_19804_.m_135370_(WILD);
    }

    /**
     * Sets the wild flag. Becoming wild also marks the mob hostile and natural; clearing the flag
     * leaves those states untouched.
     */
    public void setWild(boolean wild) {
        // Re-setting the same value is a no-op, so repeated calls never re-run setHostile or
        // setNatural.
        if (isWild() == wild) {
            return;
        }
        this.f_19804_.m_135381_(WILD, wild);
        if (wild) {
            this.setHostile(true);
            this.setNatural(true);
        }
    }

    /**
     * Spawns only on a server level while celestial activity is awake, and only where the usual
     * monster spawn rules allow. The Lunatic Moon it comes with is checked by CelestialSpawnBoost.
     */
    public static boolean checkMoonBomberSpawnRules(EntityType<? extends MoonBomber> type,
            LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Any accessor that is not a ServerLevel, which CelestialActivity.isAwake needs, is
        // refused.
        if (level instanceof ServerLevel server) {
            return CelestialActivity.isAwake(server) && Monster.m_219009_(server, pos, random);
        }
        return false;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // Only these spawn reasons make it wild; any other reason leaves the flag false.
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.REINFORCEMENT
                || reason == MobSpawnType.PATROL) {
            // The spell finalizes its bombers with MOB_SUMMONED, which is not in this list, so
            // cast ones are never marked wild here.
            setWild(true);
        }
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }

    /** The attack damage is the damage the blast deals to each foe it catches. */
    public static AttributeSupplier.Builder setCustomAttributes() {
        // The 6.0 set under f_22281_ is the attribute blast reads, so each foe caught takes 6
        // before modifiers.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22284_, 0.0D);
    }

    public void setConfigurableAttributes() {
    }

    @Override
    protected void m_8099_() {
        // FloatGoal is added before the base class's goals, at priority 0.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        super.m_8099_();
        // Lighting the fuse at 2 is ranked ahead of the walk to the target at 3.
        this.f_21345_.m_25352_(2, new LightFuseGoal(this));
        this.f_21345_.m_25352_(3, new GoToTargetGoal(this, 1.0F, 1.1F));
        this.f_21345_.m_25352_(8, new Summoned.WanderGoal(this, 1.0D, 10.0F));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The fuse and the cooldown are the server's; clients only see the blast.
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The cooldown ticks down even while no fuse is lit, so it is usually spent by the time
        // the target is in reach again.
        if (blastCooldown > 0) {
            blastCooldown--;
        }
        if (fuse < 0) {
            return;
        }
        // A lit fuse always burns down, even if the target has walked off or died.
        if (--fuse <= 0) {
            fuse = -1;
            blastCooldown = BLAST_COOLDOWN;
            blast();
        }
    }

    private boolean isFuseLit() {
        // Values 1 to 20 mean lit; the burn-down sets -1 in the same update in which the count
        // reaches 0.
        return fuse >= 0;
    }

    private void lightFuse() {
        // Always restarts the full count; the goal only calls it while the fuse is unlit.
        fuse = FUSE_TICKS;
    }

    /** Hurts every foe standing within the blast radius of its feet, and shows the blast. */
    private void blast() {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // The mid-height centre is only where the burst effect is drawn; who gets hurt is decided
        // from positions below.
        Vec3 centre = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D);
        // The damage comes from the attribute, so modifiers to it apply.
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        // The inflated box only gathers candidates; the isFoe test and the squared-distance check
        // decide, so foes in the corners of the box beyond 2.5 blocks are left out.
        for (LivingEntity victim : server.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(BLAST_RADIUS),
                e -> AstrologyTargets.isFoe(this, e) && this.m_20280_(e) <= BLAST_RADIUS * BLAST_RADIUS)) {
            // Every foe caught takes the same damage, from a source built from this mob, with no
            // falloff by distance.
            victim.m_6469_(this.m_269291_().m_269333_(this), damage);
        }
        AstrologyExplosionFx.burst(server, centre.f_82479_, centre.f_82480_, centre.f_82481_, BLAST_RADIUS);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("BlastCooldown", blastCooldown);
        tag.m_128379_("Wild", isWild());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key reads as 0, so such a bomber starts with no cooldown.
        blastCooldown = tag.m_128451_("BlastCooldown");
        // Loading a wild one goes through setWild, which re-applies hostile and natural.
        setWild(tag.m_128471_("Wild"));
    }

    public boolean canSpawnArmor() {
        return false;
    }

    /** Not harmed by daylight. */
    protected boolean isSunSensitive() {
        return false;
    }

    /** Lights the fuse once the target is close and the last blast has cooled. */
    private static class LightFuseGoal extends Goal {

        private final MoonBomber bomber;

        LightFuseGoal(MoonBomber bomber) {
            this.bomber = bomber;
            // Only LOOK is claimed, so it keeps walking after the target while the fuse burns.
            this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
        }

        /**
         * Reach is measured between positions, not bounding boxes, and always against the current
         * target.
         */
        private boolean targetInReach() {
            LivingEntity target = bomber.m_5448_();
            // No target, or a dead one, is never in reach, so the goal doesn't start.
            if (target == null || !target.m_6084_()) {
                return false;
            }
            // Half of each width plus the gap: two bodies 0.6 wide are in reach at 1.6.
            double reach = bomber.m_20205_() / 2.0D + LIGHT_REACH + target.m_20205_() / 2.0D;
            return bomber.m_20270_(target) <= reach;
        }

        @Override
        public boolean m_8036_() {
            // The goal starts once the target is close, even while the cooldown runs; tick then
            // waits for it to end before lighting.
            return targetInReach();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = bomber.m_5448_();
            if (target != null) {
                bomber.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
            // A new fuse never starts while one is burning or the last blast is cooling.
            if (!bomber.isFuseLit() && bomber.blastCooldown <= 0 && targetInReach()) {
                bomber.lightFuse();
            }
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }
}
