package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MeteorShower;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Falling starlight: each meteor of an active {@link MeteorShower} is drawn as a
 * streak across the overworld's night sky.
 *
 * <p>Streaks fade with the stars, show through an eclipse, dim under astral rain
 * and stay hidden during a Gaze.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientMeteors {

    private static final float MIN_VISIBILITY = 0.03F;
    /** Sample points along the trail. */
    private static final int SEGMENTS = 12;
    /** How far back along the arc the tail reaches (fraction of the whole flight). */
    private static final float TRAIL = 0.72F;
    /** Head thickness multiplier. */
    private static final float HEAD_SIZE = 1F;
    /** Width of the tail at its tip. */
    private static final float TAIL_SIZE = 0.05F;
    /** Base brightness of a streak. */
    private static final float BRIGHTNESS = 2.0F;
    /** The first segments along the trail form a hot white-blue core. */
    private static final int CORE_COLOUR = 0xE6F0FF;
    private static final int TRAIL_COLOUR = 0x63C6FF;
    private static final int CORE_SEGMENTS = 3;

    private ClientMeteors() {
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }
        // Hidden during a Gaze.
        if (SkyGate.hiddenForGaze()) {
            return;
        }
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || level.dimension() != Level.OVERWORLD) {
            return;
        }
        float partialTick = event.getPartialTick();
        float visibility = visibility(level, partialTick);
        // Below this, nothing in the sky is worth drawing, so no meteor list is fetched at all.
        if (visibility <= MIN_VISIBILITY) {
            return;
        }
        List<MeteorShower.Meteor> falling = MeteorShower.active(level, partialTick);
        if (falling.isEmpty()) {
            return;
        }
        draw(event.getPoseStack(), level, falling, visibility);
    }

    /**
     * Captures the pose by value, so a draw deferred to the late sky pass still
     * uses this pass's matrix.
     */
    private static final org.joml.Matrix4f POSE = new org.joml.Matrix4f();

    private static void draw(PoseStack poseStack, ClientLevel level,
                             List<MeteorShower.Meteor> falling, float visibility) {
        // Copies the matrix values rather than keeping the PoseStack entry, which may be changed
        // or popped before a deferred draw runs.
        POSE.set(poseStack.last().pose());
        if (LateSkyPass.deferring()) {
            // The lambda captures level, falling and visibility as they are now, so a deferred
            // draw uses this frame's meteors even if it runs later.
            LateSkyPass.submit(() -> drawStreaks(POSE, level, falling, visibility), true);
        } else {
            drawStreaks(POSE, level, falling, visibility);
        }
    }

    /**
     * How visible anything in the night sky is right now: star brightness or
     * eclipse darkness, whichever is stronger, dimmed by astral rain.
     */
    private static float visibility(ClientLevel level, float partialTick) {
        // Doubled, so streaks reach full strength at half star brightness: 0.3 gives 0.6, and 0.5
        // or more gives 1.
        float night = Mth.clamp(level.getStarBrightness(partialTick) * 2.0F, 0.0F, 1.0F);
        float eclipse = ClientEclipse.darkness(partialTick);
        float forecast = 1.0F - AstralWeather.effectiveRain(level, partialTick);
        // An eclipse can light streaks in daytime, since the stronger of the two wins. Rain then
        // scales the result: night 0.2, eclipse 0.8 and rain 0.25 give 0.8 × 0.75 = 0.6.
        return Math.max(night, eclipse) * forecast;
    }

    private static void drawStreaks(Matrix4f pose, ClientLevel level,
                                    List<MeteorShower.Meteor> falling, float visibility) {
        // Without the streak shader, the legacy billboard path is used.
        net.minecraft.client.renderer.ShaderInstance shader = ModShaders.starMissile();
        if (shader == null) {
            drawLegacy(pose, falling, visibility);
            return;
        }
        drawShaded(pose, level, falling, visibility, shader);
    }

    /**
     * Draws with the streak shader: one pass of ribbons for the tails, then one
     * pass of quads for the heads.
     */
    private static void drawShaded(Matrix4f pose, ClientLevel level,
                                   List<MeteorShower.Meteor> falling, float visibility,
                                   net.minecraft.client.renderer.ShaderInstance shader) {
        // One phase for the whole pass.
        float phase = ((level.getGameTime() % 1_000_000L) + 1.0F) / 20.0F;

        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        // Additive: the trail is light, it stacks up where streaks cross.
        com.mojang.blaze3d.systems.RenderSystem.blendFunc(
                com.mojang.blaze3d.platform.GlStateManager.SourceFactor.SRC_ALPHA,
                com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE);
        // Depth is written only while LateSkyPass.stamping() holds. It is set back to true after
        // drawing.
        com.mojang.blaze3d.systems.RenderSystem.depthMask(LateSkyPass.stamping());
        com.mojang.blaze3d.systems.RenderSystem.disableCull();
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        com.mojang.blaze3d.systems.RenderSystem.setShader(() -> shader);

        // uMode switches the shader between tails (1) and heads (0), one pass each.
        shader.getUniform("uPhase").set(phase);
        shader.getUniform("uHeadColor").set(0.82F, 0.92F, 1.0F);
        shader.getUniform("uTailColor").set(0.39F, 0.78F, 1.0F);

        com.mojang.blaze3d.vertex.BufferBuilder builder =
                com.mojang.blaze3d.vertex.Tesselator.getInstance().getBuilder();

        // Trails first, so the bright head is always on top of its own tail.
        shader.getUniform("uMode").set(1F);
        builder.begin(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS,
                com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_COLOR_TEX);
        for (MeteorShower.Meteor meteor : falling) {
            drawRibbon(builder, pose, meteor, visibility);
        }
        var tails = builder.end();
        if (tails != null) {
            com.mojang.blaze3d.vertex.BufferUploader.drawWithShader(tails);
        }

        // Switched only after the tails are drawn, because drawWithShader reads the uniform at
        // upload. Setting it earlier would draw the tails in head mode.
        shader.getUniform("uMode").set(0F);
        builder.begin(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS,
                com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_COLOR_TEX);
        for (MeteorShower.Meteor meteor : falling) {
            drawHead(builder, pose, meteor, visibility);
        }
        var heads = builder.end();
        if (heads != null) {
            com.mojang.blaze3d.vertex.BufferUploader.drawWithShader(heads);
        }

        // Puts cull, depth writes and blending back to their defaults for whatever renders after
        // the sky.
        com.mojang.blaze3d.systems.RenderSystem.enableCull();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(true);
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    /**
     * The trail: a ribbon of quads laid back along the arc from the head,
     * narrowing and fading toward the tail.
     */
    private static void drawRibbon(com.mojang.blaze3d.vertex.BufferBuilder builder, Matrix4f pose,
                                   MeteorShower.Meteor meteor, float visibility) {
        float fade = fade(meteor);
        float strength = visibility * fade * BRIGHTNESS;
        // Meteors too faint to matter add no vertices. The same cut applies to heads and to the
        // legacy path.
        if (strength <= MIN_VISIBILITY) {
            return;
        }

        // u runs from 1 at the head down toward 0 back along the trail.
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = (float) i / SEGMENTS;
            float t1 = (float) (i + 1) / SEGMENTS;
            // Each segment lies TRAIL × t behind the head. At progress 0.5, segment 8 starts at
            // 0.5 − 0.72 × 8/12 = 0.02 and segment 9 at −0.04, so early in flight the trail is
            // shorter.
            float progress0 = meteor.progress() - TRAIL * t0;
            float progress1 = meteor.progress() - TRAIL * t1;
            // Segments that start before the launch point are dropped. The next line clamps the
            // far end to 0, so the last kept segment ends exactly at the start.
            if (progress0 <= 0F) {
                continue;
            }

            net.minecraft.world.phys.Vec3 a0 = along(meteor, progress0);
            net.minecraft.world.phys.Vec3 a1 = along(meteor, Math.max(progress1, 0F));
            net.minecraft.world.phys.Vec3 right0 = facing(a0, a1).scale(halfWidth(t0) * meteor.scale());
            net.minecraft.world.phys.Vec3 right1 = facing(a0, a1).scale(halfWidth(t1) * meteor.scale());
            // Fades from full strength at the head to 6% at the tip. Strength 1.5 at t0 = 0.5
            // gives 1.5 × 0.53 = 0.795. BRIGHTNESS can push strength past 1, hence the cap.
            float alpha = Math.min(strength * Mth.lerp(1F - t0, 0.06F, 1F), 1F);

            // The corners go around the quad's edge, not across it. u carries the distance back
            // from the head and v the side (−1 or 1).
            ribbonCorner(builder, pose, a0, right0, 1F - t0, -1F, alpha);
            ribbonCorner(builder, pose, a0, right0, 1F - t0, 1F, alpha);
            ribbonCorner(builder, pose, a1, right1, 1F - t1, 1F, alpha);
            ribbonCorner(builder, pose, a1, right1, 1F - t1, -1F, alpha);
        }
    }

    /** Half-size of the head quad, relative to the meteor's scale. */
    private static final float HEAD_STAR_SCALE = 0.8F;
    /** Ribbon half-width right at the head. */
    private static final float RIBBON_HEAD = 0.6F;

    /**
     * Width profile along the tail, given t measured back from the head: from
     * 0.6 at the head down to 0.05 at the tip, on a squared curve.
     */
    private static float halfWidth(float t) {
        float a = 1F - t;
        // Halfway back (t = 0.5), a² = 0.25 gives 0.05 + 0.25 × 0.55 = 0.1875 before the meteor's
        // scale.
        return Mth.lerp(a * a, TAIL_SIZE, RIBBON_HEAD) * HEAD_SIZE;
    }

    /**
     * The bright head: a quad at the front of the streak, aligned with its
     * direction of flight.
     */
    private static void drawHead(com.mojang.blaze3d.vertex.BufferBuilder builder, Matrix4f pose,
                                 MeteorShower.Meteor meteor, float visibility) {
        float fade = fade(meteor);
        float strength = visibility * fade * BRIGHTNESS;
        if (strength <= MIN_VISIBILITY) {
            return;
        }

        // Direction of flight, from a point slightly behind the head.
        net.minecraft.world.phys.Vec3 seat = along(meteor, meteor.progress());
        // Clamped at the launch point. At progress 0, seat and behind coincide, which leaves
        // motion zero and falls back to straight up.
        net.minecraft.world.phys.Vec3 behind = along(meteor, Math.max(meteor.progress() - 0.03F, 0F));
        net.minecraft.world.phys.Vec3 motion = seat.subtract(behind);
        if (motion.lengthSqr() < 1.0E-8D) {
            motion = new net.minecraft.world.phys.Vec3(0D, 1D, 0D);
        }
        motion = motion.normalize();
        // Perpendicular to both the line of sight and the flight, so the head quad lies flat
        // toward the eye. It falls back to the x axis when the flight points along the sight line.
        net.minecraft.world.phys.Vec3 across = seat.normalize().cross(motion);
        if (across.lengthSqr() < 1.0E-8D) {
            across = new net.minecraft.world.phys.Vec3(1D, 0D, 0D);
        }
        across = across.normalize();

        float half = HEAD_STAR_SCALE * meteor.scale();
        float alpha = Math.min(strength, 1F);

        // motion goes in as headCorner's right and across as its up. The quad therefore reaches
        // half along the flight and half across it, with uv running −1..1.
        headCorner(builder, pose, seat, motion, across, half, -1F, -1F, alpha);
        headCorner(builder, pose, seat, motion, across, half, 1F, -1F, alpha);
        headCorner(builder, pose, seat, motion, across, half, 1F, 1F, alpha);
        headCorner(builder, pose, seat, motion, across, half, -1F, 1F, alpha);
    }

    /**
     * Full strength from progress 1/14 (about 0.071) to 5/6 (about 0.833). For example, 0.05 gives
     * 0.7 and 0.9 gives 0.6. For progress in 0..1 the result stays in 0..1.
     */
    private static float fade(MeteorShower.Meteor meteor) {
        // Rise quickly, then burn out: a spark, not a laser.
        return Math.min(1F, meteor.progress() * 14F)
                * Math.min(1F, (1F - meteor.progress()) * 6F);
    }

    /**
     * A direction perpendicular to the flight that also turns to the eye, which
     * is what makes the ribbon a face rather than an edge.
     */
    private static net.minecraft.world.phys.Vec3 facing(net.minecraft.world.phys.Vec3 centre,
                                                        net.minecraft.world.phys.Vec3 aheadCentre) {
        net.minecraft.world.phys.Vec3 direction = aheadCentre.subtract(centre);
        // Points on the sky sphere double as the direction from the eye.
        net.minecraft.world.phys.Vec3 toward = centre.normalize();
        net.minecraft.world.phys.Vec3 across = direction.cross(toward);
        if (across.lengthSqr() < 1.0E-7D) {
            // The streak is pointed straight at the eye — rare, but must not NaN.
            across = direction.cross(Math.abs(direction.y) > 0.99D
                    ? new net.minecraft.world.phys.Vec3(1D, 0D, 0D)
                    : new net.minecraft.world.phys.Vec3(0D, 1D, 0D));
        }
        return across.normalize();
    }

    /** Where the streak sits at {@code progress}, projected onto a sky sphere of radius 96. */
    private static net.minecraft.world.phys.Vec3 along(MeteorShower.Meteor meteor, float progress) {
        net.minecraft.world.phys.Vec3 from = meteor.from();
        net.minecraft.world.phys.Vec3 to = meteor.to();
        // The chord between from and to is interpolated and then pushed out to radius 96. Equal
        // steps of progress are therefore not equal angles of arc.
        return from.add(to.subtract(from).scale(progress)).normalize()
                .scale(96.0D);
    }

    private static void ribbonCorner(com.mojang.blaze3d.vertex.BufferBuilder builder, Matrix4f pose,
                                     net.minecraft.world.phys.Vec3 centre, net.minecraft.world.phys.Vec3 right,
                                     float u, float side, float alpha) {
        net.minecraft.world.phys.Vec3 position = centre.add(side > 0F ? right : right.scale(-1D));
        vertex(builder, pose, position, u, side, alpha);
    }

    private static void headCorner(com.mojang.blaze3d.vertex.BufferBuilder builder, Matrix4f pose,
                                   net.minecraft.world.phys.Vec3 centre, net.minecraft.world.phys.Vec3 right,
                                   net.minecraft.world.phys.Vec3 up, float half, float x, float y, float alpha) {
        net.minecraft.world.phys.Vec3 position = centre.add(right.scale(x * half)).add(up.scale(y * half));
        vertex(builder, pose, position, x, y, alpha);
    }

    /**
     * White vertices; the streak's colours come from uHeadColor / uTailColor,
     * set once per pass.
     */
    private static void vertex(com.mojang.blaze3d.vertex.BufferBuilder builder, Matrix4f pose,
                               net.minecraft.world.phys.Vec3 position, float u, float v, float alpha) {
        builder.vertex(pose, (float) position.x, (float) position.y, (float) position.z)
                .color(1F, 1F, 1F, alpha).uv(u, v).endVertex();
    }

    // --- Legacy path (no streak shader) --------------------------------------

    /**
     * Fallback when the streak shader is missing: a row of billboard quads along
     * the arc, drawn with the star shader if there is one, otherwise in plain
     * colour.
     */
    private static final int LEGACY_SEGMENTS = 20;

    private static void drawLegacy(Matrix4f pose, List<MeteorShower.Meteor> falling, float visibility) {
        // Must be set before begin, which picks the vertex format from it. legacyVertex also reads
        // it to decide whether to write uv, and the two must agree.
        shaded = ModShaders.star() != null;
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(LateSkyPass.stamping());
        com.mojang.blaze3d.systems.RenderSystem.disableCull();
        if (shaded) {
            com.mojang.blaze3d.systems.RenderSystem.blendFunc(
                    com.mojang.blaze3d.platform.GlStateManager.SourceFactor.SRC_ALPHA,
                    com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE);
            com.mojang.blaze3d.systems.RenderSystem.setShader(ModShaders::star);
        } else {
            com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
            com.mojang.blaze3d.systems.RenderSystem.setShader(
                    net.minecraft.client.renderer.GameRenderer::getPositionColorShader);
        }

        com.mojang.blaze3d.vertex.BufferBuilder builder =
                com.mojang.blaze3d.vertex.Tesselator.getInstance().getBuilder();
        builder.begin(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, shaded
                ? com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_COLOR_TEX
                : com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_COLOR);
        for (MeteorShower.Meteor meteor : falling) {
            drawMeteor(builder, pose, meteor, visibility);
        }
        var drawn = builder.end();
        if (drawn != null) {
            com.mojang.blaze3d.vertex.BufferUploader.drawWithShader(drawn);
        }

        com.mojang.blaze3d.systems.RenderSystem.enableCull();
        com.mojang.blaze3d.systems.RenderSystem.depthMask(true);
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    private static void drawMeteor(com.mojang.blaze3d.vertex.BufferBuilder builder, Matrix4f pose,
                                   MeteorShower.Meteor meteor, float visibility) {
        float fade = fade(meteor);
        float strength = visibility * fade * BRIGHTNESS;
        if (strength <= MIN_VISIBILITY) {
            return;
        }

        // Walk the arc from head to tail. The first few segments, at the head,
        // take the hot core colour.
        for (int i = 0; i < LEGACY_SEGMENTS; i++) {
            // Divides by 19 so head reaches both 1 (i = 0) and 0 (i = 19). The last sample sits
            // TRAIL behind the current progress.
            float head = 1F - (float) i / (LEGACY_SEGMENTS - 1);
            float progress = meteor.progress() - TRAIL * (1F - head);
            if (progress <= 0F) {
                continue;
            }

            net.minecraft.world.phys.Vec3 position = along(meteor, progress);
            // Tapers toward the tail; squared so the head is where the light is.
            float thickness = Mth.lerp(head * head, TAIL_SIZE, 1F) * meteor.scale();
            float alpha = strength * Mth.lerp(head, 0.06F, 1F);
            // Only the first 3 of the 20 samples take the core colour.
            int colour = i < CORE_SEGMENTS ? CORE_COLOUR : TRAIL_COLOUR;
            quad(builder, pose, position, HEAD_SIZE * thickness, colour, Math.min(alpha, 1F));
        }
    }

    private static void quad(com.mojang.blaze3d.vertex.BufferBuilder builder, Matrix4f pose,
                             net.minecraft.world.phys.Vec3 centre, float half, int rgb, float alpha) {
        net.minecraft.world.phys.Vec3 toward = centre.normalize();
        // Near the poles the y axis is almost parallel to the sight line and its cross product
        // would vanish, so x is used there.
        net.minecraft.world.phys.Vec3 reference = Math.abs(toward.y) > 0.99D
                ? new net.minecraft.world.phys.Vec3(1D, 0D, 0D)
                : new net.minecraft.world.phys.Vec3(0D, 1D, 0D);
        net.minecraft.world.phys.Vec3 right = toward.cross(reference).normalize();
        net.minecraft.world.phys.Vec3 up = right.cross(toward).normalize();

        // Unpacks 0xRRGGBB. For example, 0x63C6FF gives 99/255 ≈ 0.39, 198/255 ≈ 0.78 and 1.0.
        float r = ((rgb >> 16) & 0xFF) / 255F;
        float g = ((rgb >> 8) & 0xFF) / 255F;
        float b = (rgb & 0xFF) / 255F;

        net.minecraft.world.phys.Vec3 r0 = right.scale(half);
        net.minecraft.world.phys.Vec3 u0 = up.scale(half);
        legacyVertex(builder, pose, centre.subtract(r0).subtract(u0), r, g, b, alpha, 0F, 0F);
        legacyVertex(builder, pose, centre.subtract(r0).add(u0), r, g, b, alpha, 0F, 1F);
        legacyVertex(builder, pose, centre.add(r0).add(u0), r, g, b, alpha, 1F, 1F);
        legacyVertex(builder, pose, centre.add(r0).subtract(u0), r, g, b, alpha, 1F, 0F);
    }

    /** Whether the current legacy pass uses the star shader, and so needs texture coordinates. */
    private static boolean shaded;

    private static void legacyVertex(com.mojang.blaze3d.vertex.BufferBuilder builder, Matrix4f pose,
                                     net.minecraft.world.phys.Vec3 position,
                                     float r, float g, float b, float alpha, float u, float v) {
        builder.vertex(pose, (float) position.x, (float) position.y, (float) position.z)
                .color(r, g, b, alpha);
        if (shaded) {
            builder.uv(u, v);
        }
        builder.endVertex();
    }
}
