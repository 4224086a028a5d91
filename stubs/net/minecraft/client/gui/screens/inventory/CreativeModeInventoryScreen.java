// Stand-in for the engine's CreativeModeInventoryScreen: only what this mod calls. Opening it builds
// every creative tab's contents (as the engine does when the creative inventory opens) and selects
// the first tab unless one is selected; it draws the selected tab's title and its items, nine to a
// row, every row (as if scrolled through).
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
        f_98507_ = tab;
        f_98508_ = 0.0F;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_98507_ != null) {
            graphics.m_280614_(f_96547_, f_98507_.m_40786_(), f_97735_ + 8, f_97736_ + 6, 0x404040, false);
            int i = 0;
            for (ItemStack stack : f_98507_.m_260957_()) {
                graphics.m_280480_(stack, f_97735_ + 9 + i % 9 * 18, f_97736_ + 18 + i / 9 * 18);
                i++;
            }
        }
    }

    /** The menu of the creative picker: holds no slots of its own here. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public ItemPickerMenu(Player player) {
            super(null, 0);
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
