/*
 * Enumerates the bodies in the sky. Each constant fixes the body's sighting tier, whether it has a
 * place on the star chart, its mote count and per-mote size, and a core and halo colour. The id
 * comes from the constant's name and drives byId, both translation keys and saved data. Renaming a
 * constant therefore breaks saved ids, and reordering constants shifts the ordinals the packets
 * rely on.
 */
package com.example.goetyastrology.astrology;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * The catalogue of things in the sky a player can sight and chart: the Sun and the worlds that
 * circle it, the named stars, the deep sky and the meteor.
 *
 * <p>Each body carries how hard it is to see, how it looks on the chart and the keys of its name
 * and lore. Where it stands in the sky is {@link StarChart}'s business.
 *
 * <p>The ordinal is a bit in the packets, so there may be at most 32 bodies, and a new one goes
 * at the end.
 */
public enum CelestialBody {
    // The Sun, the Moon and the meteor are painted by the game or by their own passes, so they
    // are kept off the chart.
    SUN(Tier.NAKED_EYE, false, 1, 3.0F, 0xFFF4D6, 0xFFC24A),
    /**
     * The arguments are, in order, tier, charted, mote count, size of each mote, core colour and
     * halo colour.
     */
    MOON(Tier.NAKED_EYE, false, 1, 2.0F, 0xE8EEF8, 0x9FB4D8),
    MERCURY(Tier.NAKED_EYE, true, 1, 0.6F, 0xCFC6BC, 0x8E857C),
    VENUS(Tier.NAKED_EYE, true, 1, 1.1F, 0xFFF2D0, 0xF0D9A0),
    MARS(Tier.NAKED_EYE, true, 1, 0.8F, 0xFF9A6A, 0xC4452A),
    /** Drawn as a line of rocks rather than motes, so its mote count is never read. */
    ASTEROID_BELT(Tier.TELESCOPE, true, 1, 0.4F, 0xC9B39A, 0x8A7560),
    JUPITER(Tier.NAKED_EYE, true, 1, 1.0F, 0xF2D9B8, 0xC89A6A),
    SATURN(Tier.NAKED_EYE, true, 1, 0.8F, 0xF0E0B0, 0xC8AA6A),
    URANUS(Tier.TELESCOPE, true, 1, 0.5F, 0xC8F2F4, 0x7FD0D8),
    NEPTUNE(Tier.TELESCOPE, true, 1, 0.45F, 0x9DB8FF, 0x4A6AE0),
    SIRIUS(Tier.NAKED_EYE, true, 1, 1.2F, 0xF4F8FF, 0x9CC8FF),
    POLARIS(Tier.NAKED_EYE, true, 1, 0.8F, 0xFFF8E8, 0xE8D8A8),
    REGULUS(Tier.NAKED_EYE, true, 1, 0.75F, 0xE8F0FF, 0x9AB8FF),
    ALDEBARAN(Tier.NAKED_EYE, true, 1, 0.9F, 0xFFC890, 0xFF7A40),
    FOMALHAUT(Tier.NAKED_EYE, true, 1, 0.8F, 0xF8FAFF, 0xB0C8F0),
    /** A cluster: its six motes share the one size. */
    PLEIADES(Tier.NAKED_EYE, true, 6, 0.35F, 0xD8E6FF, 0x7FB0FF),
    DENEB(Tier.NAKED_EYE, true, 1, 0.85F, 0xF8FCFF, 0xC8D8FF),
    AZHA(Tier.NAKED_EYE, true, 1, 0.5F, 0xFFE8B0, 0xE0C070),
    /** A galaxy: one wide, soft smudge. */
    ANDROMEDA(Tier.DEEP, true, 1, 1.6F, 0xE8DCF8, 0xB07CFF),
    /**
     * Perseus is drawn as five motes that share the size 0.45.
     */
    PERSEUS(Tier.DEEP, true, 5, 0.45F, 0xE0E8FF, 0x8FA8E8),
    /** The sky pass draws its shadow at half this size. */
    BLACK_HOLE(Tier.DEEP, true, 1, 2.0F, 0x2A1A3A, 0xFF9A40),
    URSA_MAJOR(Tier.NAKED_EYE, true, 7, 0.5F, 0xF0F4FF, 0xA8C0F0),
    ORION(Tier.NAKED_EYE, true, 7, 0.55F, 0xDDE6FF, 0x7F9CFF),
    OPHIUCHUS(Tier.DEEP, true, 6, 0.45F, 0xE8FFF0, 0x6FD8A8),
    /**
     * With METEOR the list holds 25 bodies, which leaves 7 more under the 32 limit; a body
     * inserted before the end would shift the ordinal of every constant after it.
     */
    METEOR(Tier.NAKED_EYE, false, 1, 0.6F, 0xE6F0FF, 0x63C6FF);

    /** How hard a body is to see, and so how much charting it is worth. */
    public enum Tier {
        /**
         * The order is relied on: HeldTelescopeItem compares ordinals, so a telescope of one tier
         * reaches that tier and every tier listed before it.
         */
        NAKED_EYE,
        TELESCOPE,
        DEEP
    }

    private final String id;
    private final Tier tier;
    private final boolean charted;
    private final int motes;
    private final float size;
    private final int coreColour;
    private final int haloColour;

    CelestialBody(Tier tier, boolean charted, int motes, float size, int coreColour, int haloColour) {
        // The id is the lower-cased name, so it stays the same as long as the constant keeps its
        // name: saved sightings, advancements and "<id>_focus" items all hang on it.
        this.id = name().toLowerCase(Locale.ROOT);
        this.tier = tier;
        this.charted = charted;
        this.motes = motes;
        this.size = size;
        this.coreColour = coreColour;
        this.haloColour = haloColour;
    }

    /** The body with this id, or null when none has it (an id saved by an older version). */
    @Nullable
    public static CelestialBody byId(String id) {
        // byId scans all constants in order; ids are unique because constant names are.
        for (CelestialBody body : values()) {
            if (body.id.equals(id)) {
                return body;
            }
        }
        return null;
    }

    /** The stable save id, e.g. {@code asteroid_belt}. */
    public String id() {
        return id;
    }

    public String nameKey() {
        // Both keys build on the id, so ASTEROID_BELT has the name key
        // astrology.goety_astrology.body.asteroid_belt and the same key with .lore added as its
        // lore key.
        return "astrology.goety_astrology.body." + id;
    }

    public String loreKey() {
        return nameKey() + ".lore";
    }

    public Tier tier() {
        return tier;
    }

    /** Whether the body has a place on the star chart, and so can be drawn there or hung as a star. */
    public boolean charted() {
        return charted;
    }

    /** How many motes the body is drawn with: one for a single light, more for a cluster. */
    public int motes() {
        return motes;
    }

    /** The drawn size of one mote, in units of the 96-block sky sphere. */
    public float size() {
        return size;
    }

    /** The colour of the body's core, 0xRRGGBB. */
    public int coreColour() {
        return coreColour;
    }

    /** The colour of the glow around it, 0xRRGGBB. */
    public int haloColour() {
        return haloColour;
    }
}
