// Stand-in for the engine's GuiGraphics: draw calls do nothing but record the text they are given
// (at its place on the screen); an item's tooltip goes through the loader's tooltip events.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiGraphics {
    /** One piece of text drawn on the screen, where it was put. */
    public record Text(String text, int x, int y, int colour) {
    }

    /** Where a mixin injects at the head and at the return of the item draw: (graphics, its arguments); none by default. */
    public static java.util.function.BiPredicate<Object, Object[]> RENDER_ITEM_HEAD = (graphics, args) -> false;
    public static java.util.function.BiPredicate<Object, Object[]> RENDER_ITEM_RETURN = (graphics, args) -> false;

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

    /** Notes text drawn at (x, y) of the pose, at its place on the screen. */
    private void record(String text, int x, int y, int colour) {
        org.joml.Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0.0F, new org.joml.Vector3f());
        drawn.add(new Text(text, Math.round(at.x), Math.round(at.y), colour));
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
        // The rectangle is only stacked, so nothing drawn afterwards is clipped, unlike the
        // engine's scissor, which limits drawing to it.
        scissors.add(new int[] {left, top, right, bottom});
    }

    /** disableScissor. */
    public void m_280618_() {
        if (!scissors.isEmpty()) {
            scissors.remove(scissors.size() - 1);
        }
    }

    /** fill: a flat quad of the colour, put into the GUI's batch. */
    public void m_280509_(int x0, int y0, int x1, int y1, int colour) {
        m_280024_(x0, y0, x1, y1, colour, colour);
    }

    /** fillGradient: a quad from the top colour to the bottom one, put into the GUI's batch. */
    public void m_280024_(int x0, int y0, int x1, int y1, int colourTop, int colourBottom) {
        org.joml.Matrix4f matrix = pose.m_85850_().m_252922_();
        com.mojang.blaze3d.vertex.VertexConsumer consumer = bufferSource.m_6299_(net.minecraft.client.renderer.RenderType.m_285907_());
        consumer.m_252986_(matrix, x0, y0, 0.0F).m_193479_(colourTop).m_5752_();
        consumer.m_252986_(matrix, x0, y1, 0.0F).m_193479_(colourBottom).m_5752_();
        consumer.m_252986_(matrix, x1, y1, 0.0F).m_193479_(colourBottom).m_5752_();
        consumer.m_252986_(matrix, x1, y0, 0.0F).m_193479_(colourTop).m_5752_();
    }

    /** drawString(Font, String, x, y, colour, shadow): the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        // A null string gives back x here; the engine's drawString returns 0.
        if (text == null) {
            return x;
        }
        // Nothing is drawn and the shadow flag is ignored. The engine lays glyph quads into its
        // buffers, while here only the text and its screen place are recorded.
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

    /** renderItem(ItemStack, x, y): the item draw, for the client's player in its level. */
    public void m_280480_(ItemStack stack, int x, int y) {
        renderItem(minecraft.f_91074_, minecraft.f_91073_, stack, x, y, 0, 0);
    }

    /** renderItem(entity, level, stack, x, y, seed, guiOffset): records the item's name where it is drawn. */
    private void renderItem(LivingEntity entity, Level level, ItemStack stack, int x, int y, int seed, int guiOffset) {
        Object[] args = {entity, level, stack, x, y, seed, guiOffset};
        RENDER_ITEM_HEAD.test(this, args);
        if (!stack.m_41619_()) {
            // No item model is drawn here, where the engine renders the item; this records its
            // bracketed name and count, for example [Stick x3].
            record("[" + stack.m_41786_().getString() + (stack.m_41613_() > 1 ? " x" + stack.m_41613_() : "") + "]", x, y, 0xFFFFFFFF);
        }
        RENDER_ITEM_RETURN.test(this, args);
    }

    /**
     * renderTooltip(Font, ItemStack, mouseX, mouseY): the item's tooltip lines (its name, its own
     * lines, the loader's ItemTooltipEvent edits), each a text component, drawn as the engine does:
     * the loader's Pre event (cancelling hides it, it may move it or change its font), its Color
     * event, then each line's component draws its text 12 px right of and above the mouse. Each line
     * is recorded as a tooltip.
     */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        if (stack.m_41619_()) {
            return;
        }
        List<ClientTooltipComponent> components = new ArrayList<>();
        for (Component line : stack.m_41651_(minecraft.f_91074_, net.minecraft.world.item.TooltipFlag.f_256752_)) {
            components.add(new ClientTextTooltip(line.m_7532_()));
        }
        RenderTooltipEvent.Pre pre = new RenderTooltipEvent.Pre(stack, this, mouseX, mouseY, m_280182_(), m_280206_(), font, components);
        if (MinecraftForge.EVENT_BUS.post(pre)) {
            return;
        }
        int x = pre.getX() + 12;
        int y = pre.getY() - 12;
        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.Color(stack, this, x, y, pre.getFont(), 0xF0100010, 0x505000FF,
            0x5028007F, components));
        for (ClientTooltipComponent component : components) {
            if (component instanceof ClientTextTooltip text) {
                record("tooltip: " + Font.plain(text.text()), x, y, 0xFFFFFFFF);
            }
            component.m_142440_(pre.getFont(), x, y, pose.m_85850_().m_252922_(), bufferSource);
            // Lines follow one another by their height alone, and the box is not kept on screen.
            // The engine adds 2 px below the first line and moves a tooltip that would leave the
            // screen.
            y += component.m_142103_();
        }
        bufferSource.m_109911_();
    }

    /** renderTooltip(Font, Component, mouseX, mouseY). */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        // Recorded at the mouse itself, with no box and no events. The engine draws the tooltip 12
        // px right of and above the mouse, through the loader's tooltip events.
        record("tooltip: " + text.getString(), mouseX, mouseY, 0xFFFFFFFF);
    }

    /** renderTooltip(Font, List of lines, mouseX, mouseY). */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        int y = mouseY;
        for (FormattedCharSequence line : lines) {
            record("tooltip: " + Font.plain(line), mouseX, y, 0xFFFFFFFF);
            // Lines here are 10 px apart, starting at the mouse y, without the engine's 12 px
            // offset or its extra 2 px after the first line.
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
        // As the engine's inner blit: the sprite's atlas bound, its quad drawn at once through the position-tex shader.
        com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, sprite.m_247685_());
        com.mojang.blaze3d.systems.RenderSystem.setShader(net.minecraft.client.renderer.GameRenderer::m_172817_);
        org.joml.Matrix4f matrix = pose.m_85850_().m_252922_();
        BufferBuilder buffer = com.mojang.blaze3d.vertex.Tesselator.getInstance().getBuilder();
        buffer.begin(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_TEX);
        buffer.vertex(matrix, x, y, blitOffset).uv(sprite.m_118409_(), sprite.m_118411_()).endVertex();
        buffer.vertex(matrix, x, y + height, blitOffset).uv(sprite.m_118409_(), sprite.m_118412_()).endVertex();
        buffer.vertex(matrix, x + width, y + height, blitOffset).uv(sprite.m_118410_(), sprite.m_118412_()).endVertex();
        buffer.vertex(matrix, x + width, y, blitOffset).uv(sprite.m_118410_(), sprite.m_118411_()).endVertex();
        com.mojang.blaze3d.vertex.BufferUploader.drawWithShader(buffer.end());
    }
}
