// Stand-in for the engine's RenderStateShard: named pieces of render state (setup/clear hooks kept, no GL).
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Names pieces of render state whose setup and clear actions run in pairs; every shard defined
 * here passes empty actions, so no GL state changes, unlike the engine's shards.
 */
public abstract class RenderStateShard {
    /** name. */
    protected final String f_110133_;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /** setupRenderState. */
    public void m_110185_() {
        setupState.run();
    }

    /** clearRenderState. */
    public void m_110188_() {
        clearState.run();
    }

    @Override
    public String toString() {
        return f_110133_;
    }

    /** RENDERTYPE_ENTITY_CUTOUT_SHADER (the entity cutout shader). */
    protected static final ShaderStateShard f_173113_ = new ShaderStateShard(GameRenderer::getRendertypeEntityCutoutShader);
    /** NO_SHADER. */
    protected static final ShaderStateShard f_173096_ = new ShaderStateShard();
    /** NO_TRANSPARENCY. */
    protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency", () -> { }, () -> { });
    /** TRANSLUCENT_TRANSPARENCY. */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> { }, () -> { });
    /** ADDITIVE_TRANSPARENCY. */
    protected static final TransparencyStateShard f_110135_ = new TransparencyStateShard("additive_transparency", () -> { }, () -> { });
    /** CULL. */
    protected static final CullStateShard f_110158_ = new CullStateShard(true);
    /** NO_CULL. */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** LIGHTMAP. */
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    /** NO_LIGHTMAP. */
    protected static final LightmapStateShard f_110153_ = new LightmapStateShard(false);
    /** OVERLAY. */
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
    /** NO_OVERLAY. */
    protected static final OverlayStateShard f_110155_ = new OverlayStateShard(false);
    /** NO_TEXTURE. */
    protected static final EmptyTextureStateShard f_110147_ = new EmptyTextureStateShard();

    /** A shard that is on or off. */
    public static class BooleanStateShard extends RenderStateShard {
        private final boolean enabled;

        public BooleanStateShard(String name, Runnable setupState, Runnable clearState, boolean enabled) {
            super(name, setupState, clearState);
            this.enabled = enabled;
        }

        public boolean enabled() {
            return enabled;
        }

        @Override
        public String toString() {
            return f_110133_ + "[" + enabled + "]";
        }
    }

    /** The shader a render type draws with. */
    public static class ShaderStateShard extends RenderStateShard {
        private final Optional<Supplier<ShaderInstance>> shader;

        /**
         * The engine's shader shard makes the supplied shader active on setup; this one only
         * stores it.
         */
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> { }, () -> { });
            this.shader = Optional.of(shader);
        }

        public ShaderStateShard() {
            super("shader", () -> { }, () -> { });
            this.shader = Optional.empty();
        }

        public Optional<Supplier<ShaderInstance>> shader() {
            return shader;
        }
    }

    /** No texture, or the base of a textured shard. */
    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setupState, Runnable clearState) {
            super("texture", setupState, clearState);
        }

        EmptyTextureStateShard() {
            this(() -> { }, () -> { });
        }

        /** cutoutTexture. */
        protected Optional<ResourceLocation> m_142706_() {
            return Optional.empty();
        }
    }

    /** One texture with its blur and mipmap flags. */
    public static class TextureStateShard extends EmptyTextureStateShard {
        private final Optional<ResourceLocation> texture;
        private final boolean blur;
        private final boolean mipmap;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // The engine's texture shard binds the texture and applies blur and mipmap on setup;
            // here setup and clear do nothing.
            super(() -> { }, () -> { });
            this.texture = Optional.of(texture);
            this.blur = blur;
            this.mipmap = mipmap;
        }

        @Override
        protected Optional<ResourceLocation> m_142706_() {
            return texture;
        }

        /** The texture this shard binds. */
        public Optional<ResourceLocation> texture() {
            return texture;
        }

        public boolean blur() {
            return blur;
        }

        public boolean mipmap() {
            return mipmap;
        }

        @Override
        public String toString() {
            return f_110133_ + "[" + texture + "(blur=" + blur + ", mipmap=" + mipmap + ")]";
        }
    }

    /** How a render type blends. */
    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    /** Back-face culling on or off. */
    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean cull) {
            // The engine's cull, lightmap and overlay shards switch those features on setup; these
            // run nothing.
            super("cull", () -> { }, () -> { }, cull);
        }
    }

    /** Light map on or off. */
    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean lightmap) {
            super("lightmap", () -> { }, () -> { }, lightmap);
        }
    }

    /** Overlay texture on or off. */
    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean overlay) {
            super("overlay", () -> { }, () -> { }, overlay);
        }
    }
}
