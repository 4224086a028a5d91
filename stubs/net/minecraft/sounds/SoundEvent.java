// Stand-in for the engine's SoundEvent: a sound named by its location, heard within a range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the variable-range factory is offered; the engine's SoundEvent also has
 * createFixedRangeEvent and getRange.
 */
public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean fixedRange;

    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
        this.location = location;
        this.range = range;
        this.fixedRange = fixedRange;
    }

    /** createVariableRangeEvent: heard farther the louder it is (16 blocks at volume 1). */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location, 16.0F, false);
    }

    /** getLocation. */
    public ResourceLocation m_11660_() {
        return location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
