/*
 * Marks items that choose their own astrology style, and provides Celestial as the default when an
 * item does not override it.
 */
package com.example.goetyastrology;

import net.minecraft.world.item.Item;

/**
 * Implemented by items whose display name renders in an astrology font.
 *
 * <p>Items that do not implement this fall back to
 * {@link AstrologyStyle#externalOf}.
 */
public interface AstrologyStyled {

    /** The astrology style this item's display name renders in; Celestial unless overridden. */
    default AstrologyStyle astrologyStyle() {
        return AstrologyStyle.CELESTIAL;
    }

    /** Whether an item implements {@link AstrologyStyled}. */
    static boolean is(Item item) {
        // Uses the same instanceof test that AstrologyStyle.ofItem applies first.
        return item instanceof AstrologyStyled;
    }
}
