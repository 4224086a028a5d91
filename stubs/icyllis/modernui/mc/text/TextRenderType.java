// Stand-in for Modern UI's TextRenderType: the static slot its normal text render type
// reads its shader from (ModernUiTextCompat swaps it).
package icyllis.modernui.mc.text;

import net.minecraft.client.renderer.ShaderInstance;

public class TextRenderType {
    /**
     * Nothing in this stub ever assigns it, so it stays null until ModernUiTextCompat swaps it.
     */
    private static ShaderInstance sShaderNormal;
}
