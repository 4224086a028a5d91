package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarfallMeteor;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders every {@link StarfallMeteor}: a tumbling rock model with a glow layer
 * as the entity itself, plus a light effect drawn after the weather stage.
 *
 * <p>The light is a three-layer comet arc trailing behind the meteor (a long faint
 * outer layer, a mid layer and a short bright near layer) and a camera-facing star
 * head. The arc bows sideways and drifts vertically by amounts seeded from the
 * entity id, so no two arcs hang the same way, and each layer shimmers on its own
 * phase. With the star-missile shader loaded the arc and head are drawn through it;
 * otherwise a flat vertex-coloured ribbon is drawn instead. The light is handed to
 * {@link LateSkyPass} when that pass is deferring, and drawn in place otherwise.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class StarfallMeteorRenderer extends EntityRenderer<StarfallMeteor> {

    /** Half-width of the camera-facing star head, in blocks. */
    private static final float HEAD_STAR = 1.5f;

    /**
     * The arc layers, outer to inner: {@code [0]} the long faint trailing edge,
     * {@code [1]} the mid body, {@code [2]} the short bright near arc.
     */
    private static final float[] ARC_LENGTH    = {66f, 46f, 30f};
    /**
     * Half-width at each layer's head, in blocks, outer to inner; the outer layer is widest so it
     * reads as a soft edge around the narrower layers.
     */
    private static final float[] ARC_HEAD_HALF = {1.75f, 0.90f, 0.36f};
    /**
     * Per-layer alpha, later scaled by the shimmer, which multiplies it by roughly 0.68 to 1.0.
     */
    private static final float[] ARC_ALPHA     = {0.26f, 0.62f, 1.00f};

    /** Curve resolution and shape. The bow, fray and drift off the axis are seeded
     *  per star (in {@link #arcs}); the constants here are only their maximum reach. */
    private static final int    ARC_SEGMENTS = 12;
    /**
     * Bow and fray add, so the sideways offset at the tip can reach 3.4 + 1.5 = 4.9 blocks either
     * way; drift reaches 1.1.
     */
    private static final double ARC_BOW      = 3.4;   // sideways bend, blocks (seeded per star)
    private static final double ARC_FRAY     = 1.5;   // extra sideways fray added to the bow (seeded per star)
    private static final double ARC_DRIFT    = 1.1;   // vertical drift (seeded per star)

    /** Half-width at the very tip so a layer ends in a thin stub, not a blunt flick. */
    private static final float ARC_TIP_HALF = 0.03f;

    /** Textures for the rock drawn at the meteor's centre and its glow layer. */
    private static final ResourceLocation ROCK_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/starfall_rock.png");
    private static final ResourceLocation ROCK_GLOW =
            new ResourceLocation("goety_astrology", "textures/entity/starfall_rock_glow.png");
    /** Rock size in blocks. */
    private static final float ROCK_SCALE = 8.5f;
    /** Vertical offset of the rock-render origin, in blocks. */
    private static final double ROCK_LIFT = 0.0;

    private final AsteroidModel<StarfallMeteor> rockModel;

    public StarfallMeteorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.rockModel = new AsteroidModel<>(context.m_174023_(AsteroidModel.MODEL_LAYER));
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(StarfallMeteor meteor, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight) {
        super.m_7392_(meteor, yaw, partialTick, pose, buffer, packedLight);

        // The rock itself, drawn full-bright with a glow layer on top.
        float ageTicks = meteor.f_19797_ + partialTick;
        // The id seeds both the spin rates and the start angles, so stars with different ids
        // tumble differently.
        int id = meteor.m_19879_();
        // Rotated on three axes so the rock tumbles as it falls, each star turning
        // at its own rate and starting angle.
        pose.m_85836_();
        pose.m_85837_(0, ROCK_LIFT, 0);
        // Rates step with the id remainders: 7..11, 4.5..6.5 and 2.5..5.5. For id 12 they are 9,
        // 4.5 and 2.5, with start offsets 444, 228 and 636.
        pose.m_252781_(Axis.f_252436_.m_252977_(ageTicks * (7.0f + (id % 5)) + id * 37f));
        pose.m_252781_(Axis.f_252529_.m_252977_(ageTicks * (4.5f + (id % 3)) + id * 19f));
        pose.m_252781_(Axis.f_252403_.m_252977_(ageTicks * (2.5f + (id % 4)) + id * 53f));
        // Scaling comes after the rotations, so the tumble applies to the scaled model as a whole.
        pose.m_85841_(ROCK_SCALE, -ROCK_SCALE, -ROCK_SCALE);
        // Applied in the scaled, flipped frame, so -0.5 here moves the model 0.5 * 8.5 = 4.25
        // blocks along the rotated vertical axis.
        pose.m_85837_(0, -0.5, 0);
        VertexConsumer rockBuf = buffer.m_6299_(RenderType.m_110458_(ROCK_TEXTURE));
        rockModel.m_7695_(pose, rockBuf, 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        // The glow layer over the same geometry.
        VertexConsumer glowBuf = buffer.m_6299_(RenderType.m_110488_(ROCK_GLOW));
        // Same pose and light as the rock pass, so the glow lies exactly on the rock's geometry.
        rockModel.m_7695_(pose, glowBuf, 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        // Pairs with the push above; every transform since then must be undone before the caller's
        // pose is used again.
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(StarfallMeteor entity) {
        return new ResourceLocation("goety_astrology", "textures/entity/asteroid.png");
    }

    // =====================================================================
    // The shader-driven star light, drawn after the weather stage. Each falling
    // star is a point head with a seeded multi-layer bowed arc.
    // =====================================================================

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for every stage each frame; only this one draws the light.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // There is no level before a world is joined.
        if (level == null) return;

        // Gather the meteors from the world's render entity list; skip the pass
        // entirely when none are present.
        List<StarfallMeteor> meteors = new ArrayList<>();
        for (Entity entity : level.m_104735_()) {
            if (entity instanceof StarfallMeteor meteor) {
                meteors.add(meteor);
            }
        }
        if (meteors.isEmpty()) return;

        // Positions are built relative to the camera eye captured here.
        Vec3 cam = event.getCamera().m_90583_();
        // The camera position and partial tick are fixed here; a deferred draw uses this frame's
        // values, not the values when it runs.
        final float partialTick = event.getPartialTick();
        if (LateSkyPass.deferring()) {
            // The list is new for each event, so the deferred lambda keeps its own snapshot of the
            // meteors.
            LateSkyPass.submit(() -> drawAll(meteors, cam, partialTick), true);
        } else {
            // No deferred pass: draw in place.
            drawAll(meteors, cam, partialTick);
        }
    }

    /**
     * Draws every falling star's light into the current framebuffer with additive
     * blending, no depth writes and no culling, then restores the render state.
     */
    private static void drawAll(List<StarfallMeteor> meteors, Vec3 cam, float partialTick) {
        // Camera basis for the head: right = -left, plus up and the view direction for the tail.
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        var l = camera.m_252775_();
        // Negating the camera's left vector gives the right vector the head quad is built on.
        Vec3 right = new Vec3(-l.x(), -l.y(), -l.z());
        var u = camera.m_253028_();
        Vec3 up = new Vec3(u.x(), u.y(), u.z());
        var lk = camera.m_253058_();
        Vec3 look = new Vec3(lk.x(), lk.y(), lk.z());

        // Animation clock in seconds, wrapped so the float keeps its precision.
        ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
        // Wrapping at 720000 ticks caps the clock at 36000 seconds, where a float still resolves
        // about 0.004 s.
        float phase = ((clientLevel.m_46467_() % 720000L) + partialTick) / 20f;

        RenderSystem.enableBlend();
        // Depth testing stays on, so terrain still hides the light even though it writes no depth.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);        // never write depth: the light is see-through to what is behind it
        RenderSystem.disableCull();           // the ribbon is viewed from any angle
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Additive blending: alpha scales the colour that is added, so overlapping layers and
        // stars only brighten.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        // The finally restores the render state even if laying the light throws.
        try {
            layLight(bb, meteors, cam, partialTick, phase, right, up, look);
        } finally {
            // Each layLight pass finish()es its own draw; reset the builder after the
            // last so it cannot be left open.
            SkyBuffer.abandon(bb);

            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            // Back to the default blend function and blend off, so later stages don't inherit
            // additive blending.
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /** Lay every star's light (the star-missile arc and head passes, or the flat
     *  ribbon fallback if the shader is unavailable) into {@code bb}. */
    private static void layLight(BufferBuilder bb, List<StarfallMeteor> meteors, Vec3 cam, float partialTick,
                                 float phase, Vec3 right, Vec3 up, Vec3 look) {
        // Null means the star-missile shader is not loaded, and the flat ribbon is used instead.
        ShaderInstance missile = ModShaders.starMissile();
        if (missile == null) {
            // Fallback without the custom shader: the flat ribbon, coloured via POSITION_COLOR.
            RenderSystem.setShader(GameRenderer::m_172811_);
            // This format must match what vertex() writes: position, then colour, with no UV.
            bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            for (StarfallMeteor meteor : meteors) arcs(bb, meteor, cam, partialTick, look, false);
            finish(bb);
            return;
        }

        RenderSystem.setShader(() -> missile);
        // The uniforms are set once for the whole batch, so every star shares one animation phase.
        missile.m_173356_("uPhase").m_5985_(phase);
        missile.m_173356_("uHeadColor").m_5889_(1.0f, 0.94f, 0.78f);
        missile.m_173356_("uTailColor").m_5889_(0.92f, 0.2f, 0.03f);  // fiery red ember

        // Pass 1: the arcs.
        missile.m_173356_("uMode").m_5985_(1f);
        // This format must match shadedVertex(): position, colour, then UV.
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (StarfallMeteor meteor : meteors) {
            arcs(bb, meteor, cam, partialTick, look, true);
        }
        // The arcs are flushed before uMode is changed, so they are drawn with mode 1 and not mode
        // 3.
        finish(bb);

        // Pass 2: the point heads.
        missile.m_173356_("uMode").m_5985_(3f);
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (StarfallMeteor meteor : meteors) {
            head(bb, meteor, cam, partialTick, right, up);
        }
        finish(bb);
    }

    /** Glowing point head: a camera-facing quad at the star's interpolated position. */
    private static void head(BufferBuilder bb, StarfallMeteor meteor, Vec3 cam, float partialTick,
                             Vec3 right, Vec3 up) {
        Vec3 pos = position(meteor, cam, partialTick);
        Vec3 hr = right.m_82490_(HEAD_STAR);
        // With HEAD_STAR at 1.5, the head is a 3 by 3 block quad facing the camera.
        Vec3 hu = up.m_82490_(HEAD_STAR);
        // UV runs from -1 to 1 across the quad, with the star at its centre; alpha is always 1.
        shadedVertex(bb, pos.m_82546_(hr).m_82546_(hu), -1f, -1f, 1f);
        shadedVertex(bb, pos.m_82549_(hr).m_82546_(hu),  1f, -1f, 1f);
        shadedVertex(bb, pos.m_82549_(hr).m_82549_(hu),  1f,  1f, 1f);
        shadedVertex(bb, pos.m_82546_(hr).m_82549_(hu), -1f,  1f, 1f);
    }

    /**
     * One star's arc, drawn as layered ribbons behind the flight direction, each
     * layer with its own length, width and alpha. {@code shaded} selects the
     * star-missile UV layout versus the flat vertex-colour fallback.
     */
    private static void arcs(BufferBuilder bb, StarfallMeteor meteor, Vec3 cam, float partialTick,
                             Vec3 look, boolean shaded) {
        Vec3 pos = position(meteor, cam, partialTick);
        Vec3 vel = meteor.m_20184_();
        // A squared speed under 1e-6 (about 0.001 blocks per tick) gives no usable direction, so
        // the arc trails straight up behind a downward fall.
        Vec3 dir = vel.m_82556_() < 1e-6 ? new Vec3(0, -1, 0) : vel.m_82541_();
        Vec3 back = dir.m_82490_(-1);

        // Lateral axis across the tail: perpendicular to both the flight line and the
        // view, so the ribbon faces the camera. If the flight line is near the view
        // it is degenerate, so fall back to the world up axis, then the x axis.
        Vec3 side = back.m_82537_(look);
        // The thresholds are on the squared length; the fallbacks keep the cross product from
        // collapsing to zero.
        if (side.m_82556_() < 1e-7) {
            side = back.m_82537_(new Vec3(0, 1, 0));
            if (side.m_82556_() < 1e-7) side = back.m_82537_(new Vec3(1, 0, 0));
        }
        side = side.m_82541_();
        // Third axis, perpendicular to the flight line and the side axis.
        Vec3 vert = back.m_82537_(side).m_82541_();

        float age = meteor.f_19797_ + partialTick;
        // Bow, fray and drift are mixed from one id-seeded phase, so every star
        // carves its own arc.
        double seed = meteor.m_19879_() * 0.37;
        // The sine and cosine keep each offset within its constant: bow within ±3.4, fray within
        // ±1.5 and drift within ±1.1.
        double bow    = Math.sin(seed * 2.3)       * ARC_BOW;
        double fray   = Math.sin(seed * 5.1 + 1.7) * ARC_FRAY;
        double drift  = Math.cos(seed * 3.7 + 0.6) * ARC_DRIFT;
        // Layers are drawn outer to inner; with additive blending the order does not change the
        // result.
        for (int layer = 0; layer < ARC_LENGTH.length; layer++) {
            // Each layer flickers on its own phase.
            float shimmer = Mth.m_14036_(0.84f + 0.16f * Mth.m_14031_(age * (1.15f + layer * 0.4f)
                    + meteor.m_19879_() * 0.73f), 0f, 1f);
            // The layer rates are 1.15, 1.55 and 1.95, and the id offset keeps neighbouring stars
            // out of step.
            arc(bb, pos, back, side, vert, ARC_LENGTH[layer], ARC_HEAD_HALF[layer],
                    ARC_ALPHA[layer] * shimmer, shaded, bow, fray, drift);
        }
    }

    /**
     * Lay ONE arc layer as a ribbon of {@link #ARC_SEGMENTS} quads. The curve is
     * {@code P(u) = pos + back * L u + side * (bow + fray) * u^2 + vert * drift * u^2},
     * so it bows sideways and drifts vertically, accelerating in both. The width
     * tapers from {@code headHalf} towards the tip, which keeps a thin stub
     * ({@link #ARC_TIP_HALF}).
     */
    private static void arc(BufferBuilder bb, Vec3 pos, Vec3 back, Vec3 side, Vec3 vert,
                            float L, float headHalf, float layerAlpha, boolean shaded,
                            double bow, double fray, double drift) {
        // This is read only when i > 0, after the first pass through the loop has set it.
        Vec3 prevC = null;
        float prevHalf = 0f;
        float prevU = 1f;
        // The loop is inclusive, so 13 points give 12 quads.
        for (int i = 0; i <= ARC_SEGMENTS; i++) {
            float u = i / (float) ARC_SEGMENTS;
            // Quadratic swell: the arc stays close to the head and bows out further along.
            double s2 = u * u;
            Vec3 c = pos.m_82549_(back.m_82490_(L * u))
                    .m_82549_(side.m_82490_((bow + fray) * s2))
                    .m_82549_(vert.m_82490_(drift * s2));

            // Outer layer: 1.78 at the head, about 0.72 at u = 0.5, and 0.03 at the tip.
            float half = headHalf * (float) Math.pow(1.0 - u, 1.35) + ARC_TIP_HALF;
            // This goes from 1 at the head to 0 at the tip; it is both the shaded UV.x and the
            // flat fade.
            float alphaCol = 1f - u;

            if (i > 0) {
                if (shaded) {
                    // UV.x is the position along the arc (1 at the head, 0 at the tip);
                    // UV.y runs across the width.
                    shadedVertex(bb, prevC.m_82549_(side.m_82490_(prevHalf)), prevU,  1f, layerAlpha);
                    shadedVertex(bb, prevC.m_82549_(side.m_82490_(-prevHalf)), prevU, -1f, layerAlpha);
                    shadedVertex(bb, c.m_82549_(side.m_82490_(-half)),         alphaCol, -1f, layerAlpha);
                    shadedVertex(bb, c.m_82549_(side.m_82490_(half)),          alphaCol,  1f, layerAlpha);
                } else {
                    // Flat fallback: a wide dim halo ribbon plus the narrow bright core,
                    // fading from the head colour to the ember colour along the arc.
                    for (int band = 0; band < 2; band++) {
                        // The halo band is 2.2 times wider at 22% brightness, under the
                        // full-width, full-brightness core.
                        float w  = band == 0 ? 2.2f  : 1.0f;
                        float br = layerAlpha * (band == 0 ? 0.22f : 1f);
                        float[] halo = band == 0 ? FLAT_HALO : FLAT_CORE;
                        vertex(bb, prevC.m_82549_(side.m_82490_(prevHalf * w)), halo, br * prevU);
                        vertex(bb, prevC.m_82549_(side.m_82490_(-prevHalf * w)), halo, br * prevU);
                        // The tip end of the segment keeps at least 10% of the band brightness; at
                        // the last segment it is exactly 0.1 * br.
                        float hb = br * (0.1f + 0.9f * alphaCol);
                        vertex(bb, c.m_82549_(side.m_82490_(-half * w)), FLAT_EMBER, hb);
                        vertex(bb, c.m_82549_(side.m_82490_(half * w)),  FLAT_EMBER, hb);
                    }
                }
            }
            prevC = c;
            prevHalf = half;
            // Each segment's far end becomes the next segment's near end, so the quads join
            // without gaps.
            prevU = alphaCol;
        }
    }

    /** Interpolated position, relative to the camera eye. */
    private static Vec3 position(StarfallMeteor meteor, Vec3 cam, float partialTick) {
        // Subtracting the camera keeps the values small before they are cast to float in the
        // vertex writers.
        return new Vec3(
                Mth.m_14139_(partialTick, meteor.f_19854_, meteor.m_20185_()) - cam.f_82479_,
                Mth.m_14139_(partialTick, meteor.f_19855_, meteor.m_20186_()) - cam.f_82480_,
                Mth.m_14139_(partialTick, meteor.f_19856_, meteor.m_20189_()) - cam.f_82481_);
    }

    private static void shadedVertex(BufferBuilder bb, Vec3 p, float ux, float uy, float va) {
        // The attribute order must match the format used when the shaded passes begin.
        bb.m_5483_((float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_85950_(1f, 1f, 1f, va).m_7421_(ux, uy).m_5752_();
    }

    private static final float[] FLAT_HALO  = {1.0f, 0.46f, 0.12f};
    private static final float[] FLAT_CORE  = {1.0f, 0.86f, 0.56f};
    private static final float[] FLAT_EMBER = {0.92f, 0.20f, 0.03f};

    private static void vertex(BufferBuilder bb, Vec3 p, float[] c, float a) {
        bb.m_5483_((float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_85950_(c[0], c[1], c[2], a).m_5752_();
    }

    private static void finish(BufferBuilder bb) {
        BufferBuilder.RenderedBuffer built = bb.m_231168_();
        // Only a returned buffer is uploaded.
        if (built != null) BufferUploader.m_231202_(built);
    }
}
