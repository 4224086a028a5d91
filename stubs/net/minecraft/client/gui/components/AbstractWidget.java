// Stand-in for the engine's AbstractWidget: keeps its place and message, takes clicks inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    /** x. */
    protected int f_93620_;
    /** y. */
    protected int f_93621_;
    /** width. */
    protected int f_93618_;
    /** height. */
    protected int f_93619_;
    /** active. */
    public boolean f_93623_ = true;
    /** visible. */
    public boolean f_93624_ = true;
    /** isHovered. */
    protected boolean f_93622_;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX. */
    public int m_252754_() {
        return f_93620_;
    }

    /** getY. */
    public int m_252907_() {
        return f_93621_;
    }

    /** setX. */
    public void m_252865_(int x) {
        this.f_93620_ = x;
    }

    /** setY. */
    public void m_253211_(int y) {
        this.f_93621_ = y;
    }

    /** setPosition. */
    public void m_264152_(int x, int y) {
        this.f_93620_ = x;
        this.f_93621_ = y;
    }

    /** getWidth. */
    public int m_5711_() {
        return f_93618_;
    }

    /** getHeight. */
    public int m_93694_() {
        return f_93619_;
    }

    /** setMessage. */
    public void m_93666_(Component message) {
        this.message = message;
    }

    /** getMessage. */
    public Component m_6035_() {
        return message;
    }

    /** setTooltip. */
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** getTooltip. */
    public Tooltip m_278622_() {
        return tooltip;
    }

    /** isHoveredOrFocused. */
    public boolean m_198029_() {
        return f_93622_ || focused;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) {
            return;
        }
        // Hover here also needs the widget to be active; the engine's render counts only the
        // bounds.
        f_93622_ = m_5953_(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
        if (f_93622_ && tooltip != null) {
            graphics.m_280557_(Minecraft.m_91087_().f_91062_, tooltip.message(), mouseX, mouseY);
        }
    }

    /** renderWidget: the label, centred on the widget. */
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The engine leaves renderWidget abstract; this one records the centred label, grey when
        // inactive.
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, message, f_93620_ + f_93618_ / 2, f_93621_ + (f_93619_ - 8) / 2,
                f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    /** onClick. */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** onRelease. */
    public void m_7691_(double mouseX, double mouseY) {
    }

    /** onDrag. */
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    /** isValidClickButton: the left button. */
    protected boolean m_7972_(int button) {
        return button == 0;
    }

    /** clicked: inside the widget while it is active and shown. */
    protected boolean m_93680_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= f_93620_ && mouseY >= f_93621_
                && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (m_7972_(button) && m_93680_(mouseX, mouseY)) {
            // No click sound is played here; the engine's widget plays the button sound before
            // onClick.
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (m_7972_(button)) {
            m_7691_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (m_7972_(button)) {
            m_7212_(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= f_93620_ && mouseY >= f_93621_
                && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }
}
