/*
 * Builds and caches one entity render type per texture; every entry shares one name, QUADS mode, a
 * buffer size of 256 and the same set of inherited state shards. Extending RenderType lets this
 * class name the inherited shard constants and the protected factory without qualifying them, and
 * the private constructor only satisfies the superclass.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Custom {@link RenderType}s for the mod's entity renderers.
 */
final class ModRenderTypes extends RenderType {

    /* one shared render type instance per texture */
    private static final Map<ResourceLocation, RenderType> CUTOUT_CULL = new HashMap<>();

    /* entity cutout pass, cached per texture */
    static RenderType entityCutoutCull(ResourceLocation texture) {
        // The first request for a texture builds its render type, and every later request returns
        // that same instance.
        return CUTOUT_CULL.computeIfAbsent(texture, ModRenderTypes::buildEntityCutoutCull);
    }

    private static RenderType buildEntityCutoutCull(ResourceLocation texture) {
        RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
            .m_173292_(f_173113_)
            .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
            .m_110685_(f_110134_)
            .m_110661_(f_110158_)
            .m_110671_(f_110152_)
            .m_110677_(f_110154_)
            .m_110691_(true);
        // Only the texture shard differs between cached entries.
        return m_173215_("goety_astrology_entity_cutout_cull", DefaultVertexFormat.f_85812_,
            VertexFormat.Mode.QUADS, 256, true, true, state);
    }

    private ModRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode,
                           int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                           Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
    }
}
