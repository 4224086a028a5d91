// Stand-in for the engine's ClientTextTooltip (a text line of a tooltip): only what this mod calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class ClientTextTooltip implements ClientTooltipComponent {
    /** text. */
    private final FormattedCharSequence f_169936_;

    /** Where a mixin injects at the head of renderText: (line, its arguments) to whether it cancelled the draw; none by default. */
    public static java.util.function.BiPredicate<Object, Object[]> RENDER_TEXT_HEAD = (line, args) -> false;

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
        // Unlike the engine's ClientTextTooltip, which has no such check, this draw is skipped
        // whenever RENDER_TEXT_HEAD returns true; in the game only a cancelling mixin injection
        // can do that.
        if (RENDER_TEXT_HEAD.test(this, new Object[] {font, x, y, pose, buffers})) {
            return;
        }
        font.m_272191_(f_169936_, x, y, -1, true, pose, buffers, Font.DisplayMode.NORMAL, 0, 15728880);
    }

    /** Readable twin of m_142440_ (the name ClientTextTooltipOutlineMixin injects into). */
    public void renderText(Font font, int x, int y, Matrix4f pose, MultiBufferSource.BufferSource buffers) {
        m_142440_(font, x, y, pose, buffers);
    }
}
