// Stand-in for the engine's Gui (the in-game overlay): only what this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public class Gui {
    /** minecraft. */
    private final Minecraft f_92986_;
    /** screenWidth. */
    private int f_92977_;
    /** screenHeight. */
    private int f_92978_;
    /** lastToolHighlight. */
    private ItemStack f_92994_ = ItemStack.f_41583_;
    /** toolHighlightTimer. */
    private int f_92993_;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    /** The minecraft this overlay draws for. */
    public Minecraft minecraft() {
        return f_92986_;
    }

    /** Sets the scaled screen size the overlay lays out in. */
    public void resize(int width, int height) {
        this.f_92977_ = width;
        this.f_92978_ = height;
    }

    /** The scaled screen width. */
    public int screenWidth() {
        return f_92977_;
    }

    /** The scaled screen height. */
    public int screenHeight() {
        return f_92978_;
    }

    /** Shows a held item's name above the hotbar, as a change of selected item does. */
    public void highlightTool(ItemStack stack) {
        this.f_92994_ = stack;
        this.f_92993_ = stack.m_41619_() ? 0 : 40;
    }

    /** The held item's name shown, and for how many more ticks. */
    public ItemStack highlightedTool() {
        return f_92994_;
    }

    public int highlightTimer() {
        return f_92993_;
    }

    /** tick: the name above the hotbar fades over its timer. */
    public void m_193832_(boolean paused) {
        if (!paused && f_92993_ > 0) {
            f_92993_--;
        }
    }

    /** renderSelectedItemName (the loader's overload with a y shift): records the name. */
    public void renderSelectedItemName(GuiGraphics graphics, int yShift) {
        if (f_92993_ <= 0 || f_92994_.m_41619_()) {
            return;
        }
        String name = f_92994_.m_41786_().getString();
        Font font = f_92986_.f_91062_;
        graphics.m_280056_(font, name, (f_92977_ - font.m_92895_(name)) / 2, f_92978_ - Math.max(yShift, 59), 0xFFFFFF, true);
    }
}
