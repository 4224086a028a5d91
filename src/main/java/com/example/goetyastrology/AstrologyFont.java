/*
 * Builds chat text in which every glyph is set in one of seventeen goety_astrology fonts and
 * coloured by a palette gradient that drifts along the text while each glyph pulses in brightness.
 * A font marker string identifies each font, and styleOf maps a marker to an AstrologyStyle.
 * BANDS, indexed by the style's ordinal, holds the render parameters that liveColour reads. The
 * per-style factory methods pass the same parameters to shimmer, which samples colours at a fixed
 * instant, while liveColour and galaxyColour sample the system clock. All of these paths meet in
 * bandColourAt, which calls sample, then lerp, then scale.
 */
package com.example.goetyastrology;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public final class AstrologyFont {
    /**
     * isAstrologyFont accepts any goety_astrology path that starts with this prefix, so it also
     * accepts ids that are not among the markers below; styleOf returns null for those.
     */
    public static final String PREFIX = "astrology_";
    /**
     * The is*Font checks, styleOf and the factory methods all compare against these exact strings,
     * so a marker that differs only in case does not match.
     */
    public static final String CELESTIAL     = "goety_astrology:astrology_celestial";
    public static final String DEEPSPACE     = "goety_astrology:astrology_deepspace";
    public static final String VOID          = "goety_astrology:astrology_void";
    public static final String ABYSS         = "goety_astrology:astrology_abyss";
    public static final String EXTINCTION    = "goety_astrology:astrology_extinction";
    public static final String GALAXY        = "goety_astrology:astrology_galaxy";
    public static final String LUNACY        = "goety_astrology:astrology_lunacy";
    public static final String DIVINE        = "goety_astrology:astrology_divine";
    public static final String CHRONAL       = "goety_astrology:astrology_chronal";
    public static final String PROFANE       = "goety_astrology:astrology_profane";
    public static final String OMEGA         = "goety_astrology:astrology_omega";
    public static final String MILKYWAY      = "goety_astrology:astrology_milkyway";
    public static final String MYCELIUM      = "goety_astrology:astrology_mycelium";
    public static final String TEMPEST       = "goety_astrology:astrology_tempest";
    public static final String SINGULARITY   = "goety_astrology:astrology_singularity";
    public static final String PRISM         = "goety_astrology:astrology_prism";
    public static final String MINT          = "goety_astrology:astrology_mint";

    /**
     * sample treats each palette as evenly spaced stops from t = 0 to t = 1. Every palette begins
     * and ends on the same colour, so the jump from t near 1 back to 0 shows no seam as the
     * gradient scrolls.
     */
    private static final int[] CELESTIAL_PALETTE     = {0x2E2170, 0x6E5CFF, 0x63E6FF, 0xEAF6FF, 0xFFE08A, 0xFF7BC2, 0x6E5CFF, 0x2E2170};
    private static final int[] DEEPSPACE_PALETTE     = {0x2F7CA8, 0x53B2D8, 0x93E2F7, 0xEAFBFF, 0x93E2F7, 0x53B2D8, 0x2F7CA8};
    private static final int[] VOID_PALETTE          = {0x2E1542, 0x4E2470, 0x9A5AD0, 0xEED6FF, 0x9A5AD0, 0x4E2470, 0x2E1542};
    private static final int[] ABYSS_PALETTE         = {0x2E6E9E, 0x4F9AD6, 0x8FD0FF, 0xE6F5FF, 0x5AA0E0, 0x2E6E9E};
    private static final int[] EXTINCTION_PALETTE    = {0x2B120A, 0x6B2A12, 0x9C4318, 0xE8A54B, 0xB4551C, 0x2B120A};
    private static final int[] GALAXY_PALETTE        = {0x5E6AD8, 0x8FB4FF, 0xC8E4FF, 0xFFFFFF, 0xE2D8FF, 0xA8C0FF, 0x5E6AD8};
    private static final int[] LUNACY_PALETTE        = {0x4A0A0C, 0xA81420, 0xFF2A1A, 0xFFE4DA, 0xFF6A48, 0x8A1218, 0x4A0A0C};
    private static final int[] DIVINE_PALETTE        = {0x4A3810, 0x96741A, 0xF0C044, 0xFFFBE8, 0xFFE08A, 0xA6821C, 0x4A3810};
    private static final int[] CHRONAL_PALETTE       = {0x2A3B4D, 0x3E5E78, 0x6E96B0, 0xA9C6DA, 0xC6DEEC, 0x7E9EB6, 0x2A3B4D};
    private static final int[] PROFANE_PALETTE       = {0x2A1208, 0x6E2408, 0xB03E10, 0xFF6A18, 0xFFD080, 0xC2501A, 0x2A1208};
    private static final int[] OMEGA_PALETTE         = {0x101114, 0x2E3034, 0x55585E, 0x7E828A, 0xE4E7EC, 0x9A9EA6, 0x101114};
    private static final int[] MILKYWAY_PALETTE      = {0x05070E, 0x16264C, 0x3F68A8, 0x8FB4E2, 0xFFF3D6, 0x9DBEE6, 0x05070E};
    private static final int[] MYCELIUM_PALETTE      = {0x0A140E, 0x1E3A24, 0x3E6B3E, 0x7FA86E, 0xD8E8C0, 0x5E8455, 0x0A140E};
    private static final int[] TEMPEST_PALETTE       = {0x080F1A, 0x1C3350, 0x3E6E96, 0x8AB4D4, 0xF0F8FF, 0x5A86A8, 0x080F1A};
    private static final int[] SINGULARITY_PALETTE   = {0x050505, 0x2A2A2A, 0x5A5A5A, 0x9A9A9A, 0xFFFFFF, 0x6E6E6E, 0x050505};
    private static final int[] PRISM_PALETTE         = {0x0A0518, 0x5B1FC0, 0x2E6BFF, 0x25E6D6, 0xFFFFFF, 0xFF46B4, 0x8A2BE2, 0x0A0518};
    private static final int[] MINT_PALETTE          = {0x24312E, 0x445C55, 0x6E8C82, 0x9DBBAF, 0xDCEBE4, 0xB4CCC2, 0x24312E};

    /**
     * These two periods are shared by celestial() and the first BANDS entry, so changing them
     * moves the static and live Celestial colours together.
     */
    private static final double LOOP_SECONDS     = 3.6;
    private static final double TWINKLE_SECONDS  = 1.7;
    /**
     * The GALAXY_* constants feed galaxy(), the GALAXY band and galaxyColour, which keeps those
     * three Galaxy renders in step.
     */
    private static final double GALAXY_LOOP_SECONDS    = 5.0;
    private static final double GALAXY_TWINKLE_SECONDS = 3.2;
    private static final double GALAXY_TWINKLE_BASE    = 0.88;
    private static final double GALAXY_TWINKLE_AMP     = 0.12;
    private static final double GALAXY_TWINKLE_STRIDE  = 0.6;

    private AstrologyFont() {
    }

    /**
     * Null returns false before parsing. A parse that yields null is also rejected, and only then
     * are the namespace and the path prefix tested.
     */
    public static boolean isAstrologyFont(String marker) {
        if (marker == null) {
            return false;
        }
        ResourceLocation id = ResourceLocation.m_135820_(marker);
        return id != null && "goety_astrology".equals(id.m_135827_()) && id.m_135815_().startsWith(PREFIX);
    }

    /**
     * Each of these checks calls equals on the constant, so a null marker returns false rather
     * than throwing.
     */
    public static boolean isVoidFont(String marker) {
        return VOID.equals(marker);
    }

    public static boolean isDeepspaceFont(String marker) {
        return DEEPSPACE.equals(marker);
    }

    public static boolean isAbyssFont(String marker) {
        return ABYSS.equals(marker);
    }

    public static boolean isExtinctionFont(String marker) {
        return EXTINCTION.equals(marker);
    }

    public static boolean isGalaxyFont(String marker) {
        return GALAXY.equals(marker);
    }

    public static boolean isLunacyFont(String marker) {
        return LUNACY.equals(marker);
    }

    public static boolean isDivineFont(String marker) {
        return DIVINE.equals(marker);
    }

    public static boolean isChronalFont(String marker) {
        return CHRONAL.equals(marker);
    }

    public static boolean isProfaneFont(String marker) {
        return PROFANE.equals(marker);
    }

    public static boolean isOmegaFont(String marker) {
        return OMEGA.equals(marker);
    }

    public static boolean isMilkywayFont(String marker) {
        return MILKYWAY.equals(marker);
    }

    public static boolean isMyceliumFont(String marker) {
        return MYCELIUM.equals(marker);
    }

    public static boolean isTempestFont(String marker) {
        return TEMPEST.equals(marker);
    }

    public static boolean isSingularityFont(String marker) {
        return SINGULARITY.equals(marker);
    }

    public static boolean isPrismFont(String marker) {
        return PRISM.equals(marker);
    }

    public static boolean isMintFont(String marker) {
        return MINT.equals(marker);
    }

    /** The style a font marker is bound to, or null for a non-astrology font. */
    public static AstrologyStyle styleOf(String marker) {
        // A null or unknown marker falls through to null. The Abyss marker below maps to the RLYEH
        // constant, because the marker name and the style name differ.
        if (marker == null) {
            return null;
        }
        if (CELESTIAL.equals(marker)) {
            return AstrologyStyle.CELESTIAL;
        }
        if (DEEPSPACE.equals(marker)) {
            return AstrologyStyle.DEEPSPACE;
        }
        if (VOID.equals(marker)) {
            return AstrologyStyle.VOID;
        }
        if (ABYSS.equals(marker)) {
            return AstrologyStyle.RLYEH;
        }
        if (EXTINCTION.equals(marker)) {
            return AstrologyStyle.EXTINCTION;
        }
        if (GALAXY.equals(marker)) {
            return AstrologyStyle.GALAXY;
        }
        if (LUNACY.equals(marker)) {
            return AstrologyStyle.LUNACY;
        }
        if (DIVINE.equals(marker)) {
            return AstrologyStyle.DIVINE;
        }
        if (CHRONAL.equals(marker)) {
            return AstrologyStyle.CHRONAL;
        }
        if (PROFANE.equals(marker)) {
            return AstrologyStyle.PROFANE;
        }
        if (OMEGA.equals(marker)) {
            return AstrologyStyle.OMEGA;
        }
        if (MILKYWAY.equals(marker)) {
            return AstrologyStyle.MILKYWAY;
        }
        if (MYCELIUM.equals(marker)) {
            return AstrologyStyle.MYCELIUM;
        }
        if (TEMPEST.equals(marker)) {
            return AstrologyStyle.TEMPEST;
        }
        if (SINGULARITY.equals(marker)) {
            return AstrologyStyle.SINGULARITY;
        }
        if (PRISM.equals(marker)) {
            return AstrologyStyle.PRISM;
        }
        if (MINT.equals(marker)) {
            return AstrologyStyle.MINT;
        }
        return null;
    }

    /**
     * Render parameters per style: palette, drift period, twinkle period,
     * brightness base, twinkle depth and twinkle stagger. Order matches
     * {@link AstrologyStyle}.
     */
    private record Band(int[] palette, double loop, double twinkle, double base, double amp, double stride) {}

    /**
     * Indexed by AstrologyStyle.ordinal(), so entry k must describe the k-th enum constant. For
     * example, RLYEH has ordinal 3 and gets the Abyss palette. The numbers repeat those passed in
     * the factory methods below, and both places must change together or the live colours will
     * drift from the static ones.
     */
    private static final Band[] BANDS = {
            new Band(CELESTIAL_PALETTE, LOOP_SECONDS, TWINKLE_SECONDS, 0.86, 0.14, 0.9),
            new Band(DEEPSPACE_PALETTE, 4.5, 3.0, 0.86, 0.12, 0.7),
            new Band(VOID_PALETTE, 4.0, 2.8, 0.86, 0.12, 0.7),
            new Band(ABYSS_PALETTE, 7.0, 5.5, 0.90, 0.10, 0.35),
            new Band(EXTINCTION_PALETTE, 9.0, 6.5, 0.90, 0.10, 0.30),
            new Band(GALAXY_PALETTE, GALAXY_LOOP_SECONDS, GALAXY_TWINKLE_SECONDS, GALAXY_TWINKLE_BASE, GALAXY_TWINKLE_AMP, GALAXY_TWINKLE_STRIDE),
            new Band(LUNACY_PALETTE, 1.3, 0.62, 0.80, 0.30, 2.3),
            new Band(DIVINE_PALETTE, 7.0, 4.6, 0.88, 0.12, 0.4),
            new Band(CHRONAL_PALETTE, 6.5, 4.2, 0.88, 0.10, 0.5),
            new Band(PROFANE_PALETTE, 3.2, 1.1, 0.84, 0.26, 1.6),
            new Band(OMEGA_PALETTE, 11.0, 7.5, 0.90, 0.06, 0.2),
            new Band(MILKYWAY_PALETTE, 7.0, 4.2, 0.87, 0.11, 0.45),
            new Band(MYCELIUM_PALETTE, 8.0, 5.0, 0.88, 0.10, 0.35),
            new Band(TEMPEST_PALETTE, 2.6, 0.9, 0.84, 0.24, 1.2),
            new Band(SINGULARITY_PALETTE, 7.8, 5.2, 0.86, 0.09, 0.25),
            new Band(PRISM_PALETTE, 3.4, 1.5, 0.85, 0.22, 0.95),
            new Band(MINT_PALETTE, 10.5, 7.0, 0.91, 0.05, 0.18)
    };

    /** Fixed instant that static component renders are sampled at. */
    private static final long FROZEN_CLOCK_MS = 0L;

    /** Live per-glyph colour for a style, sampled from the system clock. */
    public static int liveColour(AstrologyStyle style, int index, int count) {
        // The style must not be null. A band whose period is below 0.001 s would truncate to 0 ms
        // in bandColourAt, and the modulo there would then throw.
        Band b = BANDS[style.ordinal()];
        return bandColour(b.palette(), b.loop(), b.twinkle(), b.base(), b.amp(), b.stride(), index, count);
    }

    /** A copy of {@code text} in the given style's astrology font, coloured per glyph. */
    public static MutableComponent styled(String text, AstrologyStyle style) {
        // CELESTIAL has no case of its own and reaches the default branch. A null style makes the
        // switch throw NullPointerException.
        return switch (style) {
            case DEEPSPACE -> deepspace(text);
            case VOID -> voidText(text);
            case RLYEH -> abyss(text);
            case EXTINCTION -> extinction(text);
            case GALAXY -> galaxy(text);
            case LUNACY -> lunacy(text);
            case DIVINE -> divine(text);
            case CHRONAL -> chronal(text);
            case PROFANE -> profane(text);
            case OMEGA -> omega(text);
            case MILKYWAY -> milkyway(text);
            case MYCELIUM -> mycelium(text);
            case TEMPEST -> tempest(text);
            case SINGULARITY -> singularity(text);
            case PRISM -> prism(text);
            case MINT -> mint(text);
            default -> celestial(text);
        };
    }

    /**
     * Each factory passes the same seven numbers as its BANDS entry, with the palette first and
     * then drift period, twinkle period, base, depth and stride.
     */
    public static MutableComponent celestial(String text) {
        return shimmer(text, CELESTIAL, CELESTIAL_PALETTE, LOOP_SECONDS, TWINKLE_SECONDS, 0.86, 0.14, 0.90);
    }

    public static MutableComponent deepspace(String text) {
        return shimmer(text, DEEPSPACE, DEEPSPACE_PALETTE, 4.5, 3.0, 0.86, 0.12, 0.70);
    }

    /** Copies a component into the Deepspace font, keeping its other style settings. */
    public static net.minecraft.network.chat.MutableComponent deepspaceOf(net.minecraft.network.chat.Component text) {
        // This does not go through shimmer, so unlike deepspace(String) it assigns no per-glyph
        // palette colour; only the Deepspace font resource location is applied.
        return text.m_6881_().m_130948_(net.minecraft.network.chat.Style.f_131099_
                .m_131138_(new net.minecraft.resources.ResourceLocation(DEEPSPACE)));
    }

    public static MutableComponent voidText(String text) {
        return shimmer(text, VOID, VOID_PALETTE, 4.0, 2.8, 0.86, 0.12, 0.70);
    }

    public static MutableComponent abyss(String text) {
        return shimmer(text, ABYSS, ABYSS_PALETTE, 7.0, 5.5, 0.90, 0.10, 0.35);
    }

    public static MutableComponent extinction(String text) {
        return shimmer(text, EXTINCTION, EXTINCTION_PALETTE, 9.0, 6.5, 0.90, 0.10, 0.30);
    }

    public static MutableComponent galaxy(String text) {
        return shimmer(text, GALAXY, GALAXY_PALETTE, GALAXY_LOOP_SECONDS, GALAXY_TWINKLE_SECONDS, GALAXY_TWINKLE_BASE, GALAXY_TWINKLE_AMP, GALAXY_TWINKLE_STRIDE);
    }

    public static MutableComponent lunacy(String text) {
        return shimmer(text, LUNACY, LUNACY_PALETTE, 1.3, 0.62, 0.80, 0.30, 2.3);
    }

    public static MutableComponent divine(String text) {
        return shimmer(text, DIVINE, DIVINE_PALETTE, 7.0, 4.6, 0.88, 0.12, 0.40);
    }

    public static MutableComponent chronal(String text) {
        return shimmer(text, CHRONAL, CHRONAL_PALETTE, 6.5, 4.2, 0.88, 0.10, 0.50);
    }

    public static MutableComponent profane(String text) {
        return shimmer(text, PROFANE, PROFANE_PALETTE, 3.2, 1.1, 0.84, 0.26, 1.6);
    }

    public static MutableComponent omega(String text) {
        return shimmer(text, OMEGA, OMEGA_PALETTE, 11.0, 7.5, 0.90, 0.06, 0.2);
    }

    public static MutableComponent milkyway(String text) {
        return shimmer(text, MILKYWAY, MILKYWAY_PALETTE, 7.0, 4.2, 0.87, 0.11, 0.45);
    }

    public static MutableComponent mycelium(String text) {
        return shimmer(text, MYCELIUM, MYCELIUM_PALETTE, 8.0, 5.0, 0.88, 0.10, 0.35);
    }

    public static MutableComponent tempest(String text) {
        return shimmer(text, TEMPEST, TEMPEST_PALETTE, 2.6, 0.9, 0.84, 0.24, 1.2);
    }

    public static MutableComponent singularity(String text) {
        return shimmer(text, SINGULARITY, SINGULARITY_PALETTE, 7.8, 5.2, 0.86, 0.09, 0.25);
    }

    public static MutableComponent prism(String text) {
        return shimmer(text, PRISM, PRISM_PALETTE, 3.4, 1.5, 0.85, 0.22, 0.95);
    }

    public static MutableComponent mint(String text) {
        return shimmer(text, MINT, MINT_PALETTE, 10.5, 7.0, 0.91, 0.05, 0.18);
    }

    /** Live Galaxy colour at a glyph slot, sampled from the system clock. */
    public static int galaxyColour(int index, int count) {
        // Gives the same result as liveColour(AstrologyStyle.GALAXY, index, count), because it
        // uses the same constants as the GALAXY band.
        return bandColour(GALAXY_PALETTE, GALAXY_LOOP_SECONDS, GALAXY_TWINKLE_SECONDS,
                GALAXY_TWINKLE_BASE, GALAXY_TWINKLE_AMP, GALAXY_TWINKLE_STRIDE, index, count);
    }

    private static double frac(double v) {
        // Fractional part in [0, 1), also for negative input; for example, -0.25 gives 0.75.
        return v - Math.floor(v);
    }

    private static MutableComponent shimmer(String text, String marker, int[] palette,
                                            double loopSeconds, double twinkleSeconds,
                                            double twinkleBase, double twinkleAmp, double twinkleStride) {
        // Starts from an empty component and appends one child per glyph, so empty text returns a
        // component with no children.
        MutableComponent out = Component.m_237119_();
        // The count is clamped to at least 1 to match bandColourAt, where it is the denominator of
        // index / count.
        int n = Math.max(text.length(), 1);
        // Iterates UTF-16 chars, so a character outside the Basic Multilingual Plane becomes two
        // children, each holding one half of its surrogate pair.
        for (int i = 0; i < text.length(); i++) {
            // With the clock fixed at 0, the drift and twinkle phases are both 0, so a glyph's
            // colour depends only on its index. For example, Celestial at i = 0 gives palette[0] =
            // 0x2E2170 scaled by 0.86 + 0.14·sin 0 = 0.86, which is 0x281C60.
            int colour = bandColourAt(FROZEN_CLOCK_MS, palette, loopSeconds, twinkleSeconds, twinkleBase, twinkleAmp, twinkleStride, i, n);
            // Each glyph gets its own Style built from the computed colour and a ResourceLocation
            // of the marker, so the font is set separately on every child.
            out.m_7220_(Component.m_237113_(String.valueOf(text.charAt(i)))
                    .m_130948_(Style.f_131099_
                            .m_178520_(colour)
                            .m_131138_(new ResourceLocation(marker))));
        }
        return out;
    }

    private static int bandColour(int[] palette, double loopSeconds, double twinkleSeconds,
                                  double twinkleBase, double twinkleAmp, double twinkleStride,
                                  int index, int count) {
        // Reads the wall clock on every call, so a caller must call again each frame to animate;
        // two calls in different milliseconds can return different colours.
        return bandColourAt(System.currentTimeMillis(), palette, loopSeconds, twinkleSeconds,
                twinkleBase, twinkleAmp, twinkleStride, index, count);
    }

    /** Positional colour at a fixed instant; both clock-driven and static renders go through here. */
    private static int bandColourAt(long now, int[] palette, double loopSeconds, double twinkleSeconds,
                                    double twinkleBase, double twinkleAmp, double twinkleStride,
                                    int index, int count) {
        // Clamping to at least 1 keeps a zero count from dividing by zero.
        int n = Math.max(count, 1);
        // The drift phase is now modulo the loop length in ms, divided by that length, which lies
        // in [0, 1). For example, a 3.6 s loop at now = 1800 gives 0.5. The period is truncated to
        // whole ms, so 0.62 s becomes 620.
        double phase = (double) (now % (long) (loopSeconds * 1000.0)) / (loopSeconds * 1000.0);
        // Subtracting the phase shifts the gradient toward higher indexes over time. For example,
        // count 4, index 1 and phase 0.5 give t = 0.25 - 0.5 = -0.25, which sample wraps to 0.75.
        int colour = sample(palette, ((double) index / n) - phase);
        // The twinkle phase is converted to radians, so the sine completes one cycle per twinkle
        // period.
        double twinklePhase = (double) (now % (long) (twinkleSeconds * 1000.0)) / (twinkleSeconds * 1000.0) * Math.PI * 2.0;
        // Brightness swings between base - amp and base + amp. Lunacy, for example, ranges from
        // 0.5 to 1.1. Stride offsets each glyph's sine, so neighbouring glyphs peak at different
        // moments.
        double twinkle = twinkleBase + twinkleAmp * Math.sin(twinklePhase + index * twinkleStride);
        return scale(colour, twinkle);
    }

    private static int sample(int[] palette, double t) {
        t = t - Math.floor(t); // mod 1, negative-safe
        // With L entries, stop i sits at t = i / (L - 1). For example, Celestial has 8 entries, so
        // t = 0.75 gives scaled = 5.25, which blends palette[5] into palette[6] at f = 0.25.
        double scaled = t * (palette.length - 1);
        int idx = (int) Math.floor(scaled);
        double f = scaled - idx;
        // A tiny negative t can round up to exactly 1.0 when wrapped, which gives idx = L - 1. The
        // min keeps the second index in range, and f is 0 in that case.
        return lerp(palette[idx], palette[Math.min(idx + 1, palette.length - 1)], f);
    }

    private static int lerp(int a, int b, double f) {
        // Unpacks 0xRRGGBB into channels and drops any bits above 24.
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        // Each channel is interpolated and rounded separately. For example, channels 0x00 and 0xFF
        // at f = 0.5 give 127.5, which rounds to 128.
        int r = (int) Math.round(ar + (br - ar) * f);
        int g = (int) Math.round(ag + (bg - ag) * f);
        int bl = (int) Math.round(ab + (bb - ab) * f);
        return (r << 16) | (g << 8) | bl;
    }

    private static int scale(int rgb, double k) {
        // The upper clamp is needed whenever base + amp exceeds 1. No lower clamp is needed,
        // because every band keeps base - amp above 0. The result carries no alpha byte.
        int r = Math.min(255, (int) Math.round(((rgb >> 16) & 0xFF) * k));
        int g = Math.min(255, (int) Math.round(((rgb >> 8) & 0xFF) * k));
        int b = Math.min(255, (int) Math.round((rgb & 0xFF) * k));
        return (r << 16) | (g << 8) | b;
    }

}
