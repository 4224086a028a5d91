// Stand-in for the engine's Screen: keeps its widgets, lays out on init, draws and takes input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    /** title. */
    protected final Component f_96539_;
    /** minecraft. */
    protected Minecraft f_96541_;
    /** font. */
    protected Font f_96547_;
    /** width. */
    public int f_96543_;
    /** height. */
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** getTitle. */
    public Component m_96624_() {
        return f_96539_;
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    /** The drawables of this screen, in drawing order. */
    public List<Renderable> renderables() {
        return renderables;
    }

    /** init(minecraft, width, height): sizes the screen and lays it out afresh. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        // Each call here clears the widgets and runs init again with no screen-init event; the
        // engine runs init, inside the loader's init events, only on the first call.
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    /** resize: lays the screen out again at a new size. */
    public void m_6574_(Minecraft minecraft, int width, int height) {
        m_6575_(minecraft, width, height);
    }

    /** init: lays out the widgets. */
    protected void m_7856_() {
    }

    /** addRenderableWidget. */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** addRenderableOnly. */
    protected <T extends Renderable> T m_169394_(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    /** addWidget. */
    protected <T extends GuiEventListener> T m_7787_(T listener) {
        children.add(listener);
        return listener;
    }

    /** removeWidget. */
    protected void m_169411_(GuiEventListener listener) {
        children.remove(listener);
        if (listener instanceof Renderable renderable) {
            renderables.remove(renderable);
        }
    }

    /** clearWidgets. */
    protected void m_169413_() {
        children.clear();
        renderables.clear();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: a dimmed backdrop. */
    public void m_280273_(GuiGraphics graphics) {
        // The dim is always drawn here; the engine draws it only while a level is loaded, and
        // otherwise draws the dirt background.
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
    }

    /** renderDirtBackground. */
    public void m_280039_(GuiGraphics graphics) {
        // A flat fill here; the engine tiles the dirt texture.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF40302A);
    }

    /** tick. */
    public void m_86600_() {
    }

    /** removed: the screen was closed or replaced. */
    public void m_7861_() {
    }

    /** isPauseScreen. */
    public boolean m_7043_() {
        return true;
    }

    /** shouldCloseOnEsc. */
    public boolean m_6913_() {
        return true;
    }

    /** onClose. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen.
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
