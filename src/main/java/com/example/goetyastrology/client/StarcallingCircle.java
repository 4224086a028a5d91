/*
 * Draws a flat shaded disc under the feet of each player charging a Starfall spell, from one
 * client render-stage hook. Each frame at the after-translucent-blocks stage, the hook updates a
 * static per-player Ring map: age, charge length and a fade value that chases the casting state.
 * If any ring is still visible, paint runs now or is handed to LateSkyPass. It sets the shader
 * uniforms and then rebuilds and uploads one disc per ring. The static POINTS grid and POSE matrix
 * are shared scratch, so buildDisc must run before emitDisc for each ring.
 */
package com.example.goetyastrology.client;

import com.Polarice3.Goety.utils.WandUtil;
import com.example.goetyastrology.astrology.StarfallSpell;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * The drawn seal of a Starfall cast.
 *
 * <p>A single flat disc is laid at the feet of every player charging a Starfall
 * spell; its pattern comes entirely from the sigil shader. The disc fades in while
 * the spell is held and fades out after it is released.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class StarcallingCircle {

    /** Glyph atlas sampled by the sigil shader. */
    private static final ResourceLocation SIGN_ATLAS = new ResourceLocation("goety_astrology",
            "textures/gui/sigil_glyphs.png");

    /** Height of the disc above the player's feet, in blocks. */
    private static final float LIFT = 0.035F;

    /**
     * The grid has (RINGS + 1) × (SEGMENTS + 1) = 17 × 97 points and RINGS × SEGMENTS = 1536 quads
     * per disc.
     */
    private static final int SEGMENTS = 96;   // around
    private static final int RINGS = 16;      // across

    /**
     * World-space radius of the outer ring; buildDisc scales each ring's reach by RADIUS /
     * FIGURE_REACH, so reach 1.4 lands at 2.9 blocks.
     */
    private static final float RADIUS = 2.9F;

    /** Texture-space reach of the outermost ring, passed to the shader as the u coordinate. */
    private static final float FIGURE_REACH = 1.4F;

    /**
     * Sent as uSpin = age × 0.55, so 20 ticks into a charge the shader gets 11.
     */
    private static final float SPIN_PER_TICK = 0.55F;
    /**
     * The per-frame easing step is min(1, seconds × 11). At 60 fps (about 0.0167 s) alpha closes
     * about 18% of its gap each frame, and any frame longer than about 0.09 s snaps it straight to
     * the target.
     */
    private static final float FADE_RATE = 11.0F;

    /**
     * Per-caster ring state: its age, how visible it currently is, and the charge
     * duration of the wand.
     */
    private static final class Ring {
        /** 0 = hidden, 1 = fully shown. Chases {@link #casting} rather than jumping to it. */
        float alpha;
        /** Ticks into the current charge, or since the last one ended. */
        float age;
        /** Use duration of the wand being charged. */
        float form = 1.0F;
        /**
         * Mirrors the latest frame's check; the removal sweep keeps a nearly invisible ring alive
         * while this is true.
         */
        boolean casting;
    }

    /**
     * Keyed by player UUID, holding an entry for every player seen this frame; entries go away
     * only once faded below 0.01 and not casting.
     */
    private static final Map<UUID, Ring> RINGS_BY_PLAYER = new HashMap<>();
    /**
     * Pose matrix copied from the event each frame; vertex transforms every point by it.
     */
    private static final Matrix4f POSE = new Matrix4f();
    /**
     * Flat x, y, z triples, overwritten by buildDisc for each ring in turn.
     */
    private static final float[] POINTS = new float[(RINGS + 1) * (SEGMENTS + 1) * 3];
    /**
     * Zero means no frame has been timed yet, so the first delta is 0 and nothing fades on that
     * frame.
     */
    private static long lastFrameNanos = 0;

    private StarcallingCircle() {
    }

    /**
     * True only while the player is using an item and WandUtil reports a StarfallSpell for them.
     */
    private static boolean isStarcallingCast(Player player) {
        if (!player.m_6117_()) {
            return false;
        }
        return WandUtil.getSpell(player) instanceof StarfallSpell;
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        // Returning here also skips the state update below, so rings neither age nor fade while
        // the shader is unavailable.
        ShaderInstance program = ModShaders.sigil();
        if (program == null) {
            return;
        }

        // Copied into POSE rather than kept by reference, because paint may run later through
        // LateSkyPass.
        POSE.set(event.getPoseStack().m_85850_().m_252922_());
        Vec3 eye = event.getCamera().m_90583_();
        float partialTick = event.getPartialTick();
        // Seconds of game time, wrapped so the float keeps its precision.
        float clock = (level.m_46467_() % 720000L + partialTick) / 20.0F;

        long now = System.nanoTime();
        // Wall-clock seconds since the previous frame; for example, 16,666,667 ns gives about
        // 0.0167 s.
        float delta = lastFrameNanos == 0L ? 0.0F : (now - lastFrameNanos) / 1_000_000_000.0F;
        lastFrameNanos = now;
        float step = Math.min(1.0F, delta * FADE_RATE);

        boolean any = false;
        for (AbstractClientPlayer player : level.m_6907_()) {
            // A new entry starts hidden, with alpha 0, age 0 and form 1.
            Ring ring = RINGS_BY_PLAYER.computeIfAbsent(player.m_20148_(), id -> new Ring());
            boolean casting = isStarcallingCast(player);
            ring.casting = casting;

            if (casting) {
                ItemStack wand = player.m_21211_();
                // Clamping to at least 1 keeps form non-zero. With duration 72000 and 71980 left,
                // spent is 20 and age becomes 20 plus the partial tick.
                int duration = Math.max(1, wand.m_41779_());
                int spent = duration - player.m_21212_();
                ring.age = Math.max(0.0F, spent + partialTick);
                ring.form = duration;
            } else {
                // After release, age keeps counting at 20 per wall-clock second from where the
                // charge left it.
                ring.age += delta * 20.0F;
            }

            // Exponential approach: from 0 with step 0.183, alpha goes to 0.183, then 0.333, then
            // 0.455, and fades back down the same way.
            ring.alpha += ((casting ? 1.0F : 0.0F) - ring.alpha) * step;
            if (ring.alpha > 0.01F) {
                any = true;
            } else if (!casting) {
                // Removing here only touches this player's own entry. A player who is not casting
                // keeps getting a fresh hidden entry that is dropped the same frame.
                RINGS_BY_PLAYER.remove(player.m_20148_());
            }
        }
        // Also sweeps entries whose UUID was not among this frame's players, provided they are
        // already faded and not casting.
        RINGS_BY_PLAYER.entrySet().removeIf(e -> e.getValue().alpha <= 0.01F && !e.getValue().casting);

        if (!any) {
            return;
        }

        // The lambda captures this frame's level, camera position, partial tick, clock and shader.
        Runnable draw = () -> paint(level, eye, partialTick, clock, program);
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(draw, true);
        } else {
            draw.run();
        }
    }

    /**
     * Uses additive blending (SRC_ALPHA, ONE) with depth testing but no depth writes, and culling
     * off so the disc shows from above and below. The finally block restores culling, depth writes
     * and the default blend even if drawing throws.
     */
    private static void paint(ClientLevel level, Vec3 eye, float partialTick, float clock,
            ShaderInstance program) {
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        try {
            RenderSystem.setShader(() -> program);
            RenderSystem.setShaderTexture(0, SIGN_ATLAS);

            for (Map.Entry<UUID, Ring> entry : RINGS_BY_PLAYER.entrySet()) {
                Ring ring = entry.getValue();
                // Skipped entries include players the level can no longer find by UUID.
                if (ring.alpha <= 0.01F) {
                    continue;
                }
                Player player = level.m_46003_(entry.getKey());
                if (player == null) {
                    continue;
                }

                // Foot level, interpolated exactly as the player model is, so the ring
                // does not shimmy against a walking caster.
                float x = (float) (Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_()) - eye.f_82479_);
                float y = (float) (Mth.m_14139_(partialTick, player.f_19855_, player.m_20186_()) - eye.f_82480_)
                        + LIFT;
                float z = (float) (Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_()) - eye.f_82481_);

                // Uniforms are set per ring because each disc is uploaded and drawn separately in
                // emitDisc. uRecede is always 0 here.
                program.m_173356_("uAge").m_5985_(ring.age);
                program.m_173356_("uForm").m_5985_(ring.form);
                program.m_173356_("uSpin").m_5985_(ring.age * SPIN_PER_TICK);
                program.m_173356_("uAlpha").m_5985_(ring.alpha);
                program.m_173356_("uPhase").m_5985_(clock);
                program.m_173356_("uRecede").m_5985_(0.0F);

                // Order matters: emitDisc reads the POINTS that buildDisc just wrote.
                buildDisc(x, y, z);
                emitDisc(builder);
            }
        } finally {
            SkyBuffer.abandon(builder);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /** Fills {@link #POINTS} with a flat polar grid centred on the given point. */
    private static void buildDisc(float cx, float cy, float cz) {
        // Radius grows linearly with the ring index: ring 8 has reach 0.7 and radius 1.45; ring 0
        // collapses to the centre point.
        for (int r = 0; r <= RINGS; r++) {
            float reach = FIGURE_REACH * r / RINGS;
            float radius = RADIUS * reach / FIGURE_REACH;
            for (int s = 0; s <= SEGMENTS; s++) {
                // s = SEGMENTS gives an angle of 2π, repeating the s = 0 position so the seam
                // closes while v runs from 0 up to 1.
                double angle = (Math.PI * 2.0) * s / SEGMENTS;
                // Row-major index into POINTS; for example, r = 1 and s = 0 starts at (97 + 0) × 3
                // = 291.
                int at = (r * (SEGMENTS + 1) + s) * 3;
                POINTS[at] = (float) (cx + Math.cos(angle) * radius);
                POINTS[at + 1] = cy;
                POINTS[at + 2] = (float) (cz + Math.sin(angle) * radius);
            }
        }
    }

    /**
     * Texture u is radial reach from 0 to FIGURE_REACH and v is the angle fraction from 0 to 1.
     * Every quad in ring 0 has two corners at the centre, so the innermost band forms a fan of
     * triangles.
     */
    private static void emitDisc(BufferBuilder builder) {
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (int r = 0; r < RINGS; r++) {
            float inner = FIGURE_REACH * r / RINGS;
            float outer = FIGURE_REACH * (r + 1) / RINGS;
            for (int s = 0; s < SEGMENTS; s++) {
                float v0 = (float) s / SEGMENTS;
                float v1 = (float) (s + 1) / SEGMENTS;
                // Corners go inner, outer, next outer, next inner, which matches the grid points
                // read through vertex.
                vertex(builder, r, s, inner, v0);
                vertex(builder, r + 1, s, outer, v0);
                vertex(builder, r + 1, s + 1, outer, v1);
                vertex(builder, r, s + 1, inner, v1);
            }
        }
        BufferBuilder.RenderedBuffer drawn = builder.m_231168_();
        // The finished buffer is uploaded only when ending the builder returns one.
        if (drawn != null) {
            BufferUploader.m_231202_(drawn);
        }
    }

    /**
     * Reads grid point (r, s) from POINTS, transforms it by POSE and gives it a white colour, so
     * the look comes from the shader and uv alone.
     */
    private static void vertex(BufferBuilder builder, int r, int s, float u, float v) {
        int at = (r * (SEGMENTS + 1) + s) * 3;
        builder.m_252986_(POSE, POINTS[at], POINTS[at + 1], POINTS[at + 2])
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                .m_7421_(u, v)
                .m_5752_();
    }
}
