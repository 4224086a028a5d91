// Stand-in for the engine's GuiGraphics: draw calls do nothing but record the text they are given.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** One piece of text drawn on the screen, where it was put. */
    public record Text(String text, int x, int y, int colour) {
    }

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final List<Text> drawn = new ArrayList<>();
    private final List<int[]> scissors = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    /** A GuiGraphics drawing into a buffer source of its own. */
    public GuiGraphics(Minecraft minecraft) {
        this(minecraft, MultiBufferSource.m_109898_(new BufferBuilder(256)));
    }

    /** The text drawn so far, in drawing order. */
    public List<Text> drawnText() {
        return Collections.unmodifiableList(drawn);
    }

    private void record(String text, int x, int y, int colour) {
        drawn.add(new Text(text, x, y, colour));
    }

    /** guiWidth. */
    public int m_280182_() {
        return minecraft.m_91268_().m_85445_();
    }

    /** guiHeight. */
    public int m_280206_() {
        return minecraft.m_91268_().m_85446_();
    }

    /** pose. */
    public PoseStack m_280168_() {
        return pose;
    }

    /** bufferSource. */
    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    /** flush. */
    public void m_280262_() {
        bufferSource.m_109911_();
    }

    /** enableScissor. */
    public void m_280588_(int left, int top, int right, int bottom) {
        scissors.add(new int[] {left, top, right, bottom});
    }

    /** disableScissor. */
    public void m_280618_() {
        if (!scissors.isEmpty()) {
            scissors.remove(scissors.size() - 1);
        }
    }

    /** fill. */
    public void m_280509_(int x0, int y0, int x1, int y1, int colour) {
    }

    /** fillGradient. */
    public void m_280024_(int x0, int y0, int x1, int y1, int colourTop, int colourBottom) {
    }

    /** drawString(Font, String, x, y, colour, shadow): the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        if (text == null) {
            return x;
        }
        record(text, x, y, colour);
        return x + font.m_92895_(text);
    }

    /** drawString(Font, String, x, y, colour) with shadow. */
    public int m_280488_(Font font, String text, int x, int y, int colour) {
        return m_280056_(font, text, x, y, colour, true);
    }

    /** drawString(Font, FormattedCharSequence, x, y, colour, shadow). */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        record(Font.plain(text), x, y, colour);
        return x + font.m_92724_(text);
    }

    /** drawString(Font, Component, x, y, colour, shadow). */
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        record(text.getString(), x, y, colour);
        return x + font.m_92852_(text);
    }

    /** drawString(Font, Component, x, y, colour) with shadow. */
    public int m_280430_(Font font, Component text, int x, int y, int colour) {
        return m_280614_(font, text, x, y, colour, true);
    }

    /** drawCenteredString(Font, Component, centreX, y, colour). */
    public void m_280653_(Font font, Component text, int centreX, int y, int colour) {
        String s = text.getString();
        record(s, centreX - font.m_92895_(s) / 2, y, colour);
    }

    /** drawCenteredString(Font, String, centreX, y, colour). */
    public void m_280137_(Font font, String text, int centreX, int y, int colour) {
        record(text, centreX - font.m_92895_(text) / 2, y, colour);
    }

    /** renderItem(ItemStack, x, y): records the item's name where it is drawn. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            record("[" + stack.m_41786_().getString() + (stack.m_41613_() > 1 ? " x" + stack.m_41613_() : "") + "]", x, y, 0xFFFFFFFF);
        }
    }

    /** renderTooltip(Font, ItemStack, mouseX, mouseY): records the item's name as a tooltip. */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        if (!stack.m_41619_()) {
            record("tooltip: " + stack.m_41786_().getString(), mouseX, mouseY, 0xFFFFFFFF);
        }
    }

    /** renderTooltip(Font, Component, mouseX, mouseY). */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        record("tooltip: " + text.getString(), mouseX, mouseY, 0xFFFFFFFF);
    }

    /** renderTooltip(Font, List of lines, mouseX, mouseY). */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        int y = mouseY;
        for (FormattedCharSequence line : lines) {
            record("tooltip: " + Font.plain(line), mouseX, y, 0xFFFFFFFF);
            y += font.f_92714_ + 1;
        }
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight). */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight). */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    /** blit(texture, x, y, blitOffset, u, v, width, height, textureWidth, textureHeight). */
    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    /** blit(x, y, blitOffset, width, height, sprite). */
    public void m_280159_(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
    }
}
