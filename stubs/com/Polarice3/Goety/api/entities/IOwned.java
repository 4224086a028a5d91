// Stand-in for the spell framework's IOwned: an entity that belongs to an owner (kept by UUID),
// and may be hostile.
package com.Polarice3.Goety.api.entities;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;

public interface IOwned {
    /** The owner, looked up by its UUID in the entity's level; null when none or not loaded. */
    LivingEntity getTrueOwner();

    void setTrueOwner(LivingEntity owner);

    UUID getOwnerId();

    void setOwnerId(UUID id);

    /** The owner at the top of the ownership chain (the owner's owner ...), or this entity's owner. */
    LivingEntity getMasterOwner();

    boolean isHostile();

    void setHostile(boolean hostile);
}
