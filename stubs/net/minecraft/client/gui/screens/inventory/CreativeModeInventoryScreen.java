// Stand-in for the engine's CreativeModeInventoryScreen: only what this mod calls. Opening it builds
// every creative tab's contents (as the engine does when the creative inventory opens) and selects
// the first tab unless one is selected; it draws the selected tab's title and its items, nine to a
// row, the five rows scrolled to (the wheel scrolls), and the tooltip of the item under the mouse.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    /** selectedTab. */
    private static CreativeModeTab f_98507_;
    /** scrollOffs. */
    private float f_98508_;

    /** Where mixins inject at the head and return of renderBg and the head of renderLabels: (screen, its arguments) to whether it cancelled the call. */
    public static java.util.function.BiPredicate<Object, Object[]> RENDER_BG_HEAD = (screen, args) -> false;
    public static java.util.function.BiPredicate<Object, Object[]> RENDER_BG_RETURN = (screen, args) -> false;
    public static java.util.function.BiPredicate<Object, Object[]> RENDER_LABELS_HEAD = (screen, args) -> false;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player), player.m_150109_(), Component.m_237119_());
        this.f_97727_ = 136;
        this.f_97726_ = 195;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        CreativeModeTab first = null;
        for (CreativeModeTab tab : net.minecraftforge.registries.ForgeRegistry.<CreativeModeTab>named(
                net.minecraft.core.registries.Registries.f_279569_.m_135782_()).getValues()) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(net.minecraft.world.flag.FeatureFlags.f_244332_, false));
            if (first == null) first = tab;
        }
        if (f_98507_ == null && first != null) m_98560_(first);
    }

    /** The tab shown. */
    public static CreativeModeTab selectedTab() {
        return f_98507_;
    }

    /** selectTab. */
    public void m_98560_(CreativeModeTab tab) {
        // Selecting here only records the tab and resets the scroll; the engine also fills the
        // menu's slots with the tab's items and sets up the search box or the survival inventory
        // for those tabs.
        f_98507_ = tab;
        f_98508_ = 0.0F;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        if (RENDER_BG_HEAD.test(this, new Object[] {graphics, partialTick, mouseX, mouseY})) {
            return;
        }
        // Nothing is drawn between the hooks here; the engine draws the tab's background, the tab
        // buttons and the scroll bar.
        RENDER_BG_RETURN.test(this, new Object[] {graphics, partialTick, mouseX, mouseY});
    }

    /** Readable twin of m_7286_ (the name CreativeScreenNebulaMixin injects into). */
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
    }

    /** Readable twin of m_280003_ (the name CreativeScreenNebulaMixin injects into). */
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        m_280003_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (RENDER_LABELS_HEAD.test(this, new Object[] {graphics, mouseX, mouseY})) {
            return;
        }
        // The title is always drawn here; the engine draws it only for tabs set to show their
        // title.
        if (f_98507_ != null) {
            graphics.m_280614_(f_96547_, f_98507_.m_40786_(), 8, 6, 0x404040, false);
        }
    }

    /** mouseScrolled: scrolls the tab's rows, a row a notch, beyond the five shown (0 at the top, 1 at the bottom). */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int rows = f_98507_ == null ? 0 : (f_98507_.m_260957_().size() + 8) / 9 - 5;
        if (rows <= 0) {
            return false;
        }
        f_98508_ = Math.max(0.0F, Math.min(1.0F, f_98508_ - (float) (delta / rows)));
        return true;
    }

    /** render: the container screen, then the selected tab's items in the five rows scrolled to. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (f_98507_ != null) {
            java.util.List<ItemStack> items = java.util.List.copyOf(f_98507_.m_260957_());
            int top = Math.round(f_98508_ * Math.max(0, (items.size() + 8) / 9 - 5));
            ItemStack hovered = ItemStack.f_41583_;
            for (int i = top * 9; i < Math.min(items.size(), (top + 5) * 9); i++) {
                int x = f_97735_ + 9 + i % 9 * 18;
                int y = f_97736_ + 18 + (i / 9 - top) * 18;
                graphics.m_280480_(items.get(i), x, y);
                if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) hovered = items.get(i);
            }
            // The item under the mouse shows its tooltip.
            graphics.m_280153_(f_96547_, hovered, mouseX, mouseY);
        }
    }

    /** The menu of the creative picker: its grid of five rows of nine slots (left empty here: the screen draws the tab's items). */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public ItemPickerMenu(Player player) {
            super(null, 0);
            net.minecraft.world.SimpleContainer grid = new net.minecraft.world.SimpleContainer(45);
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 9; col++) {
                    // With the grid empty, clicking a shown item picks nothing up; the engine
                    // copies the scrolled-to items into these slots.
                    m_38897_(new net.minecraft.world.inventory.Slot(grid, row * 9 + col, 9 + col * 18, 18 + row * 18));
                }
            }
        }

        @Override
        public boolean m_6875_(Player player) {
            return true;
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }
    }
}
