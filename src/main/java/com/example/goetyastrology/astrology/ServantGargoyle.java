/*
 * A summoned gargoyle that its owner can ride as a flying mount and that otherwise fights by
 * handing every AI step to GargoyleCombat. Its pose lives in synced entity data, so client and
 * server agree on which animation to show. While a player rides it, the AI step sets the pose from
 * that player's input and returns before any combat logic runs. The riderDescending flag is set
 * from outside and read both by the ridden movement input and by the pose choice. Mounting and
 * server-side removal each cancel any breath in progress.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.example.goetyastrology.ModMobType;
import com.example.goetyastrology.mixin.LivingEntityJumpAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A summoned gargoyle servant.  Its owner can ride it as a flying mount; unridden it fights through
 * {@link GargoyleCombat}.
 */
public class ServantGargoyle extends Summoned implements GargoyleBody {
    /**
     * Synced pose value. It is registered with POSE_IDLE in m_8097_ and is read and written only
     * through getGargoylePose and setGargoylePose.
     */
    private static final EntityDataAccessor<Integer> POSE =
            SynchedEntityData.m_135353_(ServantGargoyle.class, EntityDataSerializers.f_135028_);

    /**
     * Per-entity combat state. The tick, cancelBreath and deathTick calls to GargoyleCombat all
     * receive and change it, and the mount interaction resets its skill.
     */
    private final GargoyleCombat.State combat = new GargoyleCombat.State();

    /** Set while the rider asks to descend; lowers the mount in ridden flight. */
    private boolean riderDescending;

    public boolean isRiderDescending()             { return riderDescending; }
    /**
     * The flag is cleared when a passenger is removed, so a new rider never starts out sinking.
     */
    public void setRiderDescending(boolean descend) { this.riderDescending = descend; }

    public ServantGargoyle(EntityType<? extends ServantGargoyle> type, Level level) {
        super(type, level);
        this.f_21342_  = new FlyingMoveControl(this, 10, true);
        this.f_21365_  = new GargoyleLookControl(this);
        this.m_20242_(true);
        this.f_19811_    = true;
        this.f_21364_    = 8;
        // Entity's constructor has already run m_8097_, so POSE is defined here. The equality
        // check in setGargoylePose makes this call a no-op.
        setGargoylePose(POSE_IDLE);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 90.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22280_, 0.6D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.6D);
    }

    /** Flying navigation that only treats positions above a non-air block as stable destinations. */
    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level) {
            @Override public boolean m_6342_(BlockPos pos) {
                // A position counts as a valid destination only when the block under it is not
                // air, so paths end just above solid ground.
                return !f_26495_.m_8055_(pos.m_7495_()).m_60795_();
            }
        };
        nav.m_26440_(false);
        nav.m_7008_(true);
        nav.m_26443_(true);
        return nav;
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
    }

    @Override protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(POSE, POSE_IDLE);
    }

    @Override public int getGargoylePose()        { return f_19804_.m_135370_(POSE); }
    @Override public void setGargoylePose(int p)  {
        // The value is written only when it changes, so setting the same pose every tick does not
        // mark the entry dirty and resend it.
        if (f_19804_.m_135370_(POSE) != p) f_19804_.m_135381_(POSE, p);
    }

    // ---- GargoyleBody configuration -------------------------------------------------------------

    @Override public boolean isWaking() { return false; }

    @Override public boolean isServant()             { return true; }
    @Override public LivingEntity combatAnchor()     { return getTrueOwner(); }

    // ---- Sense and act --------------------------------------------------------------------------

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // m_6688_ is overridden below to return the first passenger when it is a Player, so any
        // riding player skips the combat tick entirely.
        if (m_6688_() instanceof Player rider) {
            // Ridden: use the moving flight pose while the rider steers, the hovering one otherwise.
            boolean moving = rider.f_20900_ != 0.0f || rider.f_20902_ != 0.0f
                    || ((LivingEntityJumpAccessor) rider).astrology$jumping()
                    || riderDescending;
            setGargoylePose(moving ? POSE_MOVE : POSE_IDLE);
            return;
        }
        GargoyleCombat.tick(this, combat);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Sneaking players get the default interaction instead of mounting.
        if (!player.m_6144_() && !player.m_6047_()) {
            // Only the true owner can mount, and only while it has no passengers. Every other
            // player falls through to the default interaction.
            if (getTrueOwner() == player && m_20197_().isEmpty()) {
                // Mounting interrupts any breath or skill in progress.
                if (!m_9236_().f_46443_) {
                    GargoyleCombat.cancelBreath(combat);
                    combat.skill = GargoyleCombat.Skill.NONE;
                }
                player.m_20329_(this);
                // This returns SUCCESS on the client and CONSUME on the server.
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }
            return super.m_6071_(player, hand);
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public LivingEntity m_6688_() {
        if (this.m_146895_() instanceof Player player) return player;
        return super.m_6688_();
    }

    @Override
    protected Vec3 m_274312_(Player rider, Vec3 travelVector) {
        // Strafe at half speed and forward as pressed; jumping lifts, descending lowers.
        final float strafe = 0.5F * rider.f_20900_;
        float climb = 0.0F;
        if (((LivingEntityJumpAccessor) rider).astrology$jumping()) climb += 1.0F;
        if (riderDescending)                                        climb -= 1.0F;
        return new Vec3(strafe, climb, rider.f_20902_);
    }

    @Override
    protected float m_245547_(Player rider) {
        // Ridden speed comes from the same attribute that setCustomAttributes sets to 0.6, not
        // from movement speed.
        return (float) this.m_21133_(Attributes.f_22280_);
    }

    @Override
    protected void m_274498_(Player rider, Vec3 travelVector) {
        super.m_274498_(rider, travelVector);

        // Face the rider's yaw, with half the rider's pitch.
        m_19915_(rider.m_146908_(), rider.m_146909_() * 0.5f);

        float yaw = m_146908_();

        // The final yaw is copied into these three rotation fields so that head, body and the
        // previous-tick value all match the rider's heading.
        this.f_20885_ = yaw;
        this.f_20883_ = yaw;
        this.f_19859_ = yaw;
    }

    @Override
    protected void m_20351_(Entity passenger) {
        super.m_20351_(passenger);
        // The flag is cleared on dismount so that a stale descent request cannot carry over to the
        // next rider.
        riderDescending = false;
    }

    @Override
    protected void m_6153_() {
        // Death handling is left wholly to GargoyleCombat, and the inherited death tick is not
        // called.
        GargoyleCombat.deathTick(this, combat);
    }

    // ---- No despawning and no fall damage ----
    @Override public boolean m_6785_(double distance) { return false; }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        // Returning false means a fall never causes damage.
        return false;
    }

    /**
     * This empty override skips fall-distance bookkeeping while the gargoyle moves.
     */
    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // A breath in progress is cancelled on the server before removal, as it is when the owner
        // mounts.
        if (!m_9236_().f_46443_) GargoyleCombat.cancelBreath(combat);
        super.m_142687_(reason);
    }
}
