// Stand-in for the engine's TamableAnimal: an animal a player can tame and order to sit.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    @Nullable
    private UUID ownerUUID;
    /**
     * These are plain fields; the engine keeps tame, sitting pose and owner in synced entity data,
     * so here none of them reach clients.
     */
    private boolean tame;
    private boolean orderedToSit;
    private boolean inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    @Nullable
    public UUID m_21805_() {
        return ownerUUID;
    }

    /** setOwnerUUID. */
    public void m_21816_(@Nullable UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    /** isTame. */
    public boolean m_21824_() {
        return tame;
    }

    /** setTame. */
    public void m_7105_(boolean tame) {
        // Only the flag changes here; the engine's setTame also reassesses the tame goals.
        this.tame = tame;
    }

    /** tame: becomes the player's pet. */
    public void m_21828_(Player player) {
        m_7105_(true);
        // No taming advancement is triggered for the player, unlike in the engine.
        m_21816_(player.m_20148_());
    }

    /** isOwnedBy. */
    public boolean m_21830_(LivingEntity entity) {
        return entity == m_269323_();
    }

    /** isOrderedToSit. */
    public boolean m_21827_() {
        return orderedToSit;
    }

    /** setOrderedToSit. */
    public void m_21839_(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    /** isInSittingPose. */
    public boolean m_21825_() {
        return inSittingPose;
    }

    /** setInSittingPose. */
    public void m_21837_(boolean sitting) {
        this.inSittingPose = sitting;
    }

    @Override
    public boolean m_7307_(Entity other) {
        if (m_21824_()) {
            LivingEntity owner = m_269323_();
            if (other == owner) return true;
            if (owner != null) return owner.m_7307_(other);
        }
        return super.m_7307_(other);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            m_21816_(tag.m_128342_("Owner"));
            m_7105_(true);
        }
        orderedToSit = tag.m_128471_("Sitting");
        m_21837_(orderedToSit);
    }
}
