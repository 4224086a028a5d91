/*
 * Decorates the creative inventory screen, but only while the lunatic halo tab is selected. At the
 * start of the background pass, a shader nebula fills the 195 by 136 panel under a scissor. At its
 * end, two 5-pixel nebula strips are redrawn over the top and bottom edges. A crystal frame then
 * goes on (AstralFrame when the frame shader is missing), and CreativeBannerRenderer draws section
 * banners from the shadowed scroll offset. The labels pass is replaced by a centred celestial-font
 * title, drawn through ModernUiStyledText when Modern UI is loaded, otherwise as a half-pixel
 * shadow under vanilla white text.
 */
package com.example.goetyastrology.mixin;

import com.example.goetyastrology.AstrologyFont;
import com.example.goetyastrology.ModCreativeTabs;
import com.example.goetyastrology.client.AstralFrame;
import com.example.goetyastrology.client.CreativeBannerRenderer;
import com.example.goetyastrology.client.ModShaders;
import com.example.goetyastrology.client.ModernUiStyledText;
import com.example.goetyastrology.client.vfx.VfxDraw;
import com.example.goetyastrology.client.vfx.VfxUniforms;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModList;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 本模组创造栏的外观：面板之下铺星云，之上加晶体镶边，并重绘标题。
 */
@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeScreenNebulaMixin {

    /**
     * Shadowed selected tab; each of the three hooks compares it by identity with the registered
     * tab and returns early otherwise, leaving other tabs fully vanilla.
     */
    @Shadow private static CreativeModeTab f_98507_;

    /** How far the tab is scrolled, 0 to 1; the section banners follow it. */
    @Shadow private float f_98508_;

    /**
     * 面板背景之前：整张星云铺底（默认配色）。
     */
    @Inject(method = "renderBg",
            at = @At("HEAD"))
    private void astrology$nebula(GuiGraphics guiGraphics, float partialTick,
                                  int mouseX, int mouseY, CallbackInfo ci) {
        if (f_98507_ != ModCreativeTabs.LUNATIC_HALO_TAB.get()) return;

        var shader = ModShaders.tooltip();
        // The injection is not cancellable, so with no nebula shader loaded the vanilla background
        // still draws, just without the nebula beneath it.
        if (shader == null) return;

        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        int left = self.getGuiLeft();
        int top = self.getGuiTop();
        // The fixed 195 by 136 extent is the rectangle every decoration here is sized and clipped
        // to.
        int right = left + 195;
        int bottom = top + 136;
        // Wall-clock seconds wrapped every 100000 seconds keeps the float small enough to stay
        // fine-grained; 123456789 ms becomes 23456.789.
        float time = (System.currentTimeMillis() % 100000000L) / 1000f;
        Matrix4f pose = guiGraphics.m_280168_().m_85850_().m_252922_();

        // Scissor to the panel rectangle, so the padded quad below is clipped back to the panel;
        // the last call in the method ends it.
        guiGraphics.m_280588_(left, top, right, bottom);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off while the quad draws and is turned back on after upload.
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::tooltip);
        shader.m_173356_("uTime").m_5985_(time);
        // Aspect is width over height, floored at 1; for 195 by 136 it is about 1.43, and the
        // inner max keeps a zero height from dividing by zero.
        shader.m_173356_("uAspect")
                .m_7971_(Math.max(1f, (float) (right - left) / Math.max(1, bottom - top)), 1f);
        // Theme 0 gives the default palette named in the Javadoc; uIntro is pinned at 1 here and
        // in every other nebula and frame draw.
        shader.m_173356_("uTheme").m_5985_(0f);
        shader.m_173356_("uIntro").m_5985_(1f);

        // 四边各外扩 pad 像素，由 scissor 裁回面板范围
        final int pad = 6;
        // One quad spans the panel grown by pad on each side, white, with UVs running 0 to 1
        // across it, so the shader sees the whole panel as one unit square.
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        buffer.m_252986_(pose, left - pad, bottom + pad, 0f)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(0f, 1f).m_5752_();
        buffer.m_252986_(pose, right + pad, bottom + pad, 0f)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(1f, 1f).m_5752_();
        buffer.m_252986_(pose, right + pad, top - pad, 0f)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(1f, 0f).m_5752_();
        buffer.m_252986_(pose, left - pad, top - pad, 0f)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(0f, 0f).m_5752_();
        // Uploads and draws at once with the shader set above, so all uniforms have to be written
        // before this point.
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.enableCull();
        guiGraphics.m_280618_();
    }

    /**
     * 面板背景之后：上下两条星云细带，再加晶体镶边。
     */
    @Inject(method = "renderBg",
            at = @At("RETURN"))
    private void astrology$frame(GuiGraphics guiGraphics, float partialTick,
                                 int mouseX, int mouseY, CallbackInfo ci) {
        // Same tab check as the under-layer; other tabs keep the vanilla panel untouched.
        if (f_98507_ != ModCreativeTabs.LUNATIC_HALO_TAB.get()) return;

        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        int left = self.getGuiLeft();
        int top = self.getGuiTop();
        int right = left + 195;
        int bottom = top + 136;
        float time = (System.currentTimeMillis() % 100000000L) / 1000f;
        Matrix4f pose = guiGraphics.m_280168_().m_85850_().m_252922_();

        // 只补顶缘和底缘各 5 像素高的星云带
        var nebula = ModShaders.tooltip();
        // Without the nebula shader the strips are skipped, but the frame and banners still draw.
        if (nebula != null) {
            // Each strip is the full-panel nebula cut down by scissor, so its pattern lines up
            // with the under-layer; with top 50 the band covers rows 50 to 55.
            astrology$nebulaStrip(guiGraphics, nebula, pose, left, top, right, bottom, time,
                    top, top + 5);
            astrology$nebulaStrip(guiGraphics, nebula, pose, left, top, right, bottom, time,
                    bottom - 5, bottom);
        }

        // Frame after the strips so the border sits over them; banners come last and sit over
        // both.
        astrology$crystalFrame(pose, left, top, right, bottom, time);
        // The banner on the first row of each section.
        CreativeBannerRenderer.draw(guiGraphics, (CreativeModeInventoryScreen) (Object) this, f_98507_, f_98508_, mouseX, mouseY);
    }

    /**
     * 整个面板的晶体镶边；镶边 shader 不可用时退回 {@link AstralFrame}。
     */
    private void astrology$crystalFrame(Matrix4f pose, int left, int top, int right, int bottom,
                                        float time) {
        var frameShader = ModShaders.tooltipFrame();
        if (frameShader == null) {
            // Fallback frame also uses theme 0 and skips the blend and cull setup below.
            AstralFrame.draw(pose, 0f, left, top, right, bottom, time);
            return;
        }
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Uniforms are written in the callback: time, theme 0, size 195 by 136 from the bounds,
        // border 2.5, radius 2, intro 1.
        VfxDraw.quad(pose, frameShader, left, top, right, bottom, 0f,
                s -> VfxUniforms.on(s)
                        .time(time).theme(0f).size(right - left, bottom - top)
                        .f("uBorder", 2.5f).f("uRadius", 2f).intro(1f));
        RenderSystem.enableCull();
    }

    /** 整面星云，scissor 只留下 sy0 到 sy1 之间的横带。 */
    private void astrology$nebulaStrip(GuiGraphics guiGraphics,
                                       ShaderInstance nebula,
                                       Matrix4f pose, int left, int top, int right, int bottom,
                                       float time, int sy0, int sy1) {
        // Setup matches the full nebula, including aspect from the whole panel, so only the
        // scissor band differs.
        guiGraphics.m_280588_(left, sy0, right, sy1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(ModShaders::tooltip);
        nebula.m_173356_("uTime").m_5985_(time);
        nebula.m_173356_("uAspect")
                .m_7971_(Math.max(1f, (float) (right - left) / Math.max(1, bottom - top)), 1f);
        nebula.m_173356_("uTheme").m_5985_(0f);
        nebula.m_173356_("uIntro").m_5985_(1f);
        // Same padding as the under-layer keeps the quad and its UVs identical to it.
        final int pad = 6;
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        buffer.m_252986_(pose, left - pad, bottom + pad, 0f)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(0f, 1f).m_5752_();
        buffer.m_252986_(pose, right + pad, bottom + pad, 0f)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(1f, 1f).m_5752_();
        buffer.m_252986_(pose, right + pad, top - pad, 0f)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(1f, 0f).m_5752_();
        buffer.m_252986_(pose, left - pad, top - pad, 0f)
                .m_85950_(1f, 1f, 1f, 1f).m_7421_(0f, 0f).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.enableCull();
        guiGraphics.m_280618_();
    }

    /**
     * Checked once at class load; when ModList is not yet available, Modern UI counts as not
     * loaded.
     */
    private static final boolean MODERN_UI = ModList.get() != null && ModList.get().isLoaded("modernui");

    /** Reused every frame for the title shadow. */
    private static final MultiBufferSource.BufferSource astrology$SHADOW =
            MultiBufferSource.m_109898_(new BufferBuilder(256));

    /**
     * 标题用星象字体重绘，在面板宽度内居中。
     */
    @Inject(method = "renderLabels",
            at = @At("HEAD"), cancellable = true)
    private void astrology$title(GuiGraphics guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Other tabs fall through to vanilla labels.
        if (f_98507_ != ModCreativeTabs.LUNATIC_HALO_TAB.get()) return;

        // The tab's display name is rebuilt in the celestial font before measuring, so width and
        // drawing agree.
        MutableComponent title = AstrologyFont.celestial(
                f_98507_.m_40786_().getString());
        Font font = Minecraft.m_91087_().f_91062_;
        MultiBufferSource.BufferSource buffer = guiGraphics.m_280091_();
        // 取整到像素，避免亚像素标题
        float x = Math.round((195 - font.m_92852_(title)) / 2f);
        // With Modern UI the styled text draws itself at y 6 with theme 0 and full alpha, without
        // the separate shadow.
        if (MODERN_UI) {
            ModernUiStyledText.draw(font, title.m_7532_(), (int) x, 6,
                    guiGraphics.m_280168_().m_85850_().m_252922_(), 0f, 1f);
        } else {
            // 先画偏移半像素的阴影，再画原版白字
            MultiBufferSource.BufferSource shadow = astrology$SHADOW;
            // Shadow is offset half a pixel right and down into the shared static buffer, which is
            // reused each frame.
            ModernUiStyledText.emitRun(font, title.m_7532_(), x + 0.5f, 6.5f,
                    guiGraphics.m_280168_().m_85850_().m_252922_(), shadow,
                    0xFFFFFFFF, false, false, true, 1f);
            // The shadow is flushed before the fill is queued, so the white text lands on top.
            shadow.m_109911_();
            // White fill at full-bright light, queued on the GUI buffer.
            font.m_272191_(title.m_7532_(), x, 6f, 0xFFFFFFFF, false,
                    guiGraphics.m_280168_().m_85850_().m_252922_(), buffer,
                    Font.DisplayMode.NORMAL, 0, 0xF000F0);
        }
        // Flushes the GUI buffer on both paths so the title is drawn now.
        buffer.m_109911_();
        // Cancels vanilla label drawing for this tab only.
        ci.cancel();
    }
}
