/*
 * Lists the astrology styles and resolves the style an item renders in. An item that implements
 * AstrologyStyled supplies its own style; otherwise its registry id is looked up in a map filled
 * by registerExternal. The declaration order is significant, because AstrologyFont indexes its
 * BANDS array by ordinal.
 */
package com.example.goetyastrology;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The astrology font styles that item display names render in (see
 * AstrologyFont).
 */
public enum AstrologyStyle {
    /**
     * Reordering or inserting constants shifts their ordinals, so AstrologyFont's BANDS array must
     * be reordered to match.
     */
    CELESTIAL, DEEPSPACE, VOID, RLYEH, EXTINCTION, GALAXY,
    LUNACY, DIVINE, CHRONAL, PROFANE, OMEGA, MILKYWAY,
    MYCELIUM, TEMPEST, SINGULARITY, PRISM, MINT;

    /**
     * Styles for items that do not implement {@link AstrologyStyled}, keyed by
     * item id.
     */
    private static final Map<ResourceLocation, AstrologyStyle> EXTERNAL =
            new HashMap<>();

    /** Bind an item id to its style. */
    public static void registerExternal(ResourceLocation itemId, AstrologyStyle style) {
        // Registering the same id again replaces the earlier style.
        EXTERNAL.put(itemId, style);
    }

    /** The style registered for an item id via {@link #registerExternal}, or null. */
    public static @Nullable AstrologyStyle externalOf(
            ResourceLocation itemId) {
        return itemId == null ? null : EXTERNAL.get(itemId);
    }

    /** The style this item renders in, or null if it has none. */
    public static @Nullable AstrologyStyle ofItem(
            Item item) {
        // The interface takes priority, so an external binding for the id of an AstrologyStyled
        // item is never consulted.
        if (item instanceof AstrologyStyled styled) return styled.astrologyStyle();
        // A null registry key falls through to externalOf, which returns null.
        return externalOf(ForgeRegistries.ITEMS.getKey(item));
    }
}
