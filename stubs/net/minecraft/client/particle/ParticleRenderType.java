// Stand-in for the engine's ParticleRenderType: how a group of particles is drawn (no GL work here).
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    /** TERRAIN_SHEET. */
    ParticleRenderType f_107429_ = named("TERRAIN_SHEET");
    /** PARTICLE_SHEET_OPAQUE. */
    ParticleRenderType f_107430_ = named("PARTICLE_SHEET_OPAQUE");
    /** PARTICLE_SHEET_TRANSLUCENT. */
    ParticleRenderType f_107431_ = named("PARTICLE_SHEET_TRANSLUCENT");
    /** PARTICLE_SHEET_LIT. */
    ParticleRenderType f_107432_ = named("PARTICLE_SHEET_LIT");
    /** CUSTOM. */
    ParticleRenderType f_107433_ = named("CUSTOM");
    /** NO_RENDER. */
    ParticleRenderType f_107434_ = named("NO_RENDER");

    /** begin: sets up drawing for the group. */
    void m_6505_(BufferBuilder builder, TextureManager textures);

    /** end: finishes drawing the group. */
    void m_6294_(Tesselator tesselator);

    /**
     * Every constant gets an empty begin and end here, so no texture, blend or depth state is set
     * and no buffer is started.
     */
    private static ParticleRenderType named(String name) {
        return new ParticleRenderType() {
            @Override
            public void m_6505_(BufferBuilder builder, TextureManager textures) {
            }

            @Override
            public void m_6294_(Tesselator tesselator) {
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
