// Stand-in for the engine's LevelRenderer: the client level it draws, the sky pass's star brightness
// and the light it samples for a block.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

import org.joml.Matrix4f;

public class LevelRenderer {
    private ClientLevel level;
    private float lastStarBrightness;
    /** The sky pass's call of the level's star brightness, which a mixin may wrap (the call itself by default). */
    public static StarBrightness starBrightness = (renderer, level, partialTick) -> level.getStarBrightness(partialTick);

    /** Where a mixin injects at the return of getLightColor: (its arguments, the value) to the value returned. */
    public static java.util.function.BiFunction<Object[], Integer, Integer> LIGHT_COLOR_RETURN = (args, value) -> value;

    /** getLightColor: the packed block and sky light at a position. */
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        int packed = LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, pos), level.m_45517_(LightLayer.SKY, pos));
        return LIGHT_COLOR_RETURN.apply(new Object[] {level, pos}, packed);
    }

    /** Readable twin of m_109541_ (the name LevelRendererDynamicLightMixin injects into). */
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        return m_109541_(level, pos);
    }

    /** setLevel. */
    public void m_109701_(ClientLevel level) {
        this.level = level;
    }

    /** The sky pass: reads the level's star brightness (drawing nothing). */
    public void renderSky(PoseStack poseStack, Matrix4f projection, float partialTick) {
        lastStarBrightness = level == null ? 0.0F : starBrightness.get(this, level, partialTick);
    }

    /** The sky pass's read of the stars' brightness. */
    public interface StarBrightness {
        float get(LevelRenderer renderer, ClientLevel level, float partialTick);
    }

    /** setBlocksDirty: marks a box of blocks for a redraw (nothing is cached here, so nothing to redo). */
    public void m_109494_(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    }

    /** The star brightness the last sky pass used. */
    public float lastStarBrightness() {
        return lastStarBrightness;
    }
}
