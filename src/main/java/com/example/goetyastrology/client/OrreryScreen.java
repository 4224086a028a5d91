package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyFont;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.ZodiacSign;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

/**
 * The Celestial Orrery, drawn as a recursive chart.
 *
 * <pre>
 *   Celestial Sphere        stars · nebulae · the Milky Way · constellations
 *     └ Solar System        Sun · every planet with its rings
 *         └ Earth–Moon      Earth · the Moon
 * </pre>
 *
 * Clicking a node that opens deeper — the Sun, or the Moon — descends a level and briefly eases
 * the camera in. Clicking a constellation picks that sign. The right button climbs back out.
 */
public class OrreryScreen extends Screen {

    private static final int PAD = 14;
    private static final int HEADER = 58;
    private static final int CARD_W = 214;
    private static final int GAP = 12;
    private static final int LINE = 10;

    /** How long the camera takes to make a change of scale, in seconds. */
    private static final float ENTRY_SECONDS = 0.35F;

    private static final int PANEL_EDGE = 0x2EA8C8FF;
    private static final int CARD_BG = 0xF00A0D1C;
    private static final int INK = 0xFFEAF2FF;
    private static final int INK_DIM = 0xFF9AA6C8;
    private static final int INK_FAINT = 0xFF4E5878;
    private static final int AQUA = 0xFF6FD8E8;
    private static final int WARN = 0xFFC08080;

    /** Soft glow falloff: the halos. */
    private static final ResourceLocation GLOW = new ResourceLocation("goety_astrology", "textures/gui/orb_glow.png");
    /** A hard disc: the star nuclei when the star shader is missing. */
    private static final ResourceLocation DISC = new ResourceLocation("goety_astrology", "textures/gui/orb_disc.png");
    /** Broad and pale: the nebulae. */
    private static final ResourceLocation CLOUD = new ResourceLocation("goety_astrology", "textures/gui/orb_cloud.png");

    /** The constellation's nodes spread across this many pixels of screen. */
    private static final float SIGN_GLYPH_SIZE = 14.0F;
    /** Half-width in pixels of one constellation star sprite. */
    private static final float SIGN_STAR_HALF = 3.6F;

    /** Seconds between meteor passes. */
    private static final float METEOR_CYCLE = 7.0F;
    /** The visible fraction of the cycle: it comes and goes. */
    private static final float METEOR_VISIBLE = 0.6F;
    /** Distance the head travels during one pass, in scale units. */
    private static final float METEOR_TRAVEL = 1.5F;
    /** Length of the tail, in scale units. */
    private static final float METEOR_TAIL = 0.85F;

    private static final float PITCH_LIMIT = 1.5F;

    private float yaw = -0.55F;
    private float pitch = 0.52F;
    private float zoom = 1.0F;
    /** Star sprites waiting to be uploaded and drawn as a single call. */
    private final List<Marker> starBatch = new ArrayList<>();
    /** Where the Sun lies this frame, read so planets can be lit and shadowed by it. */
    private boolean hasSun;
    private float sunSx;
    private float sunSy;
    /** Its depth on screen, for the light direction. */
    private float sunDepth;
    /** Its place in the world, for the ring shadows. */
    private double sunWx;
    private double sunWy;
    private double sunWz;
    private boolean dragging;
    private double lastMouseX;
    private double lastMouseY;
    private System chart = CELESTIAL_SPHERE;
    /**
     * Scale-transition progress: {@code 1} the instant a level is entered, {@code -1} when one is
     * left, decaying to zero.
     */
    private float entry;
    private int stageX0;
    private int stageY0;
    private int stageX1;
    private int stageY1;
    private int cardX0;
    private int cardY0;
    private int cardX1;
    private int cardY1;
    private int cx;
    private int cy;
    private float maxR;

    /** How many levels deep the chart is: 0 for the sphere. */
    private int depth() {
        // Starts at -1 because the loop also counts the current chart. The sphere gives 0, the
        // solar system 1, and Earth–Moon 2.
        int depth = -1;
        for (System system = chart; system != null; system = system.parent) depth++;
        return depth;
    }

    /**
     * Rebuilt every frame and kept sorted by depth, farthest first.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Set each frame by pick. open() clears it because it would point into the previous level.
     */
    private Marker hovered;
    private float seconds;
    /** Scratch for {@link #project}: screen x, screen y and depth. */
    private final float[] projected = new float[3];

    public OrreryScreen() {
        super(Component.m_237115_("gui.goety_astrology.orrery.title"));
    }

    /**
     * What a marker is, which decides its grain and its palette.
     */
    private enum Kind {
        STAR, PLANET, MOON, BELT, DEEP, CONSTELLATION, METEOR
    }

    // ---- the hierarchy ------------------------------------------------------------

    /**
     * One level of the chart, drawn around its own centre.
     *
     * <p>A level does not know the camera; it places its bodies as offsets from its own centre
     * and trusts {@link OrreryScreen#project} for the rest.
     */
    private abstract static class System {
        System parent;

        /** The body at this level's centre, or {@code null} for the sphere itself. */
        abstract CelestialBody face();

        abstract String nameKey();

        /** Place every body at {@code scale} and report it to the screen. */
        abstract void collect(OrreryScreen screen, double scale, float seconds);

        /**
         * The level's skeleton — the curves drawn under the bodies, so the eye reads geometry
         * as well as distance.
         */
        void drawSkeleton(OrreryScreen screen, GuiGraphics g) {
        }

        /**
         * Radius of the cloud drawn around the node leading here, in scale units. Zero draws a
         * dotted ring instead.
         */
        double boundary() {
            return 0.0;
        }

        /** The colours of the node that leads into this level. */
        int nodeCore() {
            return face().coreColour();
        }

        int nodeHalo() {
            return face().haloColour();
        }
    }

    /** The Sun and the worlds orbiting it. */
    private static final class SolarSystem extends System {

        /**
         * One orbit's motion.
         *
         * @param au      semi-major axis in Earth-orbit units (Earth = 1).
         * @param incline orbital tilt in radians.
         * @param phase   starting angle, so the bodies do not begin conjunct.
         */
        private record Orbit(CelestialBody body, double au, float incline, double phase) {

            /** Radians per second, slower for wider orbits. */
            double omega() {
                // At au 1 this is 0.18 rad/s, one turn in about 35 s. Neptune's 30.05 gives about
                // 0.014 rad/s, about 7.5 minutes a turn. au must be above zero.
                return 0.18 * Math.pow(au, -0.75);
            }

            /** Orbit radius as a fraction of the widest one, compressed by a 0.42 power. */
            double fraction(double span) {
                // Uncompressed, Mercury would sit at 1.3% of the widest orbit. Compressed, Mercury
                // sits at 16%, Earth at 24%, Jupiter at 48%, and Neptune, the widest, at 100%.
                return Math.pow(au, 0.42) / Math.pow(span, 0.42);
            }

            double angle(float seconds) {
                return omega() * seconds + phase;
            }
        }

        /**
         * The Moon takes Earth's seat at 1 au. subAt turns that seat into the node for the
         * Earth–Moon level, so Earth and Moon circle the Sun as one marker. Drawing order comes
         * from the depth sort, not from this list.
         */
        private static final List<Orbit> ORBITS = List.of(
                new Orbit(CelestialBody.MERCURY, 0.39, 0.12F, 0.4),
                new Orbit(CelestialBody.VENUS, 0.72, -0.07F, 2.1),
                new Orbit(CelestialBody.MOON, 1.0, 0.18F, 4.4),
                new Orbit(CelestialBody.MARS, 1.52, 0.05F, 5.6),
                new Orbit(CelestialBody.ASTEROID_BELT, 2.6, -0.03F, 0.9),
                new Orbit(CelestialBody.JUPITER, 5.2, 0.03F, 3.2),
                new Orbit(CelestialBody.SATURN, 9.58, -0.05F, 1.7),
                new Orbit(CelestialBody.URANUS, 19.2, 0.02F, 5.0),
                new Orbit(CelestialBody.NEPTUNE, 30.05, -0.02F, 2.8));

        private final double span;

        private SolarSystem() {
            // Starting at 1 keeps span at least Earth's orbit. With this list, span ends at
            // Neptune's 30.05.
            double widest = 1.0;
            for (Orbit orbit : ORBITS) widest = Math.max(widest, orbit.au());
            span = widest;
        }

        @Override
        CelestialBody face() {
            return CelestialBody.SUN;
        }

        @Override
        String nameKey() {
            return "gui.goety_astrology.orrery.system.solar";
        }

        @Override
        double boundary() {
            return 0.5;
        }

        /** The level that opens out of a seat, if any. */
        private static System subAt(CelestialBody seat) {
            return seat == CelestialBody.MOON ? EARTH_MOON : null;
        }

        @Override
        void collect(OrreryScreen screen, double scale, float seconds) {
            for (Orbit orbit : ORBITS) {
                double angle = orbit.angle(seconds);
                double r = orbit.fraction(span) * scale;
                double x = Math.cos(angle) * r;
                double z = Math.sin(angle) * r;
                // The tilt lifts the orbit most at the quarter turn: about 18% of the radius for
                // 0.18 rad. drawOrbits uses the same formula, so bodies stay on their drawn rings.
                double y = Math.sin(angle) * r * Math.sin(orbit.incline());
                System sub = subAt(orbit.body());
                if (sub == null) screen.addBody(orbit.body(), Kind.PLANET, x, y, z);
                else screen.addNode(sub, x, y, z);
            }
            screen.addBody(CelestialBody.SUN, Kind.STAR, 0.0, 0.0, 0.0);
        }

        @Override
        void drawSkeleton(OrreryScreen screen, GuiGraphics g) {
            drawOrbits(screen, g);
            drawBelt(screen, g);
        }

        private void drawOrbits(OrreryScreen screen, GuiGraphics g) {
            for (Orbit orbit : ORBITS) {
                double r = orbit.fraction(span) * screen.scale();
                boolean lit = screen.hovered != null && screen.hovered.body == orbit.body();
                // Only the rgb is kept, so the body's own alpha cannot leak into the 0x66 or 0x34
                // alpha. Hovering the Earth–Moon node lights the 1 au orbit, because that node's
                // body is the Moon.
                int colour = ((lit ? 0x66 : 0x34) << 24) | (orbit.body().coreColour() & 0xFFFFFF);
                for (int i = 0; i < 240; i++) {
                    double a = (i * Math.PI * 2.0) / 240.0;
                    screen.project(Math.cos(a) * r, Math.sin(a) * r * Math.sin(orbit.incline()), Math.sin(a) * r);
                    if (!screen.inStage()) continue;
                    g.m_280509_((int) screen.projected[0], (int) screen.projected[1], (int) screen.projected[0] + 1, (int) screen.projected[1] + 1, colour);
                }
            }
        }

        /** The belt as a scatter, between Mars and Jupiter. */
        private void drawBelt(OrreryScreen screen, GuiGraphics g) {
            double base = 0.0;
            for (Orbit orbit : ORBITS) if (orbit.body() == CelestialBody.ASTEROID_BELT) base = orbit.fraction(span) * screen.scale();
            if (base <= 0.0) return;
            for (int i = 0; i < 190; i++) {
                // The jitter comes from the index alone, so the belt looks the same every frame.
                // Grains shift up to 12 × 0.004 = 0.048 rad along the ring and sit between 0.972
                // and 1.025 of its radius.
                double a = (i * Math.PI * 2.0) / 190.0 + ((i * 7919) % 13) * 0.004;
                double r = base * (0.972 + (((i * 104729) % 17) / 300.0));
                // The 0.014 factor flattens the belt almost into the orbital plane.
                screen.project(Math.cos(a) * r, Math.sin(a) * r * 0.014, Math.sin(a) * r);
                if (!screen.inStage()) continue;
                g.m_280509_((int) screen.projected[0], (int) screen.projected[1], (int) screen.projected[0] + 1, (int) screen.projected[1] + 1, i % 5 == 0 ? 0x52C9B39A : 0x2EC9B39A);
            }
        }
    }

    /**
     * The outermost level: named stars, deep-sky objects, the meteor, the ring of zodiac
     * constellations and the node leading into the solar system.
     */
    private static final class CelestialSphere extends System {

        /**
         * A far thing pinned on the sphere.
         *
         * @param lon    longitude, radians.
         * @param lat    latitude, radians.
         * @param radius distance from the centre, in scale units.
         */
        private record Fixed(CelestialBody body, double lon, double lat, double radius, Kind kind) {
        }

        /** The shells the named stars and the deep sky sit on. */
        private static final double STAR_SHELL = 0.86;
        private static final double DEEP_SHELL = 1.3;

        private static final List<Fixed> SEATS = List.of(
                // named stars
                new Fixed(CelestialBody.SIRIUS, 0.35, -0.16, STAR_SHELL, Kind.STAR),
                new Fixed(CelestialBody.POLARIS, 1.85, 0.72, STAR_SHELL, Kind.STAR),
                new Fixed(CelestialBody.ALDEBARAN, 2.65, 0.20, STAR_SHELL, Kind.STAR),
                new Fixed(CelestialBody.FOMALHAUT, 3.60, -0.42, STAR_SHELL, Kind.STAR),
                new Fixed(CelestialBody.PLEIADES, 4.35, 0.34, STAR_SHELL, Kind.STAR),
                new Fixed(CelestialBody.DENEB, 5.10, 0.55, STAR_SHELL, Kind.STAR),
                new Fixed(CelestialBody.AZHA, 5.75, -0.28, STAR_SHELL, Kind.STAR),
                new Fixed(CelestialBody.REGULUS, 0.95, 0.06, STAR_SHELL, Kind.STAR),
                // deep sky — what waits beyond the stars
                new Fixed(CelestialBody.ANDROMEDA, 2.15, -0.58, DEEP_SHELL, Kind.DEEP),
                new Fixed(CelestialBody.PERSEUS, 4.75, -0.62, DEEP_SHELL, Kind.DEEP),
                new Fixed(CelestialBody.BLACK_HOLE, 6.05, 0.14, DEEP_SHELL, Kind.DEEP),
                new Fixed(CelestialBody.URSA_MAJOR, 1.55, 0.62, DEEP_SHELL, Kind.DEEP),
                new Fixed(CelestialBody.ORION, 3.10, -0.50, DEEP_SHELL, Kind.DEEP),
                new Fixed(CelestialBody.OPHIUCHUS, 5.42, 0.30, DEEP_SHELL, Kind.DEEP),
                // the meteor
                new Fixed(CelestialBody.METEOR, 3.05, 0.62, 1.15, Kind.METEOR));

        /** The twelve constellations together: the Sun's year written around the whole sky. */
        private static final double ZODIAC_RADIUS = 1.06;

        @Override
        CelestialBody face() {
            return null;
        }

        @Override
        String nameKey() {
            return "gui.goety_astrology.orrery.system.sphere";
        }

        @Override
        void collect(OrreryScreen screen, double scale, float seconds) {
            for (Fixed seat : SEATS) {
                double r = seat.radius() * scale;
                double x = Math.cos(seat.lon()) * Math.cos(seat.lat()) * r;
                double z = Math.sin(seat.lon()) * Math.cos(seat.lat()) * r;
                double y = Math.sin(seat.lat()) * r;
                screen.addBody(seat.body(), seat.kind(), x, y, z);
            }
            // The way into the solar system, at the centre.
            screen.addNode(SOLAR_SYSTEM, 0.0, 0.0, 0.0);
            for (ZodiacSign sign : ZodiacSign.values()) {
                // Twelve signs 30° apart fill the circle. The ordinal fixes each sign's place, so
                // reordering the enum moves them.
                double lon = Math.toRadians(sign.ordinal() * 30.0);
                double r = ZODIAC_RADIUS * scale;
                Marker marker = screen.marker(null, Kind.CONSTELLATION, Math.cos(lon) * r, 0.0, Math.sin(lon) * r);
                marker.sign = sign;
                marker.observed = ClientArmillaryData.hasSign(sign);
                marker.colour = sign.colour();
                marker.core = sign.colour();
                marker.halo = sign.colour();
                // A fixed 17 px that does not follow zoom. It sets the pick reach to 17 × 1.5 + 4
                // = 29.5 px and places the label.
                marker.radius = 17.0F;
                screen.markers.add(marker);
            }
        }

        @Override
        void drawSkeleton(OrreryScreen screen, GuiGraphics g) {
            // The belt marking the zodiac: the year written around the whole sky.
            double r = ZODIAC_RADIUS * screen.scale();
            for (int i = 0; i < 420; i++) {
                double a = (i * Math.PI * 2.0) / 420.0;
                screen.project(Math.cos(a) * r, 0.0, Math.sin(a) * r);
                if (!screen.inStage()) continue;
                g.m_280509_((int) screen.projected[0], (int) screen.projected[1], (int) screen.projected[0] + 1, (int) screen.projected[1] + 1, i % 4 == 0 ? 0x3C8FA8E8 : 0x1E8FA8E8);
            }
        }
    }

    /**
     * One instance per level is shared by every screen, so the levels hold no per-screen state and
     * take the screen as an argument.
     */
    private static final System CELESTIAL_SPHERE = new CelestialSphere();
    private static final System SOLAR_SYSTEM = new SolarSystem();

    /** Earth at the centre with the Moon orbiting it. */
    private static final class EarthMoon extends System {
        /** Radius of the Moon's drawn orbit, in scale units. */
        private static final double MOON_ORBIT = 1.0;

        private static final int EARTH_CORE = 0x4E96D0;
        private static final int EARTH_HALO = 0x9ED8F8;

        private static final String EARTH_NAME = "gui.goety_astrology.orrery.place.earth";
        private static final String EARTH_LORE = "gui.goety_astrology.orrery.place.earth.lore";

        @Override
        CelestialBody face() {
            return CelestialBody.MOON;
        }

        @Override
        String nameKey() {
            return "gui.goety_astrology.orrery.system.earth_moon";
        }

        /** The Moon leads here, but its node wears Earth's colours. */
        @Override
        int nodeCore() {
            return EARTH_CORE;
        }

        @Override
        int nodeHalo() {
            return EARTH_HALO;
        }

        @Override
        void collect(OrreryScreen screen, double scale, float seconds) {
            // Earth is a place, not a CelestialBody, so it always counts as observed and is a
            // fixed 7.5 px scaled by zoom.
            screen.addPlace(EARTH_NAME, EARTH_LORE, EARTH_CORE, EARTH_HALO, 7.5F, Kind.MOON, 0.0, 0.0, 0.0);
            double r = MOON_ORBIT * scale;
            // 0.9 rad/s, a turn about every 7 s. The 0.3 tilt matches the orbit drawn in
            // drawSkeleton.
            double a = 0.9 * seconds + 0.6;
            screen.addBody(CelestialBody.MOON, Kind.MOON, Math.cos(a) * r, Math.sin(a) * r * 0.3, Math.sin(a) * r);
        }

        @Override
        void drawSkeleton(OrreryScreen screen, GuiGraphics g) {
            double r = MOON_ORBIT * screen.scale();
            for (int i = 0; i < 160; i++) {
                double a = (i * Math.PI * 2.0) / 160.0;
                screen.project(Math.cos(a) * r, Math.sin(a) * r * 0.3, Math.sin(a) * r);
                if (!screen.inStage()) continue;
                g.m_280509_((int) screen.projected[0], (int) screen.projected[1], (int) screen.projected[0] + 1, (int) screen.projected[1] + 1, i % 4 == 0 ? 0x308FB3C8 : 0x168FB3C8);
            }
        }
    }

    private static final System EARTH_MOON = new EarthMoon();

    static {
        // Static initialisers run in source order, so the parents can only be linked here, once
        // all three levels exist. depth(), open(), the breadcrumb and the right button all walk
        // these links. The sphere's parent stays null, which ends each walk.
        EARTH_MOON.parent = SOLAR_SYSTEM;
        SOLAR_SYSTEM.parent = CELESTIAL_SPHERE;
    }

    /**
     * A body on screen this frame: its projected position, apparent size, and what the
     * panel needs to speak about it.
     */
    private static final class Marker {
        CelestialBody body;
        ZodiacSign sign;
        Kind kind;
        /** Set when this face is a place rather than a body, so {@code body} is null. */
        String nameKey;
        String loreKey;
        /** When non-null this marker leads deeper and can be entered; see {@link OrreryScreen#open}. */
        System system;
        float sx;
        float sy;
        float depth;
        float radius;
        boolean observed;
        int colour;
        int core;
        int halo;
        /** The body's place in the world, for the ring shadows and the meteor path. */
        double wx;
        double wy;
        double wz;
    }

    // ---- projection ---------------------------------------------------------------

    /**
     * Projects a point to the screen, writing {@code [sx, sy, depth]} into {@link #projected}.
     *
     * <p>Returned through a field rather than a freshly-allocated triple, since it runs for
     * thousands of points every frame.
     */
    private void project(double x, double y, double z) {
        // Yaw turns about the vertical axis, then pitch about the screen's horizontal axis. There
        // is no perspective divide: screen x and y are world offsets in pixels. Depth is kept only
        // for sorting, picking and occlusion, and larger means nearer the viewer.
        double cyaw = Math.cos(yaw), syaw = Math.sin(yaw);
        double cpit = Math.cos(pitch), spit = Math.sin(pitch);
        double x1 = x * cyaw - z * syaw;
        double z1 = x * syaw + z * cyaw;
        double y2 = y * cpit - z1 * spit;
        double z2 = y * spit + z1 * cpit;
        projected[0] = (float) (cx + x1);
        // Screen y grows downward, so world up is subtracted.
        projected[1] = (float) (cy - y2);
        projected[2] = (float) z2;
    }

    /** Pixels per scale unit: the stage radius, times zoom and the entry ease. */
    private double scale() {
        // With maxR 129, zoom 1 and entry 1 this is 167.7 px per unit, settling back to 129 as the
        // ease runs out.
        return maxR * zoom * (1.0F + 0.3F * entry);
    }

    /** Whether the last projected point lies on the stage. */
    private boolean inStage() {
        // Only the skeleton and background dots are clipped to the stage; markers are not.
        return projected[0] >= stageX0 && projected[0] <= stageX1 && projected[1] >= stageY0 && projected[1] <= stageY1;
    }

    // ---- lifecycle ---------------------------------------------------------------

    @Override
    protected void m_7856_() {
        int right = this.f_96543_ - PAD;
        int bottom = this.f_96544_ - PAD;
        this.cardX0 = right - CARD_W;
        this.cardX1 = right;
        this.cardY0 = PAD + HEADER;
        this.cardY1 = bottom;
        this.stageX0 = PAD;
        this.stageY0 = PAD + HEADER;
        this.stageX1 = this.cardX0 - GAP;
        this.stageY1 = bottom;
        this.cx = (this.stageX0 + this.stageX1) / 2;
        this.cy = (this.stageY0 + this.stageY1) / 2;
        // This is the pixels per scale unit. At 0.375 of the stage width, the deep-sky shell at
        // 1.3 units lies 0.4875 of the width from the centre, just inside the side edges. A
        // 400×300 stage gives min(150, 129) = 129.
        this.maxR = Math.min((this.stageX1 - this.stageX0) * 0.375F, (this.stageY1 - this.stageY0) * 0.43F);
        smooth(GLOW);
        smooth(DISC);
        smooth(CLOUD);
    }

    /**
     * Switches a texture to linear filtering.
     *
     * <p>The falloff sprites are drawn scaled; nearest-neighbour sampling would band their
     * edges.
     */
    private void smooth(ResourceLocation texture) {
        if (this.f_96541_ == null) return;
        AbstractTexture loaded = this.f_96541_.m_91097_().m_118506_(texture);
        loaded.m_117960_(true, false);
    }

    @Override
    public boolean m_7043_() {
        // The world keeps running while the orrery is open.
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets get the click first.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        // The right button is always consumed, even on the sphere, where there is nothing to climb
        // to.
        if (button == 1) {
            // The right button retreats a level.
            if (this.chart.parent != null) open(this.chart.parent);
            return true;
        }
        // A hovered constellation is picked; a hovered node is entered; otherwise start a drag.
        if (this.hovered != null && this.hovered.sign != null) {
            // Only the sign's id is sent; the screen stays on the same level.
            ModNetwork.sendZodiacPick(this.hovered.sign.id());
            return true;
        }
        if (this.hovered != null && this.hovered.system != null) {
            open(this.hovered.system);
            return true;
        }
        // Any button but the right one that hits nothing starts a drag.
        this.dragging = true;
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;
        return true;
    }

    private void open(System system) {
        // Only a direct step into a child level counts as entering: it starts at 1, drawn 30%
        // larger and settling down. Climbing out, or any other jump, starts at -1, drawn 30%
        // smaller. Zoom resets so each level opens at its fitted size. The hover is dropped
        // because it points at a marker of the old level.
        this.entry = system.parent == this.chart ? 1.0F : -1.0F;
        this.chart = system;
        this.hovered = null;
        this.zoom = 1.0F;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        this.dragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.dragging) {
            // 0.011 rad per pixel: a 100 px sweep turns about 63°.
            this.yaw += (float) (mouseX - this.lastMouseX) * 0.011F;
            // 0.009 rad per pixel, held within ±1.5 rad (about 86°), short of looking straight
            // down or up.
            this.pitch = Mth.m_14036_(this.pitch + (float) (mouseY - this.lastMouseY) * 0.009F, -PITCH_LIMIT, PITCH_LIMIT);
            this.lastMouseX = mouseX;
            this.lastMouseY = mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each notch scales zoom by 12%. From 1.0, about 5.7 notches reach the 1.9 cap and about
        // 5.3 the 0.55 floor.
        this.zoom = Mth.m_14036_(this.zoom * (float) Math.pow(1.12, delta), 0.55F, 1.9F);
        return true;
    }

    // ---- frame ------------------------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        drawBackdrop(g);
        // Markers are rebuilt before picking, so the hover uses this frame's positions. The
        // skeleton follows the pick so the hovered body's orbit can light. Labels and the card go
        // over the bodies.
        collect(partialTick);
        this.hovered = pick(mouseX, mouseY);
        // Axis curves under the bodies, so orbits read as geometry.
        this.chart.drawSkeleton(this, g);
        drawMarkers(g);
        drawLabels(g);
        drawMasthead(g);
        drawCard(g, mouseX, mouseY);
    }

    private void drawBackdrop(GuiGraphics g) {
        int depth = depth();
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF010207);
        // A faint vertical gradient, slightly stronger toward the bottom.
        for (int i = 0; i < 40; i++) {
            int y0 = this.f_96544_ * i / 40;
            int y1 = this.f_96544_ * (i + 1) / 40;
            // Alpha runs from 14 in the top band to 19 in the bottom one, over 40 bands.
            int alpha = 14 + (i * 6 / 40);
            g.m_280509_(0, y0, this.f_96543_, y1, (alpha << 24) | 0x090F26);
        }
        drawNebulae(g, depth);
        drawMilkyWay(g, depth);

        // Parallax dust: stars that drift against the dial when it turns.
        long seed = 0x9E3779B97F4A7C15L;
        // At depth 0, 1 and 2 this gives 130, 98 and 66 motes, with a larger mote every 11th, 8th
        // or 5th.
        int motes = 130 - depth * 32;
        int big = 11 - depth * 3;
        for (int i = 0; i < motes; i++) {
            // The seed restarts every frame, so the same dust returns each frame and only the yaw
            // term moves it, 26 px per radian. Bits 20 to 35 give 0..65535, which is then scaled
            // to the screen. Java's % keeps the sign, hence the wrap of negative x.
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int baseX = (int) (seed >>> 20 & 0xFFFF);
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int baseY = (int) (seed >>> 20 & 0xFFFF);
            int x = (int) (((float) baseX * this.f_96543_ / 65536.0F + this.yaw * 26.0F) % this.f_96543_);
            if (x < 0) x += this.f_96543_;
            int y = baseY * this.f_96544_ / 65536;
            int size = i % big == 0 ? 2 + depth : 1;
            g.m_280509_(x, y, x + size, y + size, ((28 + (i % 4) * 11) << 24) | 0xBFD0FF);
        }
    }

    /**
     * Soft colour clouds in the background, drifting slightly with the camera's yaw. They swell
     * and fade the deeper the chart goes.
     */
    private void drawNebulae(GuiGraphics g, int depth) {
        // colour, size (px), alpha, x (1/100 of width), y (1/100 of height)
        int[][] clouds = {
                {0x6F44E8, 320, 44, 0x08, 16},
                {0x2FA0C8, 280, 36, 0x52, 12},
                {0xC04C88, 260, 32, 0x0C, 80},
                {0x3C8A6A, 240, 26, 0x58, 74},
        };
        // Deeper levels draw larger clouds.
        float swell = 1.0F + 0.42F * depth;
        for (int i = 0; i < clouds.length; i++) {
            // The diameter swells 1, 1.42 and 1.84 times at depth 0, 1 and 2.
            float size = clouds[i][1] * swell;
            // ...and fainter ones, down to a floor.
            int alpha = Math.max(16, clouds[i][2] - depth * 6);
            // A small parallax with yaw, so the clouds read as far background.
            float x = ((this.f_96543_ * clouds[i][3] / 100.0F - this.yaw * (60 + i * 20)) % (this.f_96543_ + size));
            float y = this.f_96544_ * clouds[i][4] / 100.0F - size * 0.5F;
            // size is a diameter, so the orb radius is half of it.
            orb(g, CLOUD, x, y, size * 0.5F, (alpha << 24) | clouds[i][0]);
        }
    }

    /**
     * The Milky Way: a tilted band of seeded points on a wide shell, projected with the camera
     * so it turns with the dial, densest and brightest at the band's centre line.
     */
    private void drawMilkyWay(GuiGraphics g, int depth) {
        // The band's tilt about the x axis.
        double tilt = 0.62;
        // The band sits outside the deep-sky shell at 1.3, so it reads behind everything. With
        // maxR 129 on the sphere it is about 226 px out, growing 30% per level.
        double spread = this.maxR * 1.75 * (1.0 + 0.3 * depth);
        double c = Math.cos(tilt), s = Math.sin(tilt);
        long seed = 0x2545F4914F6CDD1DL;
        // 1500, 1300 and 1100 points at depth 0, 1 and 2. Every 19th, 13th or 7th point is drawn 1
        // + depth px wide.
        int count = 1500 - depth * 200;
        int big = 19 - depth * 6;
        for (int i = 0; i < count; i++) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            double lon = ((seed >>> 11) & 0xFFFFL) / 65536.0 * Math.PI * 2.0;
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            // Near-gaussian by summing two draws: the middle should carry the light.
            double off = (((seed >>> 13) & 0xFF) + ((seed >>> 29) & 0xFF)) / 256.0 - 1.0;
            // off is the sum of two 0..255 draws mapped to -1..0.99, a triangle peaked at 0.
            // Latitudes therefore pile up within ±0.22 rad of the centre line.
            double lat = off * 0.22;
            double rr = spread * (0.94 + 0.06 * (((seed >>> 41) & 0xFF) / 255.0));
            double x = Math.cos(lon) * Math.cos(lat) * rr;
            double z = Math.sin(lon) * Math.cos(lat) * rr;
            double y = Math.sin(lat) * rr;
            // Tilt about the x axis.
            project(x, y * c - z * s, y * s + z * c);
            if (!inStage()) continue;
            // 20 at the band's edges, rising to 84 on its centre line.
            int alpha = (int) (20 + 64 * (1.0 - Math.abs(off)));
            int tint = i % 19 == 0 ? 0xFFD8C0 : (i % 5 == 0 ? 0xD2DEFF : 0xB6C0DE);
            int size = i % big == 0 ? 1 + depth : 1;
            g.m_280509_((int) projected[0], (int) projected[1], (int) projected[0] + size, (int) projected[1] + size, (alpha << 24) | tint);
        }
    }

    private void collect(float partialTick) {
        this.markers.clear();

        // World time in seconds, smoothed by the partial tick.
        float seconds = 0.0F;
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            // Game time in ticks divided by 20 gives seconds. With no world loaded it stays 0 and
            // nothing moves.
            seconds = (this.f_96541_.f_91073_.m_46467_() % 720000L + partialTick) / 20.0F;
        }
        // Clamped so a pause or a time jump does not finish the transition in one lump.
        float delta = Mth.m_14036_(seconds - this.seconds, 0.0F, 0.1F);
        this.seconds = seconds;

        // The ease moves toward zero by delta / 0.35 each frame and stops at zero rather than
        // passing it. At 60 fps delta is about 0.0167, a step of about 0.048, so a full ease from
        // 1 takes about 21 frames. One frame can never take more than 0.1 / 0.35, about 0.29 of
        // it. While world time stands still, delta is 0 and the ease holds where it is.
        float step = delta / ENTRY_SECONDS;
        this.entry -= Math.min(Math.abs(this.entry), step) * Math.signum(this.entry);

        this.chart.collect(this, scale(), seconds);

        // Ascending depth puts farther markers first. Drawing then paints nearer ones over them,
        // and the labels of farther markers claim space first.
        this.markers.sort(Comparator.comparingDouble(m -> m.depth));
    }

    /** The size factor bodies draw at: zoom, plus the entry ease. */
    private float bodyZoom() {
        // Must use the same 0.3 factor as scale(), so body sizes and positions ease together.
        return this.zoom * (1.0F + 0.3F * this.entry);
    }

    private void addBody(CelestialBody body, Kind kind, double x, double y, double z) {
        Marker marker = marker(body, kind, x, y, z);
        marker.observed = ClientArmillaryData.has(body);
        marker.colour = body.coreColour();
        marker.core = body.coreColour();
        marker.halo = body.haloColour();
        marker.radius = bodyRadius(body) * bodyZoom();
        this.markers.add(marker);
    }

    /**
     * A named place with no {@link CelestialBody} behind it, always counted as observed.
     */
    private void addPlace(String nameKey, String loreKey, int core, int halo, float radius, Kind kind, double x, double y, double z) {
        Marker marker = marker(null, kind, x, y, z);
        marker.nameKey = nameKey;
        marker.loreKey = loreKey;
        marker.observed = true;
        marker.colour = core;
        marker.core = core;
        marker.halo = halo;
        marker.radius = radius * bodyZoom();
        this.markers.add(marker);
    }

    /**
     * A node that opens on a deeper level, coloured by {@link System#nodeCore()} rather than by
     * its body.
     */
    private void addNode(System system, double x, double y, double z) {
        CelestialBody face = system.face();
        // The Sun's node keeps STAR kind, so it is batched and given a corona like the Sun. Every
        // other face is drawn as MOON.
        Marker marker = marker(face, face == CelestialBody.SUN ? Kind.STAR : Kind.MOON, x, y, z);
        marker.system = system;
        marker.observed = ClientArmillaryData.has(face);
        marker.colour = system.nodeCore();
        marker.core = system.nodeCore();
        marker.halo = system.nodeHalo();
        // The Moon-faced node is 0.85 of the Moon's size, about 1.23 px at zoom 1.
        marker.radius = bodyRadius(face) * (face == CelestialBody.SUN ? 1.0F : 0.85F) * bodyZoom();
        this.markers.add(marker);
    }

    /**
     * Screen radius for a body: the Sun is fixed, the worlds follow their real radii through a
     * compressing power, everything else follows its size.
     */
    private static float bodyRadius(CelestialBody body) {
        return switch (body) {
            case SUN -> 13.0F;
            case MERCURY, VENUS, MARS, JUPITER, SATURN, URANUS, NEPTUNE, MOON ->
                    (float) (EARTH_PIXELS * Math.pow(realRadius(body) / EARTH_KM, RADIUS_POWER));
            // Anything else grows with the square root of its size, from 1.6 px at size 0.
            default -> 1.6F + 0.85F * (float) Math.sqrt(body.size());
        };
    }

    /** Equatorial radius in kilometres. Only the ratio survives. */
    private static double realRadius(CelestialBody body) {
        return switch (body) {
            case SUN -> 696000.0;
            case MERCURY -> 2440.0;
            case VENUS -> 6052.0;
            case MARS -> 3390.0;
            case JUPITER -> 69911.0;
            case SATURN -> 58232.0;
            case URANUS -> 25362.0;
            case NEPTUNE -> 24622.0;
            case MOON -> 1737.0;
            default -> EARTH_KM;
        };
    }

    /** Earth's radius in kilometres, the unit every world radius is measured in. */
    private static final double EARTH_KM = 6371.0;
    /** The pixels an Earth-sized world draws, since every radius follows from it. */
    private static final float EARTH_PIXELS = 2.6F;
    /** How strongly real radii are compressed on screen: 1.0 would be true proportion. */
    private static final double RADIUS_POWER = 0.45;

    /**
     * Records both the screen position and the unrotated world position, which is in pixels. It
     * does not add the marker; each caller does.
     */
    private Marker marker(CelestialBody body, Kind kind, double x, double y, double z) {
        project(x, y, z);
        Marker marker = new Marker();
        marker.body = body;
        marker.kind = kind;
        marker.sx = this.projected[0];
        marker.sy = this.projected[1];
        marker.depth = this.projected[2];
        marker.wx = x;
        marker.wy = y;
        marker.wz = z;
        return marker;
    }

    /** Where the Sun is, for lighting and shadows. */
    private void findSun() {
        // The first Sun-bodied marker wins. On the sphere that is the solar-system node, whose
        // face is the Sun. On the Earth–Moon level there is none, so spheres keep the fixed light
        // and rings cast no shadow.
        this.hasSun = false;
        for (Marker marker : this.markers) {
            if (marker.body != CelestialBody.SUN) continue;
            this.hasSun = true;
            this.sunSx = marker.sx;
            this.sunSy = marker.sy;
            this.sunDepth = marker.depth;
            this.sunWx = marker.wx;
            this.sunWy = marker.wy;
            this.sunWz = marker.wz;
            return;
        }
    }

    /**
     * Halos first, then star sprites and world spheres in depth order, then the constellation
     * glyphs, the meteor and the node overlays.
     */
    private void drawMarkers(GuiGraphics g) {
        g.m_280262_();
        findSun();

        // Every halo goes down before any body, so no glow covers a nearer body.
        for (Marker marker : this.markers) {
            if (marker.kind == Kind.CONSTELLATION || marker.kind == Kind.METEOR) continue;
            halo(g, marker);
        }
        g.m_280262_();

        // Star sprites are batched into one draw, flushed before anything that has to layer
        // over them in depth order.
        this.starBatch.clear();
        // Worlds flush the pending stars before drawing, so stars sorted behind them cannot paint
        // over them later. The batch keeps depth order only between flushes.
        for (Marker marker : this.markers) {
            if (marker.kind == Kind.CONSTELLATION || marker.kind == Kind.METEOR) continue;
            // usesSphere is false when the sphere shader is missing. Worlds then fall through into
            // the star batch instead of vanishing.
            if (usesSphere(marker)) {
                flushStarBatch(g);
                worldSphere(g, marker);
                // Rings only for observed Saturn and Jupiter, matching the ringed flag passed to
                // the sphere shader.
                if (marker.observed && (marker.body == CelestialBody.SATURN || marker.body == CelestialBody.JUPITER)) rings(g, marker);
                continue;
            }
            this.starBatch.add(marker);

            // The Sun, and the node that carries it, flush at once, so the corona lands over their
            // own sprite and under anything nearer.
            if (marker.body != CelestialBody.SUN && marker.system != SOLAR_SYSTEM) continue;
            flushStarBatch(g);
            corona(g, marker, marker.radius * (marker == this.hovered ? 1.35F : 1.0F));
        }
        flushStarBatch(g);
        // Returns whether the shader drew the constellation stars; if not, the glyphs draw
        // their own square nodes.
        boolean signStars = drawSignStars(g);

        // The overlays go last and out of depth order, so glyphs, the meteor, the accretion disc
        // and node marks always sit above the bodies.
        for (Marker marker : this.markers) {
            float grow = marker == this.hovered ? 1.35F : 1.0F;
            float r = marker.radius * grow;
            if (marker.kind == Kind.CONSTELLATION) {
                glyph(g, marker, grow, !signStars);
                continue;
            }
            if (marker.kind == Kind.METEOR) {
                streak(g, marker);
                continue;
            }
            if (marker.body == CelestialBody.BLACK_HOLE) accretion(g, marker, r);
            if (marker.system != null) {
                nodeMark(g, marker, r);
            }
        }
    }

    /**
     * The mark a system node leaves: a dotted ring when its level has no boundary, otherwise a
     * soft cloud of the boundary's radius, edged with a dotted circle while hovered.
     */
    private void nodeMark(GuiGraphics g, Marker marker, float r) {
        boolean lit = marker == this.hovered;
        double boundary = marker.system.boundary();
        int rgb = marker.colour & 0x00FFFFFF;

        if (boundary <= 0.0) {
            // Dashed ring around the node.
            int colour = ((lit ? 0x8A : 0x38) << 24) | rgb;
            float ring = r * (lit ? 2.9F : 2.5F);
            for (int i = 0; i < 60; i++) {
                if ((i / 3) % 2 != 0) continue;
                double a = (i * Math.PI * 2.0) / 60.0;
                int px = Math.round(marker.sx + (float) Math.cos(a) * ring);
                int py = Math.round(marker.sy + (float) Math.sin(a) * ring);
                g.m_280509_(px, py, px + 1, py + 1, colour);
            }
            return;
        }

        // A soft cloud out to the level's boundary.
        float bed = (float) (boundary * scale());
        // bed is in pixels. The solar system's 0.5 units is half the scale: 64.5 px when the scale
        // is 129.
        orb(g, CLOUD, marker.sx, marker.sy, bed, ((lit ? 0x22 : 0x18) << 24) | rgb);
        if (!lit) return;

        // The dashed outer edge, only while hovered.
        int colour = 0x5A000000 | rgb;
        // 132 slots make 22 dashes, just inside the cloud at 0.94 of its radius.
        for (int i = 0; i < 132; i++) {
            if ((i / 3) % 2 != 0) continue;
            double a = (i * Math.PI * 2.0) / 132.0;
            int px = Math.round(marker.sx + (float) Math.cos(a) * bed * 0.94F);
            int py = Math.round(marker.sy + (float) Math.sin(a) * bed * 0.94F);
            g.m_280509_(px, py, px + 1, py + 1, colour);
        }
    }

    /**
     * Draws the batched stars: one quad per star, blended and shaded in a single call.
     *
     * <p>Falls back to disc sprites without the shader.
     */
    private void flushStarBatch(GuiGraphics g) {
        if (this.starBatch.isEmpty()) return;
        ShaderInstance star = ModShaders.star();
        if (star == null) {
            // Without the shader the nuclei must be discs, or a dropped GPU feature takes
            // the archive's subject matter with it.
            for (Marker marker : this.starBatch) {
                // Fallback disc at 1.45 times the radius; alpha 0xE4 when observed, 0x44 when not.
                orb(g, DISC, marker.sx, marker.sy, marker.radius * 1.45F, ((marker.observed ? 0xE4 : 0x44) << 24) | (marker.core & 0x00FFFFFF));
            }
            // Cleared here too, or the next flush would draw these stars again.
            this.starBatch.clear();
            return;
        }

        g.m_280262_();
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        // The shader colour multiplies the vertex colours, so it is forced to white and only each
        // marker's own colour counts.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        // SRC_ALPHA with ONE is additive: overlapping stars brighten rather than cover one
        // another. The default blend function and culling are restored at the end for the drawing
        // that follows.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // With culling off, quad winding does not matter. starQuad and orbQuad list their corners
        // in opposite orders.
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::star);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (Marker marker : this.starBatch) starQuad(buffer, pose, marker);
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.starBatch.clear();
    }

    /**
     * Draws a world as a lit sphere through the sphere shader, lit from the Sun's direction and
     * with ring bands for the ringed planets. Draws nothing without the shader.
     */
    private void worldSphere(GuiGraphics g, Marker marker) {
        ShaderInstance sphere = ModShaders.orrerySphere();
        if (sphere == null) return;
        g.m_280262_();
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();

        // Normalised toward the Sun from this body; a fixed direction when there is no Sun.
        float lx = -0.62F;
        float ly = 0.62F;
        float lz = 0.35F;
        // The light is aimed in screen terms (x, y, depth) from the body toward the Sun marker.
        // When the two are under 0.001 apart, the fixed direction stays.
        if (this.hasSun) {
            double dx = this.sunSx - marker.sx;
            double dy = this.sunSy - marker.sy;
            double dz = this.sunDepth - marker.depth;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length > 0.001) {
                // Screen y grows downward, so it is flipped.
                lx = (float) (dx / length);
                ly = (float) (-dy / length);
                lz = (float) (dz / length);
            }
        }
        Uniform light = sphere.m_173348_("LightDir");
        // A uniform the shader lacks comes back null and is skipped.
        if (light != null) light.m_5889_(lx, ly, lz);

        boolean saturn = marker.body == CelestialBody.SATURN;
        boolean jupiter = marker.body == CelestialBody.JUPITER;
        boolean ringed = marker.observed && (saturn || jupiter);
        // The inner and outer factors must match those in rings(): 1.26 and 2.34 for Saturn, 1.32
        // and 1.95 for Jupiter. Otherwise the shaded band and the painted ring drift apart.
        Uniform band = sphere.m_173348_("RingBand");
        if (band != null) {
            // Inner and outer ring radius relative to the globe, the ring style, and whether
            // rings are shown at all.
            band.m_5805_(saturn ? 1.26F : 1.32F, saturn ? 2.34F : 1.95F, saturn ? 1.0F : 2.0F, ringed ? 1.0F : 0.0F);
        }
        Uniform plane = sphere.m_173348_("RingPlane");
        // Sent only when the rings are shown; the last RingBand component already says whether
        // they are.
        if (plane != null && ringed) {
            float[] normal = ringPlaneNormal(saturn ? SATURN_TILT : JUPITER_TILT);
            plane.m_5889_(normal[0], normal[1], normal[2]);
        }
        RenderSystem.setShader(ModShaders::orrerySphere);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        orbQuad(buffer, pose, marker);
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Emits one sphere quad, with room around the globe for the rings.
     */
    private void orbQuad(BufferBuilder buffer, Matrix4f pose, Marker marker) {
        // The quad reaches 1.5 radii, 1.85 when hovered, leaving room around the globe. rings()
        // takes its globe size from the same factors.
        float extent = marker == this.hovered ? 1.85F : 1.5F;
        float half = marker.radius * extent;
        int rgb = marker.core & 0x00FFFFFF;
        // Unobserved worlds draw dimmer.
        float alpha = marker.observed ? 1.0F : 0.55F;

        float r = red(rgb), g = green(rgb), b = blue(rgb);
        buffer.m_252986_(pose, marker.sx - half, marker.sy - half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(0.0F, 0.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx + half, marker.sy - half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx + half, marker.sy + half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx - half, marker.sy + half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(0.0F, 1.0F).m_5752_();
    }

    private static boolean usesSphere(Marker marker) {
        return ModShaders.orrerySphere() != null && isWorld(marker);
    }

    /**
     * Earth, a named place, counts as a world and gets a lit sphere. The Earth–Moon node has the
     * Moon as its face, but the system check catches it first, so it stays a star-style sprite.
     */
    private static boolean isWorld(Marker marker) {
        if (marker.kind == Kind.CONSTELLATION || marker.kind == Kind.METEOR) return false;
        // A named place is a world; system nodes are not.
        if (marker.nameKey != null) return true;
        if (marker.system != null || marker.body == null) return false;
        return switch (marker.body) {
            case MERCURY, VENUS, MARS, JUPITER, SATURN, URANUS, NEPTUNE, MOON -> true;
            default -> false;
        };
    }

    /** Emits one star billboard quad. */
    private void starQuad(BufferBuilder buffer, Matrix4f pose, Marker marker) {
        float half = starReach(marker);
        int rgb = marker.core & 0x00FFFFFF;
        float alpha = marker.observed ? 1.0F : 0.4F;

        float r = red(rgb), g = green(rgb), b = blue(rgb);
        buffer.m_252986_(pose, marker.sx - half, marker.sy + half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(0.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx + half, marker.sy + half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx + half, marker.sy - half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx - half, marker.sy - half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(0.0F, 0.0F).m_5752_();
    }

    /** Half-width of a star's quad, relative to its radius. */
    private static float starReach(Marker marker) {
        // The Sun at 13 px gets a 31.2 px half-width. Named stars and deep-sky objects get 2.8
        // radii, nodes 2.0, everything else 1.9.
        float nominal = marker.radius;
        if (marker.body == CelestialBody.SUN) return nominal * 2.4F;
        if (marker.system != null) return nominal * 2.0F;
        return switch (marker.kind) {
            case STAR, DEEP -> nominal * 2.8F;
            default -> nominal * 1.9F;
        };
    }

    private void halo(GuiGraphics g, Marker marker) {
        // Soft glow sprite behind the body, fainter when unobserved.
        int halo = marker.halo & 0x00FFFFFF;
        orb(g, GLOW, marker.sx, marker.sy, marker.radius * 3.6F, ((marker.observed ? 0x2C : 0x0E) << 24) | halo);
    }

    private static float red(int rgb) {
        return ((rgb >> 16) & 0xFF) / 255.0F;
    }

    private static float green(int rgb) {
        return ((rgb >> 8) & 0xFF) / 255.0F;
    }

    private static float blue(int rgb) {
        return (rgb & 0xFF) / 255.0F;
    }

    /** {@code rgb} moved part of the way toward {@code target}. */
    private static int toward(int rgb, int target, float amount) {
        int r = (rgb >> 16) & 0xFF;
        int gr = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        r += (int) ((((target >> 16) & 0xFF) - r) * amount);
        gr += (int) ((((target >> 8) & 0xFF) - gr) * amount);
        b += (int) (((target & 0xFF) - b) * amount);
        return (r << 16) | (gr << 8) | b;
    }

    /**
     * Rays around the Sun and the solar-system node; slowly turning dotted spokes without the
     * shader.
     */
    private void corona(GuiGraphics g, Marker marker, float r) {
        ShaderInstance rays = ModShaders.orreryRays();
        if (rays == null) {
            // Eight spokes with a gap at the limb.
            for (int i = 0; i < 8; i++) {
                // Eight spokes 45° apart, turning at 0.12 rad/s. The pattern repeats every 6.5 s.
                double a = i * Math.PI / 4.0 + this.seconds * 0.12;
                float x0 = marker.sx + (float) Math.cos(a) * r * 1.25F;
                float y0 = marker.sy + (float) Math.sin(a) * r * 1.25F;
                float x1 = marker.sx + (float) Math.cos(a) * r * 1.85F;
                float y1 = marker.sy + (float) Math.sin(a) * r * 1.85F;
                dotted(g, x0, y0, x1, y1, 0x26FFD27A);
            }
            return;
        }
        // With the shader, one quad with a half-width of 2.7 radii.
        rays(g, marker.sx, marker.sy, r * 2.7F, marker.observed ? 0.85F : 0.30F, marker.halo & 0x00FFFFFF);
    }

    /**
     * Draws one additive quad through the rays shader, centred on {@code x, y}. Skipped without
     * the shader or when smaller than a pixel.
     */
    private void rays(GuiGraphics g, float x, float y, float radius, float alpha, int rgb) {
        ShaderInstance shader = ModShaders.orreryRays();
        if (shader == null || radius < 1.0F) return;
        g.m_280262_();
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::orreryRays);

        float cr = red(rgb), cg = green(rgb), cb = blue(rgb);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        buffer.m_252986_(pose, x - radius, y - radius, 0.0F).m_85950_(cr, cg, cb, alpha).m_7421_(0.0F, 0.0F).m_5752_();
        buffer.m_252986_(pose, x + radius, y - radius, 0.0F).m_85950_(cr, cg, cb, alpha).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(pose, x + radius, y + radius, 0.0F).m_85950_(cr, cg, cb, alpha).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, x - radius, y + radius, 0.0F).m_85950_(cr, cg, cb, alpha).m_7421_(0.0F, 1.0F).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * The ring plane's normal in view space, rotated by the same yaw and pitch as
     * {@link #project}.
     */
    private float[] ringPlaneNormal(double tilt) {
        // Must stay the same rotation as project, or the shader's ring plane will not line up with
        // the painted ring. Unlike project, it returns a new array.
        double cyaw = Math.cos(this.yaw), syaw = Math.sin(this.yaw);
        double cpit = Math.cos(this.pitch), spit = Math.sin(this.pitch);
        // Plane normal in model space, tilted from +y about the x axis.
        double nx = 0.0, ny = Math.cos(tilt), nz = Math.sin(tilt);
        double nx1 = nx * cyaw - nz * syaw;
        double nz1 = nx * syaw + nz * cyaw;
        double ny1 = ny * cpit - nz1 * spit;
        return new float[]{(float) nx1, (float) ny1, (float) (ny * spit + nz1 * cpit)};
    }

    /**
     * Ring opacity, 0..255, at fraction {@code t} across the ring from inner to outer edge.
     */
    private static int ringAlpha(boolean saturn, float t) {
        // Jupiter's faint ring peaks at 62 in the middle (t 0.5) and falls to zero at both edges.
        if (!saturn) return (int) (62.0 * Math.sin(Math.PI * Mth.m_14036_(t, 0.0F, 1.0F)));
        // C ring and B ring are the bright ground; A shades off at its outer edge, with the
        // Cassini division between them.
        if (t < 0.30F) return 46 + (int) (26.0F * t / 0.30F);
        // Saturn's opacity by t: 46 rising to 72 up to 0.30, then 150 to 0.61, 12 in the gap to
        // 0.70, 96 to 0.93, then a linear fade to 0 at 1. Callers skip values of 1 or less.
        if (t < 0.61F) return 150;
        if (t < 0.70F) return 12;
        if (t < 0.93F) return 96;
        return (int) (96.0F * (1.0F - (t - 0.93F) / 0.07F));
    }

    /**
     * The meteor: a head sliding along a fixed direction through its seat, fading in and out
     * once per cycle, with a tail drawn through the streak shader or as fading dots.
     */
    private void streak(GuiGraphics g, Marker marker) {
        // The cycle runs 7 s. Only the first 60%, 4.2 s, shows, and t spans 0..1 across it.
        float phase = (this.seconds % METEOR_CYCLE) / METEOR_CYCLE;
        if (phase > METEOR_VISIBLE) return;
        float t = phase / METEOR_VISIBLE;
        // Rises and falls back to zero over the visible part of the cycle.
        float fade = (float) Math.sin(t * Math.PI);
        float alpha = (marker.observed ? 0.95F : 0.30F) * fade;
        if (alpha <= 0.01F) return;

        // A fixed direction of travel.
        double scale = scale();
        double dx = -0.86, dy = 0.30, dz = 0.41;
        // Normalised because the listed direction is only about unit length, 0.9989.
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        dx /= len;
        dy /= len;
        dz /= len;
        // Centred on the body, so the path always crosses the thing being watched.
        double along = (t - 0.5) * METEOR_TRAVEL * scale;
        // along runs from -0.75 to +0.75 scale units. The head crosses the seat at t 0.5, just as
        // the fade is brightest.
        double hx = marker.wx + dx * along, hy = marker.wy + dy * along, hz = marker.wz + dz * along;
        double tail = METEOR_TAIL * scale;

        // Head and tail end on screen.
        float sx, sy;
        project(hx, hy, hz);
        sx = this.projected[0];
        sy = this.projected[1];
        float ex, ey;
        project(hx - dx * tail, hy - dy * tail, hz - dz * tail);
        ex = this.projected[0];
        ey = this.projected[1];
        // The head glow is never under 2.5 px; at 129 px per unit it is 7.7 px.
        orb(g, GLOW, sx, sy, Math.max(2.5F, (float) scale * 0.06F), ((int) (alpha * 220.0F) << 24) | 0x00FFF3DA);

        // The tail: one shader quad, or fading dots without the shader.
        ShaderInstance streak = ModShaders.orreryStreak();
        float vx = ex - sx, vy = ey - sy;
        float reach = (float) Math.hypot(vx, vy);
        // The dot fallback also takes a tail shorter than a pixel, so the division by reach below
        // never sees a near-zero length.
        if (streak == null || reach < 1.0F) {
            int steps = 14;
            // 15 dots from the head (u 0) to the tail end (u 1), with alpha falling linearly to
            // zero.
            for (int i = 0; i <= steps; i++) {
                float u = (float) i / steps;
                int x = Math.round(sx + vx * u);
                int y = Math.round(sy + vy * u);
                int a = (int) (alpha * 0.80F * (1.0F - u) * 255.0F);
                g.m_280509_(x, y, x + 1, y + 1, (a << 24) | 0x00FFF0D0);
            }
            return;
        }
        g.m_280262_();
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::orreryStreak);

        // Perpendicular to the tail, for its breadth.
        float ux = vx / reach, uy = vy / reach;
        float nx = -uy, ny = ux;
        // 3 px either side of the tail's centre line. The texture's u runs from 0 at the head to 1
        // at the tail end.
        float hw = 3.0F;
        float r = 1.0F, g2 = 1.0F, b = 1.0F;

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        buffer.m_252986_(pose, sx + nx * hw, sy + ny * hw, 0.0F).m_85950_(r, g2, b, alpha).m_7421_(0.0F, 0.0F).m_5752_();
        buffer.m_252986_(pose, sx - nx * hw, sy - ny * hw, 0.0F).m_85950_(r, g2, b, alpha).m_7421_(0.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, ex - nx * hw, ey - ny * hw, 0.0F).m_85950_(r, g2, b, alpha).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, ex + nx * hw, ey + ny * hw, 0.0F).m_85950_(r, g2, b, alpha).m_7421_(1.0F, 0.0F).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Paints the rings pixel by pixel, dimmed where the globe shadows them and skipped where
     * the globe hides them.
     */
    private void rings(GuiGraphics g, Marker marker) {
        boolean saturn = marker.body == CelestialBody.SATURN;
        // The globe size here is the sphere quad's half-width, from the same 1.5 and 1.85 factors
        // as orbQuad.
        float orb = marker.radius * (marker == this.hovered ? 1.85F : 1.5F);
        float inner = orb * (saturn ? 1.26F : 1.32F);
        float outer = orb * (saturn ? 2.34F : 1.95F);
        int rgb = saturn ? 0xE7D6A8 : 0xBFB4A2;

        // About one spoke per 1.1 px of outer circumference, kept within 96..200. A 20 px outer
        // edge gives 114.
        int step = Mth.m_14045_((int) (Math.PI * 2.0 * outer / 1.1), 96, 200);
        // Samples sit at t = (k + 0.5) / radial, the middle of each band, so neither edge is
        // sampled exactly.
        int radial = saturn ? 24 : 10;
        double tilt = saturn ? SATURN_TILT : JUPITER_TILT;
        double sinT = Math.sin(tilt), cosT = Math.cos(tilt);

        // Unit direction from the planet toward the Sun, in world space.
        double shadowX = 0.0, shadowY = 0.0, shadowZ = 0.0;
        boolean cast = false;
        if (this.hasSun) {
            double dx = this.sunWx - marker.wx;
            double dy = this.sunWy - marker.wy;
            double dz = this.sunWz - marker.wz;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length > 0.001) {
                shadowX = dx / length;
                shadowY = dy / length;
                shadowZ = dz / length;
                cast = true;
            }
        }

        for (int i = 0; i < step; i++) {
            double a = (i * Math.PI * 2.0) / step;
            double ux = Math.cos(a), uz = Math.sin(a);
            for (int k = 0; k < radial; k++) {
                float t = (k + 0.5F) / radial;
                int alpha = ringAlpha(saturn, t);
                if (alpha <= 1) continue;
                // The ring's local frame, tilted about x.
                double rr = inner + (outer - inner) * t;
                double ox = ux * rr, oy = -uz * rr * sinT, oz = uz * rr * cosT;

                // Behind the globe as seen from the Sun: inside its shadow cylinder, dim.
                if (cast) {
                    // World offsets here are already in pixels, because project is a rotation plus
                    // a shift with no scaling. That is why the pixel globe radius orb can be
                    // compared with them directly. A negative dot product puts the point on the
                    // far side of the planet from the Sun. If its distance from the Sun line is
                    // then under orb, it lies in the globe's shadow, and alpha drops to 16%: 150
                    // becomes 24.
                    double along = ox * shadowX + oy * shadowY + oz * shadowZ;
                    if (along < 0.0) {
                        double qx = ox - shadowX * along, qy = oy - shadowY * along, qz = oz - shadowZ * along;
                        if (qx * qx + qy * qy + qz * qz < orb * orb) alpha = Math.round(alpha * 0.16F);
                    }
                }

                // Smaller depth is farther from the viewer. A ring point with less depth than the
                // planet's centre that also falls within orb on screen is behind the globe and is
                // skipped. Nearer points are painted over the sphere.
                project(marker.wx + ox, marker.wy + oy, marker.wz + oz);
                // Hidden behind the globe.
                if (this.projected[2] < marker.depth) {
                    float dx = this.projected[0] - marker.sx;
                    float dy = this.projected[1] - marker.sy;
                    if (dx * dx + dy * dy < orb * orb) continue;
                }
                g.m_280509_((int) this.projected[0], (int) this.projected[1], (int) this.projected[0] + 1, (int) this.projected[1] + 1, (alpha << 24) | rgb);
            }
        }
    }

    private void accretion(GuiGraphics g, Marker marker, float r) {
        ShaderInstance disc = ModShaders.orreryDisc();
        if (disc == null) {
            // Without the shader, a dotted ellipse brighter on its lower half.
            for (int i = 0; i < 72; i++) {
                double a = (i * Math.PI * 2.0) / 72.0;
                int x = Math.round(marker.sx + (float) Math.cos(a) * r * 2.3F);
                int y = Math.round(marker.sy + (float) Math.sin(a) * r * 0.78F);
                // Alpha runs from 36 at the top of the ellipse to 124 at the bottom, since screen
                // y grows downward.
                int alpha = (int) (36 + 88 * (0.5 + 0.5 * Math.sin(a)));
                g.m_280509_(x, y, x + 1, y + 1, (alpha << 24) | 0x00FF8A3C);
            }
            return;
        }

        g.m_280262_();
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::orreryDisc);

        // The same 2.3 by 0.78 radius ellipse that the fallback dots trace.
        float hw = r * 2.3F;
        float hh = r * 0.78F;
        float alpha = marker.observed ? 0.92F : 0.40F;
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        buffer.m_252986_(pose, marker.sx - hw, marker.sy + hh, 0.0F).m_85950_(1.0F, 1.0F, 1.0F, alpha).m_7421_(0.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx + hw, marker.sy + hh, 0.0F).m_85950_(1.0F, 1.0F, 1.0F, alpha).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx + hw, marker.sy - hh, 0.0F).m_85950_(1.0F, 1.0F, 1.0F, alpha).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(pose, marker.sx - hw, marker.sy - hh, 0.0F).m_85950_(1.0F, 1.0F, 1.0F, alpha).m_7421_(0.0F, 0.0F).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void glyph(GuiGraphics g, Marker marker, float grow, boolean nodes) {
        ZodiacSign sign = marker.sign;
        if (sign == null) return;
        float s = SIGN_GLYPH_SIZE * grow;
        int rgb = sign.colour() & 0x00FFFFFF;
        // The figure's lines are dotted and dim; the stars carry the light.
        int edge = ((marker.observed ? 0x5C : 0x1A) << 24) | rgb;
        // Square nodes, drawn only when the star shader did not draw the stars.
        int node = ((marker.observed ? 0xC0 : 0x34) << 24) | rgb;

        for (int e = 0; e < sign.edgeCount(); e++) {
            int a = sign.edgeA(e);
            int b = sign.edgeB(e);
            // nodeY is subtracted because screen y grows downward. Star positions are scaled by 14
            // px, or 18.9 when hovered.
            dotted(g, marker.sx + sign.nodeX(a) * s, marker.sy - sign.nodeY(a) * s,
                    marker.sx + sign.nodeX(b) * s, marker.sy - sign.nodeY(b) * s, edge);
        }
        // When the star shader ran, drawSignStars has already drawn these stars.
        if (!nodes) return;
        for (int i = 0; i < sign.starCount(); i++) {
            int x = Math.round(marker.sx + sign.nodeX(i) * s);
            int y = Math.round(marker.sy - sign.nodeY(i) * s);
            g.m_280509_(x - 1, y - 1, x + 1, y + 1, node);
        }
    }

    /**
     * Draws every constellation's stars through the star shader in one call.
     *
     * <p>Returns whether it did.
     */
    private boolean drawSignStars(GuiGraphics g) {
        ShaderInstance star = ModShaders.star();
        if (star == null) return false;

        g.m_280262_();
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::star);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (Marker marker : this.markers) {
            if (marker.kind != Kind.CONSTELLATION || marker.sign == null) continue;
            ZodiacSign sign = marker.sign;
            boolean lit = marker == this.hovered;
            float grow = lit ? 1.35F : 1.0F;
            float s = SIGN_GLYPH_SIZE * grow;
            int rgb = sign.colour() & 0x00FFFFFF;
            // Brighter than the figure it marks; dimmer unobserved or not hovered.
            float alpha = (marker.observed ? 0.92F : 0.26F) * (lit ? 1.0F : 0.82F);
            for (int i = 0; i < sign.starCount(); i++) {
                float x = marker.sx + sign.nodeX(i) * s;
                float y = marker.sy - sign.nodeY(i) * s;
                signStar(buffer, pose, x, y, SIGN_STAR_HALF * grow, rgb, alpha);
            }
        }
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        return true;
    }

    /** One constellation star as a billboard quad. */
    private static void signStar(BufferBuilder buffer, Matrix4f pose, float x, float y, float half, int rgb, float alpha) {
        float r = red(rgb), g = green(rgb), b = blue(rgb);
        buffer.m_252986_(pose, x - half, y + half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(0.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, x + half, y + half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(pose, x + half, y - half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(pose, x - half, y - half, 0.0F).m_85950_(r, g, b, alpha).m_7421_(0.0F, 0.0F).m_5752_();
    }

    /** A dotted line, one pixel every 1.6 pixels or so. */
    private void dotted(GuiGraphics g, float x0, float y0, float x1, float y1, int argb) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        // The +1 keeps steps at least 1, so t never divides by zero. A 16 px line gives 11 steps
        // and 12 dots; a zero-length line gives two dots on one pixel.
        int steps = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / 1.6F) + 1;
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            int x = Math.round(x0 + dx * t);
            int y = Math.round(y0 + dy * t);
            g.m_280509_(x, y, x + 1, y + 1, argb);
        }
    }

    private void drawLabels(GuiGraphics g) {
        List<int[]> taken = new ArrayList<>();
        // The hovered name goes last and always draws.
        for (Marker marker : this.markers) {
            if (marker == this.hovered) continue;
            label(g, marker, false, taken);
        }
        if (this.hovered != null) label(g, this.hovered, true, taken);
    }

    /** Prints a name under its body. */
    private void label(GuiGraphics g, Marker marker, boolean lit, List<int[]> taken) {
        String text = labelName(marker);
        int colour = lit ? INK : marker.observed ? INK_DIM : INK_FAINT;

        int w = this.f_96547_.m_92895_(text);
        // The label sits below the body, 1.7 radii plus 2 px down, or 2.0 radii when hovered.
        int y = (int) (marker.sy + marker.radius * (lit ? 2.0F : 1.7F)) + 2;
        if (w > this.stageX1 - this.stageX0) return; // wider than the stage: not drawn
        // Clamped so the text stays inside the stage from side to side.
        int x = Mth.m_14045_((int) marker.sx - w / 2, this.stageX0, this.stageX1 - w);

        // Skip a label that would overlap one already drawn.
        if (!lit) {
            int lineH = 9 + 3;
            for (int[] box : taken) {
                // Markers arrive in depth order, so a farther label keeps its place and a nearer
                // one that overlaps it is dropped. The hovered label skips this test and reserves
                // nothing.
                if (x < box[0] + box[2] && x + w > box[0] && y < box[1] + box[3] && y + lineH > box[1]) return;
            }
            taken.add(new int[]{x, y, w, lineH});
        }
        g.m_280056_(this.f_96547_, text, x, y, colour, false);
    }

    /** Draws a glow sprite centred on {@code x, y}. */
    private void orb(GuiGraphics g, float x, float y, float radius, int argb) {
        orb(g, GLOW, x, y, radius, argb);
    }

    private void orb(GuiGraphics g, ResourceLocation texture, float x, float y, float radius, int argb) {
        // radius is half the drawn size, which is never under 2 px. The whole texture maps onto
        // the square, so sizeOf must return its real size.
        int size = Math.max(2, Math.round(radius * 2.0F));
        int texSize = sizeOf(texture);
        g.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The tint, alpha included, rides on the shader colour. It is reset to white afterwards so
        // it does not carry into later drawing.
        RenderSystem.setShaderColor(
                ((argb >>> 16) & 0xFF) / 255.0F,
                ((argb >>> 8) & 0xFF) / 255.0F,
                (argb & 0xFF) / 255.0F,
                ((argb >>> 24) & 0xFF) / 255.0F);
        g.m_280411_(texture, Math.round(x - size / 2.0F), Math.round(y - size / 2.0F), size, size, 0.0F, 0.0F, texSize, texSize, texSize, texSize);
        g.m_280262_();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** The pixel size of each falloff texture. */
    private static int sizeOf(ResourceLocation texture) {
        // Compared by identity, so only these three constants are accepted. Any other location,
        // even an equal one, throws.
        if (texture == GLOW) return 128;
        if (texture == DISC) return 96;
        if (texture == CLOUD) return 256;
        throw new IllegalArgumentException("no falloff texture called " + texture);
    }

    /**
     * The colour a marker's title prints in: plain ink for dark colours, otherwise its own colour
     * lifted brighter.
     */
    private static int inkFor(int rgb) {
        int r = rgb >> 16 & 0xFF, gg = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        // Dark colours, whose brightest channel is under 0x70, print in plain ink. Others gain 55
        // per channel, capped at 255: 0xC04C88 becomes 0xF783BF.
        if (Math.max(r, Math.max(gg, b)) < 0x70) return INK;
        r = Math.min(255, r + 55);
        gg = Math.min(255, gg + 55);
        b = Math.min(255, b + 55);
        return 0xFF000000 | (r << 16) | (gg << 8) | b;
    }

    /** The marker nearest the mouse within its pick radius, nearer markers winning ties. */
    private Marker pick(int mouseX, int mouseY) {
        Marker best = null;
        double bestScore = Double.MAX_VALUE;
        for (Marker marker : this.markers) {
            double dx = marker.sx - mouseX;
            double dy = marker.sy - mouseY;
            double dist = Math.sqrt(dx * dx + dy * dy);
            // A marker is in reach within 1.5 times its radius plus 4 px, and never less than 10
            // px. A 2 px planet reaches 10 px, the 13 px Sun 23.5. The depth term takes 0.2 px off
            // per 100 units of depth, enough only to settle near-ties for the nearer marker.
            if (dist > Math.max(6.0, marker.radius * 1.5) + 4.0) continue;
            double score = dist - marker.depth * 0.002;
            if (score < bestScore) {
                bestScore = score;
                best = marker;
            }
        }
        return best;
    }

    // ---- chrome -----------------------------------------------------------------

    private void drawMasthead(GuiGraphics g) {
        // The breadcrumb, outermost level first.
        List<String> trail = new ArrayList<>();
        for (System system = this.chart; system != null; system = system.parent) {
            // Each level is inserted at the front while walking up the parents, so the trail reads
            // outermost first: sphere, then solar system, then Earth–Moon.
            trail.add(0, Component.m_237115_(system.nameKey()).getString());
        }
        g.m_280614_(this.f_96547_, AstrologyFont.celestial(Component.m_237115_("gui.goety_astrology.orrery.masthead").getString()
                + " · " + String.join(" · ", trail)), PAD, 16, INK, false);
        g.m_280056_(this.f_96547_, Component.m_237115_("gui.goety_astrology.orrery.subtitle").getString(), PAD, 30, INK_FAINT, false);

        String progress = Component.m_237110_("gui.goety_astrology.orrery.progress",
                ClientArmillaryData.chartedBodies(), CelestialBody.values().length,
                ClientArmillaryData.chartedSigns(), ZodiacSign.values().length).getString();
        // Right-aligned to the card's right edge, and aqua once the data has synced.
        g.m_280056_(this.f_96547_, progress, this.cardX1 - this.f_96547_.m_92895_(progress), 16,
                ClientArmillaryData.synced() ? AQUA : INK_FAINT, false);
        String controls = Component.m_237115_("gui.goety_astrology.orrery.controls").getString();
        g.m_280056_(this.f_96547_, controls, this.cardX1 - this.f_96547_.m_92895_(controls), 44, INK_FAINT, false);
        // A one-pixel rule at y 62, above the stage, which starts at PAD + HEADER = 72.
        g.m_280509_(PAD, 62, this.f_96543_ - PAD, 63, PANEL_EDGE);
    }

    private void drawCard(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280509_(this.cardX0, this.cardY0, this.cardX1, this.cardY1, CARD_BG);
        g.m_280509_(this.cardX0, this.cardY0, this.cardX0 + 1, this.cardY1, PANEL_EDGE);
        g.m_280509_(this.cardX0, this.cardY0, this.cardX1, this.cardY0 + 1, PANEL_EDGE);
        g.m_280509_(this.cardX0, this.cardY1 - 1, this.cardX1, this.cardY1, PANEL_EDGE);
        g.m_280509_(this.cardX1 - 1, this.cardY0, this.cardX1, this.cardY1, PANEL_EDGE);

        int x = this.cardX0 + 10;
        int y = this.cardY0 + 10;
        int wrap = CARD_W - 20;

        // Until the data has synced, only the reading line is shown, hover or not.
        if (!ClientArmillaryData.synced()) {
            g.m_280056_(this.f_96547_, Component.m_237115_("gui.goety_astrology.orrery.reading").getString(), x, y, INK_FAINT, false);
            return;
        }
        if (this.hovered == null) {
            g.m_280056_(this.f_96547_, Component.m_237115_("gui.goety_astrology.orrery.idle").getString(), x, y, INK_DIM, false);
            y += 16;
            for (FormattedCharSequence line : this.f_96547_.m_92923_(Component.m_237115_("gui.goety_astrology.orrery.idle.hint"), wrap)) {
                g.m_280649_(this.f_96547_, line, x, y, INK_FAINT, false);
                y += LINE;
            }
            return;
        }

        Marker marker = this.hovered;
        boolean observed = marker.observed;
        // Here "place" means a system node, not a named place like Earth. Nodes are never shown as
        // unobserved.
        boolean place = marker.system != null;
        String title = displayName(marker);
        if (!observed && !place) title += "[\u672a\u89c2\u6d4b]";
        g.m_280056_(this.f_96547_, title, x, y, !observed && !place ? WARN : inkFor(marker.colour), false);
        y += LINE + 3;

        String kind;
        if (place) {
            kind = Component.m_237115_("gui.goety_astrology.orrery.kind.system").getString();
        } else {
            kind = Component.m_237115_("gui.goety_astrology.orrery.kind." + kindKey(marker)).getString();
            if (marker.body != null && marker.body != CelestialBody.SUN) {
                // Locale.ROOT keeps the lower-cased key the same under every default locale.
                kind += " · " + Component.m_237115_("gui.goety_astrology.orrery.tier." + marker.body.tier().name().toLowerCase(Locale.ROOT)).getString();
            }
        }
        g.m_280056_(this.f_96547_, kind, x, y, INK_FAINT, false);
        y += LINE + 3;
        g.m_280509_(x, y, this.cardX1 - 10, y + 1, 0x22A8C8FF);
        y += LINE - 1;

        if (place) {
            // A node says it can be entered.
            g.m_280056_(this.f_96547_, Component.m_237115_("gui.goety_astrology.orrery.enter").getString(), x, y, AQUA, false);
            // ...and, below the sphere, that it can be left again.
            if (marker.system.parent != null) {
                g.m_280056_(this.f_96547_, Component.m_237115_("gui.goety_astrology.orrery.leave").getString(), x, y + LINE + 2, INK_FAINT, false);
            }
            return;
        }
        if (!observed) {
            for (FormattedCharSequence line : this.f_96547_.m_92923_(Component.m_237115_("gui.goety_astrology.orrery.unknown"), wrap)) {
                g.m_280649_(this.f_96547_, line, x, y, INK_FAINT, false);
                y += LINE;
            }
            return;
        }

        // Lore wraps; several of these run long.
        for (FormattedCharSequence line : this.f_96547_.m_92923_(loreOf(marker), wrap)) {
            g.m_280649_(this.f_96547_, line, x, y, INK_DIM, false);
            y += LINE;
        }

        // Constellations and named places have no body, so their card ends with the lore.
        if (marker.body == null) return;
        y += 8;
        g.m_280056_(this.f_96547_, Component.m_237115_("gui.goety_astrology.orrery.items").getString(), x, y, INK_FAINT, false);
        y += LINE + 3;

        List<ItemStack> items = relatedItems(marker.body);
        if (items.isEmpty()) {
            g.m_280056_(this.f_96547_, "—", x, y, INK_FAINT, false);
            return;
        }

        int slot = 0;
        for (ItemStack stack : items) {
            // Eight icons per row on a 19 px pitch. The hover test uses each 16 px icon square.
            int ix = x + (slot % 8) * 19;
            int iy = y + (slot / 8) * 19;
            g.m_280480_(stack, ix, iy);
            if (mouseX >= ix && mouseX < ix + 16 && mouseY >= iy && mouseY < iy + 16) {
                g.m_280153_(this.f_96547_, stack, mouseX, mouseY);
            }
            if (++slot >= 16) break; // two rows of eight
        }
    }

    /**
     * The label's short name: the display name up to its first comma, without a leading
     * "The ".
     */
    private static String labelName(Marker marker) {
        String full = displayName(marker);
        int comma = full.indexOf(',');
        // Only a comma after the first character cuts the name; one at the very start keeps it
        // whole. The "The " strip is exact and case-sensitive.
        if (comma > 0) full = full.substring(0, comma);
        if (full.startsWith("The ")) full = full.substring(4);
        return full;
    }

    private static String displayName(Marker marker) {
        // A place and a system carry their own names.
        if (marker.nameKey != null) return Component.m_237115_(marker.nameKey).getString();
        // Checked before body, because a node's marker also carries its face body. The Sun-faced
        // node is named for the solar system, not the Sun.
        if (marker.system != null) return Component.m_237115_(marker.system.nameKey()).getString();
        if (marker.body != null) return Component.m_237115_(marker.body.nameKey()).getString();
        return marker.sign == null ? "?" : Component.m_237115_(marker.sign.nameKey()).getString();
    }

    private static Component loreOf(Marker marker) {
        if (marker.loreKey != null) return Component.m_237115_(marker.loreKey);
        if (marker.body != null) return Component.m_237115_(marker.body.loreKey());
        // Falls back to the first sign's lore, so a Component is always returned.
        return Component.m_237115_((marker.sign == null ? ZodiacSign.values()[0] : marker.sign).loreKey());
    }

    private static String kindKey(Marker marker) {
        // A named place (Earth) is listed as a planet.
        if (marker.nameKey != null) return "planet";
        if (marker.body == null) return "constellation";
        return switch (marker.body) {
            case SUN -> "star";
            case MOON -> "moon";
            case MERCURY, VENUS, MARS, JUPITER, SATURN, URANUS, NEPTUNE -> "planet";
            case METEOR -> "meteor";
            case ASTEROID_BELT -> "belt";
            case ANDROMEDA, PERSEUS, BLACK_HOLE, URSA_MAJOR, ORION, OPHIUCHUS -> "deep";
            default -> "star";
        };
    }

    // ---- item index --------------------------------------------------------------

    /** Ring plane tilt from each planet's axial obliquity. */
    private static final double SATURN_TILT = Math.toRadians(26.73);
    private static final double JUPITER_TILT = Math.toRadians(3.13);

    /**
     * Items by the body they speak for, looked up by registry id so a missing item is simply
     * left out of the row.
     */
    private static final Map<CelestialBody, List<ItemStack>> ITEMS = new EnumMap<>(CelestialBody.class);
    private static final Map<CelestialBody, String[]> EXTRA = new EnumMap<>(CelestialBody.class);

    static {
        EXTRA.put(CelestialBody.SUN, new String[]{"sun_flare_focus"});
        EXTRA.put(CelestialBody.MOON, new String[]{"moon_bomber_focus", "moonstone_ring", "moon_phase_dial"});
        EXTRA.put(CelestialBody.SIRIUS, new String[]{"sirius_chain"});
        EXTRA.put(CelestialBody.POLARIS, new String[]{"astral_compass"});
        EXTRA.put(CelestialBody.PERSEUS, new String[]{"perseid_focus"});
        EXTRA.put(CelestialBody.ANDROMEDA, new String[]{"astral_telescope"});
    }

    private static List<ItemStack> relatedItems(CelestialBody body) {
        // Built once per body on first request, kept for as long as the class is loaded, and
        // unmodifiable. The "<id>_focus" item comes first, then the EXTRA ids in their listed
        // order.
        return ITEMS.computeIfAbsent(body, key -> {
            List<ItemStack> found = new ArrayList<>();
            Item base = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety_astrology", key.id() + "_focus"));
            if (base != null) found.add(new ItemStack(base));
            String[] extra = EXTRA.get(key);
            if (extra != null) {
                for (String id : extra) {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety_astrology", id));
                    if (item != null) found.add(new ItemStack(item));
                }
            }
            return List.copyOf(found);
        });
    }
}
