/*
 * Draws a blocky, jittering red border around the screen while the Lunatical effect fades in. When
 * the distortion shader loads, onStage copies the finished frame into frameCopy and redraws the
 * whole screen through the shader, which samples that copy. Without the shader, onRenderOverlay
 * draws a red gradient vignette and random edge cells through GuiGraphics instead. Both paths
 * scale their strength by envelope(), and both reseed their jitter from the player's tick count
 * divided by 5.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ModEffects;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Blocky red jitter along the screen edges while the Lunatical effect is active.
 * Draws with a distortion shader on {@link RenderLevelStageEvent.Stage#AFTER_LEVEL},
 * falling back to a GUI overlay when the shader is unavailable.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientLunaticScreen {
    /**
     * Width of the border band as a fraction of the shorter screen side.
     */
    private static final float BAND_FRACTION = 0.24F;
    private static final float INSET_FRACTION = 0.0567F;
    private static final float VIGNETTE_ALPHA = 0.22F;
    private static final int CELL = 8;
    private static final float CELLS_PER_BAND = 4.0F;
    /**
     * The jitter seed is the tick count divided by 5, so the pattern stays the same for 5 ticks at
     * a time.
     */
    private static final int JITTER_PERIOD = 5;
    /**
     * Plain RGB values with a zero top byte, so argb() can put alpha into that byte.
     */
    private static final int RED = 0xE0322A;
    private static final int DARK = 0x1A0014;

    /**
     * Offscreen copy of the main frame, created on first use and resized whenever the window size
     * changes.
     */
    @Nullable
    private static TextureTarget frameCopy;

    private ClientLunaticScreen() {
    }

    @SubscribeEvent
    public static void onStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }

        float envelope = envelope();
        if (envelope <= 0.0F) {
            return;
        }

        ShaderInstance shader = ModShaders.lunaticDistort();
        if (shader == null) {
            return;
        }

        TextureTarget copy = capture();
        if (copy == null) {
            return;
        }

        int guiW = mc.m_91268_().m_85445_();
        int guiH = mc.m_91268_().m_85446_();
        // Size of one distortion cell in GUI units, never less than 1. For example, a 480×270 GUI
        // gives 270 × 0.0567 / 4 ≈ 3.83.
        float cell = Math.max((Math.min(guiW, guiH) * INSET_FRACTION) / CELLS_PER_BAND, 1.0F);

        // Slot 0 is pointed at the frame copy, because the shader can't sample the framebuffer it
        // is drawing into.
        int previousTexture = RenderSystem.getShaderTexture(0);
        RenderSystem.setShaderTexture(0, copy.m_83975_());
        shader.m_173356_("uGuiW").m_5985_(guiW);
        shader.m_173356_("uGuiH").m_5985_(guiH);
        shader.m_173356_("uEnvelope").m_5985_(envelope);
        shader.m_173356_("uCell").m_5985_(cell);
        shader.m_173356_("uInset").m_5985_(INSET_FRACTION);
        shader.m_173356_("uBand").m_5985_(BAND_FRACTION);
        shader.m_173356_("uSeed").m_5985_(mc.f_91074_.f_19797_ / JITTER_PERIOD);
        RenderSystem.setShader(() -> shader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Blending is off, so the shader output replaces the screen pixels. Depth is off as well,
        // so the quad is never hidden by scene depth.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // A full-screen quad in clip space, from -1 to 1, with UVs from 0 to 1 that match the
        // copy.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        buffer.m_5483_(-1.0D, -1.0D, 0.0D).m_7421_(0.0F, 0.0F).m_5752_();
        buffer.m_5483_(1.0D, -1.0D, 0.0D).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_5483_(1.0D, 1.0D, 0.0D).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_5483_(-1.0D, 1.0D, 0.0D).m_7421_(0.0F, 1.0F).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());

        // Puts back the texture, depth and blend state that the level stage expects afterwards.
        RenderSystem.setShaderTexture(0, previousTexture);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
    }

    /**
     * Returns the main frame's colour copied into frameCopy, or null while the main target has a
     * zero-sized side.
     */
    @Nullable
    private static TextureTarget capture() {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        int width = main.f_83915_;
        int height = main.f_83916_;
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (frameCopy == null) {
            frameCopy = new TextureTarget(width, height, false, Minecraft.f_91002_);
            // Nearest filtering keeps the cell edges hard when the shader samples the copy.
            frameCopy.m_83936_(GL11.GL_NEAREST);
        } else if (frameCopy.f_83915_ != width || frameCopy.f_83916_ != height) {
            frameCopy.m_83941_(width, height, Minecraft.f_91002_);
            frameCopy.m_83936_(GL11.GL_NEAREST);
        }
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, frameCopy.f_83920_);
        GlStateManager._glBlitFrameBuffer(0, 0, width, height, 0, 0, width, height,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        // Binds the main target again for both reading and drawing, so later rendering goes back
        // to the main framebuffer.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, main.f_83920_);
        return frameCopy;
    }

    /** Fallback only. The shader path is preferred. */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Draws once per frame, after the hotbar overlay.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }
        if (ModShaders.lunaticDistort() != null) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        float envelope = envelope();
        if (envelope <= 0.0F) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        // The band is never narrower than 8. For example, a 270-high window gives round(64.8) =
        // 65.
        int band = Math.max(8, Math.round(Math.min(width, height) * BAND_FRACTION));
        drawVignette(graphics, width, height, band, envelope);
        drawBlockyEdges(graphics, width, height, band, envelope, mc.f_91074_.f_19797_ / JITTER_PERIOD);
    }

    private static float envelope() {
        return ModClientEvents.effectEnvelope(ModEffects.LUNATICAL.get(), ModClientEvents.EFFECT_FADE_TICKS);
    }

    private static void drawVignette(GuiGraphics graphics, int width, int height, int band, float envelope) {
        int edge = argb(RED, VIGNETTE_ALPHA * envelope);
        // The "clear" colour has an alpha of zero, so each gradient fades out completely.
        int clear = 0x000000;
        graphics.m_280024_(0, 0, width, band, edge, clear);
        graphics.m_280024_(0, height - band, width, height, clear, edge);
        // Builds the side edges one column at a time. Alpha falls off quadratically, from the full
        // edge value at column 0 to a quarter of it at the middle of the band.
        for (int i = 0; i < band; i++) {
            float t = 1.0F - (float) i / band;
            int colour = argb(RED, VIGNETTE_ALPHA * envelope * t * t);
            graphics.m_280509_(i, 0, i + 1, height, colour);
            graphics.m_280509_(width - 1 - i, 0, width - i, height, colour);
        }
    }

    private static void drawBlockyEdges(GuiGraphics graphics, int width, int height, int band,
            float envelope, int seed) {
        // The loops run up to rows and cols inclusive, so cells also cover any pixels left over
        // past the last full 8-pixel cell.
        int cols = Math.max(1, width / CELL);
        int rows = Math.max(1, height / CELL);
        int bandCols = Math.max(1, band / CELL);
        int bandRows = Math.max(1, band / CELL);
        for (int row = 0; row <= rows; row++) {
            for (int col = 0; col <= cols; col++) {
                boolean onEdge = row < bandRows || row >= (rows - bandRows) || col < bandCols || col >= (cols - bandCols);
                if (!onEdge) {
                    continue;
                }
                int hash = hash(col, row, seed);
                // Only cells whose two lowest hash bits are zero get drawn, which gives a sparse
                // pattern. Further bit fields choose an offset from -1 to 2, an alpha from 0.10 to
                // 0.20 times the envelope, and either RED or DARK.
                if ((hash & 3) != 0) {
                    continue;
                }
                int x = col * CELL;
                int y = row * CELL;
                int jitterX = ((hash >> 2) & 3) - 1;
                int jitterY = ((hash >> 4) & 3) - 1;
                float alpha = envelope * (0.10F + 0.10F * ((hash >> 6) & 3) / 3.0F);
                int colour = argb(((hash >> 8) & 1) == 0 ? RED : DARK, alpha);
                graphics.m_280509_(x + jitterX, y + jitterY, x + jitterX + CELL, y + jitterY + CELL, colour);
            }
        }
    }

    /**
     * Gives the same value for the same col, row and seed, so a cell stays where it is until the
     * seed changes.
     */
    private static int hash(int x, int y, int seed) {
        int h = x * 0x165667B1 + y * 0x27D4EB2F + seed * 0x4BF19F61;
        h = (h ^ (h >>> 13)) * 0x4BF19F61;
        return h ^ (h >>> 16);
    }

    private static int argb(int rgb, float alpha) {
        // Alpha is rounded and clamped to 0–255 before it is placed in the top byte, so a value
        // above 1.0 can't spill into the colour bits.
        int a = Mth.m_14045_(Math.round(alpha * 255.0F), 0, 255);
        return (a << 24) | rgb;
    }
}
