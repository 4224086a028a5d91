package com.example.goetyastrology;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.DustParticleOptionsBase;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

/**
 * Dust-style particle options carrying a colour plus two extra parameters:
 *
 * <ul>
 *   <li><b>size</b> — the per-particle scale (at least 0.01);</li>
 *   <li><b>lifeScale</b> — multiplier on the particle's lifetime (at least 0.05).</li>
 * </ul>
 */
public class AstralMoteOptions extends DustParticleOptionsBase {
    private final float size;
    /** Multiplies the particle's lifetime; 1 = default. */
    private final float lifeScale;

    /**
     * The "scale" field holds size, not the base dust scale, which the constructor fixes at 1.
     */
    public static final Codec<AstralMoteOptions> CODEC = RecordCodecBuilder.create(
            options -> options.group(ExtraCodecs.f_252432_.fieldOf("color").forGetter(o -> o.f_175800_),
                    Codec.FLOAT.fieldOf("scale").forGetter(AstralMoteOptions::size),
                    Codec.FLOAT.optionalFieldOf("life_scale", 1.0F).forGetter(AstralMoteOptions::lifeScale)).apply(options, AstralMoteOptions::new));

    public static final Deserializer<AstralMoteOptions> DESERIALIZER = new Deserializer<>() {
        // Text form is the colour, exactly one space, then the size as a float.
        public AstralMoteOptions m_5739_(ParticleType<AstralMoteOptions> type, StringReader reader) throws CommandSyntaxException {
            Vector3f color = DustParticleOptionsBase.m_252853_(reader);
            reader.expect(' ');
            return new AstralMoteOptions(color, reader.readFloat());
        }

        // Reads in the order m_7711_ writes: colour first, then size, then lifeScale.
        public AstralMoteOptions m_6507_(ParticleType<AstralMoteOptions> type, FriendlyByteBuf buf) {
            return new AstralMoteOptions(DustParticleOptionsBase.m_253064_(buf), buf.readFloat(), buf.readFloat());
        }
    };

    /**
     * One shared type object, returned by both type() and m_6012_().
     */
    private static final ParticleType<AstralMoteOptions> TYPE = new ParticleType<>(false, DESERIALIZER) {
        @Override
        public Codec<AstralMoteOptions> m_7652_() {
            return CODEC;
        }
    };

    public static ParticleType<AstralMoteOptions> type() {
        return TYPE;
    }

    public static final AstralMoteOptions WHITE = new AstralMoteOptions(new Vector3f(1.0F, 0.98F, 0.93F), 0.9F);
    public static final AstralMoteOptions VIOLET = new AstralMoteOptions(new Vector3f(0.86F, 0.62F, 1.0F), 0.9F);
    public static final AstralMoteOptions GOLD = new AstralMoteOptions(new Vector3f(1.0F, 0.82F, 0.45F), 1.0F);
    public static final AstralMoteOptions LUNAR = new AstralMoteOptions(new Vector3f(0.82F, 0.9F, 1.0F), 0.9F);
    /**
     * These three-argument presets outlast the default lifetime: 2.4 times here and 3 times for
     * the beam and sheath.
     */
    public static final AstralMoteOptions LUNAR_FLARE = new AstralMoteOptions(new Vector3f(0.035F, 1.0F, 0.98F), 1.0F,
            2.4F);
    public static final AstralMoteOptions LUNAR_BEAM = new AstralMoteOptions(new Vector3f(0.05F, 0.95F, 0.93F), 4.2F,
            3.0F);
    public static final AstralMoteOptions LUNAR_SHEATH = new AstralMoteOptions(new Vector3f(0.02F, 0.22F, 0.22F), 8.5F,
            3.0F);
    public static final AstralMoteOptions NEBULA = new AstralMoteOptions(new Vector3f(0.64F, 0.27F, 0.92F), 1.1F);
    public static final AstralMoteOptions NEBULA_DRIFT = new AstralMoteOptions(new Vector3f(0.42F, 0.18F, 0.7F), 0.62F);
    public static final AstralMoteOptions COLD = new AstralMoteOptions(new Vector3f(0.62F, 0.82F, 1.0F), 1.0F);

    public AstralMoteOptions(Vector3f color, float size) {
        this(color, size, 1.0F);
    }

    public AstralMoteOptions(Vector3f color, float size, float lifeScale) {
        // The base dust scale is fixed at 1; `size` carries the per-particle scale instead.
        super(color, 1.0F);
        // Zero or negative sizes from commands or packets are raised, e.g. -1 becomes 0.01, so the
        // scale stays positive.
        this.size = Math.max(0.01F, size);
        // A lifeScale of 0 becomes 0.05, so the lifetime multiplier never reaches zero.
        this.lifeScale = Math.max(0.05F, lifeScale);
    }

    public float size() {
        return this.size;
    }

    public float lifeScale() {
        return this.lifeScale;
    }

    /**
     * Writes colour x, y, z, then size, then lifeScale. DESERIALIZER reads the same values in this
     * order, so both must change together.
     */
    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(f_175800_.x());
        buf.writeFloat(f_175800_.y());
        buf.writeFloat(f_175800_.z());
        buf.writeFloat(this.size);
        buf.writeFloat(this.lifeScale);
    }

    /**
     * Returns a copy whose colour is shifted toward gold as {@code amount} (clamped to 0..1)
     * rises, keeping size and lifeScale.
     */
    public AstralMoteOptions tinted(float amount) {
        // Example with GOLD (1.0, 0.82, 0.45) at amount 1: red 1.9, green 0.82 + 0.18 × 0.06 ≈
        // 0.831, blue 0.45 × 0.91 ≈ 0.41. Components are not clamped, so red can exceed 1.
        float k = Mth.m_14036_(amount, 0.0F, 1.0F);
        return new AstralMoteOptions(new Vector3f(
                f_175800_.x * (1.0F + 0.9F * k), // red swells
                f_175800_.y + (1.0F - f_175800_.y) * 0.06F * k, // a little more green
                f_175800_.z * (1.0F - 0.09F * k)), this.size, this.lifeScale); // slightly less blue
    }

    @Override
    public ParticleType<AstralMoteOptions> m_6012_() {
        return TYPE;
    }
}
