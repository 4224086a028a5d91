/*
 * Draws the star forge container screen entirely from filled rectangles: a bordered 176 by 200
 * panel, a dotted ring centred on the slot position 62, 52, an arrow toward the slot at 134, and a
 * framed square under every slot. The render method dims the background first, lets the container
 * screen draw the panel, slots and items, then draws tooltips on top.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarForgeMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * A plain screen for the star forge, drawn from filled rectangles only.
 */
public class StarForgeScreen extends AbstractContainerScreen<StarForgeMenu> {

    private static final int PANEL = 0xF00A0B18;
    private static final int PANEL_EDGE = 0xFF2A2E52;
    private static final int SLOT_BG = 0xFF05060E;
    private static final int SLOT_EDGE = 0xFF3A6AA0;
    private static final int RING_LINE = 0x552E6E9E;

    public StarForgeScreen(StarForgeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 200;
        // The inventory label sits 94 pixels above the bottom edge, here at 106.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    @SuppressWarnings("null")
    protected void m_7286_(GuiGraphics g, float partialTicks, int mouseX, int mouseY) {
        int x = this.f_97735_, y = this.f_97736_;
        // Fill first, then four one-pixel edge strips on top of it: top, bottom, left, right.
        g.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL);
        g.m_280509_(x, y, x + this.f_97726_, y + 1, PANEL_EDGE);
        g.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_, PANEL_EDGE);
        g.m_280509_(x, y, x + 1, y + this.f_97727_, PANEL_EDGE);
        g.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_, PANEL_EDGE);

        // A dotted ring around the slot area.
        int cx = x + 62 + 8, cy = y + 52 + 8, r = 34;
        // The centre is the middle of a 16-pixel slot at 62, 52; one 2 by 2 dot every 6 degrees
        // gives 60 dots on a circle of radius 34.
        for (int a = 0; a < 360; a += 6) {
            double rad = Math.toRadians(a);
            int px = cx + (int) Math.round(Math.cos(rad) * r);
            int py = cy + (int) Math.round(Math.sin(rad) * r);
            g.m_280509_(px - 1, py - 1, px + 1, py + 1, RING_LINE);
        }
        // An arrow from the ring towards the result slot.
        int ax = cx + r + 6, ay = cy;
        // Middle of the slot at 134; the shaft runs from 6 pixels past the ring, at x + 110, to x
        // + 136.
        int rx = x + 134 + 8;
        g.m_280509_(ax, ay - 1, rx - 6, ay + 1, PANEL_EDGE);
        // A 2 by 8 upright bar at x + 132 crosses the shaft near its end.
        g.m_280509_(rx - 10, ay - 4, rx - 8, ay + 4, PANEL_EDGE);

        for (Slot slot : this.f_97732_.f_38839_) {
            int sx = x + slot.f_40220_, sy = y + slot.f_40221_;
            // An 18-pixel frame drawn first, then the 16-pixel fill inside it, leaves a one-pixel
            // SLOT_EDGE border around each slot.
            g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_EDGE);
            g.m_280509_(sx, sy, sx + 16, sy + 16, SLOT_BG);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Background dimming must come before super and tooltips after it, so that tooltips are
        // drawn over the slots and items.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTicks);
        this.m_280072_(g, mouseX, mouseY);
    }
}
