// Stand-in for the engine's ParticleTypes: the engine's particle types named by this mod. Each is
// registered in the loader's particle registry under its field name (the engine name is not
// assumed), so printed particles name the field the mod used.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("f_123744_");
    public static final SimpleParticleType f_123745_ = simple("f_123745_");
    public static final SimpleParticleType f_123747_ = simple("f_123747_");
    public static final SimpleParticleType f_123755_ = simple("f_123755_");
    public static final SimpleParticleType f_123756_ = simple("f_123756_");
    public static final SimpleParticleType f_123760_ = simple("f_123760_");
    public static final SimpleParticleType f_123762_ = simple("f_123762_");
    public static final SimpleParticleType f_123766_ = simple("f_123766_");
    public static final SimpleParticleType f_123771_ = simple("f_123771_");
    public static final SimpleParticleType f_123783_ = simple("f_123783_");
    public static final SimpleParticleType f_123784_ = simple("f_123784_");
    public static final SimpleParticleType f_123789_ = simple("f_123789_");
    public static final SimpleParticleType f_123796_ = simple("f_123796_");
    public static final SimpleParticleType f_123810_ = simple("f_123810_");
    public static final SimpleParticleType f_123813_ = simple("f_123813_");
    public static final SimpleParticleType f_175821_ = simple("f_175821_");
    public static final SimpleParticleType f_175830_ = simple("f_175830_");
    /** BLOCK: a particle showing a block state. */
    public static final ParticleType<BlockParticleOption> f_123794_ = register("f_123794_",
            new ParticleType<>(false, BlockParticleOption.f_123628_) {
                @Override
                public Codec<BlockParticleOption> m_7652_() {
                    // This codec encodes only the block's id and decodes it to that block's
                    // default state, so properties are lost. The engine's block particle codec
                    // carries the whole block state.
                    return Codec.<BlockParticleOption>of(o -> String.valueOf(ForgeRegistries.BLOCKS.getKey(o.m_123642_().m_60734_())),
                            d -> new BlockParticleOption(this, ForgeRegistries.BLOCKS.getValue(new ResourceLocation((String) d)).m_49966_()));
                }
            });
    /** DUST. */
    public static final ParticleType<DustParticleOptions> f_123790_ = register("dust",
            new ParticleType<>(false, DustParticleOptions.f_123655_) {
                @Override
                public Codec<DustParticleOptions> m_7652_() {
                    return DustParticleOptions.f_175788_;
                }
            });

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name) {
        return register(name, new SimpleParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
