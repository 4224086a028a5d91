// Stand-in for the engine's ItemEntity: a dropped item stack that falls, keeps its pickup delay and despawns.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    /** Ticks a dropped item lasts. */
    private static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** Drops a stack at a point with a small random toss. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, f_19796_.m_188500_() * 0.2D - 0.1D);
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
    }

    /** getItem (the host lists what a dropped item holds). */
    public ItemStack m_32055_() {
        return item;
    }

    /** setItem. */
    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    /** setPickUpDelay. */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    /** tick: falls (unless it has no gravity), moves with friction, counts down pickup delay and age. */
    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        // The engine leaves a delay of 32767 alone so the item can never be picked up; this stub
        // counts it down like any other.
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        Vec3 motion = m_20184_();
        if (!m_20068_()) {
            motion = motion.m_82520_(0.0D, -0.04D, 0.0D);
        }
        m_6478_(MoverType.SELF, motion);
        // Fixed ground friction of 0.6 × 0.98, where the engine uses the friction of the block
        // beneath.
        float friction = m_20096_() ? 0.6F * 0.98F : 0.98F;
        motion = m_20184_();
        m_20334_(motion.f_82479_ * friction, motion.f_82480_ * 0.98D, motion.f_82481_ * friction);
        if (!m_9236_().f_46443_ && ++age >= LIFETIME) {
            m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        if (!item.m_41619_()) {
            tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        if (tag.m_128441_("PickupDelay")) {
            pickupDelay = tag.m_128451_("PickupDelay");
        }
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) {
            m_146870_();
        }
    }
}
