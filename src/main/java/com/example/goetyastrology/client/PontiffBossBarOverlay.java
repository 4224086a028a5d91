package com.example.goetyastrology.client;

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
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Suppresses the vanilla boss bar for the Pontiff and draws a custom bar instead.
 *
 * Two sprites make the bar:
 *   - frame: drawn over the track
 *   - fill:  stretched over the filled part of the track
 *
 * The name is drawn above the bar, with the Astrology font path when the name uses it.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class PontiffBossBarOverlay {
    private static final ResourceLocation FRAME =
            new ResourceLocation("goety_astrology", "textures/gui/pontiff_bossbar_frame.png");
    private static final ResourceLocation FILL =
            new ResourceLocation("goety_astrology", "textures/gui/pontiff_bossbar_fill.png");
    private static final String PONTIFF_KEY = "entity.goety_astrology.primastarch";
    /** True when Modern UI is loaded. */
    private static final boolean MODERN_UI =
            ModList.get() != null && ModList.get().isLoaded("modernui");

    /* The sheet PNGs are 250x90. */
    private static final int SHEET_W = 250, SHEET_H = 90;
    /**
     * Size of the frame as drawn; FRAME_W also centres the bar, e.g. a 427-pixel-wide screen gives
     * left = (427 - 213) / 2 = 107.
     */
    private static final int FRAME_W = 213, FRAME_H = 40;
    /**
     * fillQuad divides the filled width by FILL_TEX_W to get uMax, and the no-shader path passes
     * both values as the texture size.
     */
    private static final int FILL_TEX_W = 190, FILL_TEX_H = 10;
    /**
     * Track offset from the frame's top-left corner; with left = 107 the track starts at x = 117.
     */
    private static final int INNER_X = 10;
    private static final int INNER_Y = 13;
    /**
     * Fill length is round(INNER_W * progress), so progress 0.5 gives round(96.5) = 97 pixels.
     */
    private static final int INNER_W = 193;
    private static final int INNER_H = 16;
    /**
     * Trims the track top and bottom, so the drawn track is INNER_H - 2 * TRACK_INSET = 12 pixels
     * tall and starts 15 pixels below the frame top.
     */
    private static final int TRACK_INSET = 2;
    private static final float FLASH_SECONDS = 0.4F;
    /**
     * Last progress seen per boss UUID, compared on the next frame to detect a drop.
     */
    private static final Map<UUID, Float> LAST_PROGRESS = new HashMap<>();
    /**
     * Time, in the same seconds as onBossBar's time value, when each boss's flash ends; expired
     * entries are removed.
     */
    private static final Map<UUID, Float> FLASH_UNTIL = new HashMap<>();

    private PontiffBossBarOverlay() {
    }

    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        LerpingBossEvent boss = event.getBossEvent();
        // Any other boss keeps its vanilla bar because the event is left uncancelled.
        if (!isPontiff(boss.m_18861_())) {
            return;
        }
        event.setCanceled(true);

        GuiGraphics graphics = event.getGuiGraphics();
        int screenW = event.getWindow().m_85445_();
        int left = (screenW - FRAME_W) / 2;
        int top = event.getY(); // the spot the vanilla bar would occupy
        float progress = boss.m_142717_();
        // Wrapping the millisecond clock at 100,000,000 keeps the seconds value at most 100,000,
        // so the float still resolves small steps for uTime and the flash timing.
        float time = (System.currentTimeMillis() % 100_000_000L) / 1000.0F;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        ShaderInstance animated = ModShaders.bossBar();
        // Computed once per frame and given to both passes, so the base and additive layers flash
        // together.
        float flash = flashFor(boss, progress, time);
        int innerX = left + INNER_X;
        int innerY = top + INNER_Y + TRACK_INSET;
        int innerW = INNER_W;
        int innerH = INNER_H - TRACK_INSET * 2;
        // Shader path order matters: the mode 0 pass covers the whole track, the fill sprite then
        // covers it on the filled part, and the additive mode 1 pass brightens that sprite.
        if (animated != null) {
            Matrix4f mat = graphics.m_280168_().m_85850_().m_252922_();
            // Uses the full INNER_W by INNER_H box, 193 / 16 ≈ 12.06, set once before both passes.
            float aspect = (float) INNER_W / INNER_H;
            animated.m_173356_("uAspect").m_7971_(aspect, 1.0F);
            drawPass(animated, mat, innerX, innerY, innerW, innerH, time, 0.0F, progress, flash);
            // Progress below about 0.0026 rounds to 0 pixels, which skips both the sprite and the
            // additive pass.
            int fillW = Math.round(innerW * progress);
            if (fillW > 0) {
                /* Only the filled part gets the sprite and the additive pass. */
                fillQuad(mat, innerX, innerY, fillW, innerH, (float) fillW / FILL_TEX_W);
                // Mode 1 switches drawPass to additive blending, so this layer adds light over the
                // sprite drawn just before.
                drawPass(animated, mat, innerX, innerY, fillW, innerH, time, 1.0F, progress, flash);
            }
        } else {
            graphics.m_280509_(innerX, innerY, innerX + innerW, innerY + innerH, 0xFF101028);
            /* Without the shader, the plain fill sprite is drawn instead. */
            int fillW = Math.round(INNER_W * progress);
            if (fillW > 0) {
                graphics.m_280163_(FILL, left + INNER_X, top + INNER_Y + TRACK_INSET,
                        0, 0, fillW, INNER_H - TRACK_INSET * 2, FILL_TEX_W, FILL_TEX_H);
            }
        }
        // The frame is drawn after the track and fill so it sits over their edges.
        graphics.m_280163_(FRAME, left, top, 19, 24, FRAME_W, FRAME_H, SHEET_W, SHEET_H);
        RenderSystem.disableBlend();

        /* Name above the bar, centred on the screen */
        Font font = Minecraft.m_91087_().f_91062_;
        Component name = boss.m_18861_();
        FormattedCharSequence seq = name.m_7532_();
        // Centres the name on the screen from the measured width of its formatted sequence,
        // independent of the bar's left edge.
        int nameX = (screenW - font.m_92724_(seq)) / 2;
        int nameY = top - 12;
        // Plain names get an outline: four dark copies shifted one pixel left, right, up and down,
        // then the gold text on top; the early return skips the styled path.
        if (!ModernUiStyledText.usesAstrologyFont(seq)) {
            for (int[] offset : new int[][]{{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
                graphics.m_280614_(font, name, nameX + offset[0], nameY + offset[1],
                        0xFF120A22, false);
            }
            graphics.m_280614_(font, name, nameX, nameY, 0xFFE8CD8C, false);
            return;
        }
        graphics.m_280091_().m_109911_();
        Matrix4f textMatrix = graphics.m_280168_().m_85850_().m_252922_();
        float textTheme = ModernUiStyledText.themeOf(seq);
        // Modern UI being loaded picks draw; otherwise drawNative renders the same sequence with
        // the same matrix and theme.
        if (MODERN_UI) {
            ModernUiStyledText.draw(font, seq, nameX, nameY, textMatrix, textTheme, 1.0F);
        } else {
            ModernUiStyledText.drawNative(font, seq, nameX, nameY, textMatrix, textTheme, 1.0F);
        }
        RenderSystem.disableBlend();
    }

    /**
     * Returns a flash strength that falls from 1 to 0 over FLASH_SECONDS after the last progress
     * drop. put stores the new progress and returns the old one, so a boss's first frame (old
     * value null) never flashes. A drop larger than 0.0001 restarts the window even mid-flash. The
     * remaining fraction is squared for a quick fade: 0.1 s in, left = 0.3 / 0.4 = 0.75 and the
     * result is 0.5625.
     */
    private static float flashFor(LerpingBossEvent boss, float progress, float now) {
        UUID id = boss.m_18860_();
        Float last = LAST_PROGRESS.put(id, progress);
        if (last != null && progress < last - 0.0001F) {
            FLASH_UNTIL.put(id, now + FLASH_SECONDS);
        }
        Float until = FLASH_UNTIL.get(id);
        if (until == null) {
            return 0.0F;
        }
        float left = (until - now) / FLASH_SECONDS;
        // Removing the expired entry sends later frames down the null branch until the next drop.
        if (left <= 0.0F) {
            FLASH_UNTIL.remove(id);
            return 0.0F;
        }
        return left * left;
    }

    /** Quad textured with the fill sprite, its U running from 0 to uMax. */
    private static void fillQuad(Matrix4f mat, float x, float y, float w, float h, float uMax) {
        // Sets its own shader, texture, colour and blend, so it does not depend on what the
        // previous pass left bound.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, FILL);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.defaultBlendFunc();
        float x2 = x + w, y2 = y + h;
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // V runs from 1 at the bottom to 0 at the top, and U stops at uMax, so the sprite is
        // cropped to the filled width instead of squeezed: 97 filled pixels use U up to 97 / 190 ≈
        // 0.51.
        b.m_252986_(mat, x, y2, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        b.m_252986_(mat, x2, y2, 0.0F).m_7421_(uMax, 1.0F).m_5752_();
        b.m_252986_(mat, x2, y, 0.0F).m_7421_(uMax, 0.0F).m_5752_();
        b.m_252986_(mat, x, y, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        BufferUploader.m_231202_(b.m_231175_());
    }

    /**
     * One pass of the boss bar shader over the given rect, in the requested mode. Both
     * passes share the same uTime and uProgress values on this one ShaderInstance.
     */
    private static void drawPass(ShaderInstance animated, Matrix4f mat,
                                 float x, float y, float w, float h,
                                 float time, float mode,
                                 float progress, float flash) {
        // Uniforms are written just before each quad, so the second pass's uMode replaces the
        // first one's on the shared instance.
        RenderSystem.setShader(ModShaders::bossBar);
        animated.m_173356_("uTime").m_5985_(time);
        animated.m_173356_("uProgress").m_5985_(progress);
        animated.m_173356_("uMode").m_5985_(mode);
        animated.m_173356_("uFlash").m_5985_(flash);
        // uMode is a float, so the mode is compared against 0.5 instead of tested for equality.
        if (mode > 0.5F) {
            /* Mode 1 is drawn additively over what the earlier passes painted. */
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        } else {
            RenderSystem.defaultBlendFunc();
        }
        float x2 = x + w, y2 = y + h;
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // UVs span 0 to 1 whatever the quad width, with white vertex colour.
        b.m_252986_(mat, x, y2, 0.0F).m_85950_(1, 1, 1, 1).m_7421_(0.0F, 1.0F).m_5752_();
        b.m_252986_(mat, x2, y2, 0.0F).m_85950_(1, 1, 1, 1).m_7421_(1.0F, 1.0F).m_5752_();
        b.m_252986_(mat, x2, y, 0.0F).m_85950_(1, 1, 1, 1).m_7421_(1.0F, 0.0F).m_5752_();
        b.m_252986_(mat, x, y, 0.0F).m_85950_(1, 1, 1, 1).m_7421_(0.0F, 0.0F).m_5752_();
        BufferUploader.m_231202_(b.m_231175_());
        // Restores default blending after the additive pass so the frame drawn later is not added.
        if (mode > 0.5F) {
            RenderSystem.defaultBlendFunc();
        }
    }

    /**
     * Walks the name's component tree, so the Pontiff's translation key is found
     * whether it sits on the root contents or on a nested sibling.
     */
    private static boolean isPontiff(Component name) {
        if (name == null) {
            return false;
        }
        ComponentContents contents = name.m_214077_();
        if (contents instanceof TranslatableContents translatable) {
            if (PONTIFF_KEY.equals(translatable.m_237508_())) {
                return true;
            }
        }
        // Depth-first over siblings; the first match anywhere in the tree returns true.
        for (Component sibling : name.m_7360_()) {
            if (isPontiff(sibling)) {
                return true;
            }
        }
        return false;
    }
}
