// Stand-in for the loader's ForgeGui: the in-game overlay drawn layer by layer, with the loader's events around each.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    /** render: posts the overlay events and draws each layer not cancelled. */
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        Minecraft minecraft = minecraft();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        resize(width, height);
        if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(minecraft.m_91268_(), graphics, partialTick))) {
            return;
        }
        // Only the engine's own layers are drawn in this stub; Forge's ForgeGui also draws the
        // overlays that mods register.
        for (VanillaGuiOverlay layer : VanillaGuiOverlay.values()) {
            NamedGuiOverlay overlay = layer.type();
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), graphics, partialTick, overlay))) {
                continue;
            }
            overlay.overlay().render(this, graphics, partialTick, width, height);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(minecraft.m_91268_(), graphics, partialTick, overlay));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(minecraft.m_91268_(), graphics, partialTick));
    }
}
