/*
 * Draws a one-pixel rim, a one-pixel inner edge coloured by shimmer and four corner diamonds from
 * gem, all as quads in one buffer begun in QUADS mode, then hands the finished buffer to
 * BufferUploader. rect and gem each feed four vertices through vertex, which applies the pose and
 * unpacks the ARGB colour. Blending is turned on before any vertex is written. The finally block
 * passes the buffer to SkyBuffer.abandon and turns blending off whether or not drawing threw.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * The crystal frame around a GUI panel, drawn without a shader for when {@code astral_frame}
 * failed to load: a dark rim, a shimmering inner edge whose light runs round the panel, and a
 * small crystal on each corner.
 */
public final class AstralFrame {

    /** Length of one shimmer step along the edge, in GUI pixels. */
    private static final int STEP = 4;
    /** Half-size of a corner crystal. */
    private static final float GEM = 3.0F;

    private static final int RIM = 0xFF1C1433;
    private static final int EDGE_A = 0x7FE4F4;
    private static final int EDGE_B = 0xB48CFF;
    private static final int GEM_CORE = 0xF4F8FF;

    private AstralFrame() {
    }

    /** Draws the frame on the rectangle's own border, at depth {@code z}. */
    public static void draw(Matrix4f pose, float z, int left, int top, int right, int bottom, float time) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        try {
            // The rim: the outermost pixel all round.
            rect(buffer, pose, z, left, top, right, top + 1, RIM);
            rect(buffer, pose, z, left, bottom - 1, right, bottom, RIM);
            // The side strips stop one pixel short of each end, so no rim pixel is covered twice.
            rect(buffer, pose, z, left, top + 1, left + 1, bottom - 1, RIM);
            rect(buffer, pose, z, right - 1, top + 1, right, bottom - 1, RIM);

            // The inner edge, one pixel in, walked clockwise so the shimmer runs round the panel.
            int width = right - left;
            int height = bottom - top;
            // Top and bottom run from left+1 to right-1 and the sides from top+2 to bottom-2, so
            // the side strips skip corner pixels the rows already cover. Math.min cuts the last
            // step short, and on a panel under three pixels across or tall the loops draw nothing.
            for (int x = left + 1; x < right - 1; x += STEP) {
                int to = Math.min(x + STEP, right - 1);
                // along counts pixels clockwise from the top-left: on a 100 by 50 panel at 0,0, x
                // 1 on top gives 1, y 2 on the right gives 102, x 97 on the bottom gives 153 and y
                // 46 on the left gives 254, so the glow runs unbroken round the 300-pixel
                // perimeter.
                rect(buffer, pose, z, x, top + 1, to, top + 2, shimmer(x - left, time));
                rect(buffer, pose, z, x, bottom - 2, to, bottom - 1, shimmer(width + height + (right - x), time));
            }
            for (int y = top + 2; y < bottom - 2; y += STEP) {
                int to = Math.min(y + STEP, bottom - 2);
                rect(buffer, pose, z, right - 2, y, right - 1, to, shimmer(width + (y - top), time));
                rect(buffer, pose, z, left + 1, y, left + 2, to, shimmer(2 * width + height + (bottom - y), time));
            }

            // Corners go clockwise with time offset by 1.5 each, so the four crystals pulse out of
            // step.
            gem(buffer, pose, z, left, top, time);
            gem(buffer, pose, z, right, top, time + 1.5F);
            gem(buffer, pose, z, right, bottom, time + 3.0F);
            gem(buffer, pose, z, left, bottom, time + 4.5F);
            BufferUploader.m_231202_(buffer.m_231175_());
        } finally {
            SkyBuffer.abandon(buffer);
            RenderSystem.disableBlend();
        }
    }

    /**
     * The edge colour at {@code along} pixels round the perimeter: a glow between aqua and violet
     * that travels round as time passes.
     */
    private static int shimmer(int along, float time) {
        float t = 0.5F + 0.5F * Mth.m_14031_(along * 0.06F - time * 2.0F);
        // Each channel is taken from the matching byte of EDGE_A and EDGE_B with the same weight
        // t, so all three move together.
        int r = (int) Mth.m_14179_(t, EDGE_A >> 16 & 255, EDGE_B >> 16 & 255);
        int g = (int) Mth.m_14179_(t, EDGE_A >> 8 & 255, EDGE_B >> 8 & 255);
        int b = (int) Mth.m_14179_(t, EDGE_A & 255, EDGE_B & 255);
        // Brighter where the glow passes: alpha from 0x99 to 0xFF.
        int a = (int) (153 + 102 * t);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /** A diamond-shaped crystal centred on a corner, pulsing gently. */
    private static void gem(BufferBuilder buffer, Matrix4f pose, float z, float cx, float cy, float time) {
        float size = GEM * (0.85F + 0.15F * Mth.m_14031_(time * 3.0F));
        // GEM_CORE has no alpha byte, so a full one is ORed in here.
        int colour = 0xFF000000 | GEM_CORE;
        // Top, left, bottom, right: wound the same way round on screen as the quads from rect.
        vertex(buffer, pose, cx, cy - size, z, colour);
        vertex(buffer, pose, cx - size, cy, z, colour);
        vertex(buffer, pose, cx, cy + size, z, colour);
        vertex(buffer, pose, cx + size, cy, z, colour);
    }

    private static void rect(BufferBuilder buffer, Matrix4f pose, float z, float x0, float y0, float x1, float y1,
                             int argb) {
        vertex(buffer, pose, x0, y1, z, argb);
        vertex(buffer, pose, x1, y1, z, argb);
        vertex(buffer, pose, x1, y0, z, argb);
        vertex(buffer, pose, x0, y0, z, argb);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f pose, float x, float y, float z, int argb) {
        // argb >>> 24 is unsigned, so an alpha of 0x80 or more stays 128..255 where >> would make
        // it negative.
        buffer.m_252986_(pose, x, y, z)
                .m_6122_(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24)
                .m_5752_();
    }
}
