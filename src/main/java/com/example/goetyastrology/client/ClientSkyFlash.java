/*
 * Keeps a small static schedule of timed sky flashes and tints the screen during the after-sky
 * render stage. start records the colour, pulse count, spacing, flash length and strength, and
 * marks the first flash as beginning on the current game tick. Each frame, onRenderLevelStage
 * advances the schedule by game ticks, works out a fading alpha for the flash in progress and
 * calls draw, which swaps to identity matrices so a quad from -1 to 1 fills the view.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Flashes the whole sky a solid colour in a series of pulses. Each flash is a full-screen
 * quad drawn directly in clip space.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientSkyFlash {

    private ClientSkyFlash() {}

    /** Most pulses one {@link #start} can ask for. */
    private static final int MAX_PULSES = 12;

    /**
     * Identity projection, so vertex coordinates are taken directly as clip-space positions.
     */
    private static final org.joml.Matrix4f NDC = new org.joml.Matrix4f().identity();

    /**
     * Colour channels in 0..255, unpacked from the packed RGB given to start.
     */
    private static int red, green, blue;
    /**
     * Flashes still to begin after the current one; decremented each time a new flash starts.
     */
    private static int pulsesLeft;
    private static int intervalTicks;
    private static int flashTicks;
    private static float strength;

    /** Game tick the current flash started at; {@code MIN_VALUE} = none. */
    private static long pulseStart = Long.MIN_VALUE;
    /**
     * Game tick at which the next flash is due, intervalTicks after the last one started.
     */
    private static long nextPulseAt;
    /**
     * Cleared when the level is gone or the schedule has run out, which stops all further
     * per-frame work.
     */
    private static boolean running;

    /** @param rgb  packed {@code 0xRRGGBB} */
    public static void start(int rgb, int pulses, int interval, int flash,
                             float strengthIn) {
        // Example: 0xFF8000 gives red 255, green 128, blue 0.
        red = (rgb >> 16) & 0xFF;
        green = (rgb >> 8) & 0xFF;
        blue = rgb & 0xFF;
        pulsesLeft = Mth.clamp(pulses, 1, MAX_PULSES);
        // Forcing these to at least 1 keeps the division by flashTicks in the render handler away
        // from zero.
        intervalTicks = Math.max(1, interval);
        flashTicks = Math.max(1, flash);
        strength = Mth.clamp(strengthIn, 0.0F, 1.0F);
        Minecraft mc = Minecraft.getInstance();
        // Without a level the schedule counts from tick 0.
        long now = mc.level != null ? mc.level.getGameTime() : 0L;
        pulseStart = now; // flash 1 starts immediately
        nextPulseAt = now + intervalTicks;
        running = true;
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        if (!running) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) { running = false; return; }
        // Hidden while the gaze hides the sky.
        if (SkyGate.hiddenForGaze()) return;
        long now = mc.level.getGameTime();

        // Start the next flash once it has come due.
        if (now >= nextPulseAt) {
            // A due slot with no pulses left ends the run instead of starting a flash.
            if (pulsesLeft <= 0) { running = false; return; }
            pulsesLeft--;
            pulseStart = now;
            nextPulseAt = now + intervalTicks;
        }

        float alpha = 0.0F;
        if (pulseStart != Long.MIN_VALUE && now >= pulseStart && now <= pulseStart + flashTicks) {
            // t runs from 0 to 1 over the flash, with the partial tick smoothing it between ticks,
            // and alpha falls as 1 - t²; for example, with flashTicks 4 and 2 ticks in, t is 0.5
            // and alpha is 0.75 × strength.
            float t = (now - pulseStart + event.getPartialTick()) / (float) flashTicks;
            alpha = strength * (1.0F - t * t);
        }
        // Near-invisible frames are skipped; once the last flash has faded and its slot has
        // passed, the run is stopped.
        if (alpha <= 0.01F) {
            if (pulsesLeft <= 0 && now >= nextPulseAt) running = false;
            return;
        }
        draw(Mth.clamp(alpha, 0.0F, 1.0F), event.getPoseStack());
    }

    private static void draw(float alpha, PoseStack pose) {
        // Projection and pose are both set to identity so the camera does not move the quad; both
        // are restored at the end.
        RenderSystem.backupProjectionMatrix();
        pose.pushPose();
        pose.last().pose().identity();
        RenderSystem.setProjectionMatrix(NDC, VertexSorting.DISTANCE_TO_ORIGIN);
        RenderSystem.disableCull();
        // Depth testing and writing are off so the flash covers everything already drawn and
        // leaves the depth buffer unchanged.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        // Alpha converted to a byte, for example 0.75 becomes 191.
        int a = (int) (alpha * 255.0F);
        Tesselator tt = Tesselator.getInstance();
        BufferBuilder buf = tt.getBuilder();
        buf.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        buf.vertex(-1, -1, 0).color(red, green, blue, a).endVertex();
        buf.vertex( 1, -1, 0).color(red, green, blue, a).endVertex();
        buf.vertex( 1,  1, 0).color(red, green, blue, a).endVertex();
        buf.vertex(-1,  1, 0).color(red, green, blue, a).endVertex();
        // Ending the tesselator draws the quad with the position-colour shader set above.
        tt.end();

        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.restoreProjectionMatrix();
        pose.popPose();
    }
}
