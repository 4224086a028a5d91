// Stand-in for the engine's OwnableEntity: an entity that may have an owner.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    /** getOwnerUUID. */
    @Nullable
    UUID m_21805_();

    /** level. */
    Level m_9236_();

    /** getOwner: the owning player, when it is in this entity's level. */
    @Nullable
    default LivingEntity m_269323_() {
        UUID id = m_21805_();
        return id == null ? null : m_9236_().m_46003_(id);
    }
}
