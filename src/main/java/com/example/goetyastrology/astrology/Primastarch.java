/*
 * Each server update counts down the rests and cooldowns, steers meteors in flight and drops a
 * target that no longer qualifies. It then runs the white-hole timer and either advances the
 * current action or picks a new one, trying strike, then blink, then the rotation. An action is
 * begun by writing SKILL and ACTION to synced data; it counts up to its skill's release tick,
 * where release fires the effect, ends at the skill's length and is followed by a 30-tick rest.
 * Clients read the same synced values and count clip ticks in followSyncedTimers. Targets are
 * shared with linked PontiffAstrologers through reportSharedTarget, and one remembered non-player
 * attacker may be struck back for 200 ticks.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.network.ModServerBossInfo;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModResearch;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Primastarch, the Pontiff: a starcalling boss that makes war only on the player side
 * (players and whatever a player owns, see {@link PontiffTargets}), plus the one mob it may
 * strike back at after being hurt by it.
 *
 * <p>Between skills it keeps within a few blocks of its target. Its casts follow a fixed
 * rotation (telegraphed starlight beams, player-side comets, a staged solar volley, meteors,
 * an asteroid belt, its court of {@link PontiffAstrologer}s and, once below half health, a
 * starfall sigil), skipping any that can't be cast right now. A foe that comes within reach
 * takes the Pontiff Strike, one that crowds it is thrown off by a white-hole burst that can go
 * off even mid-cast, and a foe that runs or hides is followed by a blink.
 *
 * <p>Below half health it is in its second phase: its beams wear the phase tint and the
 * starfall joins the rotation.
 *
 * <p>The action, skill and white-hole flag are synced for the model; clients count the clip
 * ticks themselves from the moment they see a value change.
 */
public class Primastarch extends Monster {

    /**
     * Values of the synced ACTION, as read by PrimastarchModel: cast, melee and death each
     * play their own clip, ACTION_NONE falls through to walk or idle.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_CAST = 1;
    public static final int ACTION_MELEE = 2;
    public static final int ACTION_DEATH = 3;

    /**
     * Written on the server only through setPontiffAction, which zeroes actionTicks with it;
     * clients compare it with seenAction to restart their own count.
     */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(Primastarch.class, EntityDataSerializers.f_135028_);
    /** The id of the skill being cast; the model picks the cast clip by it. */
    private static final EntityDataAccessor<Integer> SKILL =
            SynchedEntityData.m_135353_(Primastarch.class, EntityDataSerializers.f_135028_);
    /**
     * True for the 20 ticks of a burst; it can be true while ACTION holds a cast, since the burst
     * runs on its own timer.
     */
    private static final EntityDataAccessor<Boolean> WHITE_HOLE =
            SynchedEntityData.m_135353_(Primastarch.class, EntityDataSerializers.f_135035_);

    /** Health fraction at or below which the second phase runs. */
    private static final float PHASE_TWO_HEALTH = 0.5F;

    /** Rest after any action before the next one starts. */
    private static final int ACTION_REST = 30;
    /** Casts are only begun on a target within this range. */
    private static final double CAST_RANGE = 32.0D;
    /** Beyond this the boss walks up to its target between actions. */
    private static final double KEEP_RANGE = 8.0D;
    /**
     * While walking up, PontiffCombatGoal asks for a new path to the target at most once every 10
     * ticks.
     */
    private static final int REPATH_INTERVAL = 10;

    /**
     * Set only when a strike's clip ends at tick 39, so strikes begin at least 39 + 60 ticks
     * apart; the 30-tick rest runs inside those 60.
     */
    private static final int STRIKE_COOLDOWN = 60;
    /** Pontiff Strike reach, measured horizontally; also the radius of its push. */
    private static final double STRIKE_REACH = WhiteHoleForces.PONTIFF_RADIUS;
    /**
     * The vertical gap between feet must be strictly under 3 for withinStrike to pass.
     */
    private static final double STRIKE_HEIGHT = 3.0D;

    /** A foe this close sets off the white hole. */
    private static final double WHITE_HOLE_REACH = 3.0D;
    /**
     * Set when a burst finishes, not when it starts, so bursts begin at least 20 + 160 ticks
     * apart.
     */
    private static final int WHITE_HOLE_COOLDOWN = 160;

    /**
     * Set when the blink clip ends, whether or not a landing spot was found.
     */
    private static final int BLINK_COOLDOWN = 200;
    /** A target farther than this, or unseen for BLINK_UNSEEN ticks, is followed by a blink. */
    private static final double BLINK_DISTANCE = 20.0D;
    /**
     * Compared strictly, so the blink is due from the 61st update without sight.
     */
    private static final int BLINK_UNSEEN = 60;
    /** The blink lands this far from its target, on a random side. */
    private static final double BLINK_NEAR = 5.0D;
    private static final double BLINK_FAR = 8.0D;
    /**
     * When all eight random spots fail, the boss stays where it stands but the blink still uses up
     * its clip and cooldown.
     */
    private static final int BLINK_ATTEMPTS = 8;

    private static final float BEAM_DAMAGE = 10.0F;
    /**
     * The longest a beam can be; clipToBlock shortens it at the first block in the way.
     */
    private static final int BEAM_RANGE = 32;
    /** Heavy beams; the side beams of the fan are turned this many degrees off the aim. */
    private static final float BEAM_GIRTH = 2.0F;
    private static final float BEAM_SPREAD_DEGREES = 12.0F;

    private static final float COMET_DAMAGE = 12.0F;
    /**
     * Each comet's starting velocity is its turned aim scaled to 1.2 blocks per tick.
     */
    private static final double COMET_SPEED = 1.2D;
    private static final float COMET_SPREAD_DEGREES = 10.0F;

    /** Ticks a pontiff meteor takes to land: the meteor's own lifetime. */
    private static final int METEOR_FALL_TICKS = 50;
    /** A meteor follows its mark for this long, then holds its landing spot under a warning. */
    private static final int METEOR_TRACK_TICKS = 30;
    /**
     * The main target takes the first meteor, so at most two other foes get one.
     */
    private static final int METEOR_COUNT = 3;
    private static final float METEOR_DAMAGE = 18.0F;
    private static final double METEOR_RADIUS = 3.5D;
    private static final double METEOR_KNOCKBACK = 1.2D;

    private static final int ROCKS = 6;
    private static final float ROCK_DAMAGE = 8.0F;
    /**
     * Handed to each rock's configure along with its damage and angle.
     */
    private static final int ROCK_DURATION = 400;
    /** Rocks orbit at 2.5 blocks, well inside this reach. */
    private static final double ROCK_SEARCH = 8.0D;

    /**
     * Only astrologers linked to this boss within ASTROLOGER_SEARCH count toward this cap, so ones
     * that wander farther off leave room for more.
     */
    private static final int ASTROLOGER_CAP = 4;
    private static final int ASTROLOGERS_PER_SUMMON = 2;
    private static final double ASTROLOGER_SEARCH = 48.0D;

    /**
     * Handed to the sigil's configure as its forming time.
     */
    private static final int STARFALL_FORM_TICKS = 40;

    /** How long a mob outside the player side may be struck back after it last hurt the court. */
    private static final int RETALIATION_MEMORY = 200;

    /**
     * The death counter runs up to this before the body bursts into motes and is removed.
     */
    private static final int DEATH_TICKS = 60;

    /** The rotation the casts follow; BLINK, STRIKE and WHITE_HOLE are not part of it. */
    private static final Skill[] ROTATION = {
            Skill.STARLIGHT, Skill.COMET, Skill.SUN_FLARE, Skill.METEOR,
            Skill.ASTEROIDS, Skill.SUMMON, Skill.STARFALL
    };

    /**
     * Its progress is set on every server update and pushed every 5; players are added and removed
     * by the two overrides in the boss-bar section.
     */
    private final ModServerBossInfo bossInfo = new ModServerBossInfo(
            this, BossEvent.BossBarColor.PURPLE, false, false);

    /**
     * Ticks into the current action and the white hole. The server counts them as it runs them;
     * clients count from the tick they see the synced value change.
     */
    private int actionTicks;
    /**
     * Reset to 0 when a burst starts; the server steps it in tickWhiteHole, clients in
     * followSyncedTimers.
     */
    private int whiteHoleTicks;
    /**
     * Client-side memory of the last synced action and white-hole flag, used to spot the update in
     * which a value changed.
     */
    private int seenAction = ACTION_NONE;
    private boolean seenWhiteHole;

    /**
     * Index in ROTATION of the next skill to try; it is saved and wrapped back into range on load.
     */
    private int rotationIndex;
    /**
     * Counts down after every action, lost targets included; no action begins until it reaches 0,
     * though a white hole still can.
     */
    private int actionRest;
    private int strikeCooldown;
    private int whiteHoleCooldown;
    private int blinkCooldown;
    /**
     * Consecutive server updates with the target out of sight; any update with sight, or with no
     * target, resets it to 0.
     */
    private int unseenTicks;

    @Nullable
    private UUID retaliationUUID;
    /**
     * Counts down from 200; the remembered attacker is forgotten on the update it reaches 0, and a
     * fresh hit restarts it.
     */
    private int retaliationTicks;

    /** Meteors in flight; not saved, as each lands within 50 ticks. */
    private final List<FallingMeteor> meteors = new ArrayList<>();

    public Primastarch(EntityType<? extends Primastarch> type, Level level) {
        super(type, level);
        this.f_21364_ = 100;
        this.m_21530_();
    }

    /** Max health 300, which PontiffAstrologer's 1% heal turns into 3. */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22285_, 4.0D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(SKILL, 0);
        this.f_19804_.m_135372_(WHITE_HOLE, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The combat goal outranks the stroll, which also wants movement, so the boss only wanders
        // while it has no living target.
        this.f_21345_.m_25352_(2, new PontiffCombatGoal());
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Only the player side is picked up here; a remembered mob becomes the target through
        // reportSharedTarget instead.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                PontiffTargets.ATTACKABLE));
    }

    // ---- Synced state for the model ----------------------------------------

    public int getPontiffAction() {
        return this.f_19804_.m_135370_(ACTION);
    }

    public int getSkillId() {
        return this.f_19804_.m_135370_(SKILL);
    }

    public float getPontiffActionTicks(float partialTick) {
        // Adds the partial tick for smooth playback; with no action the clip time is held at 0.
        return this.getPontiffAction() == ACTION_NONE ? 0.0F : this.actionTicks + partialTick;
    }

    /** Above zero only while the white-hole burst plays. */
    public float getWhiteHoleAnimationTicks(float partialTick) {
        return this.isWhiteHoleActive() ? this.whiteHoleTicks + partialTick : 0.0F;
    }

    private boolean isWhiteHoleActive() {
        return this.f_19804_.m_135370_(WHITE_HOLE);
    }

    private void setPontiffAction(int action) {
        this.f_19804_.m_135381_(ACTION, action);
        // Every start and stop of an action passes through here, so the count always restarts from
        // 0 with the new value.
        this.actionTicks = 0;
    }

    // ---- Targets shared with the court ---------------------------------------

    /**
     * Told of an attacker on the boss or on one of its astrologers. A mob outside the player side
     * becomes the one that may be struck back; a valid attacker is taken as the target when the
     * boss has none, and is passed on to every linked astrologer.
     */
    public void reportSharedTarget(LivingEntity attacker) {
        // Dead attackers and members of the court are ignored, so a stray hit from an astrologer
        // never starts a feud.
        if (!attacker.m_6084_() || this.isCourt(attacker)) {
            return;
        }
        // A zombie that hits the boss is not on the player side, so it becomes the remembered
        // attacker; a player skips this step. Only one is kept, and a new outsider replaces the
        // old one.
        if (!PontiffTargets.isAttackable(attacker) && !AstrologyTargets.isOutOfPlay(attacker)) {
            this.retaliationUUID = attacker.m_20148_();
            this.retaliationTicks = RETALIATION_MEMORY;
        }
        // Recording first matters: a mob just remembered passes this check at once through
        // canRetaliateAgainst.
        if (!this.isCombatTarget(attacker)) {
            return;
        }
        // An existing valid target is kept; the attacker only fills an empty or lapsed slot.
        if (!this.isCombatTarget(this.m_5448_())) {
            this.m_6710_(attacker);
        }
        // The astrologers are told even when the boss keeps its own target.
        for (PontiffAstrologer astrologer : this.linkedAstrologers()) {
            astrologer.acceptSharedTarget(attacker);
        }
    }

    /** Whether the boss and its court fight {@code candidate}. */
    public boolean isCombatTarget(@Nullable LivingEntity candidate) {
        // Accepts null, so the boss's current target can be passed in as it is.
        return candidate != null && candidate.m_6084_() && !this.isCourt(candidate)
                && this.canRetaliateAgainst(candidate);
    }

    /**
     * The player side always; anything else only while it is the remembered attacker. Player-side
     * rocks and comets ask this at the moment they strike.
     */
    public boolean canRetaliateAgainst(LivingEntity candidate) {
        if (PontiffTargets.isAttackable(candidate)) {
            return true;
        }
        // Besides matching the remembered UUID, the mob must still be alive, in play and outside
        // the court.
        return this.retaliationUUID != null && this.retaliationUUID.equals(candidate.m_20148_())
                && candidate.m_6084_() && !AstrologyTargets.isOutOfPlay(candidate) && !this.isCourt(candidate);
    }

    /** The boss itself and the astrologers linked to it. */
    private boolean isCourt(Entity entity) {
        // Astrologers linked to another Primastarch are not part of this boss's court.
        return entity == this || entity instanceof PontiffAstrologer astrologer && astrologer.belongsTo(this);
    }

    /** Its astrologers are its allies, so their spells and its own spare each other. */
    @Override
    public boolean m_7307_(Entity other) {
        return super.m_7307_(other) || other instanceof PontiffAstrologer astrologer && astrologer.belongsTo(this);
    }

    private List<PontiffAstrologer> linkedAstrologers() {
        // Searched fresh on every call within 48 blocks; only living astrologers that belong to
        // this boss are returned.
        return this.m_9236_().m_6443_(PontiffAstrologer.class, this.m_20191_().m_82400_(ASTROLOGER_SEARCH),
                astrologer -> astrologer.m_6084_() && astrologer.belongsTo(this));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        LivingEntity attacker = PontiffTargets.responsibleAttacker(source);
        // The attacker is reported before super runs, so it is shared whether or not the damage
        // goes through; client calls and damage with no attacker are skipped.
        if (!this.m_9236_().f_46443_ && attacker != null) {
            this.reportSharedTarget(attacker);
        }
        return super.m_6469_(source, amount);
    }

    private boolean inSecondPhase() {
        // With 300 max health the second phase holds at 150 or less, and healing above that leaves
        // it again.
        return this.m_21223_() <= this.m_21233_() * PHASE_TWO_HEALTH;
    }

    // ---- Ticking -------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.followSyncedTimers();
            return;
        }
        // Health as a fraction of max: 150 of 300 gives 0.5.
        this.bossInfo.m_142711_(this.m_21223_() / this.m_21233_());
        // The bar's own update runs every 5 ticks, not every tick.
        if (this.f_19797_ % 5 == 0) {
            // Due on updates whose tick count is a multiple of 5: 0, 5, 10 and so on.
            this.bossInfo.update();
        }
    }

    /** Client side: a new action or white hole restarts its clip from zero. */
    private void followSyncedTimers() {
        int action = this.getPontiffAction();
        if (action != this.seenAction) {
            this.seenAction = action;
            // The first update that sees a new value counts as clip tick 0, matching the server's
            // reset.
            this.actionTicks = 0;
        } else if (action != ACTION_NONE) {
            // While the value holds and is not ACTION_NONE, one tick is added per update.
            this.actionTicks++;
        }
        boolean whiteHole = this.isWhiteHoleActive();
        if (whiteHole && !this.seenWhiteHole) {
            // Only the rising edge resets; while the flag stays true the count climbs, and while
            // it is false the count is left alone.
            this.whiteHoleTicks = 0;
        } else if (whiteHole) {
            this.whiteHoleTicks++;
        }
        this.seenWhiteHole = whiteHole;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Nothing below runs on the client or while m_21224_ holds.
        if (this.m_21224_() || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // All timers are stepped before any decision, so a cooldown that reaches 0 here can be
        // used in the same update.
        if (this.actionRest > 0) this.actionRest--;
        if (this.strikeCooldown > 0) this.strikeCooldown--;
        if (this.whiteHoleCooldown > 0) this.whiteHoleCooldown--;
        if (this.blinkCooldown > 0) this.blinkCooldown--;
        if (this.retaliationTicks > 0 && --this.retaliationTicks == 0) {
            this.retaliationUUID = null;
        }
        // Meteors are steered even when there is no target, so those in flight still land.
        this.tickMeteors(level);

        LivingEntity target = this.m_5448_();
        // A target that stops qualifying, such as a mob whose 200-tick memory just ran out, is
        // dropped here.
        if (target != null && !this.isCombatTarget(target)) {
            this.m_6710_(null);
            target = null;
        }
        this.unseenTicks = target != null && !this.m_142582_(target) ? this.unseenTicks + 1 : 0;

        // The white hole is ticked before the action, so a burst can begin or fire during any
        // cast.
        this.tickWhiteHole(level);
        // While an action runs, no new one is chosen in this update.
        if (this.getPontiffAction() != ACTION_NONE) {
            this.runAction(level, target);
            return;
        }
        // A new action waits for the white hole to finish.
        if (target == null || this.actionRest > 0 || this.isWhiteHoleActive()) {
            return;
        }
        double distanceSqr = this.m_20280_(target);
        // Strike comes first, then blink, then the rotation. A foe 25 blocks off gets a blink if
        // it is ready; with blink cooling it gets a rotation cast, since 25 is within 32; at 40
        // blocks with blink cooling nothing starts.
        if (this.strikeCooldown <= 0 && this.withinStrike(target)) {
            this.beginAction(ACTION_MELEE, Skill.STRIKE);
        } else if (this.blinkCooldown <= 0
                && (distanceSqr > BLINK_DISTANCE * BLINK_DISTANCE || this.unseenTicks > BLINK_UNSEEN)) {
            this.beginAction(ACTION_CAST, Skill.BLINK);
        } else if (distanceSqr <= CAST_RANGE * CAST_RANGE) {
            // Casts only begin within 32 blocks; farther off, PontiffCombatGoal keeps walking the
            // boss closer.
            Skill next = this.nextInRotation(level, target);
            if (next != null) {
                this.beginAction(ACTION_CAST, next);
            }
        }
    }

    /** The next castable skill from the rotation, which then moves on past it. */
    @Nullable
    private Skill nextInRotation(ServerLevel level, LivingEntity target) {
        // Tries each entry once, starting at rotationIndex and wrapping around. With rotationIndex
        // 2 and the target out of sight, SUN_FLARE fails, METEOR at 3 is picked and the index
        // becomes 4, so a skipped skill is not owed later.
        for (int i = 0; i < ROTATION.length; i++) {
            int index = (this.rotationIndex + i) % ROTATION.length;
            Skill skill = ROTATION[index];
            if (this.canCast(level, skill, target)) {
                this.rotationIndex = (index + 1) % ROTATION.length;
                return skill;
            }
        }
        return null;
    }

    private boolean canCast(ServerLevel level, Skill skill, LivingEntity target) {
        return switch (skill) {
            // Aimed skills need sight of the target; the sky strikes do not.
            case STARLIGHT, COMET, SUN_FLARE -> this.m_142582_(target);
            // Only one belt at a time: any rock it owns within 8 blocks blocks a new cast.
            case ASTEROIDS -> level.m_6443_(AsteroidEntity.class, this.m_20191_().m_82400_(ROCK_SEARCH),
                    rock -> rock.isOwnedBy(this)).isEmpty();
            case SUMMON -> this.linkedAstrologers().size() < ASTROLOGER_CAP;
            case STARFALL -> this.inSecondPhase();
            // Skills not listed, METEOR among them, are always castable.
            default -> true;
        };
    }

    private boolean withinStrike(LivingEntity target) {
        // Horizontal distance is taken at the boss's own height, so a foe 2 blocks up counts as
        // level as long as the gap stays under 3.
        return this.m_20275_(target.m_20185_(), this.m_20186_(), target.m_20189_()) <= STRIKE_REACH * STRIKE_REACH
                && Math.abs(target.m_20186_() - this.m_20186_()) < STRIKE_HEIGHT;
    }

    private void beginAction(int action, Skill skill) {
        this.f_19804_.m_135381_(SKILL, skill.id);
        this.setPontiffAction(action);
        // The boss stops walking on the tick the action begins, and runAction keeps it stopped.
        this.m_21573_().m_26573_();
        // Summoning and casts play a preparing sound; the strike starts silently.
        if (skill == Skill.SUMMON) {
            this.m_5496_(ModSounds.PREPARE_SUMMON.get(), 1.5F, 0.8F);
        } else if (action == ACTION_CAST) {
            this.m_5496_(ModSounds.PREPARE_SPELL.get(), 1.5F, 0.8F);
        }
    }

    private void runAction(ServerLevel level, @Nullable LivingEntity target) {
        Skill skill = Skill.byId(this.getSkillId());
        // A lost target ends the action, as does a skill id this boss doesn't know.
        if (skill == null || target == null) {
            // An unknown id or a lost target ends the action at once, followed by the usual rest.
            this.stopAction();
            return;
        }
        // setPontiffAction zeroed the count, so the first update of an action sees 1, and the
        // release fires exactly once, on its release tick.
        int elapsed = ++this.actionTicks;
        this.m_21573_().m_26573_();
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (elapsed == skill.release) {
            this.release(level, skill, target);
        }
        // STRIKE, for example, releases on update 17 and ends on 39, when its 60-tick cooldown
        // begins.
        if (elapsed >= skill.length) {
            if (skill == Skill.STRIKE) {
                this.strikeCooldown = STRIKE_COOLDOWN;
            } else if (skill == Skill.BLINK) {
                this.blinkCooldown = BLINK_COOLDOWN;
            }
            this.stopAction();
        }
    }

    private void stopAction() {
        this.setPontiffAction(ACTION_NONE);
        // The rest follows every end, whether the clip finished or the action was cut short.
        this.actionRest = ACTION_REST;
    }

    private void release(ServerLevel level, Skill skill, LivingEntity target) {
        switch (skill) {
            case STARLIGHT -> this.castStarlight(level, target);
            case COMET -> this.castComets(level, target);
            // The sun flare is the same staged volley the spell uses, given the mob damage, ruin
            // time and drift-homing settings.
            case SUN_FLARE -> SunFlareSpell.launchStagedVolley(level, this, SunFlareSpell.MOB_VOLLEY_DAMAGE,
                    SunFlareSpell.MOB_RUIN_TICKS, target, SunFlareSpell.DRIFT_HOMING);
            case STARFALL -> this.castStarfall(level, target);
            case METEOR -> this.castMeteors(level, target);
            case ASTEROIDS -> this.castAsteroids(level);
            case BLINK -> this.blinkTowards(level, target);
            case SUMMON -> this.summonAstrologers(level, target);
            case STRIKE -> this.pontiffStrike(level);
            default -> {
            }
        }
        // Blink and strike get no release sound here; the blink plays its own on a successful
        // landing.
        if (skill == Skill.SUMMON) {
            this.m_5496_(ModSounds.SUMMON_SPELL.get(), 1.5F, 0.8F);
        } else if (skill != Skill.BLINK && skill != Skill.STRIKE) {
            this.m_5496_(ModSounds.CAST_SPELL.get(), 1.5F, 0.8F);
        }
    }

    // ---- White hole ------------------------------------------------------------

    /**
     * A foe crowding the boss sets off a full white-hole burst. It runs on its own timer, so it
     * can go off mid-cast; only the strike and death hold it back.
     */
    private void tickWhiteHole(ServerLevel level) {
        if (this.isWhiteHoleActive()) {
            // Counts 1 to 20: the burst fires on 9, and on 20 the flag clears and the 160-tick
            // cooldown starts.
            if (++this.whiteHoleTicks == Skill.WHITE_HOLE.release) {
                // isCombatTarget is passed in as the filter for who the burst acts on.
                WhiteHoleForces.full(level, this, this::isCombatTarget);
                this.m_5496_(ModSounds.CAST_SPELL.get(), 1.5F, 0.6F);
            }
            if (this.whiteHoleTicks >= Skill.WHITE_HOLE.length) {
                this.f_19804_.m_135381_(WHITE_HOLE, false);
                this.whiteHoleCooldown = WHITE_HOLE_COOLDOWN;
            }
            return;
        }
        // A burst does not start while cooling down or during the strike.
        if (this.whiteHoleCooldown > 0 || this.getPontiffAction() == ACTION_MELEE) {
            return;
        }
        // Any combat target inside the boss's box grown by 3 blocks sets it off.
        if (PartHitSupport.collect(level, this.m_20191_().m_82400_(WHITE_HOLE_REACH), this::isCombatTarget).isEmpty()) {
            return;
        }
        // Outside a cast its own skill id picks the clip; during one, the cast keeps its clip.
        if (this.getPontiffAction() == ACTION_NONE) {
            this.f_19804_.m_135381_(SKILL, Skill.WHITE_HOLE.id);
        }
        this.whiteHoleTicks = 0;
        this.f_19804_.m_135381_(WHITE_HOLE, true);
    }

    // ---- Skills ----------------------------------------------------------------

    /** Where the staff's spells leave from: just ahead of the eyes, toward the target. */
    private Vec3 staffMuzzle(LivingEntity target) {
        Vec3 eye = this.m_146892_();
        // One block out from the eyes, along the aim.
        return eye.m_82549_(this.aimAt(eye, target).m_82490_(1.0D));
    }

    private Vec3 aimAt(Vec3 from, LivingEntity target) {
        Vec3 dir = target.m_146892_().m_82546_(from);
        // When the target's eyes are within 0.001 of the start, the boss's own look direction is
        // used instead of normalizing a near-zero vector.
        return dir.m_82556_() < 1.0E-6D ? this.m_20154_() : dir.m_82541_();
    }

    /** A fan of three heavy telegraphed beams, the side ones turned off the aim. */
    private void castStarlight(ServerLevel level, LivingEntity target) {
        Vec3 start = this.staffMuzzle(target);
        // The aim is taken from the muzzle, so all three beams share one starting point.
        Vec3 aim = this.aimAt(start, target);
        // 0 is passed outside the second phase.
        int tint = this.inSecondPhase() ? StarlightBeamEntity.TINT_PHASE : 0;
        for (int i = -1; i <= 1; i++) {
            // i runs -1, 0, 1, giving turns of -12, 0 and +12 degrees, converted to radians.
            Vec3 dir = aim.m_82524_(i * BEAM_SPREAD_DEGREES * ((float) Math.PI / 180F));
            Vec3 end = StarlightSpell.clipToBlock(level, this, start, dir, BEAM_RANGE);
            StarlightTelegraphEntity.spawn(level, this, start, end, BEAM_DAMAGE, true, false,
                    StarlightTelegraphEntity.LIFE_TICKS, tint, BEAM_GIRTH);
        }
    }

    /** Three player-side comets in a fan, all homing on the target. */
    private void castComets(ServerLevel level, LivingEntity target) {
        Vec3 muzzle = this.staffMuzzle(target);
        Vec3 aim = this.aimAt(muzzle, target);
        for (int i = -1; i <= 1; i++) {
            CometProjectile comet = new CometProjectile(ModEntityTypes.COMET.get(), level);
            comet.m_5602_(this);
            comet.setDamage(COMET_DAMAGE);
            comet.setPlayerSideOnly(true);
            comet.setRetaliationTarget(this.retaliationUUID);
            // All three comets home on the same target; the fan only spreads their launch.
            comet.setHomingTarget(target);
            comet.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
            comet.m_20256_(aim.m_82524_(i * COMET_SPREAD_DEGREES * ((float) Math.PI / 180F)).m_82490_(COMET_SPEED));
            comet.f_19812_ = true;
            level.m_7967_(comet);
        }
    }

    /** A committed sigil over the boss whose aimed stars hunt the player side. */
    private void castStarfall(ServerLevel level, LivingEntity target) {
        StarfallSigil sigil = new StarfallSigil(ModEntityTypes.STARFALL_SIGIL.get(), level);
        // Formed at the boss's position and yaw, toward where the target stands now, with a
        // 40-tick forming time.
        sigil.configure(this, this.m_146908_(), this.m_20182_(), target.m_20182_(), STARFALL_FORM_TICKS);
        // The boss never holds a cast the way a player does, so the sigil must not wait for one.
        sigil.commit();
        sigil.lockOntoPlayerSide();
        level.m_7967_(sigil);
    }

    /** A meteor over the target and over each of the nearest other foes, up to METEOR_COUNT. */
    private void castMeteors(ServerLevel level, LivingEntity target) {
        List<LivingEntity> marks = new ArrayList<>();
        // The main target always gets the first meteor, even if other foes are closer.
        marks.add(target);
        List<LivingEntity> others = PartHitSupport.collect(level, this.m_20191_().m_82400_(CAST_RANGE),
                candidate -> candidate != target && this.isCombatTarget(candidate));
        // Sorted by distance to the boss, not to the target, so the two other foes nearest the
        // boss are chosen.
        others.sort((a, b) -> Double.compare(this.m_20280_(a), this.m_20280_(b)));
        for (int i = 0; i < others.size() && marks.size() < METEOR_COUNT; i++) {
            marks.add(others.get(i));
        }
        for (LivingEntity mark : marks) {
            PontiffMeteorEntity meteor = new PontiffMeteorEntity(ModEntityTypes.PONTIFF_METEOR.get(), level);
            meteor.configure(mark.m_20182_());
            level.m_7967_(meteor);
            // Each meteor is kept with its mark so tickMeteors can steer it and apply its impact.
            this.meteors.add(new FallingMeteor(meteor, mark));
        }
    }

    /**
     * Steers the meteors in flight: each follows its mark, then holds its landing spot under a
     * warning line for the rest of the fall, and strikes where it lands.
     */
    private void tickMeteors(ServerLevel level) {
        Iterator<FallingMeteor> it = this.meteors.iterator();
        while (it.hasNext()) {
            FallingMeteor falling = it.next();
            falling.ticks++;
            // Tracking runs on updates 1 to 29; if the mark dies sooner, landing stays where the
            // mark was last seen.
            if (falling.ticks < METEOR_TRACK_TICKS && falling.mark.m_6084_()) {
                falling.landing = falling.mark.m_20182_();
                falling.meteor.retarget(falling.landing);
            } else if (falling.ticks == METEOR_TRACK_TICKS) {
                // On update 30 the spot is fixed, and a warning line from the meteor to it lasts
                // the remaining 20 ticks.
                StarlightTelegraphEntity.spawnWarning(level, this, falling.meteor.m_20182_(), falling.landing,
                        METEOR_FALL_TICKS - METEOR_TRACK_TICKS, -1, 1.0F);
            }
            // The impact comes on update 50, when the entry also leaves the list.
            if (falling.ticks >= METEOR_FALL_TICKS) {
                this.meteorImpact(level, falling);
                it.remove();
            }
        }
    }

    private void meteorImpact(ServerLevel level, FallingMeteor falling) {
        Vec3 at = falling.landing;
        AstrologyExplosionFx.burst(level, at.f_82479_, at.f_82480_, at.f_82481_, METEOR_RADIUS);
        AABB area = new AABB(at, at).m_82400_(METEOR_RADIUS);
        for (LivingEntity victim : PartHitSupport.collect(level, area, this::isCombatTarget)) {
            // The box only gathers candidates; only those whose position is within 3.5 of the
            // impact point are hit.
            if (victim.m_20238_(at) > METEOR_RADIUS * METEOR_RADIUS) {
                continue;
            }
            victim.m_6469_(ModDamageTypes.stellarImpact(level, falling.meteor, this), METEOR_DAMAGE);
            // 1.2 is passed with the horizontal offset from victim to impact point.
            victim.m_147240_(METEOR_KNOCKBACK, at.f_82479_ - victim.m_20185_(), at.f_82481_ - victim.m_20189_());
        }
    }

    /** A player-side belt: six rocks, every other one a barrier that only pushes. */
    private void castAsteroids(ServerLevel level) {
        for (int i = 0; i < ROCKS; i++) {
            AsteroidEntity rock = new AsteroidEntity(ModEntityTypes.ASTEROID.get(), level);
            // Rocks are spread i × 60 degrees apart: 0, 60 and so on up to 300.
            rock.configure(this, i * (360.0F / ROCKS), ROCK_DAMAGE, ROCK_DURATION);
            rock.setPlayerSideOnly(true);
            rock.setRetaliationTarget(this.retaliationUUID);
            // Odd indexes, at 60, 180 and 300 degrees, are the barriers.
            rock.setBarrier(i % 2 == 1);
            level.m_7967_(rock);
        }
    }

    /** Up to two astrologers, the first of them a healer, never more than ASTROLOGER_CAP linked. */
    private void summonAstrologers(ServerLevel level, LivingEntity target) {
        // With 3 linked, only 1 is made, and it is the healer; SUMMON only passes canCast below 4,
        // so at least one always comes.
        int count = Math.min(ASTROLOGERS_PER_SUMMON, ASTROLOGER_CAP - this.linkedAstrologers().size());
        for (int i = 0; i < count; i++) {
            // Each one lands 3 blocks out at a random angle, at the boss's height, with no check
            // for room.
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double x = this.m_20185_() + Math.cos(angle) * 3.0D;
            double z = this.m_20189_() + Math.sin(angle) * 3.0D;
            PontiffAstrologer astrologer = new PontiffAstrologer(ModEntityTypes.PONTIFF_ASTROLOGER.get(), level);
            astrologer.m_7678_(x, this.m_20186_(), z, this.m_146908_(), 0.0F);
            astrologer.m_6518_(level, level.m_6436_(astrologer.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            astrologer.setPontiff(this);
            astrologer.setHealer(i == 0);
            // Given the boss's target directly, so it joins the fight on arrival.
            astrologer.m_6710_(target);
            level.m_7967_(astrologer);
            // Violet motes mark each arrival, 1 block above the boss's height.
            level.m_8767_(AstralMoteOptions.VIOLET, x, this.m_20186_() + 1.0D, z, 20, 0.4D, 0.8D, 0.4D, 0.05D);
        }
    }

    /** Lands a few blocks from the target on open ground, trying up to BLINK_ATTEMPTS spots. */
    private void blinkTowards(ServerLevel level, LivingEntity target) {
        for (int attempt = 0; attempt < BLINK_ATTEMPTS; attempt++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            // Between 5 and 8 blocks from the target, on a random side, at the target's height.
            double distance = BLINK_NEAR + this.f_19796_.m_188500_() * (BLINK_FAR - BLINK_NEAR);
            double x = target.m_20185_() + Math.cos(angle) * distance;
            double y = target.m_20186_();
            double z = target.m_20189_() + Math.sin(angle) * distance;
            // The boss's box moved to the candidate spot.
            AABB box = this.m_20191_().m_82386_(x - this.m_20185_(), y - this.m_20186_(), z - this.m_20189_());
            // Needs room for the whole body and ground within half a block under it.
            if (!level.m_45756_(this, box) || level.m_45756_(this, box.m_82386_(0.0D, -0.5D, 0.0D))) {
                continue;
            }
            // Motes at the old spot, then the move, then motes at the new spot.
            level.m_8767_(AstralMoteOptions.VIOLET, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5D,
                    this.m_20189_(), 30, 0.5D, 1.0D, 0.5D, 0.05D);
            this.m_6021_(x, y, z);
            level.m_8767_(AstralMoteOptions.VIOLET, x, y + this.m_20206_() * 0.5D, z,
                    30, 0.5D, 1.0D, 0.5D, 0.05D);
            // The sound only plays on a successful landing.
            this.m_5496_(SoundEvents.f_11852_, 1.5F, 0.8F);
            return;
        }
    }

    /** The Pontiff Strike: a staff blow on every foe within reach, then the strike-area push. */
    private void pontiffStrike(ServerLevel level) {
        for (LivingEntity victim : PartHitSupport.collect(level, this.m_20191_().m_82400_(STRIKE_REACH),
                this::isCombatTarget)) {
            // The grown box only gathers candidates; withinStrike decides, the same test that
            // started the strike.
            if (this.withinStrike(victim)) {
                this.m_7327_(victim);
            }
        }
        // The push follows the blows and is filtered to combat targets.
        WhiteHoleForces.pontiff(level, this, this::isCombatTarget);
    }

    // ---- Boss bar ----------------------------------------------------------------

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // Keeps the bar's title in step with a custom name.
        this.bossInfo.m_6456_(this.m_5446_());
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossInfo.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossInfo.m_6539_(player);
    }

    // ---- Death ---------------------------------------------------------------------

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Only a death that super accepted ends the fight.
        if (!this.f_20890_ || this.m_9236_().f_46443_) {
            return;
        }
        // A burst in progress is cleared so only the death clip runs.
        this.f_19804_.m_135381_(WHITE_HOLE, false);
        this.setPontiffAction(ACTION_DEATH);
        // Everyone who could see the bar took part in the fight.
        for (ServerPlayer player : this.bossInfo.m_8324_()) {
            // Research goes to every player the bar is shown to at the moment of death.
            SEHelper.addResearch(player, ModResearch.PRIMASTARCH_SLAIN);
        }
    }

    /** The body stays for the death clip instead of the usual 20 ticks. */
    @Override
    protected void m_6153_() {
        // One tick per call; at 60 the body bursts into 60 white motes and is removed.
        this.f_20919_++;
        if (this.f_20919_ >= DEATH_TICKS && this.m_9236_() instanceof ServerLevel level && !this.m_213877_()) {
            level.m_8767_(AstralMoteOptions.WHITE, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5D,
                    this.m_20189_(), 60, 0.6D, 1.2D, 0.6D, 0.1D);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    // ---- Persistence -----------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Rotation", this.rotationIndex);
        tag.m_128405_("StrikeCooldown", this.strikeCooldown);
        tag.m_128405_("WhiteHoleCooldown", this.whiteHoleCooldown);
        tag.m_128405_("BlinkCooldown", this.blinkCooldown);
        if (this.retaliationUUID != null) {
            // RetaliationTicks is only written together with the UUID; without it, load reads 0.
            tag.m_128362_("Retaliation", this.retaliationUUID);
            tag.m_128405_("RetaliationTicks", this.retaliationTicks);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // floorMod wraps any saved value into 0 to 6, so -1 would become 6.
        this.rotationIndex = Math.floorMod(tag.m_128451_("Rotation"), ROTATION.length);
        this.strikeCooldown = tag.m_128451_("StrikeCooldown");
        this.whiteHoleCooldown = tag.m_128451_("WhiteHoleCooldown");
        this.blinkCooldown = tag.m_128451_("BlinkCooldown");
        // Without the key, the memory is cleared.
        this.retaliationUUID = tag.m_128403_("Retaliation") ? tag.m_128342_("Retaliation") : null;
        this.retaliationTicks = tag.m_128451_("RetaliationTicks");
        // Actions are not saved: one in progress ends on load and the rotation picks up after it.
        this.setPontiffAction(ACTION_NONE);
        this.f_19804_.m_135381_(WHITE_HOLE, false);
        // The bar title is restored from the loaded name.
        this.bossInfo.m_6456_(this.m_5446_());
    }

    // ---- Nested types ------------------------------------------------------------------

    /**
     * The boss's skills. {@code id} is the synced skill id (3 and 4 play cast clip 2, 7 and 10
     * clip 3, the rest clip 1), {@code length} the ticks of that clip, and {@code release} the
     * tick the skill takes effect.
     */
    private enum Skill {
        STARLIGHT(1, 45, 20),
        COMET(2, 45, 20),
        /**
         * Sun flare and starfall have slightly shorter clips and release on tick 19.
         */
        SUN_FLARE(3, 43, 19),
        STARFALL(4, 43, 19),
        METEOR(5, 45, 20),
        ASTEROIDS(6, 45, 20),
        /**
         * Blink has the shortest clip: 20 ticks, moving on tick 9.
         */
        BLINK(7, 20, 9),
        SUMMON(8, 45, 20),
        /** Plays the melee clip, whatever its id. */
        STRIKE(9, 39, 17),
        /** Runs on its own timer; see tickWhiteHole. */
        WHITE_HOLE(10, 20, 9);

        final int id;
        final int length;
        final int release;

        Skill(int id, int length, int release) {
            this.id = id;
            this.length = length;
            this.release = release;
        }

        @Nullable
        static Skill byId(int id) {
            // A linear search; an unmatched id gives null, which runAction treats as a reason to
            // stop.
            for (Skill skill : values()) {
                if (skill.id == id) {
                    return skill;
                }
            }
            return null;
        }
    }

    /** A pontiff meteor in flight, with the mark it follows and where it will land. */
    private static final class FallingMeteor {
        final PontiffMeteorEntity meteor;
        final LivingEntity mark;
        /**
         * Starts at the mark's spot at cast time and is updated while tracking.
         */
        Vec3 landing;
        /**
         * Updates since the meteor was cast; 1 on the first steering pass.
         */
        int ticks;

        FallingMeteor(PontiffMeteorEntity meteor, LivingEntity mark) {
            this.meteor = meteor;
            this.mark = mark;
            this.landing = mark.m_20182_();
        }
    }

    /**
     * Holds movement and looking while there is a target: during an action the boss stands and
     * faces it, otherwise it walks up until within KEEP_RANGE.
     */
    private class PontiffCombatGoal extends Goal {
        /** Ticks until the path to the target is worked out again. */
        private int repathDelay;

        private PontiffCombatGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = Primastarch.this.m_5448_();
            // Runs only while there is a living target; otherwise the stroll and look goals take
            // over.
            return target != null && target.m_6084_();
        }

        @Override
        public void m_8056_() {
            this.repathDelay = 0;
        }

        @Override
        public void m_8041_() {
            // Whatever path was running is dropped when the goal stops.
            Primastarch.this.m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = Primastarch.this.m_5448_();
            if (target == null) {
                return;
            }
            Primastarch.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (Primastarch.this.getPontiffAction() != ACTION_NONE
                    || Primastarch.this.m_20280_(target) <= KEEP_RANGE * KEEP_RANGE) {
                // During an action, or within 8 blocks, the boss stands still and the delay is
                // zeroed, so walking resumes with an immediate new path.
                Primastarch.this.m_21573_().m_26573_();
                this.repathDelay = 0;
            } else if (--this.repathDelay <= 0) {
                this.repathDelay = REPATH_INTERVAL;
                Primastarch.this.m_21573_().m_5624_(target, 1.0D);
            }
        }
    }
}
