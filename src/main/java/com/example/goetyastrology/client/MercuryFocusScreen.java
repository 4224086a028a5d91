/*
 * Lists the client's copy of the Mercury Library in a fixed panel that shows eight rows at a time,
 * scrolled with the wheel. rowAt maps a mouse position through the panel origin, the list margins
 * and the scroll offset to a Library index, and both the click handler and the hover highlight
 * rely on it. A left click on a row only sends its index to the server. Each frame re-reads the
 * entries, clamps the scroll to their count, and draws a tick box and a name for each visible row.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MercuryFocusMenu;
import com.example.goetyastrology.astrology.MercuryLibrary;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Mercury focus's Library: one row per learned effect or brew, ticked when selected. Clicking
 * a row sends its index as a menu button; the server flips the selection and sends the Library
 * back, and the rows follow that copy ({@link ClientMercuryLibrary}), never a guess of their own.
 * Drawn from filled rectangles, like the star forge.
 */
public class MercuryFocusScreen extends AbstractContainerScreen<MercuryFocusMenu> {

    /**
     * Colours are ARGB: the panel is nearly opaque and the hover tint faint, so the row beneath it
     * still reads.
     */
    private static final int PANEL = 0xF00A0B18;
    private static final int PANEL_EDGE = 0xFF2A2E52;
    private static final int ROW_HOVER = 0x302E6E9E;
    private static final int BOX_EDGE = 0xFF3A6AA0;
    private static final int BOX_BG = 0xFF05060E;
    private static final int BOX_TICK = 0xFFE8C48A;
    private static final int INK = 0xFFF4F8FF;
    /**
     * Name colour of unselected rows; selected rows use INK.
     */
    private static final int INK_DIM = 0xFF7E8CB4;

    /** First row's top, and the height and count of the rows shown at once. */
    private static final int LIST_TOP = 20;
    private static final int ROW_HEIGHT = 14;
    private static final int VISIBLE_ROWS = 8;
    /**
     * Inset of the rows and tick boxes from the panel's left and right sides.
     */
    private static final int LIST_LEFT = 8;

    /** Index of the first row shown, when the Library is longer than the panel. */
    private int scroll;

    public MercuryFocusScreen(MercuryFocusMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        // 176 wide; the height is 20 + 8 × 14 + 8 = 140, which is eight rows plus an 8-pixel
        // bottom margin.
        this.f_97727_ = LIST_TOP + VISIBLE_ROWS * ROW_HEIGHT + 8;
    }

    /** Library index of the row under the mouse, or -1. */
    private int rowAt(double mouseX, double mouseY) {
        List<MercuryLibrary.Entry> entries = ClientMercuryLibrary.entries();
        double x = mouseX - this.f_97735_;
        // Measured from the first row's top, so a point above the list comes out negative.
        double y = mouseY - this.f_97736_ - LIST_TOP;
        if (x < LIST_LEFT || x >= this.f_97726_ - LIST_LEFT || y < 0) {
            return -1;
        }
        // Worked: 30 pixels below LIST_TOP gives row 2, which is index scroll + 2.
        int row = (int) (y / ROW_HEIGHT);
        int index = this.scroll + row;
        // Rejects the bottom margin (row 8 and beyond) and any row past the end of a short
        // Library.
        return row < VISIBLE_ROWS && index < entries.size() ? index : -1;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int index = rowAt(mouseX, mouseY);
        // Only the left button acts; other buttons, and clicks off the rows, fall through to the
        // base screen.
        if (button == 0 && index >= 0) {
            // Menu button i flips Library entry i on the server.
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, index);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Worked: 11 entries leave 3 hidden, so scroll runs from 0 to 3; with 8 or fewer nothing
        // is hidden and the wheel does nothing.
        int hidden = Math.max(0, ClientMercuryLibrary.entries().size() - VISIBLE_ROWS);
        // One row per notch; scrolling up (positive delta) shows earlier rows.
        this.scroll = Mth.m_14045_(this.scroll - (int) Math.signum(delta), 0, hidden);
        // Always consumed, even when the scroll already sits at a limit.
        return true;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
        int x = this.f_97735_, y = this.f_97736_;
        // The fill first, then one-pixel edges along the top, bottom, left and right.
        g.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL);
        g.m_280509_(x, y, x + this.f_97726_, y + 1, PANEL_EDGE);
        g.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, PANEL_EDGE);
        g.m_280509_(x, y, x + 1, y + this.f_97727_, PANEL_EDGE);
        g.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, PANEL_EDGE);

        List<MercuryLibrary.Entry> entries = ClientMercuryLibrary.entries();
        // The Library may have shrunk since the last frame.
        this.scroll = Mth.m_14045_(this.scroll, 0, Math.max(0, entries.size() - VISIBLE_ROWS));
        // Taken after the clamp, so the highlight matches the rows drawn this frame.
        int hovered = rowAt(mouseX, mouseY);
        // Stops at eight rows or at the end of the list, whichever comes first.
        for (int row = 0; row < VISIBLE_ROWS && this.scroll + row < entries.size(); row++) {
            int index = this.scroll + row;
            MercuryLibrary.Entry entry = entries.get(index);
            int top = y + LIST_TOP + row * ROW_HEIGHT;
            if (index == hovered) {
                // Runs from top - 1 to top + 13, one pixel above the row itself, and reaches 2
                // pixels past each list margin.
                g.m_280509_(x + LIST_LEFT - 2, top - 1, x + this.f_97726_ - LIST_LEFT + 2, top + ROW_HEIGHT - 1,
                        ROW_HOVER);
            }
            // The tick box: an edge, its fill, and a tick inside when selected.
            int bx = x + LIST_LEFT, by = top + 1;
            // A 10-pixel edge square, an 8-pixel fill inset by 1, and a 4-pixel tick inset by 3,
            // the whole box set one pixel below the row's top.
            g.m_280509_(bx, by, bx + 10, by + 10, BOX_EDGE);
            g.m_280509_(bx + 1, by + 1, bx + 9, by + 9, BOX_BG);
            if (entry.selected) {
                g.m_280509_(bx + 3, by + 3, bx + 7, by + 7, BOX_TICK);
            }
            // The name starts 15 pixels in, 5 past the box, and uses the brighter ink when the row
            // is selected.
            g.m_280614_(this.f_96547_, name(entry), bx + 15, by + 1, entry.selected ? INK : INK_DIM, false);
        }
    }

    /** Only the title: the menu has no inventory to name. */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Drawn without a shadow, in the same ink as a selected row.
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, INK, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Order matters: whatever the first call draws lies under everything super draws, and
        // whatever the last call draws lies over it.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTicks);
        this.m_280072_(g, mouseX, mouseY);
    }

    /** An effect by its name and level (level I unmarked, as on a potion); a brew by its id. */
    private static Component name(MercuryLibrary.Entry entry) {
        if (entry.effect == null) {
            // With neither an effect nor a brew the row's name is empty; a brew shows its effect
            // id as literal, untranslated text.
            return Component.m_237113_(entry.brew == null ? "" : entry.brew.getEffect().getId());
        }
        MutableComponent name = Component.m_237115_(entry.effect.m_19576_());
        // The level suffix comes from the potion potency key: m_19564_ of 1 looks up
        // potion.potency.1, while 0 adds nothing.
        if (entry.effect.m_19564_() > 0) {
            name.m_7220_(Component.m_237113_(" "))
                    .m_7220_(Component.m_237115_("potion.potency." + entry.effect.m_19564_()));
        }
        return name;
    }
}
