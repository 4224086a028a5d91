// Stand-in for Modern UI's TooltipRenderer: its static switch for drawing its own tooltips, which
// ModernUiTooltipCompat turns off around the mod's tooltips; while it is on, an item's tooltip is
// drawn here (its lines, 12 px right of and above the mouse) in place of the engine's.
package icyllis.modernui.mc;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "modernui", value = Dist.CLIENT)
public class TooltipRenderer {
    /** Whether Modern UI draws tooltips itself. */
    public static volatile boolean sTooltip = true;

    @SubscribeEvent
    public static void onTooltip(RenderTooltipEvent.Pre event) {
        if (!sTooltip) return;
        int y = event.getY() - 12;
        for (ClientTooltipComponent line : event.getComponents()) {
            // Only text lines are drawn, with a shadow and no background or border, and other
            // components only move y down by their height.
            if (line instanceof ClientTextTooltip text) event.getGraphics().m_280649_(event.getFont(), text.text(), event.getX() + 12, y, 0xFFFFFFFF, true);
            y += line.m_142103_();
        }
        event.setCanceled(true);
    }
}
