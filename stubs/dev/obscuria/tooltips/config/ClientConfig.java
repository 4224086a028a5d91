// Stand-in for Obscure Tooltips' ClientConfig: its master switch, a config value with get and set
// (ObscureTooltipsCompat turns it off around the mod's tooltips); while it is on, an item's tooltip
// is drawn by Obscure Tooltips (its lines, 12 px right of and above the mouse) in place of the
// engine's.
package dev.obscuria.tooltips.config;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "obscure_tooltips", value = Dist.CLIENT)
public class ClientConfig {
    public static final Value ENABLED = new Value(true);

    @SubscribeEvent
    public static void onTooltip(RenderTooltipEvent.Pre event) {
        if (!Boolean.TRUE.equals(ENABLED.get())) return;
        int y = event.getY() - 12;
        for (ClientTooltipComponent line : event.getComponents()) {
            if (line instanceof ClientTextTooltip text) event.getGraphics().m_280649_(event.getFont(), text.text(), event.getX() + 12, y, 0xFFFFFFFF, true);
            y += line.m_142103_();
        }
        event.setCanceled(true);
    }

    public static final class Value {
        private Object value;

        Value(Object value) {
            this.value = value;
        }

        public Object get() {
            return value;
        }

        public void set(Object value) {
            this.value = value;
        }
    }
}
