// Stand-in for the engine's ClientTextTooltip (a text line of a tooltip): only what this mod calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class ClientTextTooltip implements ClientTooltipComponent {
    /** text. */
    private final FormattedCharSequence f_169936_;

    public ClientTextTooltip(FormattedCharSequence text) {
        this.f_169936_ = text;
    }

    /** The line's text. */
    public FormattedCharSequence text() {
        return f_169936_;
    }

    @Override
    public int m_142069_(Font font) {
        return font.m_92724_(f_169936_);
    }

    @Override
    public int m_142103_() {
        return 10;
    }

    @Override
    public void m_142440_(Font font, int x, int y, Matrix4f pose, MultiBufferSource.BufferSource buffers) {
        font.m_272191_(f_169936_, x, y, -1, true, pose, buffers, Font.DisplayMode.NORMAL, 0, 15728880);
    }
}
