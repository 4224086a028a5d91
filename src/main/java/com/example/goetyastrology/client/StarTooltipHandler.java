package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyStyle;
import com.example.goetyastrology.LunaticHaloItem;
import com.example.goetyastrology.client.vfx.VfxDraw;
import com.example.goetyastrology.client.vfx.VfxUniforms;
import com.example.goetyastrology.compat.ModernUiTooltipCompat;
import com.example.goetyastrology.compat.ObscureTooltipsCompat;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.Logger;

/**
 * Draws the tooltips of astrology items as a shader-rendered galaxy panel with an animated
 * frame ({@code tooltip} / {@code tooltip_frame}), corner stars ({@code star}), and the item
 * itself turning at the panel's right side.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class StarTooltipHandler {

    /** The UI-z all of this handler's passes are drawn at. */
    private static final float Z = 400f;
    private static final int FRAME_DARK = 0xFF0A0730;   // dark outer rim of the flat frame
    // One looping gradient per AstrologyStyle, by ordinal; the last stop repeats the first so
    // the loop closes seamlessly.
    private static final int[][] FRAME_PALETTES = {
            {0x9B6BFF, 0x63E6FF, 0xBFFFE4, 0xFFE08A, 0xFF7BC2, 0x9B6BFF},
            {0x1E8E7A, 0x63D6C0, 0xE6D08A, 0xC07A34, 0x2E6E7E, 0x1E8E7A},
            {0x7A2AA6, 0xA83CE0, 0xE6C6FF, 0x4E1670, 0x2A0E45, 0x7A2AA6},
            {0x2E6E9E, 0x4F9AD6, 0xB8DFF6, 0x0A1E3C, 0x143A5E, 0x2E6E9E},
            {0x2B120A, 0x6B2A12, 0x9C4318, 0xE8A54B, 0x8A3414, 0x2B120A},
            {0x3A2E8A, 0x5C86E0, 0xB6DCFF, 0xF0F6FF, 0x8A6CF0, 0x3A2E8A},
            {0x3A0608, 0x8A1018, 0xFF2A1A, 0xFFD8CE, 0x6A0A10, 0x3A0608},
            {0x8A6818, 0xD4A62C, 0xFFF0BE, 0xFFFFFF, 0xE8BC3E, 0x8A6818},
            {0x2A3B4D, 0x4A6E88, 0x8FB4CC, 0xC8E0EE, 0x5E80A0, 0x2A3B4D},
            {0x1A0C06, 0x5A1E08, 0xC2400E, 0xFFB84A, 0x8A2C0A, 0x1A0C06},
            {0x08080A, 0x2A2C30, 0x6E727A, 0xF2F5FA, 0x4A4D54, 0x08080A},
            {0x05070E, 0x16264C, 0x3F68A8, 0xFFF3D6, 0x24406E, 0x05070E},
            {0x08120B, 0x18301C, 0x3E6B3E, 0xD8E8B8, 0x24461F, 0x08120B},
            {0x060C14, 0x16304A, 0x3E6E96, 0xEAF6FF, 0x244C6E, 0x060C14},
            {0x050505, 0x2A2A2A, 0x8A8A8A, 0xFFFFFF, 0x5A5A5A, 0x050505},
            {0x0A0518, 0x3A1370, 0x2E6BFF, 0xFFFFFF, 0xFF46B4, 0x0A0518},
            {0x18211F, 0x445C55, 0x9DBBAF, 0xDCEBE4, 0x6E8C82, 0x18211F},
    };
    /** Each style's corner-star colour, by ordinal. */
    private static final float[][] STAR_COLORS = {
            {0.81f, 0.91f, 1.00f},
            {0.60f, 0.90f, 0.85f},
            {0.82f, 0.66f, 1.00f},
            {0.42f, 0.70f, 1.00f},
            {1.00f, 0.62f, 0.26f},
            {0.92f, 0.90f, 1.00f},
            {1.00f, 0.30f, 0.24f},
            {1.00f, 0.97f, 0.80f},
            {0.56f, 0.71f, 0.80f},
            {1.00f, 0.52f, 0.18f},
            {0.95f, 0.96f, 0.98f},
            {0.86f, 0.93f, 1.00f},
            {0.72f, 0.92f, 0.66f},
            {0.82f, 0.92f, 1.00f},
            {0.97f, 0.97f, 0.97f},
            {0.72f, 0.42f, 1.00f},
            {0.74f, 0.86f, 0.80f},
    };

    /** Edge length of each corner star's quad, one star per corner. */
    private static final float STAR_SIZE = 11f;

    private static final ResourceLocation GALAXY_PLATE =
            new ResourceLocation("goety_astrology", "textures/gui/galaxy_plate.png");

    // Ordinal of the AstrologyStyle whose tooltip is being drawn, or -1 for none.
    private static int tooltipTheme = -1;

    public static int tooltipTheme() {
        return tooltipTheme;
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    private static boolean takersReported = false;
    /**
     * One flag per style, so each style's first panel pass is logged once.
     */
    private static final boolean[] panelLogged = new boolean[AstrologyStyle.values().length];

    // The held item's spin (seconds per full turn).
    private static final float SPIN_SECONDS = 30f;
    // The held item's rendered height as a fraction of the panel height, clamped to a pixel range.
    private static final float ITEM_HEIGHT_FRACTION = 1.0f;
    private static final float ITEM_MIN_PX = 16f;
    private static final float ITEM_MAX_PX = 88f;
    /** Pixels kept clear between the figure and the panel's and screen's edges. */
    private static final float ITEM_MARGIN = 4f;
    /** Shader colour the item is drawn with, so it sits dimmed on the panel. */
    private static final float ITEM_DIM = 0.78f;

    // The Lunatic Halo is not spun: it is drawn from its own layer textures, tilted, gently
    // bobbing and dimmed.
    private static final float HALO_HEIGHT_FRACTION = 0.72f;
    private static final float HALO_MIN_PX = 26f;
    private static final float HALO_MAX_PX = 72f;
    /** Tilt of the halo about the X axis, in degrees. */
    private static final float HALO_TILT_DEGREES = 18f;
    /** The bob's amplitude, as a fraction of the halo's size, and its rate. */
    private static final float HALO_BOB_FRACTION = 0.035f;
    /**
     * Radians per second fed to the sine, so one bob lasts about 4.65 s.
     */
    private static final float HALO_BOB_SPEED = 1.35f;
    /** Shader colour the halo is drawn with. */
    private static final float HALO_DIM = 0.92f;

    /**
     * A buffer source of this handler's own, flushed right after each item draw.
     */
    private static final BufferBuilder ITEM_BUILDER = new BufferBuilder(1536);
    private static final MultiBufferSource.BufferSource ITEM_BUFFER =
            MultiBufferSource.m_109900_(Map.of(
                    RenderType.m_110493_(), new BufferBuilder(RenderType.m_110493_().m_110507_()),
                    RenderType.m_110490_(), new BufferBuilder(RenderType.m_110490_().m_110507_())),
                    ITEM_BUILDER);

    /** Length of the panel's intro animation, in milliseconds. */
    private static final long INTRO_MILLIS = 780L;
    /** A gap between tooltip events longer than this starts a new intro. */
    private static final long INTRO_GAP_MILLIS = 130L;
    /**
     * Intro state is shared by all tooltips; only one tooltip is followed at a time.
     */
    private static long introStartMillis = 0L;
    private static long lastEventMillis = 0L;
    private static Object lastItem = null;
    private static float currentIntro = 1f;

    private StarTooltipHandler() {}

    // Replaces the background and border of astrology items' tooltips with the galaxy panel,
    // its frame and corner stars, then draws the item (or the halo) on top.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTooltipColour(RenderTooltipEvent.Color event) {
        final AstrologyStyle themeStyle = AstrologyStyle.ofItem(event.getItemStack().m_41720_());
        // Set before the early return, so tooltipTheme() reads -1 while any other item's tooltip
        // is drawn.
        tooltipTheme = themeStyle == null ? -1 : themeStyle.ordinal();
        if (themeStyle == null) return;
        final ShaderInstance shader = ModShaders.tooltip();
        // This returns before any background or border colour is changed, so without the shader
        // the tooltip keeps its ordinary look.
        if (shader == null) return;
        final int theme = themeStyle.ordinal();
        final GuiGraphics gt = event.getGraphics();
        final int x = event.getX();
        final int y = event.getY();
        final Font font = event.getFont();
        int w = 0;
        int h = 0;
        for (final ClientTooltipComponent component : event.getComponents()) {
            w = Math.max(w, component.m_142069_(font));
            h += component.m_142103_();
        }
        if (event.getComponents().size() == 1) h -= 2; // vanilla's single-line trim
        // The panel reaches 3 px past the text on each side. For example, x = 10 and w = 80 give
        // left 7 and right 93.
        final int left = x - 3;
        final int top = y - 3;
        final int right = x + w + 3;
        final int bottom = y + h + 3;
        // Seconds, wrapped every hour.
        final float time = (System.currentTimeMillis() % 3_600_000L) / 1000f;
        final float intro = updateIntro(event.getItemStack().m_41720_(), System.currentTimeMillis());
        // Logged once per style; the bound check guards the array index.
        if (theme < panelLogged.length && !panelLogged[theme]) {
            panelLogged[theme] = true;
            LOGGER.info("[astral-tooltip] panel pass: theme={} intro={} panel={}x{} shader={}",
                    theme, intro, w, h, shader.m_173365_());
        }
        // All four colours are set to zero, alpha included, so the default background and border
        // draw fully transparent and only the galaxy panel shows.
        event.setBackgroundStart(0);
        event.setBackgroundEnd(0);
        event.setBorderStart(0);
        event.setBorderEnd(0);
        final Matrix4f pose = gt.m_280168_().m_85850_().m_252922_();
        // Cloned so the saved values survive the setShaderColor calls below, even if the returned
        // array is shared; they are written back once the panel, frame and stars are drawn.
        final float[] wasColour = RenderSystem.getShaderColor().clone();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        // Clip the panel pass to the panel.
        gt.m_280588_(left, top, right, bottom);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // panelShort normalises the aspect. For example, a 120x40 panel gives aspect (3, 1).
        final float panelW = Math.max(1f, right - left);
        final float panelH = Math.max(1f, bottom - top);
        final float panelShort = Math.min(panelW, panelH);
        RenderSystem.setShaderTexture(0, GALAXY_PLATE);
        VfxDraw.quad(pose, shader, left, top, right, bottom, Z, (s) -> VfxUniforms.on(s)
                .time(time)
                .aspect(panelW / panelShort, panelH / panelShort)
                .panel(panelW, panelH)
                .theme(theme)
                .intro(intro));
        RenderSystem.enableCull();
        // The clip ends here, before the frame and stars, because both are drawn 2 px outside the
        // panel and would otherwise be cut off.
        gt.m_280618_();
        drawFrame(pose, left, top, right, bottom, time, theme);
        // No corner stars on the R'lyeh panel.
        if (theme != AstrologyStyle.RLYEH.ordinal()) {
            // Stars sit on the corners of the rectangle 2 px outside the panel, the same rectangle
            // the shader frame covers.
            drawCornerStars(pose, left - 2, top - 2, right + 2, bottom + 2, theme);
        }
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(wasColour[0], wasColour[1], wasColour[2], wasColour[3]);
        if (event.getItemStack().m_41720_() instanceof LunaticHaloItem) {
            // The halo is drawn from its own layers instead of its item model.
            drawHalo(gt, left, top, right, bottom, time);
        } else {
            drawSpinningItem(gt, event.getItemStack(), left, top, right, bottom, time);
        }
    }

    // --- The Lunatic Halo in its frame -----------------------------------------------------

    /**
     * The Lunatic Halo, placed in the panel's right part and drawn as the same glitching layers
     * its item uses in the world, sharing {@link LunaticHaloLayer}'s clocks and magnitudes. It
     * does not turn; it is tilted and bobs gently within the panel.
     */
    private static void drawHalo(final GuiGraphics gt, final int left, final int top,
                                 final int right, final int bottom, final float time) {
        final float panelW = Math.max(1f, right - left);
        final float panelH = Math.max(1f, bottom - top);
        // For example, a 30 px panel gives 21.6, which is raised to 26; a 40 px panel gives 28.8,
        // which is kept.
        final float size = Mth.m_14036_(panelH * HALO_HEIGHT_FRACTION, HALO_MIN_PX, HALO_MAX_PX);
        final float halfW = size * 0.5f;
        // Right of centre, inset from the panel's edges and kept on screen.
        float cx = Mth.m_14036_(left + panelW * 0.8333333f,
                left + ITEM_MARGIN + halfW, right - ITEM_MARGIN - halfW);
        // Applied after the panel clamp, so the screen edge wins when the two conflict.
        cx = Mth.m_14036_(cx, ITEM_MARGIN + halfW, gt.m_280182_() - ITEM_MARGIN - halfW);
        // Bob within the same margins, so the tilted disc stays inside the panel.
        final float halfH = size * 0.5f * Mth.m_14089_((float) Math.toRadians(HALO_TILT_DEGREES));
        final float lo = top + ITEM_MARGIN + halfH;
        final float hi = bottom - ITEM_MARGIN - halfH;
        // If the panel is too short for the bob range, the halo stays centred and does not bob.
        final float cy = hi >= lo
                ? Mth.m_14036_((top + bottom) * 0.5f + Mth.m_14031_(time * HALO_BOB_SPEED) * size * HALO_BOB_FRACTION, lo, hi)
                : (top + bottom) * 0.5f;
        // One glitch step is shared by all layers, so their bands shift together.
        final long step = LunaticHaloLayer.glitchStep(time);
        final PoseStack pose = gt.m_280168_();
        final float[] wasColour = RenderSystem.getShaderColor().clone();
        // Drawn without depth; the layers stack in submission order.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        pose.m_85836_();
        try {
            pose.m_252880_(cx, cy, Z);
            pose.m_252781_(Axis.f_252529_.m_252977_(HALO_TILT_DEGREES));
            RenderSystem.setShaderColor(HALO_DIM, HALO_DIM, HALO_DIM, 1f);
            drawHaloSheet(pose, LunaticHaloLayer.BASE_TEXTURE, 0f, 1f, 0f, size, step);
            // The inner push limits the ring's spin to the ring; the bars that follow are drawn
            // unrotated.
            pose.m_85836_();
            pose.m_252781_(Axis.f_252403_.m_252977_(LunaticHaloLayer.ringSpinDegrees(time)));
            drawHaloSheet(pose, LunaticHaloLayer.RING_TEXTURE, 0f, 1f, 0f, size, step);
            pose.m_85849_();
            // The bars come from the top and bottom quarters of the texture and sit at opposite
            // depths, +breathe and -breathe.
            drawHaloSheet(pose, LunaticHaloLayer.BARS_TEXTURE, LunaticHaloLayer.BAR_TOP_V0, LunaticHaloLayer.BAR_TOP_V1,
                    LunaticHaloLayer.barBreathe(time, true), size, step);
            drawHaloSheet(pose, LunaticHaloLayer.BARS_TEXTURE, LunaticHaloLayer.BAR_BOTTOM_V0, LunaticHaloLayer.BAR_BOTTOM_V1,
                    -LunaticHaloLayer.barBreathe(time, false), size, step);
        } finally {
            pose.m_85849_();
            RenderSystem.setShaderColor(wasColour[0], wasColour[1], wasColour[2], wasColour[3]);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
        }
    }

    /**
     * One layer's texture rows {@code v0..v1}, as 16 horizontal bands at depth
     * {@code near * size}, each shifted sideways by {@link LunaticHaloLayer#glitchShift}.
     */
    private static void drawHaloSheet(final PoseStack pose, final ResourceLocation texture,
                                      final float v0, final float v1, final float near,
                                      final float size, final long step) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, texture);
        final Matrix4f matrix = pose.m_85850_().m_252922_();
        final float z = near * size;
        final BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        for (int band = 0; band < LunaticHaloLayer.GLITCH_BANDS; band++) {
            final float a = Mth.m_14179_(band / (float) LunaticHaloLayer.GLITCH_BANDS, v0, v1);
            final float c = Mth.m_14179_((band + 1) / (float) LunaticHaloLayer.GLITCH_BANDS, v0, v1);
            final float dx = LunaticHaloLayer.glitchShift(band, step) * size;
            final float x0 = -0.5f * size + dx;
            final float x1 = 0.5f * size + dx;
            // The rows keep their place in the full texture. For example, rows 0..0.25 land in the
            // top quarter of a sheet centred on the pivot.
            final float y0 = (a - 0.5f) * size;
            final float y1 = (c - 0.5f) * size;
            b.m_252986_(matrix, x0, y0, z).m_7421_(0f, a).m_5752_();
            b.m_252986_(matrix, x1, y0, z).m_7421_(1f, a).m_5752_();
            b.m_252986_(matrix, x1, y1, z).m_7421_(1f, c).m_5752_();
            b.m_252986_(matrix, x0, y1, z).m_7421_(0f, c).m_5752_();
        }
        BufferUploader.m_231202_(b.m_231175_());
    }

    // --- The held item ---------------------------------------------------------------------

    private static void drawSpinningItem(final GuiGraphics gt, final ItemStack stack,
                                         final int left, final int top, final int right,
                                         final int bottom, final float time) {
        if (stack.m_41619_()) return;
        final Minecraft mc = Minecraft.m_91087_();
        final BakedModel model = mc.m_91291_().m_174264_(stack, mc.f_91073_, mc.f_91074_, 0);
        // The model's own bounds, so whatever the model is, it fills the frame the same way.
        final Vector3f min = new Vector3f(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
        final Vector3f max = new Vector3f(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        final boolean measured = expand(model, min, max);
        // Without quads, a unit box is assumed and no centring is done. The 0.0001 floor keeps the
        // scale finite for a model with zero height.
        final float modelW = measured ? Math.max(0.0001f, max.x - min.x) : 1f;
        final float modelH = measured ? Math.max(0.0001f, max.y - min.y) : 1f;
        final float panelH = Math.max(1f, bottom - top);
        final float height = Mth.m_14036_(panelH * ITEM_HEIGHT_FRACTION, ITEM_MIN_PX, ITEM_MAX_PX);
        // For example, a model 1 unit tall in a 40 px panel gets a scale of 40.
        final float scale = height / modelH;
        // Right part of the panel, kept inside its margins and on screen.
        final float halfW = modelW * scale * 0.5f;
        // 0.8333333 is five sixths of the panel's width from its left edge.
        float cx = left + (right - left) * 0.8333333f;
        cx = Mth.m_14036_(cx, left + ITEM_MARGIN + halfW, right - ITEM_MARGIN - halfW);
        cx = Mth.m_14036_(cx, ITEM_MARGIN + halfW, gt.m_280182_() - ITEM_MARGIN - halfW);
        final float cy = (top + bottom) * 0.5f;
        final PoseStack pose = gt.m_280168_();
        pose.m_85836_();
        // Declared outside the try, so the finally block undoes flat lighting only if it was
        // switched on.
        boolean flat = false;
        // Drawn without depth so the panel's fragments cannot hide it.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        try {
            // The transforms apply to vertices in reverse order: centre, scale, flip, spin about
            // Y, then move to the pivot, so the model turns about its own centre.
            pose.m_252880_(cx, cy, Z);
            // Turn about Y.
            pose.m_252781_(Axis.f_252436_.m_252977_(time * (360f / SPIN_SECONDS)));
            // GUI space is y-down; flip the model upright.
            pose.m_252931_(new Matrix4f().scaling(1f, -1f, 1f));
            pose.m_85841_(scale, scale, scale);
            // Centre the model's own box on the pivot.
            if (measured) {
                // Moves the model box's centre to (0.5, 0.5, 0.5), the centre of a unit block
                // cell.
                pose.m_252880_(0.5f - (min.x + max.x) * 0.5f,
                        0.5f - (min.y + max.y) * 0.5f,
                        0.5f - (min.z + max.z) * 0.5f);
            }
            // Models without block light get flat item lighting.
            flat = !model.m_7547_();
            if (flat) Lighting.m_84930_();
            final float[] was = RenderSystem.getShaderColor().clone();
            RenderSystem.setShaderColor(ITEM_DIM, ITEM_DIM, ITEM_DIM, 1f);
            try {
                // 0xF000F0 is full block and sky light, so the item is not darkened by world
                // lighting.
                mc.m_91291_().m_115143_(stack, ItemDisplayContext.NONE, false, pose, ITEM_BUFFER,
                        0xF000F0, OverlayTexture.f_118083_, model);
            } finally {
                // The batch is flushed before the colour is restored, so the buffered item
                // vertices are still drawn with the dim colour.
                ITEM_BUFFER.m_109911_();
                RenderSystem.setShaderColor(was[0], was[1], was[2], was[3]);
            }
        } finally {
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            if (flat) Lighting.m_84931_();
            pose.m_85849_();
        }
    }

    /** Grows {@code min}/{@code max} to the quads of every face of the model, culled and
     * unculled; returns false if the model has no quads. */
    private static boolean expand(final BakedModel model, final Vector3f min, final Vector3f max) {
        final RandomSource random = RandomSource.m_216335_(42L);
        boolean any = false;
        for (final Direction direction : Direction.values()) {
            // The same seed is reused for every face, so models that pick quads at random give the
            // same bounds on every frame.
            random.m_188584_(42L);
            any |= expand(model.m_213637_(null, direction, random), min, max);
        }
        random.m_188584_(42L);
        any |= expand(model.m_213637_(null, null, random), min, max);
        return any;
    }

    private static boolean expand(final List<BakedQuad> quads, final Vector3f min, final Vector3f max) {
        boolean any = false;
        for (final BakedQuad quad : quads) {
            final int[] data = quad.m_111303_();
            // Ints per vertex; the first three ints of each vertex hold its x, y and z as float
            // bits. For example, 32 ints give a stride of 8.
            final int stride = data.length / 4;
            for (int i = 0; i < 4; i++) {
                final float x = Float.intBitsToFloat(data[i * stride]);
                final float y = Float.intBitsToFloat(data[i * stride + 1]);
                final float z = Float.intBitsToFloat(data[i * stride + 2]);
                min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
                max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
                any = true;
            }
        }
        return any;
    }

    // --- The frame -------------------------------------------------------------------------

    private static void drawFrame(final Matrix4f pose, final int left, final int top,
                                  final int right, final int bottom, final float time, final int theme) {
        final ShaderInstance frame = ModShaders.tooltipFrame();
        if (frame == null) {
            // The flat frame is drawn on the panel rectangle itself, not 2 px outside it.
            drawFlatFrame(pose, left, top, right, bottom, time, theme);
            return;
        }
        final int fl = left - 2;
        final int ft = top - 2;
        final int fr = right + 2;
        final int fb = bottom + 2;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        VfxDraw.quad(pose, frame, fl, ft, fr, fb, Z, (s) -> VfxUniforms.on(s)
                .time(time).theme(theme).size(fr - fl, fb - ft)
                .f("uBorder", 2.5f).f("uRadius", 2f)
                .intro(currentIntro)); // follows the panel's intro
        RenderSystem.enableCull();
    }

    private static void drawFlatFrame(final Matrix4f pose, final int left, final int top,
                                      final int right, final int bottom, final float time,
                                      final int theme) {
        // Indexed by the style's ordinal; both FRAME_PALETTES and STAR_COLORS need one row per
        // AstrologyStyle.
        final int[] palette = FRAME_PALETTES[theme];
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        final BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Dark outer rim.
        quad(b, pose, left, top, right, top + 1, FRAME_DARK, FRAME_DARK, true);
        quad(b, pose, left, bottom - 1, right, bottom, FRAME_DARK, FRAME_DARK, true);
        quad(b, pose, left, top, left + 1, bottom, FRAME_DARK, FRAME_DARK, false);
        quad(b, pose, right - 1, top, right, bottom, FRAME_DARK, FRAME_DARK, false);
        final int iL = left + 1;
        final int iT = top + 1;
        final int iR = right - 1;
        final int iB = bottom - 1;
        final float wf = Math.max(1, iR - iL);
        final float hf = Math.max(1, iB - iT);
        // The frame's perimeter is walked clockwise from the top-left corner, and each corner's
        // colour is sampled at its share of the walk. For example, wf = 100 and hf = 30 give per =
        // 260, so the top-right corner sits at 100/260, about 0.385, plus ph.
        final float per = 2f * (wf + hf);
        // At 0.12 cycles per second, one full loop of the palette takes about 8.3 s.
        final float ph = time * 0.12f; // palette cycles per second around the frame
        final int cTL = sample(palette, 0f / per + ph);
        final int cTR = sample(palette, wf / per + ph);
        final int cBR = sample(palette, (wf + hf) / per + ph);
        final int cBL = sample(palette, (2f * wf + hf) / per + ph);
        // Each side is a 2 px strip shaded from one corner's colour to the next, so neighbouring
        // sides meet at the same colour.
        quad(b, pose, iL, iT, iR, iT + 2, cTL, cTR, true);
        quad(b, pose, iR - 2, iT, iR, iB, cTR, cBR, false);
        quad(b, pose, iL, iB - 2, iR, iB, cBL, cBR, true);
        quad(b, pose, iL, iT, iL + 2, iB, cTL, cBL, false);
        BufferUploader.m_231202_(b.m_231175_());
        RenderSystem.enableCull();
    }

    private static void quad(final BufferBuilder b, final Matrix4f pose, final int x0,
                             final int y0, final int x1, final int y1,
                             final int colourA, final int colourB, final boolean horizontal) {
        // With horizontal set, colourA is on the left and colourB on the right; otherwise colourA
        // is on top and colourB on the bottom.
        final int c00 = colourA;
        final int c10 = horizontal ? colourB : colourA;
        final int c11 = colourB;
        final int c01 = horizontal ? colourA : colourB;
        vtx(b, pose, x0, y0, c00);
        vtx(b, pose, x1, y0, c10);
        vtx(b, pose, x1, y1, c11);
        vtx(b, pose, x0, y1, c01);
    }

    private static void vtx(final BufferBuilder b, final Matrix4f pose, final float px,
                            final float py, final int rgb) {
        // Only the low 24 bits are used and alpha is fixed at 1, so FRAME_DARK's alpha byte is
        // ignored and palette entries without one still draw opaque.
        final float r = ((rgb >> 16) & 0xFF) / 255f;
        final float g = ((rgb >> 8) & 0xFF) / 255f;
        final float bl = (rgb & 0xFF) / 255f;
        b.m_252986_(pose, px, py, Z).m_85950_(r, g, bl, 1f).m_5752_();
    }

    /** The colour at {@code t} (wrapped into [0, 1)) along the palette, linearly interpolated. */
    private static int sample(final int[] palette, float t) {
        t -= (float) Math.floor(t);
        // Six stops make five segments. For example, t = 0.5 scales to 2.5, which is halfway
        // between stops 2 and 3.
        final float scaled = t * (palette.length - 1);
        final int idx = (int) scaled;
        final float f = scaled - idx;
        final int a = palette[idx];
        // If t is a tiny negative number, float rounding can leave it at 1.0 after wrapping; idx
        // is then the last stop, and this bound keeps the index inside the array.
        final int c = palette[Math.min(idx + 1, palette.length - 1)];
        final int r = Math.round(((a >> 16) & 0xFF) + (((c >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * f);
        final int g = Math.round(((a >> 8) & 0xFF) + (((c >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * f);
        final int bl = Math.round((a & 0xFF) + ((c & 0xFF) - (a & 0xFF)) * f);
        return (r << 16) | (g << 8) | bl;
    }

    // --- The plate's corner stars ---------------------------------------------------------

    /** A star quad centred on each of the four given corners, drawn with the {@code star}
     * shader and additive blending. */
    private static void drawCornerStars(final Matrix4f pose, final int left, final int top,
                                        final int right, final int bottom, final int theme) {
        final ShaderInstance star = ModShaders.star();
        if (star == null) return;
        final float[] c = STAR_COLORS[theme];
        RenderSystem.enableBlend();
        // Additive blending, so the stars brighten what lies beneath them.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::star);
        final BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        starQuad(b, pose, left, top, c);
        starQuad(b, pose, right, top, c);
        starQuad(b, pose, right, bottom, c);
        starQuad(b, pose, left, bottom, c);
        BufferUploader.m_231202_(b.m_231175_());
        // Back to the default alpha blend for the passes that follow.
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
    }

    private static void starQuad(final BufferBuilder b, final Matrix4f pose, final float cx,
                                 final float cy, final float[] rgb) {
        final float hs = STAR_SIZE * 0.5f;
        final float r = rgb[0];
        final float g = rgb[1];
        final float bl = rgb[2];
        final float a = 1f;
        b.m_252986_(pose, cx - hs, cy + hs, Z).m_85950_(r, g, bl, a).m_7421_(0f, 1f).m_5752_();
        b.m_252986_(pose, cx + hs, cy + hs, Z).m_85950_(r, g, bl, a).m_7421_(1f, 1f).m_5752_();
        b.m_252986_(pose, cx + hs, cy - hs, Z).m_85950_(r, g, bl, a).m_7421_(1f, 0f).m_5752_();
        b.m_252986_(pose, cx - hs, cy - hs, Z).m_85950_(r, g, bl, a).m_7421_(0f, 0f).m_5752_();
    }

    /**
     * The intro's progress, from 0 to 1 over {@link #INTRO_MILLIS}. It restarts when the item
     * changes, or when more than {@link #INTRO_GAP_MILLIS} passed since the last event.
     */
    private static float updateIntro(final Object item, final long now) {
        // The item is compared by reference, so another stack of the same item does not restart
        // the intro. Events normally arrive every frame, so a pause longer than 130 ms means the
        // tooltip was hidden.
        if (item != lastItem || now - lastEventMillis > INTRO_GAP_MILLIS) {
            introStartMillis = now;
        }
        lastItem = item;
        lastEventMillis = now;
        final float p = (now - introStartMillis) / (float) INTRO_MILLIS;
        // Clamped to 0..1; p is negative only if the clock goes backwards.
        currentIntro = p < 0f ? 0f : (p > 1f ? 1f : p);
        return currentIntro;
    }

    // --- Other tooltip renderers -----------------------------------------------------------

    // Switches off other tooltip renderers for astrology items, so they do not take over the panel.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTooltipPreSuppress(final RenderTooltipEvent.Pre event) {
        if (AstrologyStyle.ofItem(event.getItemStack().m_41720_()) == null) return;
        if (!takersReported) {
            takersReported = true;
            LOGGER.info("[astral-tooltip] tooltip renderers that can take our panel:"
                            + " obscure_tooltips={}, modernui={}"
                            + " (true means present and now switched off for our items only)",
                    ObscureTooltipsCompat.active(), ModernUiTooltipCompat.active());
        }
        // Runs at HIGHEST so the other renderers are switched off before their own listeners see
        // the event.
        ObscureTooltipsCompat.suppress();
        ModernUiTooltipCompat.suppress();
    }

    // Switches them back on after the event; receiveCanceled so this runs even when the event
    // was cancelled.
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onTooltipPreRestore(final RenderTooltipEvent.Pre event) {
        // Called for every tooltip, including those that never suppressed anything.
        ObscureTooltipsCompat.restore();
        ModernUiTooltipCompat.restore();
    }
}
