/*
 * Takes over the name shown above the hotbar when its text uses the astrology font. It rebuilds
 * the name as vanilla does and checks it with ModernUiStyledText. For a match it cancels vanilla,
 * then draws the backdrop and the text itself, fading with the highlight timer. Any other name
 * returns before cancelling, so vanilla draws it.
 */
package com.example.goetyastrology.mixin;

import com.example.goetyastrology.client.ModernUiStyledText;
import com.mojang.logging.LogUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 快捷栏上方的手持物品名：使用星象字体的名字改由材质自绘，其余名字仍走原版。
 */
@Mixin(Gui.class)
public abstract class GuiSelectedItemNameMixin {

    @Shadow @Final private Minecraft f_92986_;
    @Shadow private int f_92977_;       // screenWidth
    @Shadow private int f_92978_;       // screenHeight
    @Shadow private ItemStack f_92994_; // lastToolHighlight
    @Shadow private int f_92993_;       // toolHighlightTimer

    private static final boolean MODERN_UI = ModList.get() != null && ModList.get().isLoaded("modernui");

    @Inject(method = "renderSelectedItemName(Lnet/minecraft/client/gui/GuiGraphics;I)V",
            remap = false,
            at = @At("HEAD"), cancellable = true)
    private void astrology$hotbarName(GuiGraphics guiGraphics, int yShift, CallbackInfo ci) {
        // An expired timer or the stack check returns early, leaving vanilla's own handling.
        if (this.f_92993_ <= 0 || this.f_92994_.m_41619_()) return;
        // 与原版相同的方式构建名字
        MutableComponent name = Component.m_237119_()
                .m_7220_(this.f_92994_.m_41786_())
                .m_130938_(this.f_92994_.m_41791_().getStyleModifier());
        if (this.f_92994_.m_41788_()) name.m_130940_(ChatFormatting.ITALIC);
        // getHighlightTip lets the item supply its own text, so the font check sees what would
        // actually be shown.
        FormattedCharSequence seq = this.f_92994_.getHighlightTip(name).m_7532_();
        // Checked before cancelling, so names in other fonts stay entirely vanilla.
        if (!ModernUiStyledText.usesAstrologyFont(seq)) return;
        ci.cancel();

        // Fades over the last 10 ticks; timer 5 gives 128, and timer 10 or more clamps to 255.
        int fade = (int) ((float) this.f_92993_ * 256.0F / 10.0F);
        if (fade > 255) fade = 255;
        if (fade <= 0) return;

        Font font = this.f_92986_.f_91062_;
        // Centred horizontally: screen width minus the text width, halved.
        int x = (this.f_92977_ - font.m_92724_(seq)) / 2;
        // Sits at least 59 pixels above the bottom, higher when yShift is larger.
        int y = this.f_92978_ - Math.max(yShift, 59);
        // When the m_105205_ check is false, the name drops 14 pixels.
        if (!this.f_92986_.f_91072_.m_105205_()) y += 14;
        // Backdrop is padded 2 pixels around a 9-pixel line.
        guiGraphics.m_280509_(x - 2, y - 2, x + font.m_92724_(seq) + 2, y + 9 + 2,
                this.f_92986_.f_91066_.m_92143_(0));
        // 先把已排队的背景刷出去，再画文字
        guiGraphics.m_280091_().m_109911_();
        // Logs only on the first restyled name in the run, because the flag is static.
        if (!hotbarLogged) {
            hotbarLogged = true;
            LogUtils.getLogger().info(
                    "[astral-font] hotbar selected-item name restyled through the 星象学 material (modernUi={}): {}",
                    MODERN_UI, name.getString());
        }
        float theme = ModernUiStyledText.themeOf(seq);
        // Alpha is the fade scaled to 0 to 1; 128 gives about 0.50.
        float alphaF = (float) fade / 255.0F;
        Matrix4f pose = guiGraphics.m_280168_().m_85850_().m_252922_();
        // Modern UI gets its own draw; otherwise drawNative renders with the same theme and alpha.
        if (MODERN_UI) {
            ModernUiStyledText.draw(font, seq, x, y, pose, theme, alphaF);
        } else {
            ModernUiStyledText.drawNative(font, seq, x, y, pose, theme, alphaF);
        }
    }

    /**
     * Shared by every Gui instance and never reset.
     */
    private static boolean hotbarLogged = false;
}
