/*
 * Draws a starlight meter beside the hotbar after the hotbar overlay renders, only while
 * StarlightEnergy finds a totem on the player. onRenderOverlay works out the bar rectangle, the
 * fill fraction and the cast progress, then tries the starlight_bar shader through tryShader. It
 * falls back to drawFlat when the shader is absent, has failed before, or rejects a uniform.
 * shaderReady is kept across frames, so the first uniform failure turns the shader path off for
 * the session. A current/max label is drawn above the bar on either path.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.StarlightEnergy;
import com.example.goetyastrology.compat.GoetyCastProgress;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * The starlight bar beside the hotbar, showing the held totem's energy and the current cast's
 * progress. Drawn with the starlight_bar shader when it works, out of rectangles otherwise.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class StarlightBar {
    /** Hotbar centre to the bar's left edge. */
    private static final int H_OFFSET = 100;

    /**
     * The shader quad covers all 128 pixels, while drawFlat leaves the left 8 for the star.
     */
    private static final int BAR_WIDTH = 128;
    private static final int BAR_HEIGHT = 9;

    /** Distance from the screen bottom used as the base for the bar's position. */
    private static final int SOUL_TOP_FROM_BOTTOM = 14;
    /**
     * The bar's bottom sits SOUL_TOP_FROM_BOTTOM + GAP = 25 pixels above the screen bottom.
     */
    private static final int GAP = 11;

    /**
     * These colours are ARGB. lerp uses only the RGB of the FILL and CAST pairs and always returns
     * full alpha.
     */
    private static final int OUTLINE = 0xFF1F2024;
    private static final int RING = 0xFF25272B;
    private static final int RING_SOFT = 0xC625272B;
    private static final int FILL_LO = 0xFF1F80E0;
    private static final int FILL_HI = 0xFF8FE6FF;
    private static final int CAST_LO = 0xFF9FDBFA;
    private static final int CAST_HI = 0xFFFFFFFF;
    private static final int STAR_ON = 0xFFEAF6FF;
    private static final int STAR_OFF = 0xFF6B7C8C;

    /**
     * This is read once at class load, and a null ModList counts as Goety being absent.
     */
    private static final boolean GOETY =
            net.minecraftforge.fml.ModList.get() != null
                    && net.minecraftforge.fml.ModList.get().isLoaded("goety");

    /**
     * A shader that will not take the values we set is dropped for the rest of the session, so a bad
     * pack costs one log line rather than one per frame.
     */
    private static Boolean shaderReady;

    private StarlightBar() {
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // The bar draws only after the hotbar overlay, so it lands on top of it.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Nothing is drawn when there is no player or when either of the other two client checks
        // holds.
        if (player == null || mc.f_91066_.f_92062_ || mc.f_91080_ != null) {
            return;
        }

        // No totem, no bar.
        ItemStack totem = StarlightEnergy.findTotem(player);
        if (totem.m_41619_()) {
            return;
        }
        int current = StarlightEnergy.get(totem);
        // The maximum is at least 1, so the division below is never by zero, and a zero maximum is
        // shown as /1.
        int max = Math.max(1, StarlightEnergy.getMax(totem));

        GuiGraphics g = event.getGuiGraphics();
        int width = g.m_280182_();
        int height = g.m_280206_();

        // For example, a 480x270 scaled screen gives x = 340, bottom = 245 and top = 236, so the
        // bar spans 340 to 468.
        int x = width / 2 + H_OFFSET;
        int bottom = height - SOUL_TOP_FROM_BOTTOM - GAP;
        int top = bottom - BAR_HEIGHT;

        // For example, 50 of 200 gives 0.25; values above the maximum clamp to 1.
        float fill = Mth.m_14036_((float) current / max, 0F, 1F);
        // -1 reads as no cast; anything else is the cast's progress.
        float cast = castProgress(player);

        ShaderInstance program = ModShaders.starlightBar();
        // When tryShader returns false, because a uniform failed now or earlier, this frame is
        // drawn by drawFlat.
        if (program == null || !tryShader(g, program, x, top, x + BAR_WIDTH, bottom, fill, cast)) {
            drawFlat(g, x, top, x + BAR_WIDTH, bottom, fill, cast);
        }

        // The value, right-aligned above the bar.
        String label = current + "/" + max;
        // The text's right edge lines up with the bar's right edge, and its top sits 10 pixels
        // above the bar.
        int tw = mc.f_91062_.m_92895_(label);
        g.m_280614_(mc.f_91062_, Component.m_237113_(label), x + BAR_WIDTH - tw, top - 10, STAR_ON, true);
    }

    /**
     * -1 when not casting. With Goety loaded its own cast progress is used, otherwise the use progress
     * of the held item.
     */
    private static float castProgress(LocalPlayer player) {
        // With Goety loaded, its value is returned unchanged, including however it reports no
        // cast.
        if (GOETY) {
            return GoetyCastProgress.progress(player);
        }
        if (player.m_6117_()) {
            int duration = player.m_21211_().m_41779_();
            // This is the elapsed fraction of the use duration: a duration of 20 with 5 left gives
            // 0.75. A duration of 0 counts as no cast.
            return duration > 0 ? (float) (duration - player.m_21212_()) / duration : -1F;
        }
        return -1F;
    }

    private static final org.slf4j.Logger LOGGER = com.mojang.logging.LogUtils.getLogger();

    private static boolean tryShader(GuiGraphics g, ShaderInstance program, int left, int top,
                                     int right, int bottom, float fill, float cast) {
        // Once a failure has been recorded, the shader is not touched again this session.
        if (Boolean.FALSE.equals(shaderReady)) {
            return false;
        }
        // All uniforms are set before any render state changes, so a failure here leaves the state
        // as it was.
        try {
            program.m_173356_("uWidth").m_5985_((float) (right - left));
            program.m_173356_("uHeight").m_5985_((float) (bottom - top));
            program.m_173356_("uFill").m_5985_(fill);
            program.m_173356_("uCast").m_5985_(cast);
            program.m_173356_("uTime").m_5985_(seconds());
            program.m_173356_("uAlpha").m_5985_(1F);
        } catch (RuntimeException failure) {
            shaderReady = Boolean.FALSE;
            LOGGER.warn("starlight_bar cannot be driven; drawing the bar out of rectangles instead", failure);
            return false;
        }
        // Null becomes TRUE only after the first complete set of uniforms succeeds.
        if (shaderReady == null) {
            shaderReady = Boolean.TRUE;
        }

        g.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(() -> program);

        // The vertices use the GUI pose, so the quad follows whatever transform GuiGraphics
        // currently holds.
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder builder = tesselator.m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // Unit UV across the strip; everything about the fill is computed from it.
        vertex(builder, pose, left, bottom, 0F, 1F);
        vertex(builder, pose, right, bottom, 1F, 1F);
        vertex(builder, pose, right, top, 1F, 0F);
        vertex(builder, pose, left, top, 0F, 0F);
        BufferUploader.m_231202_(builder.m_231175_());

        // After the single draw, depth test and cull are re-enabled and blending is turned off
        // again.
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        return true;
    }

    private static void vertex(BufferBuilder builder, Matrix4f pose, float x, float y, float u, float v) {
        builder.m_252986_(pose, x, y, 0F).m_85950_(1F, 1F, 1F, 1F).m_7421_(u, v).m_5752_();
    }

    private static float seconds() {
        // uTime wraps every 600 seconds: 1234567 ms gives 34567 / 1000 = 34.567.
        return (System.currentTimeMillis() % 600_000L) / 1000F;
    }

    /** Fallback when the shader is missing or fails: the bar out of rectangles. */
    private static void drawFlat(GuiGraphics g, int x, int top, int right, int bottom,
                                 float fill, float cast) {
        // Outline, inner ring and background, then the fill and the cast over them.
        g.m_280509_(x + 8, top, right, top + 1, OUTLINE);
        g.m_280509_(x + 8, bottom - 1, right, bottom, OUTLINE);
        g.m_280509_(right - 1, top, right, bottom, OUTLINE);
        g.m_280509_(x + 8, top + 1, right - 1, top + 2, RING);
        g.m_280509_(x + 8, bottom - 2, right - 1, bottom - 1, RING);
        g.m_280509_(x + 8, top + 1, x + 9, bottom - 1, RING);
        // The soft background covers the interior from x + 9 to right - 1, between top + 2 and
        // bottom - 2.
        g.m_280509_(x + 9, top + 2, right - 1, bottom - 2, RING_SOFT);

        int fx = x + 9;
        // The 117 columns starting at x + 9 end at right - 2, the inner edge of the ring.
        int span = 117;
        // For example, a fill of 0.25 gives (int) 29.25 = 29 one-pixel columns, shaded from
        // FILL_LO at column 0 to FILL_HI at column 28.
        int filled = (int) (span * fill);
        if (filled > 0) {
            for (int i = 0; i < filled; i++) {
                // A single column takes t = 1, which avoids dividing by zero.
                float t = filled <= 1 ? 1F : (float) i / (filled - 1);
                g.m_280509_(fx + i, top + 2, fx + i + 1, bottom - 2, lerp(FILL_LO, FILL_HI, t));
            }
        }
        // Cast progress is drawn over the fill in its own gradient; -1, like any negative value,
        // skips it.
        if (cast >= 0F) {
            int pw = (int) (span * Mth.m_14036_(cast, 0F, 1F));
            for (int i = 0; i < pw; i++) {
                float t = pw <= 1 ? 1F : (float) i / (pw - 1);
                g.m_280509_(fx + i, top + 2, fx + i + 1, bottom - 2, lerp(CAST_LO, CAST_HI, t));
            }
        }

        // The star, lit while there is any starlight.
        drawStar(g, x + 3, top + BAR_HEIGHT / 2, fill > 0F);
    }

    private static void drawStar(GuiGraphics g, int cx, int cy, boolean lit) {
        int colour = lit ? STAR_ON : STAR_OFF;
        // The star is a plus shape: a 3x3 centre block on (cx, cy) with a 2-pixel arm on each
        // side. At x + 3 it spans x to x + 7, inside the 8 pixels the bar leaves free.
        g.m_280509_(cx, cy - 3, cx + 1, cy - 1, colour);
        g.m_280509_(cx, cy + 2, cx + 1, cy + 4, colour);
        g.m_280509_(cx - 3, cy, cx - 1, cy + 1, colour);
        g.m_280509_(cx + 2, cy, cx + 4, cy + 1, colour);
        g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, colour);
    }

    private static int lerp(int a, int b, float t) {
        // Each channel is blended separately and the alpha of both inputs is ignored. For example,
        // FILL_LO to FILL_HI at t = 0.5 gives red 31 to 87, green 128 to 179, and blue 224 + 15.5
        // = 239.5, rounded to 240.
        t = Mth.m_14036_(t, 0F, 1F);
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = Math.round(ar + (br - ar) * t);
        int gg = Math.round(ag + (bg - ag) * t);
        int bl = Math.round(ab + (bb - ab) * t);
        return 0xFF000000 | (r << 16) | (gg << 8) | bl;
    }
}
