/*
 * Provides spark particle options that carry a colour and a scale, together with their particle
 * type and preset palettes. CODEC reads and writes the "color" and "scale" fields for data, while
 * DESERIALIZER parses command text and network buffers. type() and m_6012_ both return the single
 * TYPE, so every instance reports the same particle type.
 */
package com.example.goetyastrology;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.DustParticleOptionsBase;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;

import org.joml.Vector3f;

/** Dust-style spark particle options with a colour and a scale, plus a few preset palettes. */
public class AstralSparkOptions extends DustParticleOptionsBase {
    /**
     * Both fields are required here; AstralMoteOptions by contrast gives its extra field a
     * default.
     */
    public static final Codec<AstralSparkOptions> CODEC = RecordCodecBuilder.create(options -> options
            .group(ExtraCodecs.f_252432_.fieldOf("color").forGetter(o -> o.f_175800_),
                    Codec.FLOAT.fieldOf("scale").forGetter(o -> o.f_175801_))
            .apply(options, AstralSparkOptions::new));

    public static final Deserializer<AstralSparkOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public AstralSparkOptions m_5739_(ParticleType<AstralSparkOptions> type, StringReader reader)
                throws CommandSyntaxException {
            Vector3f color = DustParticleOptionsBase.m_252853_(reader);
            // Command text gives the colour and then the scale after one space, for example "1.0
            // 0.86 0.5 1.0" for the SOLAR preset.
            reader.expect(' ');
            return new AstralSparkOptions(color, reader.readFloat());
        }

        @Override
        public AstralSparkOptions m_6507_(ParticleType<AstralSparkOptions> type, FriendlyByteBuf buf) {
            // The colour is read before the single scale float, which relies on the inherited
            // writer putting them on the buffer in that order.
            return new AstralSparkOptions(DustParticleOptionsBase.m_253064_(buf), buf.readFloat());
        }
    };

    /**
     * TYPE is built with DESERIALIZER, and its m_7652_ returns CODEC, so both encodings are bound
     * to this one type.
     */
    private static final ParticleType<AstralSparkOptions> TYPE = new ParticleType<>(false, DESERIALIZER) {
        @Override
        public Codec<AstralSparkOptions> m_7652_() {
            return CODEC;
        }
    };

    public static ParticleType<AstralSparkOptions> type() {
        return TYPE;
    }

    public static final AstralSparkOptions SOLAR = new AstralSparkOptions(new Vector3f(1.0F, 0.86F, 0.5F), 1.0F);
    public static final AstralSparkOptions COLD = new AstralSparkOptions(new Vector3f(0.66F, 0.85F, 1.0F), 0.9F);
    public static final AstralSparkOptions VIOLET = new AstralSparkOptions(new Vector3f(0.9F, 0.66F, 1.0F), 0.9F);
    /**
     * LUNAR is the largest preset at 1.2, while the others sit at 0.9 or 1.0.
     */
    public static final AstralSparkOptions LUNAR = new AstralSparkOptions(new Vector3f(0.12F, 0.92F, 0.95F), 1.2F);

    /**
     * The scale goes straight to the base class, whereas AstralMoteOptions fixes the base scale at
     * 1 and clamps its own size field.
     */
    public AstralSparkOptions(Vector3f color, float scale) {
        super(color, scale);
    }

    @Override
    public ParticleType<AstralSparkOptions> m_6012_() {
        return TYPE;
    }
}
