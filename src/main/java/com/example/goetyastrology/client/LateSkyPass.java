package com.example.goetyastrology.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.slf4j.Logger;

/**
 * Queues sky draws and replays them later in the frame: at the end of the level render
 * ({@code AFTER_LEVEL}) or, failing that, before the GUI renders.
 *
 * <p>Each queued draw keeps the projection, model-view matrix and vertex sorting it was
 * submitted under and is replayed with exactly those.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class LateSkyPass {

    /** Depth that stamped draws are pinned to, just under the far plane. */
    private static final float SKY_DEPTH = 0.99999f;

    /** Closest depth below which the probe counts terrain as present. */
    private static final float FAR_PLANE = 0.9999f;

    /**
     * Draws submitted past this many in one frame are dropped, not queued.
     */
    private static final int MAX_QUEUE = 64;
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Frames a probe answer is reused before depth is read again. */
    private static final int PROBE_CACHE = 4;

    /** Full-width rows read per probe, spread evenly from bottom to top. */
    private static final int PROBE_ROWS = 4;

    /**
     * Starts at 0, so the first probe reads depth at once.
     */
    private static int probeCountdown;
    private static boolean probeAnswer;
    private static boolean probeEver;
    private static boolean probeLogged;
    /**
     * Grows to the largest width times PROBE_ROWS seen and is never shrunk.
     */
    private static float[] probeBuffer = new float[0];
    private static boolean stamping;
    private static boolean stampLogged;

    private record Deferred(Runnable draw, Matrix4f projection, Matrix4f modelView,
            VertexSorting sorting, boolean depthTested) {}

    private static final List<Deferred> QUEUE = new ArrayList<>();

    private LateSkyPass() {}

    /** True only while a flush is replaying with depth stamped. */
    public static boolean stamping() {
        // False outside a flush, because the flush resets it in its finally block.
        return stamping;
    }

    /** True while a shader pack is in use. */
    public static boolean deferring() {
        return ShaderPackCompat.packInUse();
    }

    /** True while deferring and the last depth probe found terrain depth. */
    public static boolean depthAvailable() {
        // Uses the cached answer, which can be up to PROBE_CACHE frames old.
        return deferring() && probeAnswer;
    }

    /** Queues a draw that is replayed without the depth test. */
    public static void submit(Runnable draw) {
        submit(draw, false);
    }

    /**
     * Queues a draw under the current matrices; the queue holds at most {@link #MAX_QUEUE} draws.
     *
     * @param depthTested whether the draw is replayed with the depth test enabled
     */
    public static void submit(Runnable draw, boolean depthTested) {
        // Extra draws are dropped silently, so a busy frame loses its latest submissions.
        if (QUEUE.size() >= MAX_QUEUE) return;
        // The matrices are copied because RenderSystem's own ones change after this call, and the
        // replay must use the values from submit time.
        QUEUE.add(new Deferred(draw, new Matrix4f(RenderSystem.getProjectionMatrix()),
                new Matrix4f(RenderSystem.getModelViewMatrix()),
                RenderSystem.getVertexSorting(), depthTested));
    }

    /**
     * LOWEST so other AFTER_LEVEL handlers run first. Whichever flush runs first empties the
     * queue, which makes the other one a no-op.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        flush(deferring() && probeDepthValid());
    }

    /**
     * HIGHEST so the queued sky is drawn before other GUI handlers draw over it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        flush(false);
    }

    /** Drops anything left in the queue at the start of each render tick. */
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Cleared at START so draws left from a frame where neither flush ran are never replayed
        // under the next frame's state.
        if (event.phase == TickEvent.Phase.START) QUEUE.clear();
    }

    /**
     * Whether terrain depth is present, read from the depth buffer every few frames and cached
     * in between. Logs the first answer and every change.
     */
    private static boolean probeDepthValid() {
        if (probeCountdown > 0) {
            probeCountdown--;
            return probeAnswer;
        }
        probeCountdown = PROBE_CACHE;
        float closest = readClosestDepth();
        probeAnswer = closest < FAR_PLANE;
        if (!probeLogged || probeAnswer != probeEver) {
            probeLogged = true;
            probeEver = probeAnswer;
            LOGGER.info("[astral-sky] depth at AFTER_LEVEL: terrain depth in the main attachment"
                            + " = {} (closest of {} samples = {}); true ⇒ every sky layer is really"
                            + " depth-tested against the ground, false ⇒ the test is a no-op and"
                            + " sky shows through whatever stands in front of it",
                    probeAnswer, probeBuffer.length, closest);
        }

        return probeAnswer;
    }

    /** Smallest depth value across {@link #PROBE_ROWS} full-width rows of the window. */
    private static float readClosestDepth() {
        Minecraft client = Minecraft.m_91087_();
        int width = client.m_91268_().m_85441_();
        int height = client.m_91268_().m_85442_();
        // Returns 1.0, which is not below FAR_PLANE, so the probe reports no terrain.
        if (width <= 0 || height <= 0) return 1.0f; // nothing on screen yet
        int samples = width * PROBE_ROWS;
        if (probeBuffer.length < samples) probeBuffer = new float[samples];
        float closest = 1.0f;
        for (int row = 0; row < PROBE_ROWS; row++) {
            // Rows spread evenly from the bottom to the top of the window.
            int y = (int) ((long) row * (height - 1) / (PROBE_ROWS - 1));
            GL11.glReadPixels(0, y, width, 1, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT,
                    probeBuffer);
            // Each read fills only the first width entries, so only those are scanned.
            for (int i = 0; i < width; i++) if (probeBuffer[i] < closest) closest = probeBuffer[i];
        }
        return closest;
    }

    /**
     * Replays every queued draw under its recorded matrices with fog pushed out, then empties
     * the queue and restores the render state.
     *
     * @param stampDepth pin depth to {@link #SKY_DEPTH} and write it while replaying
     */
    private static void flush(boolean stampDepth) {
        // Returns before capturing state, so an empty queue changes nothing.
        if (QUEUE.isEmpty()) return;
        SavedState previous = SavedState.capture();

        stamping = stampDepth;
        if (stampDepth) {
            GL11.glDepthRange(SKY_DEPTH, SKY_DEPTH);
        }
        // Replayed draws write depth only when stamping.
        RenderSystem.depthMask(stampDepth);
        // Push fog out of reach so replayed draws are never fogged.
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
        RenderSystem.setShaderFogEnd(Float.MAX_VALUE);
        PoseStack modelView = RenderSystem.getModelViewStack();
        try {
            // Each draw's recorded matrices and sorting are used for that draw alone. Its depth
            // test is set per draw from depthTested.
            for (Deferred d : QUEUE) {
                RenderSystem.setProjectionMatrix(d.projection(), d.sorting());
                modelView.m_85836_();
                modelView.m_166856_();
                modelView.m_252931_(d.modelView());
                RenderSystem.applyModelViewMatrix();
                if (d.depthTested()) RenderSystem.enableDepthTest();
                else RenderSystem.disableDepthTest();
                try {
                    d.draw().run();
                } finally {
                    modelView.m_85849_();
                    RenderSystem.applyModelViewMatrix();
                    // The mask is reset after every draw because a draw may change it.
                    RenderSystem.depthMask(stampDepth);
                }
            }
        } finally {
            // The count is taken before clearing, for the log line below.
            int drawn = QUEUE.size();
            // Cleared even when a draw throws, so the later GUI flush cannot replay the same
            // draws.
            QUEUE.clear();
            stamping = false;
            if (stampDepth) {
                GL11.glDepthRange(0, 1);
                if (!stampLogged) {
                    stampLogged = true;
                    float closest = readClosestDepth();
                    LOGGER.info("[astral-sky] in-level flush: {} sky layers stamped at depth {}"
                                    + " (closest of {} samples now reads {}); below 1.0 is what"
                                    + " stops a pack rebuilding its sky over them, and the terrain"
                                    + " drawn after this stage still covers them",
                            drawn, SKY_DEPTH, probeBuffer.length, closest);
                }
            }
            // Restores the captured projection and fog, then sets fixed defaults for the rest.
            previous.restore();
        }
    }

    /** Render state the flush changes and puts back afterwards. */
    private record SavedState(Matrix4f projection, VertexSorting sorting, float fogStart, float fogEnd) {
        static SavedState capture() {
            // The projection is copied because the replay overwrites RenderSystem's matrix.
            return new SavedState(new Matrix4f(RenderSystem.getProjectionMatrix()),
                    RenderSystem.getVertexSorting(),
                    RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd());
        }

        void restore() {
            RenderSystem.setProjectionMatrix(projection, sorting);
            RenderSystem.setShaderFogStart(fogStart);
            RenderSystem.setShaderFogEnd(fogEnd);
            // Reset what the replayed draws may have left changed.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
            // This always ends with depth writes and the depth test on, whatever they were before
            // the flush.
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
        }
    }
}
