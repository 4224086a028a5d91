// Stand-in for the spell framework's Owned: a mob with an owner (UUID, looked up in its level),
// hostile and natural flags, and an optional limited lifespan after which it dies. It is allied
// with its owner, with whatever it owns, and with its owner's other servants; as the engine's
// ownable entities it names its owner (a player owner is its getOwner).
package com.Polarice3.Goety.common.entities.neutral;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.utils.MobUtil;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Owned extends PathfinderMob implements IOwned, OwnableEntity {
    private UUID ownerUUID;
    private LivingEntity cachedOwner;
    private boolean hostile;
    private boolean natural;
    private boolean limitedLifespan;
    private int limitedLifeTicks;

    public Owned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    @Override
    public LivingEntity getTrueOwner() {
        if (ownerUUID == null) return null;
        if (cachedOwner != null && !cachedOwner.m_213877_() && ownerUUID.equals(cachedOwner.m_20148_())) return cachedOwner;
        Entity found = this.m_9236_() instanceof ServerLevel server ? server.m_8791_(ownerUUID) : this.m_9236_().m_46003_(ownerUUID);
        cachedOwner = found instanceof LivingEntity living ? living : null;
        return cachedOwner;
    }

    @Override
    public void setTrueOwner(LivingEntity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwnerUUID, as an ownable entity. */
    @Override
    public UUID m_21805_() {
        return getOwnerId();
    }

    @Override
    public UUID getOwnerId() {
        return ownerUUID;
    }

    @Override
    public void setOwnerId(UUID id) {
        ownerUUID = id;
        cachedOwner = null;
    }

    @Override
    public LivingEntity getMasterOwner() {
        Entity master = MobUtil.masterOwner(this);
        if (master == this) return getTrueOwner();
        return master instanceof LivingEntity living ? living : getTrueOwner();
    }

    @Override
    public boolean isHostile() {
        return hostile;
    }

    @Override
    public void setHostile(boolean hostile) {
        this.hostile = hostile;
    }

    public boolean isNatural() {
        return natural;
    }

    public void setNatural(boolean natural) {
        this.natural = natural;
    }

    /** Gives the entity a lifespan of so many ticks, after which it dies. */
    public void setLimitedLife(int ticks) {
        limitedLifespan = true;
        limitedLifeTicks = ticks;
    }

    public void setHasLifespan(boolean limited) {
        limitedLifespan = limited;
    }

    public void setLifespan(int ticks) {
        limitedLifeTicks = ticks;
    }

    public boolean hasLifespan() {
        return limitedLifespan;
    }

    public int getLifespan() {
        return limitedLifeTicks;
    }

    /** The damage the servant deals when it attacks (a mob attack by the servant). */
    public DamageSource getServantAttack() {
        return this.m_269291_().m_269333_(this);
    }

    /** Sets the attribute values the entity takes from the configuration (none here). */
    public void setConfigurableAttributes() {
    }

    /** Whether the entity may be given armour when it spawns. */
    public boolean canSpawnArmor() {
        return false;
    }

    /** Whether daylight sets the entity on fire. */
    protected boolean isSunSensitive() {
        return false;
    }

    /** tick: the lifespan runs down on the server; when it is spent the entity dies. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && limitedLifespan && this.m_6084_()) {
            if (--limitedLifeTicks <= 0) {
                limitedLifespan = false;
                this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
            }
        }
    }

    /** aiStep: a sun-sensitive entity burns in daylight. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!this.m_9236_().f_46443_ && this.m_6084_() && isSunSensitive() && this.m_21527_()) {
            this.m_20254_(8);
        }
    }

    /** isAlliedTo: the owner, the owner's other servants, and what this entity owns. */
    @Override
    public boolean m_7307_(Entity other) {
        LivingEntity owner = getTrueOwner();
        if (owner != null && owner != this) {
            if (other == owner) return true;
            if (other instanceof IOwned owned && owned.getTrueOwner() == owner) return true;
        }
        if (other instanceof IOwned owned && owned.getTrueOwner() == this) return true;
        return super.m_7307_(other);
    }

    /** finalizeSpawn: applies the configured attributes. */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            SpawnGroupData data, CompoundTag tag) {
        this.setConfigurableAttributes();
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    /** addAdditionalSaveData. */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Hostile", hostile);
        tag.m_128379_("Natural", natural);
        tag.m_128379_("LimitedLifespan", limitedLifespan);
        tag.m_128405_("LimitedLifeTicks", limitedLifeTicks);
    }

    /** readAdditionalSaveData. */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        cachedOwner = null;
        hostile = tag.m_128471_("Hostile");
        natural = tag.m_128471_("Natural");
        limitedLifespan = tag.m_128471_("LimitedLifespan");
        limitedLifeTicks = tag.m_128451_("LimitedLifeTicks");
        this.setConfigurableAttributes();
    }
}
