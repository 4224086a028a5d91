package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarChart;
import com.example.goetyastrology.astrology.StarfallSigil;
import com.example.goetyastrology.astrology.ZodiacSign;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * THE STARFALL. While a {@link StarfallSigil} is lit this paints the sky above it
 * as a web of light: a field of dim stars kindling one by one, small groups of
 * them joined by lines, a handful of transient stars, lesser charts and long
 * chords across the vault, and twelve sign arrays ringed about the sigil, each
 * carrying its sign's figure, with galleries spanning the gaps between them.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class StarfallSkyWeb {

    // === the sky field — dim stars kindling one by one ===
    private static final int FIELD_STARS = 420;
    private static final float FIELD_FIRST = 5.0F;
    private static final float FIELD_SPAN = 80.0F;
    private static final float FIELD_MIN = 0.26F;
    private static final float FIELD_MAX = 1.05F;

    // === transient stars that swell in early ===
    private static final int TRANSIENTS = 30;
    private static final float TRANSIENT_AT = 1.0F;
    private static final float TRANSIENT_RAMP = 15.0F;
    private static final float TRANSIENT_MIN = 2.0F;
    private static final float TRANSIENT_MAX = 3.8F;

    // === the arrays — twelve sign rings spaced about the sigil ===
    private static final int ARRAYS = 12;
    private static final double RING_DEGREES = 52.0;
    private static final double ARRAY_DEGREES = 8.4;
    private static final double ARRAY_SIZE_JITTER = 0.2;
    private static final int ARRAY_SEGMENTS = 56;
    private static final int ARRAY_TICKS = 24;
    private static final int ARRAY_RAYS = 8;
    private static final double ARRAY_INNER = 0.855;

    // === the rope — wavy strands braided around each array's rim ===
    private static final int ROPE_STRANDS = 12;
    private static final double ROPE_SPREAD = 0.046;
    private static final double ROPE_MID = 0.97;
    private static final double ROPE_WOBBLE = 0.034;
    private static final int ROPE_WAVES = 5;
    private static final double ROPE_SLIDE = 0.008;
    private static final int ROPE_SEGMENTS = 44;
    /**
     * The golden angle in radians. Stepping phases by it keeps no two of the twelve strands in
     * step.
     */
    private static final double ROPE_GOLDEN = 2.399963229728653;

    // Parallel chords ruled across each array's face.
    private static final double ARRAY_CHART = 0.8;
    private static final int ARRAY_CHORDS = 9;
    private static final double ARRAY_CHORD_SPREAD = 0.6;

    // An inner measuring circle with its own scale ticks.
    private static final double ARRAY_SCALE_RING = 0.72;
    // How far out the sign's figure reaches, as a share of the array radius.
    private static final double ARRAY_FIGURE = 0.66;
    private static final int ARRAY_FINE_TICKS = 48;
    private static final int ARRAY_SCALE_TICKS = 12;
    // How far ahead of the web the arrays run on the fade curve (ticks).
    private static final float ARRAY_LEAD = 22.0F;

    // === lesser charts — small rings scattered over the vault ===
    private static final int MINOR_CHARTS = 40;
    private static final double MINOR_MIN = 1.05;
    private static final double MINOR_MAX = 2.6;
    private static final int MINOR_SEGMENTS = 20;
    private static final float MINOR_LIGHT = 0.22F;

    // === long chords — great arcs sweeping across the sky ===
    private static final int LONG_CHORDS = 9;
    private static final int LONG_STEPS = 10;
    private static final double LONG_SWEEP = 200.0;
    private static final float LONG_LIGHT = 0.15F;

    // === galleries — arcades spanning the gap between neighbouring arrays ===
    private static final double ARCH_HALF = 1.15;
    private static final double ARCH_GAP = 0.4; // angular margin kept clear of the rings
    private static final double ARCH_BAY = 5.0; // degrees of span one bay covers
    private static final int ARCADE_MAX_BAYS = 3;
    private static final double ARCH_MIN_SPAN = 2.5;
    private static final int ARCH_STEPS = 7;

    // === the web — field stars joined in small groups ===
    private static final double WEB_BRIGHT = 0.8; // hash threshold for stars that may join the web
    /**
     * buildWeb visits star (k × stride) mod FIELD_STARS. 163 shares no factor with 420, so the 420
     * steps reach every star exactly once. A stride with a common factor would skip stars.
     */
    private static final int WEB_STRIDE = 163;
    private static final int WEB_GROUP_SIZE = 4;
    private static final double WEB_GROUP_REACH = 11.0; // degrees — group tightness
    private static final int WEB_GROUPS = 14;
    private static int[] WEB; // pairs of field-star indices joined by lines

    // Share of the ring's angular radius kept when the sigil has fully closed.
    private static final double ARRAY_CLOSE_KEEP = 0.55;

    // === arrays kindling in turn ===
    private static final float ARRAY_FIRST = 7.0F;
    private static final float ARRAY_STEP = 2.4F;
    private static final float ARRAY_DRAW = 11.0F;

    // === node sizes ===
    private static final float NODE_STAR = 0.52F;
    private static final float HALO_SCALE = 3.3F;
    private static final float HALO_ALPHA = 0.3F;
    private static final float SHADED_CORE_SCALE = 2.4F;

    // === widths ===
    private static final float LINE_WIDTH = 0.20F;
    private static final float RING_WIDTH = 0.26F;
    private static final float LINE_ALPHA = 0.62F;
    private static final float LINE_MID = 0.55F;

    // === the palette ===
    private static final int INK = 0xFFE0A846; // structural lines & the sign figures
    private static final int STAR_COOL = 0xFFC9D6FF; // most field and transient stars
    private static final int STAR_WARM = 0xFFFFE2B4; // the warm share of field and transient stars
    private static final int NODE_INK = 0xFFFFE9BC; // sign nodes

    private static boolean shaded; // whether the custom shaders are in use

    private static final Vec3 ZENITH = new Vec3(0.0, 1.0, 0.0);
    private static final Matrix4f POSE = new Matrix4f();
    private static final double SKY_CAMERA_REACH = 96.0; // radius of the dome the web is drawn on

    /**
     * Three doubles per point, ARRAY_SEGMENTS + 1 points.
     */
    private static final double[] RIM = new double[(ARRAY_SEGMENTS + 1) * 3];
    // Scratch arrays refilled every frame so the paint path stays allocation-free.
    private static final Vec3[] NODES = new Vec3[8];
    private static final Vec3[] ARRAY_CENTRE = new Vec3[ARRAYS];
    private static final Vec3[] ARRAY_RIGHT = new Vec3[ARRAYS];
    private static final Vec3[] ARRAY_UP = new Vec3[ARRAYS];
    private static final float[] ARRAY_LIGHT = new float[ARRAYS];
    private static final ZodiacSign[] ARRAY_SIGN = new ZodiacSign[ARRAYS];

    // Per-frame values refreshed by {@code prepare} from the lead sigil.
    private static float webAge;
    private static float webLight;
    private static float arrayFade;
    private static float webClose;
    private static float webYaw;

    private StarfallSkyWeb() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        if (SkyGate.hiddenForGaze()) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // Every loaded sigil is collected, but only the brightest is drawn.
        List<StarfallSigil> sigils = new ArrayList<>(1);
        for (Entity entity : level.m_104735_()) {
            if (entity instanceof StarfallSigil sigil) sigils.add(sigil);
        }
        if (sigils.isEmpty()) return;

        float partialTick = event.getPartialTick();
        StarfallSigil lead = lead(sigils, partialTick);
        if (lead == null) return;

        // Copied into POSE so a deferred paint still sees the values the pose stack held during
        // this event.
        POSE.set(event.getPoseStack().m_85850_().m_252922_());
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(() -> paint(POSE, lead, partialTick), true);
        } else {
            paint(POSE, lead, partialTick);
        }
    }

    /** The sigil whose web currently shines brightest, or null if none is lit. */
    private static StarfallSigil lead(List<StarfallSigil> sigils, float partialTick) {
        StarfallSigil best = null;
        // A sigil must be brighter than 0.01 to lead; with none brighter the result is null and
        // nothing is drawn. Ties keep the first sigil found.
        float brightest = 0.01F;
        for (StarfallSigil sigil : sigils) {
            float light = StarfallSigil.fade(sigil.getAge() + partialTick);
            if (light > brightest) {
                brightest = light;
                best = sigil;
            }
        }
        return best;
    }

    /** Reads the lead sigil's per-frame state and places the twelve arrays. */
    private static void prepare(StarfallSigil lead, float partialTick) {
        webAge = lead.getAge() + partialTick;
        webLight = StarfallSigil.fade(webAge);
        // At age 0 this already equals the web's light at age 22.
        arrayFade = StarfallSigil.fade(webAge + ARRAY_LEAD);
        webClose = StarfallSigil.radiusScale(webAge);
        float yaw = webYaw = lead.sigilYaw();
        double ringDegrees = ringDegrees();
        int season = seasonSign();
        for (int i = 0; i < ARRAYS; i++) {
            Vec3 centre = StarfallSigil.starDirection(yaw, ringDegrees, arrayAzimuth(webAge, i)).m_82541_();
            ARRAY_CENTRE[i] = centre;
            ARRAY_RIGHT[i] = safeRight(centre, StarfallSigil.centreDirection(yaw));
            // right is perpendicular to centre, so right × centre completes the frame that onDome
            // and seatNodes place points in.
            ARRAY_UP[i] = ARRAY_RIGHT[i].m_82537_(centre).m_82541_();
            ARRAY_LIGHT[i] = arrayLight(webAge, i);
            // Array 0 carries the current season's sign and the rest follow in order, wrapping
            // after twelve. ZodiacSign needs at least twelve values.
            ARRAY_SIGN[i] = ZodiacSign.values()[(season + i) % 12];
        }
    }

    /**
     * Paints the web: strokes first, then the stars over them, with the custom
     * shaders when they are loaded and flat position-colour geometry otherwise.
     */
    private static void paint(Matrix4f pose, StarfallSigil lead, float partialTick) {
        prepare(lead, partialTick);

        ShaderInstance star = ModShaders.star();
        ShaderInstance strand = ModShaders.constellationLine();
        // Both shaders must be present. shaded is set before any vertex is written because vertex
        // and starAt read it.
        shaded = star != null && strand != null;

        RenderSystem.enableBlend();
        // Additive blending: overlapping strokes and halos brighten each other and alpha acts as
        // intensity. Nothing drawn here darkens the sky behind it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // Depth is written only while LateSkyPass.stamping() is true; the finally block turns
        // depth writes back on.
        RenderSystem.depthMask(LateSkyPass.stamping());
        // Culling is off so ribbons and star quads show whichever way their corners wind.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        try {
            if (shaded) {
                RenderSystem.setShader(() -> strand);
                // The shaded layout carries texture coordinates. vertex writes them only while
                // shaded is true, so the format chosen and that flag must agree.
                builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
                layStrokes(builder, pose);
                finish(builder);

                RenderSystem.setShader(() -> star);
                builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
                layLight(builder, pose);
                finish(builder);
            } else {
                RenderSystem.setShader(GameRenderer::m_172811_);
                // Position and colour only; shaded is false on this path, so vertex writes no
                // texture coordinates.
                builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                layStrokes(builder, pose);
                finish(builder);

                builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                layLight(builder, pose);
                finish(builder);
            }
        } finally {
            SkyBuffer.abandon(builder);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Lays every line of the web: the long chords, the lesser charts, the web,
     * the galleries and, for each lit array, its spoke, ring and figure.
     */
    private static void layStrokes(BufferBuilder builder, Matrix4f pose) {
        if (webLight <= 0.01F || webAge <= 0.0F) return;

        layLongChords(builder, pose);
        layMinorCharts(builder, pose);

        // The web is laid out on the first lit frame and then kept.
        if (WEB == null) buildWeb();
        layWeb(builder, pose);

        float galleryReveal = Mth.m_14036_((webAge - ARRAY_FIRST) / 35.2F, 0.0F, 1.0F);
        if (galleryReveal > 0.0F) layArches(builder, pose, galleryReveal);

        float yaw = webYaw;
        for (int i = 0; i < ARRAYS; i++) {
            float lit = arrayFade * ARRAY_LIGHT[i];
            if (lit <= 0.01F) continue;

            // A spoke from near the sigil's centre out to the array.
            float at = arrayAzimuth(webAge, i);
            // Scaled by webClose like the ring, 39.6° when webClose is 1.
            double from = 39.6 * webClose;
            Vec3 inner = StarfallSigil.starDirection(yaw, from, at).m_82541_();
            line(builder, pose, inner, ARRAY_CENTRE[i], lit * LINE_ALPHA * 0.7F);
            layArrayRing(builder, pose, i, lit);
            layFigureEdges(builder, pose, i, lit);
        }
    }

    /** Draws one array: the rope, the chords, two inner circles, the tick scales and the rays. */
    private static void layArrayRing(BufferBuilder builder, Matrix4f pose, int index, float lit) {
        Vec3 centre = ARRAY_CENTRE[index];
        Vec3 right = ARRAY_RIGHT[index];
        Vec3 up = ARRAY_UP[index];
        // Each layer turns at its own rate, the fine ticks backwards. The index term offsets each
        // array so the twelve are not in step.
        double spin = webAge * 0.09 + index * 23.0;
        double fineSpin = -webAge * 0.16 + index * 17.0;
        double ringSpin = webAge * 0.26 + index * 41.0;
        double radius = arrayDegrees(index);

        layRope(builder, pose, centre, right, up, radius, spin, index, lit);

        layChords(builder, pose, centre, right, up, radius, ringSpin, lit);

        layCircle(builder, pose, centre, right, up, radius, ringSpin, ARRAY_CHART, RING_WIDTH * 0.42F, lit * LINE_ALPHA * 0.30F);
        layCircle(builder, pose, centre, right, up, radius, ringSpin, ARRAY_SCALE_RING, RING_WIDTH * 0.50F, lit * LINE_ALPHA * 0.34F);

        // Ticks inside the rope.
        for (int t = 0; t < ARRAY_TICKS; t++) {
            double az = 360.0 * t / ARRAY_TICKS + spin;
            Vec3 from = onDome(centre, right, up, radius * ARRAY_INNER, az).m_82490_(SKY_CAMERA_REACH);
            Vec3 to = onDome(centre, right, up, radius * 0.9239999999999999, az)
                    .m_82490_(SKY_CAMERA_REACH);
            line(builder, pose, from, to, lit * LINE_ALPHA * 0.46F);
        }
        // Fine ticks outside the rope, every fourth one longer.
        for (int t = 0; t < ARRAY_FINE_TICKS; t++) {
            double az = 360.0 * t / ARRAY_FINE_TICKS + fineSpin;
            // Every fourth fine tick reaches 1.06 of the radius; the rest reach about 1.047.
            double depth = t % 4 == 0 ? 1.0 : 0.55;
            Vec3 from = onDome(centre, right, up, radius * 1.03, az).m_82490_(SKY_CAMERA_REACH);
            Vec3 to = onDome(centre, right, up, radius * (1.03 + 0.03 * depth), az).m_82490_(SKY_CAMERA_REACH);
            line(builder, pose, from, to, lit * LINE_ALPHA * 0.40F);
        }

        // The scale against the inner circle, and the rays beyond the rim.
        for (int t = 0; t < ARRAY_SCALE_TICKS; t++) {
            double az = 360.0 * t / ARRAY_SCALE_TICKS + ringSpin;
            Vec3 from = onDome(centre, right, up, radius * ARRAY_SCALE_RING * 0.86, az).m_82490_(SKY_CAMERA_REACH);
            Vec3 to = onDome(centre, right, up, radius * ARRAY_SCALE_RING, az).m_82490_(SKY_CAMERA_REACH);
            line(builder, pose, from, to, lit * LINE_ALPHA * 0.34F);
        }
        for (int r = 0; r < ARRAY_RAYS; r++) {
            // Offset 22.5°, half the 45° between rays.
            double az = 360.0 * r / ARRAY_RAYS + spin + 22.5;
            Vec3 from = onDome(centre, right, up, radius * 1.06, az).m_82490_(SKY_CAMERA_REACH);
            Vec3 to = onDome(centre, right, up, radius * 1.34, az).m_82490_(SKY_CAMERA_REACH);
            line(builder, pose, from, to, lit * LINE_ALPHA * 0.44F);
        }
    }

    /**
     * Braids {@link #ROPE_STRANDS} wavy strands around an array's rim: each sits
     * at its own distance from the centre, wobbles with its own phase, and the
     * outer strands wobble wider and show fainter.
     */
    private static void layRope(BufferBuilder builder, Matrix4f pose, Vec3 centre, Vec3 right, Vec3 up,
            double radius, double spin, int index, float lit) {
        double slide = webAge * ROPE_SLIDE + index * 0.71;
        for (int j = 0; j < ROPE_STRANDS; j++) {
            // across runs from −1 to 1 over the strands; the guard avoids dividing by zero with a
            // single strand.
            double across = ROPE_STRANDS == 1 ? 0.0 : (double) j * 2.0 / (ROPE_STRANDS - 1) - 1.0;
            // Strands rest between 0.924 and 1.016 of the radius. Outer strands wobble up to
            // 0.034; middle ones wobble 0.35 of that.
            double home = ROPE_MID + ROPE_SPREAD * across;
            double wander = ROPE_WOBBLE * (0.35 + 0.65 * Math.abs(across));
            // Alternate strands slide in opposite directions.
            double phase = j * ROPE_GOLDEN + slide * (j % 2 == 0 ? 1.0 : -1.0);
            // The alpha factor falls from 0.36 on the middle strands to 0.23 on the outermost.
            float alpha = lit * LINE_ALPHA * (float) (0.36 - 0.13 * Math.abs(across));
            if (alpha <= 0.004F) continue;
            double lastX = 0.0;
            double lastY = 0.0;
            double lastZ = 0.0;
            for (int s = 0; s <= ROPE_SEGMENTS; s++) {
                double u = (double) s / ROPE_SEGMENTS;
                double a = u * Math.PI * 2.0;
                // ROPE_WAVES must be a whole number. At u = 1 the wave returns to its starting
                // value, so each strand closes without a step.
                double r = home + wander * Math.sin(a * ROPE_WAVES + phase);
                Vec3 point = onDome(centre, right, up, radius * r, u * 360.0 + spin).m_82490_(SKY_CAMERA_REACH);
                if (s > 0) {
                    even(builder, pose, new Vec3(lastX, lastY, lastZ), point, RING_WIDTH * 0.48F, alpha);
                }
                lastX = point.f_82479_;
                lastY = point.f_82480_;
                lastZ = point.f_82481_;
            }
        }
    }

    /**
     * Rules {@link #ARRAY_CHORDS} parallel chords across an array, each clipped
     * to a circle of {@link #ARRAY_CHART} of the array radius.
     */
    private static void layChords(BufferBuilder builder, Matrix4f pose, Vec3 centre, Vec3 right, Vec3 up,
            double radius, double spin, float lit) {
        float alpha = lit * LINE_ALPHA * 0.26F;
        if (alpha <= 0.004F) return;
        for (int c = 0; c < ARRAY_CHORDS; c++) {
            // Chords sit from −0.6 to 0.6 across, and ARRAY_CHORDS must be at least 2. half
            // follows the circle: 0.8 for the middle chord, sqrt(0.64 − 0.36) ≈ 0.53 at the edges.
            double across = (((double) c * 2.0 / (ARRAY_CHORDS - 1)) - 1.0) * ARRAY_CHORD_SPREAD;
            double half = Math.sqrt(Math.max(ARRAY_CHART * ARRAY_CHART - across * across, 0.0));
            even(builder, pose, chord(centre, right, up, radius, -half, across, spin),
                    chord(centre, right, up, radius, half, across, spin), LINE_WIDTH * 0.62F, alpha);
        }
    }

    /** A point on a chord across the array, placed on the dome. */
    private static Vec3 chord(Vec3 centre, Vec3 right, Vec3 up, double radius, double along, double across, double spin) {
        // Planar (along, across) becomes a distance in degrees and an azimuth, so the chords turn
        // with spin like the circles.
        double degrees = radius * Math.hypot(along, across);
        double az = Math.toDegrees(Math.atan2(across, along)) + spin;
        return onDome(centre, right, up, degrees, az).m_82490_(SKY_CAMERA_REACH);
    }

    /**
     * Draws the lesser charts: small rings scattered over the sky, each with a
     * counter-turning hexagon inside.
     */
    private static void layMinorCharts(BufferBuilder builder, Matrix4f pose) {
        float alpha = webLight * LINE_ALPHA * MINOR_LIGHT;
        if (alpha <= 0.004F) return;
        Vec3 middle = StarfallSigil.centreDirection(webYaw);
        for (int i = 0; i < MINOR_CHARTS; i++) {
            double azimuth = hash(i, 97) * Math.PI * 2.0;
            // Choosing the sine of altitude uniformly spreads directions evenly by area. The range
            // 0.04 to 0.96 keeps charts between about 2° and 74° above the horizon.
            double sine = 0.04 + hash(i, 101) * 0.92;
            double flat = Math.sqrt(Math.max(1.0 - sine * sine, 0.0));
            Vec3 at = new Vec3(flat * Math.cos(azimuth), sine, flat * Math.sin(azimuth)).m_82541_();
            Vec3 right = safeRight(at, middle);
            Vec3 up = right.m_82537_(at).m_82541_();
            double radius = MINOR_MIN + (MINOR_MAX - MINOR_MIN) * hash(i, 103);
            double spin = hash(i, 107) * 360.0 + webAge * (0.04 + 0.05 * hash(i, 109));

            ring(builder, pose, at, right, up, radius, 1.0, spin, MINOR_SEGMENTS, LINE_WIDTH * 0.55F, alpha);
            // The hexagon turns 1.7 times as fast as its ring, in the opposite sense.
            double inner = spin * -1.7;
            for (int s = 0; s < 6; s++) {
                even(builder, pose,
                        onDome(at, right, up, radius * 0.54, inner + s * 60.0).m_82490_(SKY_CAMERA_REACH),
                        onDome(at, right, up, radius * 0.54, inner + (s + 1) * 60.0).m_82490_(SKY_CAMERA_REACH),
                        LINE_WIDTH * 0.45F, alpha * 0.8F);
            }
        }
    }

    /**
     * Draws the long chords: great arcs of {@link #LONG_SWEEP} degrees about
     * scattered poles, fading in and out over the sigil's life.
     */
    private static void layLongChords(BufferBuilder builder, Matrix4f pose) {
        // Fades in from age 70 to 140 and out from 250 to 310; outside that window the chords are
        // skipped.
        float grow = Mth.m_14036_((webAge - 70.0F) / 70.0F, 0.0F, 1.0F)
                * (1.0F - Mth.m_14036_((webAge - 250.0F) / 60.0F, 0.0F, 1.0F));
        float alpha = webLight * LINE_ALPHA * LONG_LIGHT * grow;
        if (alpha <= 0.004F) return;
        Vec3 middle = StarfallSigil.centreDirection(webYaw);
        double sweep = Math.toRadians(LONG_SWEEP);
        for (int i = 0; i < LONG_CHORDS; i++) {
            double azimuth = hash(i, 131) * Math.PI * 2.0;
            // Poles are spread over the whole sphere, evenly by area. A great circle about any
            // pole still crosses the upper sky.
            double sine = hash(i, 137) * 2.0 - 1.0;
            double flat = Math.sqrt(Math.max(1.0 - sine * sine, 0.0));
            Vec3 pole = new Vec3(flat * Math.cos(azimuth), sine, flat * Math.sin(azimuth)).m_82541_();
            Vec3 u = safeRight(pole, middle);
            Vec3 v = pole.m_82537_(u).m_82541_();
            double from = hash(i, 139) * Math.PI * 2.0;
            for (int s = 0; s < LONG_STEPS; s++) {
                // 200° in ten steps of 20°. Each piece is straight, so its middle dips about 96 ×
                // (1 − cos 10°) ≈ 1.5 below the dome.
                double a = from + sweep * s / LONG_STEPS;
                double b = from + sweep * (s + 1) / LONG_STEPS;
                Vec3 p = u.m_82490_(Math.cos(a)).m_82549_(v.m_82490_(Math.sin(a))).m_82541_().m_82490_(SKY_CAMERA_REACH);
                Vec3 q = u.m_82490_(Math.cos(b)).m_82549_(v.m_82490_(Math.sin(b))).m_82541_().m_82490_(SKY_CAMERA_REACH);
                even(builder, pose, p, q, LINE_WIDTH * 0.8F, alpha);
            }
        }
    }

    /** Closed loop of even-width segments around {@code centre}. */
    private static void ring(BufferBuilder builder, Matrix4f pose, Vec3 centre, Vec3 right, Vec3 up,
            double radius, double scale, double spin, int segments, float halfWidth, float alpha) {
        double lastX = 0.0;
        double lastY = 0.0;
        double lastZ = 0.0;
        // segments + 1 points with the last equal to the first, so the loop closes. segments must
        // be positive.
        for (int s = 0; s <= segments; s++) {
            double az = 360.0 * s / segments + spin;
            Vec3 at = onDome(centre, right, up, radius * scale, az).m_82490_(SKY_CAMERA_REACH);
            if (s > 0) {
                even(builder, pose, new Vec3(lastX, lastY, lastZ), at, halfWidth, alpha);
            }
            lastX = at.f_82479_;
            lastY = at.f_82480_;
            lastZ = at.f_82481_;
        }
    }

    /** A circle of {@link #ARRAY_SEGMENTS} tapered strands at {@code scale} of the array radius. */
    private static void layCircle(BufferBuilder builder, Matrix4f pose, Vec3 centre, Vec3 right,
            Vec3 up, double radius, double spin, double scale, float width, float alpha) {
        if (alpha <= 0.004F) return;
        // The last of the ARRAY_SEGMENTS + 1 points repeats the first to close the circle. RIM is
        // shared, so this is not reentrant.
        for (int s = 0; s <= ARRAY_SEGMENTS; s++) {
            double az = 360.0 * s / ARRAY_SEGMENTS + spin;
            Vec3 at = onDome(centre, right, up, radius * scale, az).m_82490_(SKY_CAMERA_REACH);
            int k = s * 3;
            RIM[k] = at.f_82479_;
            RIM[k + 1] = at.f_82480_;
            RIM[k + 2] = at.f_82481_;
        }
        for (int s = 0; s < ARRAY_SEGMENTS; s++) {
            int from = s * 3;
            int to = (s + 1) * 3;
            strand(builder, pose, RIM[from], RIM[from + 1], RIM[from + 2],
                    RIM[to], RIM[to + 1], RIM[to + 2], width, INK, alpha);
        }
    }

    /** Draws the edges of an array's sign figure between its seated nodes. */
    private static void layFigureEdges(BufferBuilder builder, Matrix4f pose, int index, float lit) {
        ZodiacSign sign = ARRAY_SIGN[index];
        // NODES holds at most eight; edges touching a node past that cap are skipped below.
        int count = Math.min(sign.starCount(), NODES.length);
        seatNodes(index, count);
        for (int e = 0; e < sign.edgeCount(); e++) {
            int a = sign.edgeA(e);
            int b = sign.edgeB(e);
            if (a < count && b < count) {
                line(builder, pose, NODES[a], NODES[b], lit * LINE_ALPHA * 0.90F);
            }
        }
    }

    /** Places the sign's nodes on the dome within the array, filling {@link #NODES}. */
    private static void seatNodes(int index, int count) {
        ZodiacSign sign = ARRAY_SIGN[index];
        Vec3 centre = ARRAY_CENTRE[index];
        Vec3 right = ARRAY_RIGHT[index];
        Vec3 up = ARRAY_UP[index];
        // Nodes are laid on the plane touching the sphere at centre and then pushed back onto it.
        // A node at distance 1 lands exactly ARRAY_FIGURE × radius from the centre: for an 8.4°
        // array that is 5.544°, k ≈ 0.097.
        double k = Math.tan(Math.toRadians(arrayDegrees(index) * ARRAY_FIGURE));
        for (int i = 0; i < count; i++) {
            double px = sign.nodeX(i) * k;
            double py = sign.nodeY(i) * k;
            NODES[i] = centre.m_82549_(right.m_82490_(px)).m_82549_(up.m_82490_(py)).m_82541_().m_82490_(SKY_CAMERA_REACH);
        }
    }

    /**
     * The galleries: between neighbouring arrays with room enough, a floor line,
     * piers and arches span the gap, revealed one span after another.
     */
    private static void layArches(BufferBuilder builder, Matrix4f pose, float reveal) {
        for (int i = 0; i < ARRAYS; i++) {
            int next = (i + 1) % ARRAYS;
            // A span lights only as far as both of its arrays are lit.
            float bite = Mth.m_14036_(reveal * (ARRAYS + 2) - i, 0.0F, 1.0F);
            float lit = arrayFade * Math.min(ARRAY_LIGHT[i], ARRAY_LIGHT[next]) * bite;
            if (lit <= 0.01F) continue;
            Vec3 first = ARRAY_CENTRE[i];
            Vec3 second = ARRAY_CENTRE[next];
            // The dot product is clamped because acos of a value rounded past ±1 is NaN.
            double total = Math.toDegrees(Math.acos(Mth.m_14008_(first.m_82526_(second), -1.0, 1.0)));
            double from = arrayDegrees(i) + ARCH_GAP;
            double to = total - arrayDegrees(next) - ARCH_GAP;
            // The span runs from one ring's edge plus ARCH_GAP to the other's. Gaps under 2.5° get
            // no gallery.
            if (to - from < ARCH_MIN_SPAN) continue;
            Vec3 axis = first.m_82537_(second);
            // Coincident or opposite centres give no rotation axis, so that pair gets no gallery.
            if (axis.m_82556_() < 1.0E-9) continue;
            axis = axis.m_82541_();
            // One bay per 5° of span, kept between 1 and 3: a 12° span gives 2 bays, a 3° span
            // rounds to 1.
            int bays = Mth.m_14045_((int) Math.round((to - from) / ARCH_BAY), 1, ARCADE_MAX_BAYS);
            Vec3 previous = null;
            // The floor line along the foot of the span.
            int floorChords = bays * 3;
            for (int s = 0; s <= floorChords; s++) {
                Vec3 seat = turn(first, axis, from + (to - from) * s / floorChords);
                Vec3 at = lift(seat, -ARCH_HALF).m_82490_(SKY_CAMERA_REACH);
                if (previous != null) {
                    even(builder, pose, previous, at, 0.14F, lit * LINE_ALPHA * 0.52F);
                }
                previous = at;
            }
            Vec3 previousHead = null;
            // Each arch bows by half its bay's width, so a 5° bay rises 2.5°.
            double rise = (to - from) / bays * 0.5;
            for (int b = 0; b <= bays; b++) {
                Vec3 seat = turn(first, axis, from + (to - from) * b / bays);
                Vec3 foot = lift(seat, -ARCH_HALF);
                Vec3 head = lift(seat, ARCH_HALF);
                // Piers.
                even(builder, pose, foot.m_82490_(SKY_CAMERA_REACH), head.m_82490_(SKY_CAMERA_REACH),
                        RING_WIDTH, lit * LINE_ALPHA * 0.66F);
                if (previousHead != null) {
                    arch(builder, pose, previousHead, head, rise, 0.17F, lit * LINE_ALPHA * 0.55F);
                }
                previousHead = head;
            }
        }
    }

    /** An arch between two head directions, bowed toward the zenith by up to {@code rise} degrees. */
    private static void arch(BufferBuilder builder, Matrix4f pose, Vec3 from, Vec3 to, double rise,
            float halfWidth, float alpha) {
        Vec3 axis = from.m_82537_(to);
        if (axis.m_82556_() < 1.0E-9) return;
        axis = axis.m_82541_();
        double total = Math.toDegrees(Math.acos(Mth.m_14008_(from.m_82526_(to), -1.0, 1.0)));
        Vec3 previous = null;
        for (int s = 0; s <= ARCH_STEPS; s++) {
            double u = (double) s / ARCH_STEPS;
            // rise × sin(πu) is zero at both heads and full at the middle, so each arch meets its
            // piers.
            Vec3 at = lift(turn(from, axis, total * u), rise * Math.sin(Math.PI * u));
            if (previous != null) {
                even(builder, pose, previous.m_82490_(SKY_CAMERA_REACH), at.m_82490_(SKY_CAMERA_REACH), halfWidth, alpha);
            }
            previous = at;
        }
    }

    /** Rotates {@code from} about the unit {@code axis} by {@code degrees} (Rodrigues). */
    private static Vec3 turn(Vec3 from, Vec3 axis, double degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        // In the callers axis is perpendicular to from, so the last term is near zero. The final
        // step keeps the result on the sphere.
        return from.m_82490_(cos)
                .m_82549_(axis.m_82537_(from).m_82490_(sin))
                .m_82549_(axis.m_82490_(axis.m_82526_(from) * (1.0 - cos)))
                .m_82541_();
    }

    /** Moves a unit direction toward the zenith by {@code degrees} of arc. */
    private static Vec3 lift(Vec3 at, double degrees) {
        // The zenith minus its component along at: the way toward straight up along the sphere. At
        // the zenith or nadir this vanishes and the input is returned unchanged. Negative degrees
        // move away from the zenith.
        Vec3 up = ZENITH.m_82546_(at.m_82490_(ZENITH.m_82526_(at)));
        if (up.m_82556_() < 1.0E-8) return at;
        up = up.m_82541_();
        double rad = Math.toRadians(degrees);
        return at.m_82490_(Math.cos(rad)).m_82549_(up.m_82490_(Math.sin(rad))).m_82541_();
    }

    /**
     * Builds the web: walking the field with a fixed stride, each free eligible
     * star anchors a group chained to its nearest free eligible neighbours within
     * {@link #WEB_GROUP_REACH} degrees.
     */
    private static void buildWeb() {
        int n = FIELD_STARS;
        Vec3[] seats = new Vec3[n];
        boolean[] member = new boolean[n];
        for (int i = 0; i < n; i++) {
            seats[i] = fieldDirection(i);
            // Salt 11 is the same roll layField uses for size and rank. Only stars with a roll of
            // at least 0.8 can join the web, so web stars are among the largest and brightest of
            // the field, with size at least about 0.66.
            member[i] = hash(i, 11) >= WEB_BRIGHT;
        }
        // Each kept group adds at most WEB_GROUP_SIZE − 1 joins of two indices each: 14 × 3 × 2 =
        // 84 slots, enough for every group the loop can keep.
        int[] joins = new int[WEB_GROUPS * (WEB_GROUP_SIZE - 1) * 2];
        boolean[] taken = new boolean[n];
        int used = 0;
        int groups = 0;
        double reach = Math.cos(Math.toRadians(WEB_GROUP_REACH));
        int stride = WEB_STRIDE % n;
        for (int k = 0; k < n && groups < WEB_GROUPS; k++) {
            int anchor = (k * stride) % n;
            if (!member[anchor] || taken[anchor]) continue;
            taken[anchor] = true;
            int[] picked = new int[WEB_GROUP_SIZE - 1];
            int found = 0;
            while (found < picked.length) {
                int best = -1;
                // Starting at cos(11°) ≈ 0.982 admits only stars within WEB_GROUP_REACH of the
                // anchor. Each pick is the nearest free star to the anchor, not to the previous
                // pick.
                double bestDot = reach;
                for (int j = 0; j < n; j++) {
                    if (!member[j] || taken[j]) continue;
                    double dot = seats[anchor].m_82526_(seats[j]);
                    if (dot > bestDot) {
                        bestDot = dot;
                        best = j;
                    }
                }
                if (best < 0) break;
                taken[best] = true;
                picked[found++] = best;
            }
            // A group with fewer than two neighbours is dropped, but its anchor and any pick stay
            // taken. They can never anchor or join a later group.
            if (found < 2) continue;
            int previous = anchor;
            // Joins chain anchor → first pick → second → third, so a full group of four gives
            // three lines.
            for (int p = 0; p < found; p++) {
                joins[used++] = previous;
                joins[used++] = picked[p];
                previous = picked[p];
            }
            groups++;
        }
        // Trimmed to the joins actually made. The result depends only on the hash, so it is the
        // same every time it is built.
        WEB = Arrays.copyOf(joins, used);
    }

    /** Draws the web's lines, each fading in at its own time. */
    private static void layWeb(BufferBuilder builder, Matrix4f pose) {
        if (WEB == null) return;
        for (int e = 0; e + 1 < WEB.length; e += 2) {
            // Join e/2 starts at a fixed tick between 24 and 68 and reaches full light 9 ticks
            // later.
            float at = 24.0F + (float) hash(e >> 1, 41) * 44.0F;
            float lit = Mth.m_14036_((webAge - at) / 9.0F, 0.0F, 1.0F);
            if (lit <= 0.01F) continue;
            line(builder, pose, fieldDirection(WEB[e]).m_82490_(SKY_CAMERA_REACH),
                    fieldDirection(WEB[e + 1]).m_82490_(SKY_CAMERA_REACH),
                    webLight * lit * LINE_ALPHA * 0.42F);
        }
    }

    /** Lays the stars: the field, the transients and each lit array's sign nodes. */
    private static void layLight(BufferBuilder builder, Matrix4f pose) {
        if (webLight <= 0.01F || webAge <= 0.0F) return;
        layField(builder, pose);
        layTransients(builder, pose);

        for (int i = 0; i < ARRAYS; i++) {
            float alpha = arrayFade * ARRAY_LIGHT[i];
            if (alpha <= 0.01F) continue;
            ZodiacSign sign = ARRAY_SIGN[i];
            int count = Math.min(sign.starCount(), NODES.length);
            seatNodes(i, count);
            // Each sign breathes slowly with its own phase.
            float breath = 0.86F + 0.14F * Mth.m_14031_(webAge * 0.07F + i * 2.1F);
            for (int n = 0; n < count; n++) {
                // Node sizes are 0.52 × (1.2 to 1.425), about 0.62 to 0.74.
                starAt(builder, pose, NODES[n], NODE_STAR * (0.80F + 0.50F * magnitude(sign, n)),
                        NODE_INK, alpha * breath);
            }
        }
    }

    /** Transient stars that swell in over {@link #TRANSIENT_RAMP} ticks and flare as they light. */
    private static void layTransients(BufferBuilder builder, Matrix4f pose) {
        float t = Mth.m_14036_((webAge - TRANSIENT_AT) / TRANSIENT_RAMP, 0.0F, 1.0F);
        if (t <= 0.0F) return;
        // Smoothstep growth with a slight overshoot midway.
        float pop = t * t * (3.0F - 2.0F * t);
        // At t = 0.5 the scale is 0.58. Near t = 0.9 it is about 1.02, a little past full, before
        // settling at 1.
        float scale = pop * (1.0F + 0.16F * Mth.m_14031_(t * 3.1415927F));
        // Light waits until 12% of the ramp, about 1.8 ticks, so each star grows before it shows.
        // Flare peaks at 1.475 at half light.
        float lit = Mth.m_14036_((t - 0.12F) / 0.88F, 0.0F, 1.0F);
        float flare = 1.0F + 1.9F * (1.0F - lit) * lit;
        for (int i = 0; i < TRANSIENTS; i++) {
            float size = (TRANSIENT_MIN + (TRANSIENT_MAX - TRANSIENT_MIN) * (float) hash(i, 77)) * scale;
            if (size <= 0.01F) continue;
            // About 30% of transients are warm.
            int tint = hash(i, 79) < 0.3 ? STAR_WARM : STAR_COOL;
            float pulse = 0.9F + 0.1F * Mth.m_14031_(webAge * 0.11F + i * 2.71F);
            starAt(builder, pose, transientDirection(i).m_82490_(SKY_CAMERA_REACH), size, tint,
                    webLight * lit * flare * pulse);
        }
    }

    /** A fixed direction in the upper sky for transient star {@code i}. */
    private static Vec3 transientDirection(int i) {
        double azimuth = hash(i, 71) * Math.PI * 2.0;
        double sine = 0.14 + hash(i, 73) * 0.82;
        double cosAltitude = Math.sqrt(1.0 - sine * sine);
        return new Vec3(cosAltitude * Math.sin(azimuth), sine, -cosAltitude * Math.cos(azimuth)).m_82541_();
    }

    /** Kindles the field stars one by one, each flaring as it lights and then twinkling. */
    private static void layField(BufferBuilder builder, Matrix4f pose) {
        for (int i = 0; i < FIELD_STARS; i++) {
            // Star i starts between tick 5 and 85 and is full 6 ticks later.
            float at = FIELD_FIRST + (float) hash(i, 3) * FIELD_SPAN;
            float lit = Mth.m_14036_((webAge - at) / 6.0F, 0.0F, 1.0F);
            if (lit <= 0.01F) continue;
            // Flare peaks at 1.6 halfway through the ramp and settles at 1.
            float flare = 1.0F + (1.0F - lit) * lit * 2.4F;
            float roll = (float) hash(i, 11);
            // Cubing the roll keeps most stars small: a roll of 0.5 gives size 0.36, a roll of 1
            // gives 1.05.
            float size = FIELD_MIN + (FIELD_MAX - FIELD_MIN) * roll * roll * roll;
            // About 22% of field stars are warm.
            int tint = hash(i, 17) < 0.22 ? STAR_WARM : STAR_COOL;
            float twinkle = 0.86F + 0.14F * Mth.m_14031_(webAge * 0.16F + i * 2.399F);
            // Larger stars also shine brighter, from 0.3 to 1 of full.
            float rank = 0.3F + 0.7F * roll;
            starAt(builder, pose, fieldDirection(i).m_82490_(SKY_CAMERA_REACH), size, tint,
                    webLight * lit * flare * twinkle * rank);
        }
    }

    /** A star quad with a larger, dimmer halo quad around it. */
    private static void starAt(BufferBuilder builder, Matrix4f pose, Vec3 seat, float size,
            int rgb, float alpha) {
        if (alpha <= 0.004F || size <= 0.0F) return;
        Vec3 direction = seat.m_82541_();
        // The quad lies perpendicular to the direction from the origin, facing a viewer there.
        Vec3 right = safeRight(direction, new Vec3(0.0, 1.0, 0.0));
        Vec3 up = right.m_82537_(direction).m_82541_();
        // The halo is 3.3 times the size at 0.3 of the alpha. The core follows in the colour moved
        // 55% toward white.
        quad(builder, pose, seat, right, up, size * HALO_SCALE, rgb, alpha * HALO_ALPHA);
        // With shaders the core quad is 2.4 times larger.
        quad(builder, pose, seat, right, up, shaded ? size * SHADED_CORE_SCALE : size,
                whiten(rgb, LINE_MID), alpha);
    }

    /** The direction of field star {@code i} in the upper sky. */
    private static Vec3 fieldDirection(int i) {
        double azimuth = hash(i, 1) * Math.PI * 2.0;
        // Sine 0.10 to 0.98 keeps stars between about 6° and 78° of altitude. Azimuth 0 points to
        // −z and turns toward +x.
        double sine = 0.10 + hash(i, 2) * 0.88;
        double cosAltitude = Math.sqrt(1.0 - sine * sine);
        return new Vec3(cosAltitude * Math.sin(azimuth), sine, -cosAltitude * Math.cos(azimuth)).m_82541_();
    }

    /** Array azimuth in degrees: twelve evenly spaced, drifting slowly with age. */
    private static float arrayAzimuth(float age, int index) {
        // Twelve slots of 30°, offset by half a slot. Drifting 0.045° per tick turns the ring once
        // in 8000 ticks.
        return index * 30.0F + 15.0F - age * 0.045F;
    }

    /** Angular radius of an array in degrees, jittered per index. */
    private static double arrayDegrees(int index) {
        // 8.4° ± 20%: between 6.72° and 10.08°, fixed per index.
        return ARRAY_DEGREES * (1.0 + ARRAY_SIZE_JITTER * (hash(index, 23) * 2.0 - 1.0));
    }

    /** The arrays light one after another. */
    private static float arrayLight(float age, int index) {
        // Array i starts at 7 + 2.4 i ticks and is full 11 ticks later; the last starts at 33.4
        // and is full at 44.4.
        return Mth.m_14036_((age - (ARRAY_FIRST + index * ARRAY_STEP)) / ARRAY_DRAW, 0.0F, 1.0F);
    }

    /** Angular distance of the arrays from the centre, shrinking as the sigil closes. */
    private static double ringDegrees() {
        // 52° when webClose is 1, down to 28.6° when it is 0.
        return RING_DEGREES * (ARRAY_CLOSE_KEEP + (1.0 - ARRAY_CLOSE_KEEP) * webClose);
    }

    /** Ordinal of the current sign, or 0 without a level. */
    private static int seasonSign() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level == null ? 0 : ZodiacSign.current(StarChart.day(level)).ordinal() % 12;
    }

    /** A unit direction {@code degrees} from {@code centre} at azimuth {@code az}. */
    private static Vec3 onDome(Vec3 centre, Vec3 right, Vec3 up, double degrees, double az) {
        double rad = Math.toRadians(degrees);
        double a = Math.toRadians(az);
        return centre.m_82490_(Math.cos(rad))
                .m_82549_(right.m_82490_(Math.cos(a) * Math.sin(rad)))
                .m_82549_(up.m_82490_(Math.sin(a) * Math.sin(rad)))
                .m_82541_();
    }

    private static Vec3 safeRight(Vec3 direction, Vec3 away) {
        Vec3 right = direction.m_82537_(away);
        // When direction is parallel to away, world x or y is used instead, whichever is not near
        // direction. A near-zero direction yields the x axis.
        if (right.m_82556_() < 1.0E-6) {
            right = direction.m_82537_(Math.abs(direction.f_82480_) > 0.9 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0));
        }
        if (right.m_82556_() < 1.0E-8) {
            return new Vec3(1.0, 0.0, 0.0);
        }
        return right.m_82541_();
    }

    /** A tapered strand of standard width in the ink colour. */
    private static void line(BufferBuilder builder, Matrix4f pose, Vec3 from, Vec3 to, float alpha) {
        strand(builder, pose, from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_, LINE_WIDTH, INK, alpha);
    }

    /** A strand drawn as two ribbons, full brightness at the ends and dimmer at the middle. */
    private static void strand(BufferBuilder builder, Matrix4f pose, double ax, double ay, double az,
            double bx, double by, double bz, float halfWidth, int rgb, float alpha) {
        if (alpha <= 0.004F) return;
        Vec3 from = new Vec3(ax, ay, az);
        Vec3 to = new Vec3(bx, by, bz);
        Vec3 across = acrossOf(from, to, halfWidth);
        if (across == null) return;
        // The two halves meet at LINE_MID (0.55) of the alpha, so strands are brightest at their
        // ends.
        Vec3 middle = from.m_82549_(to).m_82490_(0.5);
        float dim = alpha * LINE_MID;
        ribbon(builder, pose, from, middle, across, rgb, alpha, dim);
        ribbon(builder, pose, middle, to, across, rgb, dim, alpha);
    }

    /** A ribbon of even brightness in the ink colour. */
    private static void even(BufferBuilder builder, Matrix4f pose, Vec3 from, Vec3 to, float halfWidth, float alpha) {
        if (alpha <= 0.004F) return;
        Vec3 across = acrossOf(from, to, halfWidth);
        if (across == null) return;
        ribbon(builder, pose, from, to, across, INK, alpha, alpha);
    }

    /** The ribbon's sideways offset of length {@code halfWidth}, perpendicular to
     *  the segment and to its mid direction, with a fallback axis when those are
     *  parallel. Null means degenerate. */
    private static Vec3 acrossOf(Vec3 from, Vec3 to, float halfWidth) {
        Vec3 along = to.m_82546_(from);
        double length = along.m_82553_();
        // Segments shorter than 1e-4 are dropped.
        if (length < 1.0E-4) return null;
        Vec3 dir = along.m_82490_(1.0 / length);
        Vec3 mid = from.m_82549_(to).m_82490_(0.5).m_82541_();
        // Perpendicular to both the segment and its mid direction from the origin, so the ribbon's
        // width lies across the line of sight. The fallback covers a segment pointing through the
        // origin.
        Vec3 across = dir.m_82537_(mid);
        if (across.m_82556_() < 1.0E-8) {
            across = dir.m_82537_(Math.abs(dir.f_82480_) > 0.9 ? new Vec3(0.0, 1.0, 0.0) : new Vec3(1.0, 0.0, 0.0));
        }
        if (across.m_82556_() < 1.0E-8) return null;
        return across.m_82541_().m_82490_(halfWidth);
    }

    /** One ribbon quad, its alpha running from {@code alphaFrom} to {@code alphaTo}. */
    private static void ribbon(BufferBuilder builder, Matrix4f pose, Vec3 from, Vec3 to, Vec3 half,
            int rgb, float alphaFrom, float alphaTo) {
        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;
        // u runs along the ribbon from 0 to 1 and v across it; only the shaded format stores them.
        vertex(builder, pose, from.m_82546_(half), r, g, b, alphaFrom, 0.0F, 0.0F);
        vertex(builder, pose, to.m_82546_(half), r, g, b, alphaTo, 1.0F, 0.0F);
        vertex(builder, pose, to.m_82549_(half), r, g, b, alphaTo, 1.0F, 1.0F);
        vertex(builder, pose, from.m_82549_(half), r, g, b, alphaFrom, 0.0F, 1.0F);
    }

    private static void quad(BufferBuilder builder, Matrix4f pose, Vec3 centre, Vec3 right,
            Vec3 up, float half, int rgb, float alpha) {
        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;
        Vec3 dx = right.m_82490_(half);
        Vec3 dy = up.m_82490_(half);
        vertex(builder, pose, centre.m_82546_(dx).m_82546_(dy), r, g, b, alpha, 0.0F, 0.0F);
        vertex(builder, pose, centre.m_82546_(dx).m_82549_(dy), r, g, b, alpha, 0.0F, 1.0F);
        vertex(builder, pose, centre.m_82549_(dx).m_82549_(dy), r, g, b, alpha, 1.0F, 1.0F);
        vertex(builder, pose, centre.m_82549_(dx).m_82546_(dy), r, g, b, alpha, 1.0F, 0.0F);
    }

    private static void vertex(BufferBuilder builder, Matrix4f pose, Vec3 at,
            float r, float g, float b, float alpha, float u, float v) {
        builder.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_)
                .m_85950_(r, g, b, alpha);
        if (shaded) builder.m_7421_(u, v);
        builder.m_5752_();
    }

    private static void finish(BufferBuilder builder) {
        BufferBuilder.RenderedBuffer drawn = builder.m_231168_();
        // Only a non-null built buffer is uploaded.
        if (drawn != null) BufferUploader.m_231202_(drawn);
    }

    private static int whiten(int rgb, float amount) {
        // Each channel moves amount of the way to 255: 0xE0 (224) at 0.55 gives 241. The result
        // has no alpha byte; ribbon and quad read only the low 24 bits.
        int r = (int) (((rgb >> 16) & 0xFF) + (255 - ((rgb >> 16) & 0xFF)) * amount);
        int g = (int) (((rgb >> 8) & 0xFF) + (255 - ((rgb >> 8) & 0xFF)) * amount);
        int b = (int) ((rgb & 0xFF) + (255 - (rgb & 0xFF)) * amount);
        return (r << 16) | (g << 8) | b;
    }

    /** Stars are not all equal: a deterministic magnitude in {@code [0.8, 1.25]}. */
    private static float magnitude(ZodiacSign sign, int node) {
        // floorMod keeps 0 to 100 even when the product is negative or overflows, so the result
        // stays in [0.8, 1.25].
        return 0.8F + 0.45F * Math.floorMod(sign.id().hashCode() * 17 + node * 131, 101) / 100.0F;
    }

    /** Hash of (index, salt) to a uniform {@code [0, 1)} value (splitmix64). */
    private static double hash(int index, int salt) {
        // The same (index, salt) always yields the same value, so every star, chart and chord sits
        // in the same place each frame. The top 53 bits times 2^-53 give [0, 1), never 1.
        long h = (index + 1L) * 0x9E3779B97F4A7C15L + salt * 0xBF58476D1CE4E5B9L;
        h ^= h >>> 30;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27;
        h *= 0x94D049BB133111EBL;
        h ^= h >>> 31;
        return (h >>> 11) * (1.0 / (1L << 53));
    }
}
