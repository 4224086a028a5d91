/*
 * Runs a player-thrown axe on a rope that flies under drag and gravity on the server, then ends in
 * one of three ways. It damages a creature and ends, sticks to a block as an anchor with a rope
 * length, or ends when its owner is gone, in another level, too far away, or when the flight runs
 * past its tick limit. Owner, stuck flag, face, rope length and render stack live in synced entity
 * data so clients see them. A static map from owner UUID to entity id lets hookOf find a player's
 * live hook; owner assignment, entering a world and client ticks add to it, while removal from the
 * world and stale lookups clear it. Rope length written by setRope is kept between MIN_ROPE and
 * MAX_ROPE.
 */
package com.example.goetyastrology.ropedpick;

import com.example.goetyastrology.ModEntityTypes;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown ice axe on a rope. In flight it is a projectile; when it hits a
 * block it sticks there as an anchor with a rope length to its owner.
 *
 * <p>If it never bites, the flight simply ends and the axe is discarded.
 */
public class ThrownIceAxe extends Projectile {

    /**
     * Bounds for the rope length; setRope and bite clamp to them, so an eye distance of 40 gives
     * 32 and one of 0.5 gives 1.2.
     */
    public static final float MAX_ROPE = 32.0F;
    public static final float MIN_ROPE = 1.2F;

    /**
     * Applied once per flight tick: velocity is scaled by DRAG, then GRAVITY is subtracted from y,
     * so (2, 0, 0) becomes (1.99, -0.038, 0).
     */
    private static final double GRAVITY = 0.038;
    private static final double DRAG = 0.995;
    /**
     * Flight ends once the tick count checked in flightTick exceeds this.
     */
    private static final int MAX_FLIGHT = 100;
    /**
     * Measured from the owner's eyes while flying but from the owner's position once stuck.
     */
    private static final double RECALL_RANGE = 38.0;

    private static final EntityDataAccessor<Boolean> DATA_STUCK =
            SynchedEntityData.m_135353_(ThrownIceAxe.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_ROPE =
            SynchedEntityData.m_135353_(ThrownIceAxe.class, EntityDataSerializers.f_135029_);
    /**
     * Empty until an owner is set or read back from the save tag.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.m_135353_(ThrownIceAxe.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Direction> DATA_FACE =
            SynchedEntityData.m_135353_(ThrownIceAxe.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<ItemStack> DATA_STACK =
            SynchedEntityData.m_135353_(ThrownIceAxe.class, EntityDataSerializers.f_135033_);

    /** owner uuid -> live hook entity id. */
    private static final Map<UUID, Integer> BY_OWNER = new ConcurrentHashMap<>();

    public ThrownIceAxe(EntityType<? extends ThrownIceAxe> type, Level level) {
        super(type, level);
    }

    /**
     * Sets the owner first so the hook is registered in BY_OWNER, then starts just below the
     * owner's eye height and launches along the owner's look vector with 2.1 and 0.4 as speed and
     * spread.
     */
    public ThrownIceAxe(Level level, Player owner, ItemStack pick) {
        this(ModEntityTypes.THROWN_ICE_AXE.get(), level);
        m_5602_(owner);
        setRenderStack(pick);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.12, owner.m_20189_());
        Vec3 look = owner.m_20154_();
        m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 2.1F, 0.4F);
        m_146922_(owner.m_146908_());
        m_146926_(owner.m_146909_());
        // Previous rotation is copied from the current one, so the first frame starts from the
        // owner's facing.
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    /**
     * Defaults: not stuck, rope at its maximum, no owner, face UP, empty render stack.
     */
    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_STUCK, false);
        f_19804_.m_135372_(DATA_ROPE, MAX_ROPE);
        f_19804_.m_135372_(DATA_OWNER, Optional.empty());
        f_19804_.m_135372_(DATA_FACE, Direction.UP);
        f_19804_.m_135372_(DATA_STACK, ItemStack.f_41583_);
    }

    @Override
    public void m_5602_(@Nullable Entity owner) {
        super.m_5602_(owner);
        // A null owner empties the synced UUID but leaves any BY_OWNER entry in place.
        f_19804_.m_135381_(DATA_OWNER, Optional.ofNullable(owner).map(Entity::m_20148_));
        if (owner != null) {
            BY_OWNER.put(owner.m_20148_(), m_19879_());
        }
    }

    /**
     * Without a synced UUID this falls back to the superclass owner if it is a Player; otherwise
     * it looks the player up by UUID in this level and returns null if none is found or it has
     * been removed.
     */
    @Nullable
    public Player getOwnerPlayer() {
        Optional<UUID> id = f_19804_.m_135370_(DATA_OWNER);
        if (id.isEmpty()) {
            return m_19749_() instanceof Player p ? p : null;
        }
        Player p = m_9236_().m_46003_(id.get());
        return p != null && !p.m_213877_() ? p : null;
    }

    public boolean isOwnedBy(Player player) {
        // False when no owner UUID is recorded.
        return f_19804_.m_135370_(DATA_OWNER).map(player.m_20148_()::equals).orElse(false);
    }

    /** The player's live hook, if one exists in a loaded world. */
    @Nullable
    public static ThrownIceAxe hookOf(Player player) {
        Integer id = BY_OWNER.get(player.m_20148_());
        if (id == null) {
            return null;
        }
        // Entries whose id no longer resolves to a live ThrownIceAxe in the player's level are
        // dropped here, so the map cleans itself on lookup.
        Entity e = player.m_9236_().m_6815_(id);
        if (e instanceof ThrownIceAxe hook && !hook.m_213877_()) {
            return hook;
        }
        BY_OWNER.remove(player.m_20148_());
        return null;
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Re-registers after entering a world, e.g. after loading, when the owner came from the
        // save tag rather than from the owner setter.
        registerOwner();
    }

    private void registerOwner() {
        Optional<UUID> id = f_19804_.m_135370_(DATA_OWNER);
        if (id.isPresent()) {
            BY_OWNER.put(id.get(), m_19879_());
        }
    }

    @Override
    public void onRemovedFromWorld() {
        super.onRemovedFromWorld();
        // The two-argument remove deletes the entry only while it still points at this entity, so
        // a newer hook by the same owner stays registered.
        f_19804_.m_135370_(DATA_OWNER).ifPresent(id -> BY_OWNER.remove(id, m_19879_()));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // On the client side the tick only keeps the owner mapping current, since the owner UUID
        // can arrive by sync after the entity is added; all motion, hits and removal run on the
        // server.
        if (m_9236_().f_46443_) {
            registerOwner();
            return;
        }
        if (!isStuck()) {
            flightTick();
        } else {
            stuckTick();
        }
    }

    private void flightTick() {
        Player owner = getOwnerPlayer();
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != m_9236_()
                || f_19797_ > MAX_FLIGHT || m_20182_().m_82554_(owner.m_146892_()) > RECALL_RANGE) {
            m_146870_();
            return;
        }
        // drag, then gravity
        Vec3 velocity = m_20184_().m_82490_(DRAG).m_82520_(0, -GRAVITY, 0);
        m_20256_(velocity);
        // The hit test covers this tick's movement; m_5603_ filters which entities can be hit.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() == HitResult.Type.MISS) {
            // On a miss the axe simply advances by the new velocity.
            m_146884_(m_20182_().m_82549_(velocity));
            m_37283_();
            return;
        }
        if (hit instanceof EntityHitResult ehr) {
            hitCreature(ehr, owner);
        } else if (hit instanceof BlockHitResult bhr) {
            bite(bhr, owner, velocity);
        }
    }

    /** A strike on a creature deals damage and ends the throw. */
    private void hitCreature(EntityHitResult hit, Player owner) {
        Entity target = hit.m_82443_();
        if (target instanceof LivingEntity living) {
            // The damage source names both this axe and the owner; a non-living target takes no
            // damage, but the throw still ends.
            living.m_6469_(m_269291_().m_269390_(this, owner), 5.0F);
        }
        m_146870_();
    }

    /**
     * The axe bites: stops dead, pulled slightly back from the surface, with
     * its rope length set to the distance to the owner's eyes.
     */
    private void bite(BlockHitResult hit, Player owner, Vec3 velocity) {
        Vec3 bite = hit.m_82450_();
        // Steps 0.18 back along the direction of travel so the axe rests just outside the surface;
        // e.g. velocity (0, -2, 0) raises the point by 0.18. Near-zero velocity skips this, since
        // normalising it would be meaningless.
        if (velocity.m_82556_() > 1.0E-4) {
            bite = bite.m_82546_(velocity.m_82541_().m_82490_(0.18));
        }
        m_146884_(bite);
        m_20256_(Vec3.f_82478_);
        f_19804_.m_135381_(DATA_FACE, hit.m_82434_());
        f_19804_.m_135381_(DATA_STUCK, true);
        // Rope starts at the clamped distance to the owner's eyes, e.g. 10 blocks away gives a
        // rope of 10.
        setRope((float) Math.min(MAX_ROPE, Math.max(MIN_ROPE, bite.m_82554_(owner.m_146892_()))));
        if (m_9236_() instanceof ServerLevel) {
            m_5496_(SoundEvents.f_12515_, 1.0F, 1.15F);
        }
    }

    private void stuckTick() {
        Player owner = getOwnerPlayer();
        // A stuck hook has no age limit and ends only by losing its owner or distance.
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != m_9236_()
                || m_20182_().m_82554_(owner.m_20182_()) > RECALL_RANGE) {
            m_146870_();
            return;
        }
        // Keeps the anchor still even if something else gave it velocity.
        if (!m_20184_().equals(Vec3.f_82478_)) {
            m_20256_(Vec3.f_82478_);
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        if (!super.m_5603_(entity)) {
            return false;
        }
        Entity owner = getOwnerPlayer();
        // The owner and every other ThrownIceAxe are never hit.
        return entity != owner && !(entity instanceof ThrownIceAxe);
    }

    // ========= state =========

    public boolean isStuck() {
        return f_19804_.m_135370_(DATA_STUCK);
    }

    public Direction getStuckFace() {
        return f_19804_.m_135370_(DATA_FACE);
    }

    public float getRope() {
        return f_19804_.m_135370_(DATA_ROPE);
    }

    public void setRope(float length) {
        f_19804_.m_135381_(DATA_ROPE, Math.max(MIN_ROPE, Math.min(MAX_ROPE, length)));
    }

    public ItemStack getRenderStack() {
        return f_19804_.m_135370_(DATA_STACK);
    }

    public void setRenderStack(ItemStack stack) {
        f_19804_.m_135381_(DATA_STACK, stack);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Stuck", isStuck());
        tag.m_128350_("Rope", getRope());
        // Face is stored as a byte index; Thrower is written only when an owner exists, and Pick
        // only for a non-empty stack.
        tag.m_128344_("Face", (byte) getStuckFace().m_122411_());
        f_19804_.m_135370_(DATA_OWNER).ifPresent(id -> tag.m_128362_("Thrower", id));
        ItemStack stack = getRenderStack();
        if (!stack.m_41619_()) {
            tag.m_128365_("Pick", stack.m_41739_(new CompoundTag()));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(DATA_STUCK, tag.m_128471_("Stuck"));
        // A save without Rope falls back to MAX_ROPE; a missing Thrower or Pick leaves the
        // defaults set in m_8097_.
        setRope(tag.m_128441_("Rope") ? tag.m_128457_("Rope") : MAX_ROPE);
        f_19804_.m_135381_(DATA_FACE, Direction.m_122376_(tag.m_128445_("Face")));
        if (tag.m_128403_("Thrower")) {
            f_19804_.m_135381_(DATA_OWNER, Optional.of(tag.m_128342_("Thrower")));
        }
        if (tag.m_128441_("Pick")) {
            setRenderStack(ItemStack.m_41712_(tag.m_128469_("Pick")));
        }
    }

    @Override
    public boolean m_6783_(double distance) {
        // The distance is compared in squared form, so the cut-off is 128 blocks.
        return distance < 128 * 128;
    }
}
