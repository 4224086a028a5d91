/*
 * Each sign's figure is held as flat arrays, alongside its colour and bonuses, and a game day maps
 * to the sign in season by taking the day modulo the number of constants. Callers read the figure
 * through starCount, nodeX and nodeY and through edgeCount, edgeA and edgeB, which index pairs
 * within those arrays. Bonuses hold only an id and are resolved to a registry attribute when
 * attribute() is called, so an attribute from an absent mod yields null there.
 */
package com.example.goetyastrology.astrology;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The twelve signs: which one is in season, the figure each is drawn with, its colour, the keys of
 * its name and lore, and the standing bonus {@link ConstellationBlessing} grants for it.
 *
 * <p>The order is the year's and is load-bearing: the season counts through it, the screens place
 * each sign by its ordinal, and the ordinal is a bit in the packets. Never reorder or insert.
 *
 * <p>A figure is at most eight stars in y-up coordinates within about [-1, 1], joined by edges
 * between star indices.
 */
public enum ZodiacSign {
    /**
     * Each constant passes a colour, a flat x,y array, an edge array of index pairs, and one or
     * more bonuses. ARIES has four stars (8 floats) and three edges (6 ints) that chain 0-1, 1-2,
     * 2-3.
     */
    ARIES(0xFF7A5C,
            new float[]{-0.9F, 0.35F, -0.2F, 0.55F, 0.45F, 0.25F, 0.8F, -0.3F},
            new int[]{0, 1, 1, 2, 2, 3},
            bonus("minecraft", "generic.attack_damage", 1.0)),
    TAURUS(0xE0B070,
            new float[]{0.25F, -0.45F, -0.05F, -0.15F, -0.45F, 0.2F, -0.9F, 0.75F,
                    0.45F, -0.1F, 0.65F, 0.3F, 0.85F, 0.8F},
            new int[]{0, 1, 1, 2, 2, 3, 0, 4, 4, 5, 5, 6},
            bonus("minecraft", "generic.max_health", 2.0)),
    GEMINI(0xFFE27A,
            new float[]{-0.45F, 0.85F, -0.55F, 0.2F, -0.7F, -0.4F, -0.85F, -0.9F,
                    0.2F, 0.9F, 0.15F, 0.25F, 0.1F, -0.35F, 0.05F, -0.9F},
            new int[]{0, 1, 1, 2, 2, 3, 4, 5, 5, 6, 6, 7, 0, 4, 1, 5},
            bonus("minecraft", "generic.movement_speed", 0.005)),
    CANCER(0x9FD8E8,
            new float[]{0.0F, 0.0F, 0.05F, 0.85F, -0.65F, -0.75F, 0.7F, -0.7F},
            new int[]{0, 1, 0, 2, 0, 3},
            bonus("minecraft", "generic.armor", 1.0)),
    /**
     * LEO is the only sign with two bonuses. Its last edge, 6-0, closes its figure into a loop.
     */
    LEO(0xFFB347,
            new float[]{-0.55F, -0.35F, -0.6F, 0.1F, -0.4F, 0.45F, -0.55F, 0.8F,
                    0.3F, 0.1F, 0.85F, -0.25F, 0.3F, -0.35F},
            new int[]{0, 1, 1, 2, 2, 3, 1, 4, 4, 5, 5, 6, 6, 0},
            bonus("minecraft", "generic.attack_damage", 0.5),
            bonus("minecraft", "generic.max_health", 1.0)),
    VIRGO(0xB8E6A0,
            new float[]{0.1F, -0.85F, 0.0F, -0.2F, -0.55F, 0.15F, -0.9F, 0.6F, 0.35F, 0.3F, 0.75F, 0.65F},
            new int[]{0, 1, 1, 2, 2, 3, 1, 4, 4, 5},
            bonus("minecraft", "generic.luck", 0.5)),
    LIBRA(0xF2C6E8,
            new float[]{0.0F, 0.8F, -0.6F, 0.1F, 0.6F, 0.15F, -0.5F, -0.7F, 0.55F, -0.6F},
            new int[]{0, 1, 0, 2, 1, 2, 1, 3, 2, 4},
            bonus("minecraft", "generic.armor_toughness", 1.0)),
    SCORPIO(0xE0405A,
            new float[]{-0.9F, 0.7F, -0.6F, 0.45F, -0.3F, 0.15F, -0.1F, -0.2F,
                    0.1F, -0.55F, 0.45F, -0.8F, 0.8F, -0.6F, 0.9F, -0.25F},
            new int[]{0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7},
            bonus("minecraft", "generic.attack_speed", 0.15)),
    SAGITTARIUS(0xC89AFF,
            new float[]{-0.75F, -0.55F, -0.3F, -0.2F, 0.25F, -0.5F, 0.55F, 0.0F, 0.05F, 0.3F, -0.2F, 0.75F},
            new int[]{0, 1, 1, 2, 2, 3, 3, 4, 4, 1, 4, 5},
            bonus("minecraft", "generic.movement_speed", 0.005)),
    CAPRICORN(0x8FA8C8,
            new float[]{-0.85F, 0.55F, -0.65F, 0.0F, -0.1F, -0.7F, 0.5F, -0.45F, 0.9F, 0.15F, 0.3F, 0.25F},
            new int[]{0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 0},
            bonus("minecraft", "generic.knockback_resistance", 0.05)),
    /**
     * This bonus names an attribute in the mod's own namespace rather than minecraft, and
     * attribute() returns it only if that id is registered.
     */
    AQUARIUS(0x6FC8FF,
            new float[]{-0.8F, 0.7F, -0.35F, 0.45F, 0.05F, 0.6F, 0.4F, 0.2F, 0.1F, -0.2F, 0.5F, -0.55F, 0.15F, -0.85F},
            new int[]{0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6},
            bonus("goety_astrology", "starcalling_discount", 2.0)),
    /**
     * PISCES uses all eight stars and forms two loops, 2-3-4-2 and 5-6-7-5, both reached from star
     * 0 through 0-1-2 and 0-5.
     */
    PISCES(0x7FE0D0,
            new float[]{0.0F, -0.85F, -0.4F, -0.3F, -0.65F, 0.35F, -0.45F, 0.8F,
                    -0.85F, 0.75F, 0.45F, -0.45F, 0.85F, -0.2F, 0.8F, 0.2F},
            new int[]{0, 1, 1, 2, 2, 3, 3, 4, 4, 2, 0, 5, 5, 6, 6, 7, 7, 5},
            bonus("minecraft", "generic.luck", 1.0));

    /** One permanent attribute bonus a sighted sign grants, counted twice while the sign is in season. */
    public record Bonus(ResourceLocation attributeId, double permAmount) {
        /** The attribute, or null when no such attribute is registered (its mod is absent). */
        @Nullable
        public Attribute attribute() {
            // The registry is queried on every call; the record itself caches nothing.
            return ForgeRegistries.ATTRIBUTES.getValue(attributeId);
        }
    }

    private final String id;
    private final int colour;
    /** The figure's stars as x, y pairs. */
    private final float[] nodes;
    /** The figure's lines as pairs of star indices. */
    private final int[] edges;
    private final List<Bonus> bonuses;

    ZodiacSign(int colour, float[] nodes, int[] edges, Bonus... bonuses) {
        // The id is the constant's name lowercased under Locale.ROOT, so SAGITTARIUS gives
        // sagittarius whatever the default locale is.
        this.id = name().toLowerCase(Locale.ROOT);
        this.colour = colour;
        this.nodes = nodes;
        this.edges = edges;
        // List.of copies the varargs into an unmodifiable list, so callers of bonuses() cannot
        // change it.
        this.bonuses = List.of(bonuses);
    }

    private static Bonus bonus(String namespace, String path, double amount) {
        return new Bonus(new ResourceLocation(namespace, path), amount);
    }

    /** The sign with this id, or null when none has it. */
    @Nullable
    public static ZodiacSign byId(String id) {
        // A linear scan over the twelve constants. The match is exact and case-sensitive, so
        // "ARIES" or null both end in null.
        for (ZodiacSign sign : values()) {
            if (sign.id.equals(id)) {
                return sign;
            }
        }
        return null;
    }

    /**
     * The sign in season on the given day. Each day has its sign, and the year runs through all
     * twelve in order, so day 0 is Aries and day 12 is Aries again.
     */
    public static ZodiacSign current(long day) {
        // floorMod keeps days before 0 in the cycle too: day -1 is Pisces.
        ZodiacSign[] signs = values();
        // For example, day 25 gives floorMod(25, 12) = 1, which is TAURUS. The result always lies
        // in 0..11, so the int cast loses nothing.
        return signs[(int) Math.floorMod(day, (long) signs.length)];
    }

    public String id() {
        return id;
    }

    public String nameKey() {
        // For LEO this is astrology.goety_astrology.sign.leo, and loreKey appends .lore to it.
        return "astrology.goety_astrology.sign." + id;
    }

    public String loreKey() {
        return nameKey() + ".lore";
    }

    /** The sign's colour, 0xRRGGBB. */
    public int colour() {
        return colour;
    }

    public int starCount() {
        // Two floats per star, so CANCER's 8 floats give 4 stars.
        return nodes.length / 2;
    }

    public float nodeX(int star) {
        // Star i's x sits at index 2i and its y at 2i+1. Valid stars are 0 to starCount() - 1.
        return nodes[star * 2];
    }

    /** Up is positive, so screens that draw downward subtract it. */
    public float nodeY(int star) {
        return nodes[star * 2 + 1];
    }

    public int edgeCount() {
        // Edges are stored as index pairs, so GEMINI's 16 ints make 8 edges. Edge e's two star
        // indices sit at 2e and 2e+1.
        return edges.length / 2;
    }

    public int edgeA(int edge) {
        return edges[edge * 2];
    }

    public int edgeB(int edge) {
        return edges[edge * 2 + 1];
    }

    public Iterable<Bonus> bonuses() {
        return bonuses;
    }
}
