package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;

/**
 * A look control that does nothing, so the gargoyle's facing is only ever set by its own
 * code.
 */
final class GargoyleLookControl extends LookControl {
    GargoyleLookControl(Mob mob) {
        super(mob);
    }

    /**
     * Left empty so the inherited look control never turns the gargoyle.
     */
    @Override
    public void m_8128_() {
    }
}
