/*
 * Draws a short full-screen slash over the world. show sets the angle and restarts the age, the
 * client tick advances the age once per tick until LIFE_TICKS clears it back to -1, and the
 * overlay handler reads both static fields every frame to size and fade the cut. Because angle and
 * age are shared static state, a new show call cuts short any cut still running. Each frame builds
 * two bands through band and vertex, a wide dim glow and a thin bright core, and sends them in one
 * additive draw.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * A slash across the whole screen, as if the view itself were cut: a white line through the
 * middle at the angle the server gives, torn open from the centre and then fading.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientScreenCut {

    /** Ticks the cut stays on screen. */
    private static final int LIFE_TICKS = 14;
    /** Ticks the line takes to reach the screen edges from the centre. */
    private static final int OPEN_TICKS = 3;
    /** Half-width of the bright core and of the glow around it, in GUI pixels. */
    private static final float CORE_HALF = 1.5F;
    private static final float GLOW_HALF = 7.0F;
    /**
     * Peak alpha at the glow's middle. The glow's half-width and alpha both scale by fade, while
     * the core keeps its width and fades only in alpha.
     */
    private static final float GLOW_ALPHA = 0.45F;

    /** Angle of the running cut in degrees, and its age in ticks; -1 = none. */
    private static float angle;
    private static int age = -1;

    private ClientScreenCut() {
    }

    /** Starts a cut at {@code angleDegrees} from the horizontal, replacing any still showing. */
    public static void show(float angleDegrees) {
        angle = angleDegrees;
        age = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase ages the cut once per tick rather than twice. At age -1
        // nothing advances.
        if (event.phase != TickEvent.Phase.END || age < 0) {
            return;
        }
        // The cut lives through ages 0 to 13. On the tick age would reach 14 it is cleared, so the
        // render handler never sees an age of LIFE_TICKS or more.
        if (++age >= LIFE_TICKS) {
            age = -1;
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Once per frame, after the vignette, so the cut lies over the world but under the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.VIGNETTE.type() || age < 0) {
            return;
        }
        // Without a world the frame draws nothing, but the tick handler still ages the cut, so it
        // can expire unseen.
        if (Minecraft.m_91087_().f_91073_ == null) {
            return;
        }
        // The partial tick smooths motion between ticks. At age 1 with partial 0.5, time is 1.5,
        // so open is 0.5 and the line reaches half the diagonal, while fade stays 1 until time
        // passes 3.
        float time = age + event.getPartialTick();
        // The line opens from the centre over OPEN_TICKS, then the whole cut fades to nothing.
        float open = Mth.m_14036_(time / OPEN_TICKS, 0.0F, 1.0F);
        // The fade runs over the remaining 11 ticks. At time 8.5 it is 1 - 5.5 / 11 = 0.5.
        float fade = 1.0F - Mth.m_14036_((time - OPEN_TICKS) / (LIFE_TICKS - OPEN_TICKS), 0.0F, 1.0F);
        if (fade <= 0.0F) {
            return;
        }
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        // Half the diagonal reaches every corner whatever the angle.
        float reach = Mth.m_14116_(width * width + height * height) * 0.5F * open;
        float radians = (float) Math.toRadians(angle);
        // (dx, dy) is the unit direction of the line. band scales it by reach for the ends and
        // turns it for the normal.
        float dx = Mth.m_14089_(radians);
        float dy = Mth.m_14031_(radians);

        GuiGraphics graphics = event.getGuiGraphics();
        graphics.m_280262_();
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        // Additive, so the cut brightens what it crosses.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        // Everything after begin sits in the try block, so the finally block always passes the
        // builder to SkyBuffer.abandon and restores the default blend, even if building throws.
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        try {
            float cx = width * 0.5F;
            float cy = height * 0.5F;
            // The glow first, the core over it.
            band(builder, pose, cx, cy, dx, dy, reach, GLOW_HALF * fade, GLOW_ALPHA * fade);
            band(builder, pose, cx, cy, dx, dy, reach, CORE_HALF, fade);
            // Both bands go into the one QUADS batch, so a single upload draws all four quads.
            BufferUploader.m_231202_(builder.m_231175_());
        } finally {
            SkyBuffer.abandon(builder);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * One quad along the line through (cx, cy) in direction (dx, dy): opaque along its middle,
     * clear at its two long edges, drawn as two halves so the fade runs across it.
     */
    private static void band(BufferBuilder builder, Matrix4f pose, float cx, float cy, float dx, float dy,
                             float reach, float half, float alpha) {
        // (-dy, dx) is the line's normal.
        float nx = -dy * half;
        float ny = dx * half;
        float ax = cx - dx * reach;
        float ay = cy - dy * reach;
        float bx = cx + dx * reach;
        float by = cy + dy * reach;
        // First half: the outer edge on the +normal side at alpha 0, then back along the centre
        // line at full alpha. The vertices go round the quad in order, and this half shares its
        // centre edge with the second.
        vertex(builder, pose, ax + nx, ay + ny, 0.0F);
        vertex(builder, pose, bx + nx, by + ny, 0.0F);
        vertex(builder, pose, bx, by, alpha);
        vertex(builder, pose, ax, ay, alpha);

        // The second half starts on the centre edge and runs out to the -normal side, so alpha
        // falls off from the middle towards both long edges.
        vertex(builder, pose, ax, ay, alpha);
        vertex(builder, pose, bx, by, alpha);
        vertex(builder, pose, bx - nx, by - ny, 0.0F);
        vertex(builder, pose, ax - nx, ay - ny, 0.0F);
    }

    private static void vertex(BufferBuilder builder, Matrix4f pose, float x, float y, float alpha) {
        // Each point goes through the GUI pose matrix at depth 0 in one warm near-white colour.
        // Only alpha differs between vertices.
        builder.m_252986_(pose, x, y, 0.0F).m_85950_(1.0F, 0.96F, 0.9F, alpha).m_5752_();
    }
}
