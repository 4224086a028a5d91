// Stand-in for the engine's FishingHook: the bobber a fishing rod casts.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    /**
     * Defines no synched data, unlike the game's hook.
     */
    @Override
    protected void m_8097_() {
    }
}
