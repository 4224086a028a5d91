// Stand-in for the engine's Entity: only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps an entity's position, motion, rotation, box, flags, riders and saved data in plain fields,
 * and moves it against block shapes taken as whole boxes. Subclasses supply their synced data,
 * their own save data and their extra per-tick work; the constructor calls their data definition
 * before it places the entity at the origin.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final AABB INITIAL_AABB = new AABB(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    /** random. */
    protected final RandomSource f_19796_;
    /** entityData. */
    protected final SynchedEntityData f_19804_;

    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb = INITIAL_AABB;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;

    /** xo: x at the start of the tick. */
    public double f_19854_;
    /** yo. */
    public double f_19855_;
    /** zo. */
    public double f_19856_;
    /** xOld: x where the entity was last ticked from. */
    public double f_19790_;
    /** yOld. */
    public double f_19791_;
    /** zOld. */
    public double f_19792_;
    /** yRotO. */
    public float f_19859_;
    /** xRotO. */
    public float f_19860_;
    /** walkDistO. */
    public float f_19867_;
    /** walkDist. */
    public float f_19787_;
    /** moveDist. */
    public float f_19788_;
    /** fallDistance. */
    public float f_19789_;
    /** tickCount. */
    public int f_19797_;
    /** invulnerableTime: ticks during which new hits only count above the last one. */
    public int f_19802_;
    /** noPhysics: moves ignore collisions. */
    public boolean f_19794_;
    /** noCulling: rendered even outside the view frustum. */
    public boolean f_19811_;
    /** hasImpulse: the motion changed and should be sent. */
    public boolean f_19812_;
    /** horizontalCollision. */
    public boolean f_19862_;
    /** verticalCollision. */
    public boolean f_19863_;
    /** hurtMarked: the motion changed by a hit and should be sent. */
    public boolean f_19864_;

    private boolean onGround;
    private float nextStep = 1.0F;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private boolean invisible;
    private boolean glowing;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private int remainingFireTicks = -1;
    private int airSupply = 300;
    @Nullable
    private Component customName;
    private boolean customNameVisible;
    @Nullable
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private Entity vehicle;
    @Nullable
    private CompoundTag persistentData;
    private boolean isAddedToWorld;
    @Nullable
    private List<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216327_();
        this.uuid = UUID.randomUUID();
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
        this.eyeHeight = this.m_6380_(Pose.STANDING, this.dimensions);
    }

    // ---- identity --------------------------------------------------------------------------

    /** getId. */
    public int m_19879_() {
        return id;
    }

    /** setId. */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getType. */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level. */
    public Level m_9236_() {
        return level;
    }

    /** setLevel. */
    protected void m_284535_(Level level) {
        this.level = level;
    }

    /** getServer: null on the client. */
    @Nullable
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    /** getUUID. */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID. */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /** getStringUUID. */
    public String m_20149_() {
        return uuid.toString();
    }

    /** getRandom. */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** getEntityData. */
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** defineSynchedData: subclasses define their synced values here; called from the constructor. */
    protected abstract void m_8097_();

    // ---- position and movement --------------------------------------------------------------

    /** position. */
    public final Vec3 m_20182_() {
        return position;
    }

    /** getX. */
    public final double m_20185_() {
        return position.f_82479_;
    }

    /** getY. */
    public final double m_20186_() {
        return position.f_82480_;
    }

    /** getZ. */
    public final double m_20189_() {
        return position.f_82481_;
    }

    /** getX: x plus a fraction of the width. */
    public double m_20165_(double scale) {
        return position.f_82479_ + (double) m_20205_() * scale;
    }

    /** getY: y plus a fraction of the height. */
    public double m_20227_(double scale) {
        return position.f_82480_ + (double) m_20206_() * scale;
    }

    /** getZ: z plus a fraction of the width. */
    public double m_20246_(double scale) {
        return position.f_82481_ + (double) m_20205_() * scale;
    }

    /** getRandomX: a random x within the given share of the width around the centre. */
    public double m_20208_(double scale) {
        return m_20165_((2.0 * f_19796_.m_188500_() - 1.0) * scale);
    }

    /** getRandomY: a random height within the box. */
    public double m_20187_() {
        return m_20227_(f_19796_.m_188500_());
    }

    /** getRandomZ. */
    public double m_20262_(double scale) {
        return m_20246_((2.0 * f_19796_.m_188500_() - 1.0) * scale);
    }

    /** getEyeY. */
    public final double m_20188_() {
        return position.f_82480_ + eyeHeight;
    }

    /** getEyeHeight. */
    public final float m_20192_() {
        return eyeHeight;
    }

    /** getEyeHeight for a pose. */
    public final float m_20236_(Pose pose) {
        return m_6380_(pose, m_6972_(pose));
    }

    /** getEyeHeight for a pose and size: 85% of the height unless overridden. */
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    /** getEyePosition. */
    public final Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    /** getEyePosition between the last and this tick. */
    public final Vec3 m_20299_(float partialTick) {
        double x = Mth.m_14139_(partialTick, f_19854_, m_20185_());
        double y = Mth.m_14139_(partialTick, f_19855_, m_20186_()) + eyeHeight;
        double z = Mth.m_14139_(partialTick, f_19856_, m_20189_());
        return new Vec3(x, y, z);
    }

    /** blockPosition. */
    public BlockPos m_20183_() {
        return blockPosition;
    }

    /** getBlockX. */
    public int m_146903_() {
        return blockPosition.m_123341_();
    }

    /** getBlockY. */
    public int m_146904_() {
        return blockPosition.m_123342_();
    }

    /** getBlockZ. */
    public int m_146907_() {
        return blockPosition.m_123343_();
    }

    /** getOnPos: the block under the feet. */
    public BlockPos m_20097_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
    }

    /** setPosRaw: moves without anything else. */
    public final void m_20343_(double x, double y, double z) {
        if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.m_274561_(x, y, z);
        }
    }

    /** setPos: moves and puts the bounding box around the new position. */
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        m_20011_(m_142242_());
    }

    /** setPos. */
    public final void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** makeBoundingBox: the type's size around the position. */
    protected AABB m_142242_() {
        return dimensions.m_20384_(position);
    }

    /** moveTo: places the entity and turns it, resetting the previous position. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_20343_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_146867_();
        m_20011_(m_142242_());
    }

    /** moveTo a block's bottom centre. */
    public void m_20035_(BlockPos pos, float yRot, float xRot) {
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, xRot);
    }

    /** teleportTo within the level. */
    public void m_6021_(double x, double y, double z) {
        // The game moves the entity only on a server level and carries its passengers along; this
        // stub moves it on either side and leaves the riders where they are.
        m_7678_(x, y, z, m_146908_(), m_146909_());
    }

    /** setOldPosAndRot: the previous position and rotation become the current ones. */
    public void m_146867_() {
        double x = m_20185_();
        double y = m_20186_();
        double z = m_20189_();
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** lerpTo: the client's smooth move to a server position; here a plain move. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    /** getDeltaMovement. */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement. */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement. */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** addDeltaMovement. */
    public void m_246865_(Vec3 motion) {
        m_20256_(m_20184_().m_82549_(motion));
    }

    /** push: adds to the motion. */
    public void m_5997_(double x, double y, double z) {
        m_20256_(m_20184_().m_82520_(x, y, z));
        f_19812_ = true;
    }

    /** push: entities pushing each other apart. */
    public void m_7334_(Entity other) {
        // The game skips the push when either entity has noPhysics, and moves an entity only if
        // its isPushable holds; this stub pushes any pair that does not share a vehicle.
        if (m_20365_(other)) return;
        double dx = other.m_20185_() - m_20185_();
        double dz = other.m_20189_() - m_20189_();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01) {
            double dist = Math.sqrt(max);
            dx /= dist;
            dz /= dist;
            double scale = Math.min(1.0, 1.0 / dist) * 0.05;
            dx *= scale;
            dz *= scale;
            if (!m_20160_()) m_5997_(-dx, 0.0, -dz);
            if (!other.m_20160_()) other.m_5997_(dx, 0.0, dz);
        }
    }

    /** isPassengerOfSameVehicle. */
    public boolean m_20365_(Entity other) {
        return vehicle != null && vehicle == other.vehicle;
    }

    /** getBoundingBoxForCulling: the box a renderer is culled by (the bounding box by default). */
    public AABB m_6921_() {
        return m_20191_();
    }

    /**
     * move: moves by the delta, stopped by the collision boxes of the blocks in the way (unless
     * noPhysics); sets onGround, the collision flags and the fall distance.
     */
    public void m_6478_(MoverType moverType, Vec3 delta) {
        if (f_19794_) {
            m_6034_(m_20185_() + delta.f_82479_, m_20186_() + delta.f_82480_, m_20189_() + delta.f_82481_);
            return;
        }
        AABB box = m_20191_();
        List<AABB> walls = new ArrayList<>();
        for (VoxelShape shape : level.m_186434_(this, box.m_82369_(delta))) {
            // Each shape counts here as its single overall box, so a stair or slab blocks like a
            // full cuboid, where the game collides with every box of the shape.
            if (!shape.m_83281_()) walls.add(shape.m_83215_());
        }
        double dy = delta.f_82480_;
        // The axes are always clipped Y, then X, then Z, and no step up onto a ledge is ever
        // tried; the game clips Y first but does Z before X when the Z move is larger.
        for (AABB wall : walls) dy = clipY(box, wall, dy);
        box = box.m_82386_(0.0, dy, 0.0);
        double dx = delta.f_82479_;
        for (AABB wall : walls) dx = clipX(box, wall, dx);
        box = box.m_82386_(dx, 0.0, 0.0);
        double dz = delta.f_82481_;
        for (AABB wall : walls) dz = clipZ(box, wall, dz);
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        f_19862_ = dx != delta.f_82479_ || dz != delta.f_82481_;
        f_19863_ = dy != delta.f_82480_;
        boolean landed = f_19863_ && delta.f_82480_ < 0.0;
        m_6853_(landed);
        BlockPos below = m_20097_();
        m_7840_(dy, landed, level.m_8055_(below), below);
        Vec3 motion = m_20184_();
        if (dx != delta.f_82479_) motion = new Vec3(0.0, motion.f_82480_, motion.f_82481_);
        if (dz != delta.f_82481_) motion = new Vec3(motion.f_82479_, motion.f_82480_, 0.0);
        if (f_19863_) motion = new Vec3(motion.f_82479_, 0.0, motion.f_82481_);
        m_20256_(motion);
        AABB inside = m_20191_().m_82400_(-1.0E-7);
        for (int x = (int) Math.floor(inside.f_82288_); x <= (int) Math.floor(inside.f_82291_); x++) {
            for (int y = (int) Math.floor(inside.f_82289_); y <= (int) Math.floor(inside.f_82292_); y++) {
                for (int z = (int) Math.floor(inside.f_82290_); z <= (int) Math.floor(inside.f_82293_); z++) {
                    BlockPos at = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(at);
                    state.m_60734_().m_7892_(state, level, at, this);
                }
            }
        }
        double moved = Math.sqrt(dx * dx + dz * dz);
        f_19788_ += (float) moved;
        f_19787_ += (float) moved * 0.6F;
        if (onGround && moverType == MoverType.SELF && f_19788_ > nextStep) {
            nextStep = f_19788_ + 1.0F;
            BlockState state = level.m_8055_(below);
            if (!state.m_60795_()) m_7355_(below, state);
        }
    }

    /** playStepSound: a footstep on the block; the base has no block sounds to play, subclasses play theirs. */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    private static boolean overlaps(double aMin, double aMax, double bMin, double bMax) {
        return aMax > bMin + 1.0E-7 && aMin < bMax - 1.0E-7;
    }

    private static double clipY(AABB box, AABB wall, double dy) {
        if (!overlaps(box.f_82288_, box.f_82291_, wall.f_82288_, wall.f_82291_)
                || !overlaps(box.f_82290_, box.f_82293_, wall.f_82290_, wall.f_82293_)) return dy;
        if (dy < 0.0 && box.f_82289_ >= wall.f_82292_ - 1.0E-7) return Math.max(dy, wall.f_82292_ - box.f_82289_);
        if (dy > 0.0 && box.f_82292_ <= wall.f_82289_ + 1.0E-7) return Math.min(dy, wall.f_82289_ - box.f_82292_);
        return dy;
    }

    private static double clipX(AABB box, AABB wall, double dx) {
        if (!overlaps(box.f_82289_, box.f_82292_, wall.f_82289_, wall.f_82292_)
                || !overlaps(box.f_82290_, box.f_82293_, wall.f_82290_, wall.f_82293_)) return dx;
        if (dx < 0.0 && box.f_82288_ >= wall.f_82291_ - 1.0E-7) return Math.max(dx, wall.f_82291_ - box.f_82288_);
        if (dx > 0.0 && box.f_82291_ <= wall.f_82288_ + 1.0E-7) return Math.min(dx, wall.f_82288_ - box.f_82291_);
        return dx;
    }

    private static double clipZ(AABB box, AABB wall, double dz) {
        if (!overlaps(box.f_82289_, box.f_82292_, wall.f_82289_, wall.f_82292_)
                || !overlaps(box.f_82288_, box.f_82291_, wall.f_82288_, wall.f_82291_)) return dz;
        if (dz < 0.0 && box.f_82290_ >= wall.f_82293_ - 1.0E-7) return Math.max(dz, wall.f_82293_ - box.f_82290_);
        if (dz > 0.0 && box.f_82293_ <= wall.f_82290_ + 1.0E-7) return Math.min(dz, wall.f_82290_ - box.f_82293_);
        return dz;
    }

    /**
     * checkFallDamage: a fall adds up while in the air and is paid on landing through
     * causeFallDamage.
     */
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) {
                // The game hands the fall to the landed-on block's fallOn, which can lessen it;
                // here causeFallDamage always gets the full distance and multiplier 1.
                m_142535_(f_19789_, 1.0F, m_269291_().fall());
            }
            m_183634_();
        } else if (y < 0.0) {
            f_19789_ -= (float) y;
        }
    }

    /** causeFallDamage: plain entities take none. */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Returns false with no effect; the game's base version also passes the fall on to any
        // passengers.
        return false;
    }

    /** resetFallDistance. */
    public void m_183634_() {
        f_19789_ = 0.0F;
    }

    /** moveRelative: adds the input, turned by the yaw, scaled to the speed. */
    public void m_19920_(float speed, Vec3 input) {
        double lengthSqr = input.m_82556_();
        if (lengthSqr < 1.0E-7) return;
        Vec3 scaled = (lengthSqr > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        float sin = Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F));
        float cos = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
        Vec3 turned = new Vec3(scaled.f_82479_ * cos - scaled.f_82481_ * sin, scaled.f_82480_,
                scaled.f_82481_ * cos + scaled.f_82479_ * sin);
        m_20256_(m_20184_().m_82549_(turned));
    }

    // ---- rotation --------------------------------------------------------------------------

    /** getYRot. */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot. */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    /** getXRot. */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot. */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    /** setRot. */
    protected void m_19915_(float yRot, float xRot) {
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }

    /** getYHeadRot. */
    public float m_6080_() {
        return 0.0F;
    }

    /** setYHeadRot. */
    public void m_5616_(float yHeadRot) {
    }

    /** setYBodyRot. */
    public void m_5618_(float yBodyRot) {
    }

    /** getViewYRot. */
    public float m_5675_(float partialTick) {
        return partialTick == 1.0F ? yRot : Mth.m_14179_(partialTick, f_19859_, yRot);
    }

    /** getViewXRot. */
    public float m_5686_(float partialTick) {
        return partialTick == 1.0F ? xRot : Mth.m_14179_(partialTick, f_19860_, xRot);
    }

    /** getLookAngle. */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** getViewVector: the unit vector the entity looks along. */
    public Vec3 m_20252_(float partialTick) {
        return m_20171_(m_5686_(partialTick), m_5675_(partialTick));
    }

    /** calculateViewVector from pitch and yaw in degrees. */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.m_14089_(yaw);
        float sinYaw = Mth.m_14031_(yaw);
        float cosPitch = Mth.m_14089_(pitch);
        float sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /** lookAt: turns the given part (eyes or feet) toward the point. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_(Mth.m_14177_((float) (-(Mth.m_14136_(dy, horizontal) * (180F / (float) Math.PI)))));
        m_146922_(Mth.m_14177_((float) (Mth.m_14136_(dz, dx) * (180F / (float) Math.PI)) - 90.0F));
        m_5616_(m_146908_());
        f_19860_ = m_146909_();
        f_19859_ = m_146908_();
    }

    // ---- size, box, pose ---------------------------------------------------------------------

    /** getBoundingBox. */
    public final AABB m_20191_() {
        return bb;
    }

    /** setBoundingBox. */
    public final void m_20011_(AABB bb) {
        this.bb = bb;
    }

    /** getBbWidth. */
    public float m_20205_() {
        return dimensions.f_20377_;
    }

    /** getBbHeight. */
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /** getDimensions for a pose: the type's size unless overridden. */
    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    /** refreshDimensions: reads the size for the current pose and rebuilds the box. */
    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6380_(pose, dimensions);
        m_20011_(m_142242_());
    }

    /** getPose. */
    public Pose m_20089_() {
        return pose;
    }

    /** setPose. */
    public void m_20124_(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            m_6210_();
        }
    }

    /** hasPose. */
    public boolean m_217003_(Pose pose) {
        return this.pose == pose;
    }

    // ---- flags -----------------------------------------------------------------------------

    /** onGround. */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround. */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** isNoGravity. */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity. */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** isSilent. */
    public boolean m_20067_() {
        return silent;
    }

    /** setSilent. */
    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    /** isInvulnerable. */
    public boolean m_20147_() {
        return invulnerable;
    }

    /** setInvulnerable. */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isInvisible. */
    public boolean m_20145_() {
        return invisible;
    }

    /** setInvisible. */
    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /** hasGlowingTag. */
    public boolean m_146886_() {
        return glowing;
    }

    /** setGlowingTag. */
    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    /** isCurrentlyGlowing. */
    public boolean m_142038_() {
        return glowing;
    }

    /** isSprinting. */
    public boolean m_20142_() {
        return sprinting;
    }

    /** setSprinting. */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isShiftKeyDown. */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown. */
    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    /** isSteppingCarefully. */
    public boolean m_20161_() {
        return m_6144_();
    }

    /** isCrouching. */
    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    /**
     * isControlledByLocalInstance: whether this side moves the entity itself (the server moves
     * its entities, unless a player's client steers them).
     */
    public boolean m_6109_() {
        LivingEntity controller = m_6688_();
        if (controller != null && controller != this) return controller.m_6109_();
        return !level.f_46443_;
    }

    /** isSpectator. */
    public boolean m_5833_() {
        return false;
    }

    /** isInWater: whether the box touches a water block. */
    public boolean m_20069_() {
        return touchesFluid(true);
    }

    /** isInLava. */
    public boolean m_20077_() {
        return touchesFluid(false);
    }

    private boolean touchesFluid(boolean water) {
        // Any water (or lava) in a cell the slightly shrunk box touches counts, whatever its
        // surface height, and the scan is redone on every call; the game caches the result each
        // tick and compares the box with the fluid's height.
        AABB box = m_20191_().m_82400_(-0.001);
        int minX = Mth.m_14107_(box.f_82288_);
        int maxX = Mth.m_14165_(box.f_82291_);
        int minY = Mth.m_14107_(box.f_82289_);
        int maxY = Mth.m_14165_(box.f_82292_);
        int minZ = Mth.m_14107_(box.f_82290_);
        int maxZ = Mth.m_14165_(box.f_82293_);
        for (int x = minX; x < maxX; x++) {
            for (int y = minY; y < maxY; y++) {
                for (int z = minZ; z < maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    FluidState fluid = level.m_6425_(pos);
                    if (fluid.m_76178_()) continue;
                    if (fluid.m_76152_().m_6212_(water ? Fluids.f_76193_ : Fluids.f_76195_)) return true;
                }
            }
        }
        return false;
    }

    /** fireImmune. */
    public boolean m_5825_() {
        return type.m_20672_();
    }

    /** getRemainingFireTicks. */
    public int m_20094_() {
        return remainingFireTicks;
    }

    /** setRemainingFireTicks. */
    public void m_7311_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /** setSecondsOnFire: lights the entity for at least that long. */
    public void m_20254_(int seconds) {
        // For living entities the game shortens the time by fire protection; this stub always uses
        // seconds times 20, so 15 gives 300 ticks.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) m_7311_(ticks);
    }

    /** clearFire. */
    public void m_20095_() {
        m_7311_(0);
    }

    /** isOnFire. */
    public boolean m_6060_() {
        // On the client the game also reports the synced burning flag; here only the local fire
        // ticks count.
        return !m_5825_() && remainingFireTicks > 0;
    }

    /** getAirSupply. */
    public int m_20146_() {
        return airSupply;
    }

    /** setAirSupply. */
    public void m_20301_(int air) {
        this.airSupply = air;
    }

    /** getMaxAirSupply. */
    public int m_6062_() {
        return 300;
    }

    // ---- removal ---------------------------------------------------------------------------

    /** isAlive. */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved. */
    public final boolean m_213877_() {
        return removalReason != null;
    }

    /** getRemovalReason. */
    @Nullable
    public RemovalReason m_146911_() {
        return removalReason;
    }

    /** remove: marks the entity removed; its level drops it. */
    public void m_142687_(RemovalReason reason) {
        // Only the passengers are sent off; the game also makes a destroyed entity leave its own
        // vehicle and tells the level's callback, and neither happens here.
        m_142467_(reason);
        m_20153_();
    }

    /** setRemoved. */
    public final void m_142467_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** unsetRemoved. */
    public void m_146912_() {
        removalReason = null;
    }

    /** discard. */
    public final void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** kill. */
    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    /** Forge: called by the level when the entity joins it. */
    public void onAddedToWorld() {
        isAddedToWorld = true;
    }

    /** Forge: called by the level when the entity leaves it. */
    public void onRemovedFromWorld() {
        isAddedToWorld = false;
    }

    /** Forge: whether the entity is in its level's entity list. */
    public final boolean isAddedToWorld() {
        return isAddedToWorld;
    }

    // ---- interaction and damage ----------------------------------------------------------------

    /** isPickable: whether aiming picks this entity. */
    public boolean m_6087_() {
        return false;
    }

    /** canBeCollidedWith. */
    public boolean m_5829_() {
        return false;
    }

    /** isPushable. */
    public boolean m_6094_() {
        return false;
    }

    /** isAttackable. */
    public boolean m_6097_() {
        return true;
    }

    /** skipAttackInteraction. */
    public boolean m_7313_(Entity attacker) {
        return false;
    }

    /** interact. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** isAlliedTo: same team; no teams here, so only itself. */
    public boolean m_7307_(Entity other) {
        // The game compares teams and gives false when the entity has none, even for itself; this
        // stub gives true for itself and false for every other entity.
        return other == this;
    }

    /** damageSources. */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /**
     * isInvulnerableTo: removed entities, and invulnerable ones unless the damage bypasses
     * invulnerability or comes from a creative player.
     */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_)
                && !source.m_7986_();
    }

    /** hurt: plain entities take no damage, but a hit marks them moved. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        m_5834_();
        return false;
    }

    /** markHurt. */
    protected void m_5834_() {
        f_19864_ = true;
    }

    /** handleEntityEvent: the client's reply to a level's entity event. */
    public void m_7822_(byte id) {
    }

    /** shouldRenderAtSqrDistance. */
    public boolean m_6783_(double distanceSqr) {
        AABB box = m_20191_();
        double size = ((box.f_82291_ - box.f_82288_) + (box.f_82292_ - box.f_82289_) + (box.f_82293_ - box.f_82290_)) / 3.0;
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0;
        // The game also scales the 64 by the entity-distance setting; here it is fixed, so a box
        // of average side 0.6 renders up to 38.4 blocks away.
        return distanceSqr < size * size;
    }

    /** stopSeenByPlayer. */
    public void m_6452_(ServerPlayer player) {
    }

    /** startSeenByPlayer. */
    public void m_6457_(ServerPlayer player) {
    }

    // ---- distances ---------------------------------------------------------------------------

    /** distanceTo. */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr. */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x;
        double dy = m_20186_() - y;
        double dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr. */
    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    /** distanceToSqr. */
    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** closerThan. */
    public boolean m_19950_(Entity other, double distance) {
        return m_20280_(other) < distance * distance;
    }

    /** pick: what the eyes see within the distance (blocks only). */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 from = m_20299_(partialTick);
        Vec3 to = from.m_82549_(m_20252_(partialTick).m_82490_(distance));
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // ---- names ------------------------------------------------------------------------------

    /** getName: the custom name, else the type's name. */
    public Component m_7755_() {
        return customName != null ? customName : m_6095_().m_20676_();
    }

    /** getDisplayName. */
    public Component m_5446_() {
        // The game adds team formatting and hover text to the name; this stub returns the bare
        // name.
        return m_7755_();
    }

    /** getCustomName. */
    @Nullable
    public Component m_7770_() {
        return customName;
    }

    /** hasCustomName. */
    public boolean m_8077_() {
        return customName != null;
    }

    /** setCustomName. */
    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    /** isCustomNameVisible. */
    public boolean m_20151_() {
        return customNameVisible;
    }

    /** setCustomNameVisible. */
    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    // ---- tags and saved data --------------------------------------------------------------------

    /** getTags. */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag: at most 1024 tags. */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** removeTag. */
    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    /** Forge: data kept with the entity and saved as "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** getEncodeId: the type's id, or null for types that are not saved. */
    @Nullable
    public final String m_20078_() {
        net.minecraft.resources.ResourceLocation key = EntityType.m_20613_(type);
        // The game also gives null for types that cannot be serialized; here any type with a
        // registry key is saved.
        return key == null ? null : key.toString();
    }

    /** saveAsPassenger: writes "id" and the entity; false for removed or unsaved entities. */
    public boolean m_20086_(CompoundTag tag) {
        if (removalReason != null && !removalReason.m_146966_()) return false;
        String encodeId = m_20078_();
        if (encodeId == null) return false;
        tag.m_128359_("id", encodeId);
        m_20240_(tag);
        return true;
    }

    /** save: as saveAsPassenger, unless riding something. */
    public boolean m_20223_(CompoundTag tag) {
        return !m_20159_() && m_20086_(tag);
    }

    /** saveWithoutId: position, motion, rotation, flags, tags, persistent data, then the subclass's data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        Vec3 motion = m_20184_();
        tag.m_128365_("Motion", doubles(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        // The name is written as its plain text, where the game writes the component as JSON, so
        // any styling is lost.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowing) tag.m_128379_("Glowing", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(net.minecraft.nbt.StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        // Passengers are not written here, unlike the game, which nests them in the tag.
        m_7380_(tag);
        return tag;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    /** load: reads what saveWithoutId wrote, then the subclass's data. */
    public void m_20258_(CompoundTag tag) {
        // The game clamps the loaded position to the world's coordinate limits and zeroes any
        // motion component larger than 10; this stub takes both as stored.
        if (tag.m_128425_("Pos", 9)) {
            ListTag pos = tag.m_128437_("Pos", 6);
            if (pos.size() == 3) m_20343_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        }
        if (tag.m_128425_("Motion", 9)) {
            ListTag motion = tag.m_128437_("Motion", 6);
            if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        }
        if (tag.m_128425_("Rotation", 9)) {
            ListTag rotation = tag.m_128437_("Rotation", 5);
            if (rotation.size() == 2) {
                m_146922_(rotation.m_128775_(0));
                m_146926_(rotation.m_128775_(1));
            }
        }
        m_146867_();
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) airSupply = tag.m_128451_("Air");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128425_("CustomName", 8)) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        customNameVisible = tag.m_128471_("CustomNameVisible");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        glowing = tag.m_128471_("Glowing");
        if (tag.m_128425_("Tags", 9)) {
            tags.clear();
            ListTag list = tag.m_128437_("Tags", 8);
            for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        }
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        m_20011_(m_142242_());
        m_7378_(tag);
    }

    /** readAdditionalSaveData: the subclass's own saved data. */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData: the subclass's own data to save. */
    protected abstract void m_7380_(CompoundTag tag);

    // ---- ticking -------------------------------------------------------------------------------

    /** tick: one game tick; the base does the common per-tick upkeep. */
    public void m_8119_() {
        m_6075_();
    }

    /**
     * baseTick: keeps the previous rotation and walk distance, burns down fire (hurting every
     * second), and takes falling out of the world as damage.
     */
    public void m_6075_() {
        f_19867_ = f_19787_;
        f_19860_ = m_146909_();
        f_19859_ = m_146908_();
        if (!level.f_46443_ && remainingFireTicks > 0) {
            if (m_5825_()) {
                m_7311_(Math.max(0, remainingFireTicks - 4));
            } else {
                if (remainingFireTicks % 20 == 0 && !m_20077_()) m_6469_(m_269291_().onFire(), 1.0F);
                m_7311_(remainingFireTicks - 1);
            }
        }
        if (m_20077_() && !m_5825_()) {
            m_20254_(15);
            // In the game lava also halves the fall distance, and a hit that lands plays a burn
            // sound; here only the fire and the damage apply.
            m_6469_(m_269291_().lava(), 4.0F);
        }
        if (m_20186_() < level.m_141937_() - 64) m_6088_();
    }

    /** onBelowWorld: removed (living entities take damage instead). */
    protected void m_6088_() {
        m_146870_();
    }

    /** rideTick: a passenger's tick, following its vehicle. */
    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    // ---- passengers --------------------------------------------------------------------------

    /** getPassengers. */
    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    /** getFirstPassenger. */
    @Nullable
    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** getControllingPassenger: none for plain entities. */
    @Nullable
    public LivingEntity m_6688_() {
        return null;
    }

    /** isVehicle. */
    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    /** isPassenger. */
    public boolean m_20159_() {
        return vehicle != null;
    }

    /** getVehicle. */
    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    /** hasPassenger. */
    public boolean m_20363_(Entity entity) {
        return passengers.contains(entity);
    }

    /** startRiding. */
    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    /** startRiding: mounts the vehicle (leaving any other first). */
    public boolean m_7998_(Entity vehicle, boolean force) {
        // The force flag is ignored and no canRide or canAddPassenger check runs, so any entity
        // accepts any number of riders, where the game's default vehicle takes only one unless
        // forced.
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (m_20159_()) m_8127_();
        m_20124_(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }

    /** stopRiding. */
    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.m_20351_(this);
        }
    }

    /** ejectPassengers. */
    public void m_20153_() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.m_8127_();
    }

    /** addPassenger. */
    protected void m_20348_(Entity passenger) {
        // The game throws here if the passenger's vehicle is not already this entity, and
        // removePassenger throws if it still is; the stub adds and removes without either check.
        passengers.add(passenger);
    }

    /** removePassenger. */
    protected void m_20351_(Entity passenger) {
        passengers.remove(passenger);
    }

    /** positionRider: puts the passenger on top. */
    public void m_7332_(Entity passenger) {
        if (m_20363_(passenger)) {
            passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
        }
    }

    /** getPassengersRidingOffset. */
    public double m_6048_() {
        return m_20206_() * 0.75;
    }

    /** getMyRidingOffset. */
    public double m_6049_() {
        return 0.0;
    }

    // ---- sounds and drops ----------------------------------------------------------------------

    /** getSoundSource. */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** playSound at the entity, heard by everyone (unless silent). */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) {
            level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
        }
    }

    /** spawnAtLocation: drops the stack as an item at the entity. */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        return m_19984_(stack, 0.0F);
    }

    /** spawnAtLocation: drops the stack as an item, raised by yOffset. */
    @Nullable
    public ItemEntity m_19984_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        item.m_32010_(10);
        if (captureDrops != null) {
            captureDrops.add(item);
        } else {
            level.m_7967_(item);
        }
        return item;
    }

    /** Forge: starts (a list) or stops (null) collecting the items the entity drops. */
    @Nullable
    public List<ItemEntity> captureDrops(@Nullable List<ItemEntity> value) {
        List<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    /** Forge: the items being collected, or null. */
    @Nullable
    public List<ItemEntity> captureDrops() {
        return captureDrops;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + String.format("%.2f", m_20185_())
                + ", y=" + String.format("%.2f", m_20186_()) + ", z=" + String.format("%.2f", m_20189_()) + "]";
    }

    /** Why an entity left its level. */
    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        /** shouldDestroy. */
        public boolean m_146965_() {
            return destroy;
        }

        /** shouldSave. */
        public boolean m_146966_() {
            return save;
        }
    }
}
