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

    /** Where a mixin injects at the head of renderSelectedItemName: (gui, its arguments) to whether it cancelled the draw; none by default. */
    public static java.util.function.BiPredicate<Object, Object[]> SELECTED_ITEM_NAME_HEAD = (gui, args) -> false;

    /** bossOverlay. */
    private final net.minecraft.client.gui.components.BossHealthOverlay f_92983_;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
        this.f_92983_ = new net.minecraft.client.gui.components.BossHealthOverlay(minecraft);
    }

    /** getBossOverlay. */
    public net.minecraft.client.gui.components.BossHealthOverlay m_93090_() {
        return f_92983_;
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

    /**
     * tick: a newly selected item (another item or name in the hand) shows its name above the
     * hotbar for 40 ticks, which then fade; an empty hand shows none.
     */
    public void m_193832_(boolean paused) {
        if (paused) {
            return;
        }
        // With no player the hand counts as empty here and the timer drops to 0; the engine's tick
        // skips the highlight when there is no player.
        ItemStack held = f_92986_.f_91074_ == null ? ItemStack.f_41583_ : f_92986_.f_91074_.m_150109_().m_36056_();
        if (held.m_41619_()) {
            f_92993_ = 0;
        } else if (!f_92994_.m_41619_() && held.m_150930_(f_92994_.m_41720_()) && held.m_41786_().equals(f_92994_.m_41786_())) {
            if (f_92993_ > 0) {
                f_92993_--;
            }
        } else {
            f_92993_ = 40;
        }
        f_92994_ = held;
    }

    /** renderSelectedItemName (the loader's overload with a y shift): records the name. */
    public void renderSelectedItemName(GuiGraphics graphics, int yShift) {
        if (SELECTED_ITEM_NAME_HEAD.test(this, new Object[] {graphics, yShift})) {
            return;
        }
        if (f_92993_ <= 0 || f_92994_.m_41619_()) {
            return;
        }
        String name = f_92994_.m_41786_().getString();
        Font font = f_92986_.f_91062_;
        // Only the name is recorded, in plain white; the engine fades it out over the last ticks.
        graphics.m_280056_(font, name, (f_92977_ - font.m_92895_(name)) / 2, f_92978_ - Math.max(yShift, 59), 0xFFFFFF, true);
    }
}
