// Stand-in for the engine's ClientTooltipComponent (one part of a drawn tooltip): only what this mod calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public interface ClientTooltipComponent {
    /** create(FormattedCharSequence): a line of text. */
    static ClientTooltipComponent m_169948_(FormattedCharSequence text) {
        return new ClientTextTooltip(text);
    }

    /** getHeight. */
    int m_142103_();

    /** getWidth. */
    int m_142069_(Font font);

    /** renderText. */
    default void m_142440_(Font font, int x, int y, Matrix4f pose, MultiBufferSource.BufferSource buffers) {
    }

    /** renderImage. */
    default void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
    }
}
