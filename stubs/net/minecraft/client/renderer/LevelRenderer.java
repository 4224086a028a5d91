// Stand-in for the engine's LevelRenderer: the client level it draws, the sky pass (the sun, the moon
// and the stars as batches, with their star brightness) and the light it samples for a block.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

import org.joml.Matrix4f;

/**
 * Holds the client level and runs a sky pass of empty quads, with hooks that a mixin can replace
 * for the star brightness, the moon draw and the light result.
 */
public class LevelRenderer {
    /** MOON_LOCATION: the moon's texture, bound before its draw. */
    private static final ResourceLocation MOON_LOCATION = new ResourceLocation("minecraft", "textures/environment/moon_phases.png");
    /** How many star quads the sky pass draws. */
    private static final int STARS = 1500;
    private ClientLevel level;
    private float lastStarBrightness;
    /** The sky pass's call of the level's star brightness, which a mixin may wrap (the call itself by default). */
    public static StarBrightness starBrightness = (renderer, level, partialTick) -> level.getStarBrightness(partialTick);
    /** The sky pass's draw of the moon's batch, which a mixin may wrap (the draw itself by default). */
    public static MoonDraw moonDraw = (renderer, buffer) -> BufferUploader.draw(buffer, "vanilla moon");

    /** Where a mixin injects at the return of getLightColor: (its arguments, the value) to the value returned. */
    public static java.util.function.BiFunction<Object[], Integer, Integer> LIGHT_COLOR_RETURN = (args, value) -> value;

    /** getLightColor: the packed block and sky light at a position. */
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        // Unlike the engine, which returns full brightness for emissive blocks and raises block
        // light to the block's own light emission, this packs only the two stored light levels.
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

    /** The sky pass: the sun's and the moon's quads, then the stars' when the level's star brightness is above 0. */
    public void renderSky(PoseStack poseStack, Matrix4f projection, float partialTick) {
        lastStarBrightness = level == null ? 0.0F : starBrightness.get(this, level, partialTick);
        if (level == null) return;
        BufferBuilder buffer = Tesselator.getInstance().getBuilder();
        // Every vertex sits at the origin, with no sky colour, sunrise or moon phase, unlike the
        // engine's sky.
        BufferUploader.draw(quads(buffer, DefaultVertexFormat.POSITION_TEX, 1), "vanilla sun");
        RenderSystem.setShaderTexture(0, MOON_LOCATION);
        moonDraw.draw(this, quads(buffer, DefaultVertexFormat.POSITION_TEX, 1));
        if (lastStarBrightness > 0.0F) BufferUploader.draw(quads(buffer, DefaultVertexFormat.POSITION, STARS), "vanilla stars");
    }

    /** A batch of that many quads (where they lie is not kept here). */
    private static BufferBuilder.RenderedBuffer quads(BufferBuilder buffer, VertexFormat format, int count) {
        buffer.begin(VertexFormat.Mode.QUADS, format);
        for (int i = 0; i < count * 4; i++) buffer.vertex(0.0, 0.0, 0.0).endVertex();
        return buffer.end();
    }

    /** The sky pass's draw of the moon's batch. */
    public interface MoonDraw {
        void draw(LevelRenderer renderer, BufferBuilder.RenderedBuffer buffer);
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
