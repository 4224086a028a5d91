// Stand-in for the engine's RenderType: named render types with format, mode, buffer size and state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Builds render types from a composite state of six shards, caches them by name and texture, and
 * draws a builder's batch between the state's setup and clear.
 */
public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public VertexFormat format() {
        return format;
    }

    /** format. */
    public VertexFormat m_110508_() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    /** mode. */
    public VertexFormat.Mode m_173186_() {
        return mode;
    }

    public int bufferSize() {
        return bufferSize;
    }

    /** bufferSize. */
    public int m_110507_() {
        return bufferSize;
    }

    public boolean affectsCrumbling() {
        return affectsCrumbling;
    }

    public boolean sortOnUpload() {
        return sortOnUpload;
    }

    /** The texture of this type's state, if it has one. */
    public Optional<ResourceLocation> texture() {
        return Optional.empty();
    }

    /** end: closes the builder's batch and hands it to the uploader. */
    public void m_276775_(BufferBuilder builder) {
        // Unlike the engine, no quad sorting is applied before ending, even when sortOnUpload is
        // set.
        if (builder.building()) {
            BufferBuilder.RenderedBuffer done = builder.endOrDiscardIfEmpty();
            if (done != null) {
                m_110185_();
                BufferUploader.draw(done, f_110133_ + texture().map(t -> " " + t).orElse(""));
                m_110188_();
            }
        }
    }

    /** create: a render type made of a composite state. */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** create without crumbling/sorting flags. */
    public static RenderType m_173209_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       CompositeState state) {
        return m_173215_(name, format, mode, bufferSize, false, false, state);
    }

    private static RenderType textured(String name, ResourceLocation texture, boolean translucent, boolean cull) {
        // Unlike the engine, these entity types get no shader and differ only in texture,
        // transparency and cull; the engine's eyes type blends additively and its z-offset type
        // adds polygon offset layering.
        return CACHE.computeIfAbsent(name + "[" + texture + "]", key -> m_173215_(name, DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS, 256, true, translucent,
            CompositeState.m_110628_()
                .m_173290_(new TextureStateShard(texture, false, false))
                .m_110685_(translucent ? f_110139_ : f_110134_)
                .m_110661_(cull ? f_110158_ : f_110110_)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110691_(true)));
    }

    private static RenderType plain(String name, VertexFormat format, int bufferSize) {
        // plain always passes affectsCrumbling true and a state of default shards with no shader,
        // texture or lightmap; the engine's terrain types carry their own shader and the block
        // atlas, and its glint and gui types pass false.
        return CACHE.computeIfAbsent(name, key -> m_173215_(name, format, VertexFormat.Mode.QUADS, bufferSize,
            true, false, CompositeState.m_110628_().m_110691_(true)));
    }

    /** solid (terrain). */
    public static RenderType m_110451_() {
        return plain("solid", DefaultVertexFormat.BLOCK, 0x200000);
    }

    /** cutoutMipped (terrain). */
    public static RenderType m_110457_() {
        return plain("cutout_mipped", DefaultVertexFormat.BLOCK, 0x20000);
    }

    /** cutout (terrain). */
    public static RenderType m_110463_() {
        return plain("cutout", DefaultVertexFormat.BLOCK, 0x20000);
    }

    /** translucent (terrain). */
    public static RenderType m_110466_() {
        // The engine's translucent terrain type sorts on upload; this one passes false.
        return plain("translucent", DefaultVertexFormat.BLOCK, 0x200000);
    }

    /** armorCutoutNoCull. */
    public static RenderType m_110431_(ResourceLocation texture) {
        return textured("armor_cutout_no_cull", texture, false, false);
    }

    /** gui: the flat coloured quads of the GUI. */
    public static RenderType m_285907_() {
        return plain("gui", DefaultVertexFormat.POSITION_COLOR, 256);
    }

    /** glint. */
    public static RenderType m_110490_() {
        return plain("glint", DefaultVertexFormat.POSITION_TEX, 256);
    }

    /** glintDirect. */
    public static RenderType m_110493_() {
        return plain("glint_direct", DefaultVertexFormat.POSITION_TEX, 256);
    }

    /** entityGlint. */
    public static RenderType m_110496_() {
        return plain("entity_glint", DefaultVertexFormat.POSITION_TEX, 256);
    }

    /** entityGlintDirect. */
    public static RenderType m_110499_() {
        return plain("entity_glint_direct", DefaultVertexFormat.POSITION_TEX, 256);
    }

    /** entitySolid. */
    public static RenderType m_110446_(ResourceLocation texture) {
        return textured("entity_solid", texture, false, true);
    }

    /** entityCutout. */
    public static RenderType m_110452_(ResourceLocation texture) {
        return textured("entity_cutout", texture, false, true);
    }

    /** entityCutoutNoCull. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return textured("entity_cutout_no_cull", texture, false, false);
    }

    /** entityCutoutNoCullZOffset. */
    public static RenderType m_110464_(ResourceLocation texture) {
        return textured("entity_cutout_no_cull_z_offset", texture, false, false);
    }

    /** itemEntityTranslucentCull. */
    public static RenderType m_110467_(ResourceLocation texture) {
        return textured("item_entity_translucent_cull", texture, true, true);
    }

    /** entityTranslucentCull. */
    public static RenderType m_110470_(ResourceLocation texture) {
        return textured("entity_translucent_cull", texture, true, true);
    }

    /** entityTranslucent. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return textured("entity_translucent", texture, true, false);
    }

    /** entitySmoothCutout. */
    public static RenderType m_110476_(ResourceLocation texture) {
        return textured("entity_smooth_cutout", texture, false, false);
    }

    /** eyes. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return textured("eyes", texture, true, true);
    }

    /** entityTranslucentEmissive. */
    public static RenderType m_234338_(ResourceLocation texture) {
        return textured("entity_translucent_emissive", texture, true, false);
    }

    /** A render type built from a composite state. */
    private static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::m_110185_),
                () -> state.shards.forEach(RenderStateShard::m_110188_));
            this.state = state;
        }

        @Override
        public Optional<ResourceLocation> texture() {
            return state.textureState.m_142706_();
        }

        @Override
        public String toString() {
            return "RenderType[" + f_110133_ + ":" + state + "]";
        }
    }

    /** The set of shards a composite render type is made of. */
    public static final class CompositeState {
        final EmptyTextureStateShard textureState;
        final List<RenderStateShard> shards;
        final boolean outline;

        CompositeState(EmptyTextureStateShard textureState, List<RenderStateShard> shards, boolean outline) {
            this.textureState = textureState;
            this.shards = Collections.unmodifiableList(shards);
            this.outline = outline;
        }

        /** builder. */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return "CompositeState" + shards + (outline ? "[outline]" : "");
        }

        /** Collects the shards of a composite state. */
        public static class CompositeStateBuilder {
            private ShaderStateShard shaderState = f_173096_;
            private EmptyTextureStateShard textureState = f_110147_;
            private TransparencyStateShard transparencyState = f_110134_;
            private CullStateShard cullState = f_110158_;
            private LightmapStateShard lightmapState = f_110153_;
            private OverlayStateShard overlayState = f_110155_;

            CompositeStateBuilder() {
            }

            /** setShaderState. */
            public CompositeStateBuilder m_173292_(ShaderStateShard shard) {
                this.shaderState = shard;
                return this;
            }

            /** setTextureState. */
            public CompositeStateBuilder m_173290_(EmptyTextureStateShard shard) {
                this.textureState = shard;
                return this;
            }

            /** setTransparencyState. */
            public CompositeStateBuilder m_110685_(TransparencyStateShard shard) {
                this.transparencyState = shard;
                return this;
            }

            /** setCullState. */
            public CompositeStateBuilder m_110661_(CullStateShard shard) {
                this.cullState = shard;
                return this;
            }

            /** setLightmapState. */
            public CompositeStateBuilder m_110671_(LightmapStateShard shard) {
                this.lightmapState = shard;
                return this;
            }

            /** setOverlayState. */
            public CompositeStateBuilder m_110677_(OverlayStateShard shard) {
                this.overlayState = shard;
                return this;
            }

            /** createCompositeState(affectsOutline). */
            public CompositeState m_110691_(boolean outline) {
                // The engine's composite state also holds depth test, write mask, layering and
                // other shards that this builder lacks.
                List<RenderStateShard> shards = new ArrayList<>();
                shards.add(shaderState);
                shards.add(textureState);
                shards.add(transparencyState);
                shards.add(cullState);
                shards.add(lightmapState);
                shards.add(overlayState);
                return new CompositeState(textureState, shards, outline);
            }
        }
    }
}
