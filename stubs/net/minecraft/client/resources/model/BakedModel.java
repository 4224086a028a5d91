// Stand-in for the engine's BakedModel: only what this mod calls.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    /** getQuads: the quads facing a side (null side: the unculled ones). */
    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);

    /** useAmbientOcclusion. */
    boolean m_7541_();

    /** isGui3d. */
    boolean m_7539_();

    /** usesBlockLight. */
    boolean m_7547_();

    /** isCustomRenderer. */
    boolean m_7521_();

    /** getParticleIcon. */
    TextureAtlasSprite m_6160_();
}
