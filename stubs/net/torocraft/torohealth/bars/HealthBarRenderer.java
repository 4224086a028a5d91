// Stand-in for ToroHealth's HealthBarRenderer: draws a damage number, in red.
package net.torocraft.torohealth.bars;

import java.util.function.IntUnaryOperator;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class HealthBarRenderer {
    /** Where a mixin runtime puts EclipseHealthBarRendererMixin's @ModifyConstant of the red (set by the host). */
    public static IntUnaryOperator DAMAGE_COLOUR = colour -> colour;

    /** drawDamageNumber: the number at x, y of the graphics. */
    public static void drawDamageNumber(GuiGraphics graphics, int damage, int x, int y) {
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, Integer.toString(damage), x, y, DAMAGE_COLOUR.applyAsInt(0xFF0000), false);
    }
}
