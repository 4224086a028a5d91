// Stand-in for the engine's DustParticleOptions: coloured dust.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;
import org.joml.Vector3f;

public class DustParticleOptions extends DustParticleOptionsBase {
    /** CODEC. */
    public static final Codec<DustParticleOptions> f_175788_ = RecordCodecBuilder.create(i -> i.group(
            ExtraCodecs.f_252432_.fieldOf("color").forGetter(o -> o.f_175800_),
            Codec.FLOAT.fieldOf("scale").forGetter(o -> o.f_175801_)).apply(i, DustParticleOptions::new));
    /** DESERIALIZER. */
    public static final ParticleOptions.Deserializer<DustParticleOptions> f_123655_ = new ParticleOptions.Deserializer<>() {
        @Override
        public DustParticleOptions m_5739_(ParticleType<DustParticleOptions> type, StringReader reader)
                throws CommandSyntaxException {
            Vector3f color = m_252853_(reader);
            reader.expect(' ');
            return new DustParticleOptions(color, reader.readFloat());
        }

        @Override
        public DustParticleOptions m_6507_(ParticleType<DustParticleOptions> type, FriendlyByteBuf buf) {
            return new DustParticleOptions(m_253064_(buf), buf.readFloat());
        }
    };

    public DustParticleOptions(Vector3f color, float scale) {
        super(color, scale);
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() {
        return ParticleTypes.f_123790_;
    }
}
