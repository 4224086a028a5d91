package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyFont;
import com.example.goetyastrology.CreativeSection;
import com.example.goetyastrology.ModCreativeTabs;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Paints a <b>banner on the first row of each section</b> in our creative tab, marking where one
 * section's items end and the next begins. Each banner is painted by the tooltip shader, or, when
 * that shader is unavailable, blitted one frame at a time from the section's 256&times;256 sheet,
 * animating only while the cursor rests on it. Each banner gets a galaxy-coloured rim and the
 * section's name.
 *
 * <p>Which section owns which row comes from the build order recorded by {@link ModCreativeTabs};
 * the visible rows are derived from the tab's item count and the scroll offset.
 */
public final class CreativeBannerRenderer {

    /** Pixels per slot cell in the creative grid. */
    private static final int CELL = 18;

    /** Slot cells per row in the creative grid. */
    private static final int CELLS_PER_ROW = 9;

    /** Slot-grid width in pixels ({@link #CELL} x {@link #CELLS_PER_ROW}). */
    private static final int ROW_WIDTH = CELL * CELLS_PER_ROW;

    /** Pixels trimmed off the banner's width relative to the grid row. */
    private static final int LEFT_TRIM = 1;

    /** Banner width = {@link #ROW_WIDTH} minus {@link #LEFT_TRIM}. */
    private static final int BANNER_WIDTH = ROW_WIDTH - LEFT_TRIM;
    private static final int BANNER_HEIGHT = CELL;

    /** The banner is lifted this many pixels above its row. */
    private static final int LIFT = 1;

    /** Horizontal nudge of the banner. */
    private static final int SHIFT_X = -1;

    /** The section name is drawn this many pixels right of the banner's left edge. */
    private static final int NAME_INSET = 5;

    /**
     * Alpha of the rim — nearly opaque, so each banner reads as a framed plate. The rim's colours
     * come from AstrologyFont's galaxy palette, walked around the perimeter.
     */
    private static final int RIM_ALPHA = 0xE0;

    /** Theme value fed to the tooltip shader for the strip. */
    private static final float THEME = 5.0f;

    /**
     * Scene sampling factors for the strip: the strip samples a band of height {@link #SCENE_SPAN}
     * centred on {@link #SCENE_CENTRE}.
     */
    private static final float SCENE_UV_X = 2.05f;
    private static final float SCENE_UV_Y = 1.5f;
    private static final float SCENE_SPAN = 0.15279502f;
    private static final float SCENE_CENTRE = 0.5f;

    /** Aspect fed to the shader's starfield. */
    private static final float STAR_ASPECT = 1.3666666f;

    /** Height of one frame in every strip sheet. */
    private static final int FRAME_HEIGHT = 18;
    /** Frames per strip sheet. */
    private static final int TOTAL_FRAMES = 8;
    /** Ticks each frame holds before advancing — at 20 ticks/second this is 0.3&nbsp;s per frame. */
    private static final int FRAME_TIME = 6;

    /** Side length of each {@code textures/gui/container/creative_inventory/banner/} sheet, in pixels. */
    private static final int SHEET_SIZE = 256;

    /**
     * Per-sheet animation state: {@code [0]} the played time in milliseconds and {@code [1]} the
     * time of the last draw. The played time only grows while the cursor rests on the banner, so
     * the animation pauses on its current frame when the cursor leaves.
     */
    private static final Map<ResourceLocation, long[]> PLAYED = new HashMap<>();

    /** How far the banner is lifted in Z, so it draws in front of other flat UI at Z≈0. */
    private static final float DEPTH = 100.0f;

    /**
     * Whether Modern UI is loaded; picks {@link ModernUiStyledText#draw} over
     * {@link ModernUiStyledText#drawNative} for the section name.
     */
    private static final boolean MODERN_UI =
            ModList.get() != null && ModList.get().isLoaded("modernui");

    private CreativeBannerRenderer() {}

    /**
     * Paints the banners of all sections whose first row is on the current page of our tab.
     */
    public static void draw(GuiGraphics graphics, CreativeModeInventoryScreen screen,
                            @Nullable CreativeModeTab selected, float scrollOffs, int mouseX, int mouseY) {
        // Other tabs get no banners.
        if (!ModCreativeTabs.isOurTab(selected)) return;

        List<CreativeSection> sections = ModCreativeTabs.sections();
        List<List<ItemStack>> groups = ModCreativeTabs.builtGroups();
        // Nothing to banner, or the build record is not aligned with the sections.
        if (sections.isEmpty() || groups.size() != sections.size()) return;

        AbstractContainerMenu menu = screen.m_6262_();
        // With no slots there is no grid origin, so nothing is drawn. Further down, 100 items fill
        // 12 rows, which leaves 7 beyond the five visible rows. A scroll of 0.5 then puts row 4 at
        // the top (3.5 + 0.5, truncated). The clamp keeps scroll values outside 0..1 within 0..7.
        if (menu.f_38839_.isEmpty()) return;

        // Rows that don't fit on the five visible rows.
        int offscreenRows = Math.max(0, (selected.m_260957_().size() + 8) / 9 - 5);

        // The row currently scrolled to the top.
        int scrolledRow = offscreenRows == 0 ? 0
                : Mth.m_14045_((int) (scrollOffs * offscreenRows + 0.5f), 0, offscreenRows);

        // The grid's top-left, straight from the live layout.
        Slot first = menu.f_38839_.get(0);
        int topRaw = screen.getGuiTop() + first.f_40221_;
        int left = screen.getGuiLeft() + first.f_40220_;
        Font font = Minecraft.m_91087_().f_91062_;

        int row = 0;
        for (int i = 0; i < sections.size(); i++) {
            List<ItemStack> bucket = groups.get(i);
            // An empty section gets no banner and takes up no rows.
            if (bucket.isEmpty()) continue;

            // The banner sits on the section's first row, captured before row moves on. A section
            // of 10 items takes 1 + 2 = 3 rows, so the next banner is three rows lower.
            int bannerRow = row;
            // Rows held by this section: one banner row plus its items.
            row += 1 + (bucket.size() + 8) / 9;

            // Banner row 6 with row 4 scrolled to the top lands on visible row 2.
            int absoluteRow = bannerRow - scrolledRow;
            if (absoluteRow < 0 || absoluteRow >= 5) continue; // off the top or bottom of the current page

            // The 18 here is one CELL per row.
            int bannerTop = topRaw + absoluteRow * 18 - LIFT;
            CreativeSection section = sections.get(i);
            ResourceLocation env = new ResourceLocation("goety_astrology",
                    "textures/gui/container/creative_inventory/banner/" + section.id() + ".png");

            // SHIFT_X and LEFT_TRIM cancel out, so the banner starts at the grid's left edge.
            int bannerLeft = left + SHIFT_X + LEFT_TRIM;
            PoseStack pose = graphics.m_280168_();
            pose.m_85836_();
            pose.m_252880_(0.0f, 0.0f, DEPTH);
            // The strip goes first, then the rim over its edge, then the name on top.
            paintStrip(graphics, env, bannerLeft, bannerTop, mouseX, mouseY);
            paintRim(graphics, bannerLeft, bannerTop);
            paintName(graphics, section, font, bannerLeft + NAME_INSET, bannerTop);
            pose.m_85849_();
        }
    }

    /**
     * The strip, painted by the tooltip shader; falls back to {@link #blitFrame} when that
     * shader is unavailable.
     */
    private static void paintStrip(GuiGraphics graphics, ResourceLocation env,
                                   int x, int y, int mouseX, int mouseY) {
        ShaderInstance shader = ModShaders.tooltip();
        // Without the shader the banner shows an animated sheet frame instead.
        if (shader == null) {
            blitFrame(graphics, env, x, y, mouseX, mouseY);
            return;
        }

        int x1 = x + BANNER_WIDTH;
        int y1 = y + BANNER_HEIGHT;
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
        // The strip samples v from 0.5 − 0.0764 to 0.5 + 0.0764, which is 0.4236..0.5764.
        float texTop = SCENE_CENTRE - SCENE_SPAN / 2.0f;
        float texBottom = SCENE_CENTRE + SCENE_SPAN / 2.0f;

        graphics.m_280588_(x, y, x1, y1);
        // The strip is drawn opaque, and blending is switched back on afterwards instead of being
        // restored to its earlier state.
        RenderSystem.disableBlend();
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(ModShaders::tooltip);

        // Clock-based time in seconds, wrapped every 100,000,000 ms (~27 hours) to keep float precision.
        shader.m_173356_("uTime").m_5985_((float) (System.currentTimeMillis() % 100_000_000L) / 1000.0f);
        shader.m_173356_("uAspect").m_7971_(STAR_ASPECT, 1.0f);
        shader.m_173356_("uTheme").m_5985_(THEME);
        shader.m_173356_("uIntro").m_5985_(1f);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // The vertices run bottom-left, bottom-right, top-right, top-left, with u going 0..1
        // across the width.
        buffer.m_252986_(pose, x, y1, 0f).m_85950_(1f, 1f, 1f, 1f).m_7421_(0f, texBottom).m_5752_();
        buffer.m_252986_(pose, x1, y1, 0f).m_85950_(1f, 1f, 1f, 1f).m_7421_(1f, texBottom).m_5752_();
        buffer.m_252986_(pose, x1, y, 0f).m_85950_(1f, 1f, 1f, 1f).m_7421_(1f, texTop).m_5752_();
        buffer.m_252986_(pose, x, y, 0f).m_85950_(1f, 1f, 1f, 1f).m_7421_(0f, texTop).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.enableCull();
        RenderSystem.enableBlend();
        graphics.m_280618_();
    }

    /** A one-pixel frame around the banner in AstrologyFont's galaxy colours, walked clockwise. */
    private static void paintRim(GuiGraphics graphics, int x, int y) {
        int x1 = x + BANNER_WIDTH;
        int y1 = y + BANNER_HEIGHT;
        // For a 161 × 18 banner this is 2 × 177 = 354 pixels. The top and bottom runs own the
        // corners, so the side runs skip them, and step covers 0..353 exactly once.
        int perimeter = 2 * (BANNER_WIDTH + BANNER_HEIGHT - 2);
        int step = 0;
        for (int px = x; px < x1; px++) graphics.m_280509_(px, y, px + 1, y + 1, rimColour(step++, perimeter));
        for (int py = y + 1; py < y1 - 1; py++) graphics.m_280509_(x1 - 1, py, x1, py + 1, rimColour(step++, perimeter));
        for (int px = x1 - 1; px >= x; px--) graphics.m_280509_(px, y1 - 1, px + 1, y1, rimColour(step++, perimeter));
        for (int py = y1 - 2; py >= y + 1; py--) graphics.m_280509_(x, py, x + 1, py + 1, rimColour(step++, perimeter));
    }

    private static int rimColour(int step, int perimeter) {
        // RIM_ALPHA fills the top byte, so 0xE0 << 24 = 0xE0000000 is combined with the palette
        // colour.
        return (RIM_ALPHA << 24) | AstrologyFont.galaxyColour(step, perimeter);
    }

    /**
     * The section name over the strip's left, in AstrologyFont's galaxy style, vertically centred
     * on the banner with one pixel of offset. Drawn through Modern UI when it is loaded.
     */
    private static void paintName(GuiGraphics graphics, CreativeSection section, Font font, int x, int y) {
        Component name = Component.m_237115_("itemGroup.goety_astrology.section." + section.id());
        FormattedCharSequence seq = AstrologyFont.galaxy(name.getString()).m_7532_();
        // The offset is (18 − h) / 2 + 1 with integer division, where h is the font height. For
        // example, h = 9 gives 5.
        int baseline = y + (BANNER_HEIGHT - font.f_92714_) / 2 + 1;
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
        // The theme is taken from the styled text the same way for both drawing paths.
        float theme = ModernUiStyledText.themeOf(seq);
        if (MODERN_UI) {
            ModernUiStyledText.draw(font, seq, x, baseline, pose, theme, 1f);
        } else {
            ModernUiStyledText.drawNative(font, seq, x, baseline, pose, theme, 1f);
        }
    }

    /**
     * Stamp one animation frame of {@code env} at {@code (x, y)}. Frames are stacked vertically,
     * {@link #FRAME_HEIGHT} pixels apart, on a {@link #SHEET_SIZE}-square sheet.
     */
    private static void blitFrame(GuiGraphics graphics, ResourceLocation env, int x, int y, int mouseX, int mouseY) {
        boolean hovered =
                mouseX >= x && mouseX < x + BANNER_WIDTH && mouseY >= y && mouseY < y + BANNER_HEIGHT;

        // State is keyed by sheet, so banners that share a sheet also share their animation time.
        // On the first draw played[1] is set to now, so the first hovered frame adds nothing.
        long now = System.currentTimeMillis();
        long[] played = PLAYED.computeIfAbsent(env, k -> new long[]{0L, now});
        if (hovered) {
            // Resting on the banner: advance the played time by the time since the last draw.
            played[0] += now - played[1];
        }
        // Always re-stamp so time off the banner is never counted.
        played[1] = now;

        // FRAME_TIME ticks of 50 ms each per frame.
        int frame = (int) ((played[0] / (FRAME_TIME * 50L)) % TOTAL_FRAMES);
        // Each frame holds for 300 ms: 1000 ms played gives frame 3, read from v = 54, and 2400 ms
        // wraps back to frame 0. The eight frames cover the top 144 pixels of the sheet.
        graphics.m_280398_(env, x, y, 0, 0f, (float) (frame * CELL), BANNER_WIDTH, BANNER_HEIGHT, SHEET_SIZE, SHEET_SIZE);
    }
}
