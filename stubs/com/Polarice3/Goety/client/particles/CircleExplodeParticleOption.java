// Stand-in for the spell framework's CircleExplodeParticleOption: the options of an expanding flat ring of light
// (colour, size, lifespan); they cross the network with the particle.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;
import org.joml.Vector3f;

public class CircleExplodeParticleOption implements ParticleOptions {
    public static final Codec<CircleExplodeParticleOption> CODEC = RecordCodecBuilder.create(options -> options.group(
            ExtraCodecs.f_252432_.fieldOf("color").forGetter(o -> new Vector3f(o.color.red, o.color.green, o.color.blue)),
            Codec.FLOAT.fieldOf("size").forGetter(CircleExplodeParticleOption::size),
            Codec.INT.fieldOf("lifespan").forGetter(CircleExplodeParticleOption::lifespan))
            .apply(options, (color, size, lifespan) -> new CircleExplodeParticleOption(new ColorUtil(color.x(), color.y(), color.z()), size, lifespan)));

    @SuppressWarnings("deprecation")
    public static final ParticleOptions.Deserializer<CircleExplodeParticleOption> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        /** fromCommand: "r g b size lifespan". */
        @Override
        public CircleExplodeParticleOption m_5739_(ParticleType<CircleExplodeParticleOption> type, StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            float r = reader.readFloat();
            reader.expect(' ');
            float g = reader.readFloat();
            reader.expect(' ');
            float b = reader.readFloat();
            reader.expect(' ');
            float size = reader.readFloat();
            reader.expect(' ');
            int lifespan = reader.readInt();
            return new CircleExplodeParticleOption(new ColorUtil(r, g, b), size, lifespan);
        }

        /** fromNetwork. */
        @Override
        public CircleExplodeParticleOption m_6507_(ParticleType<CircleExplodeParticleOption> type, FriendlyByteBuf buf) {
            return new CircleExplodeParticleOption(new ColorUtil(buf.readFloat(), buf.readFloat(), buf.readFloat()), buf.readFloat(), buf.m_130242_());
        }
    };

    /** The particle type (registered by the framework as goety:circle_explode). */
    public static final ParticleType<CircleExplodeParticleOption> TYPE = new ParticleType<>(false, DESERIALIZER) {
        @Override
        public Codec<CircleExplodeParticleOption> m_7652_() {
            return CODEC;
        }
    };

    private final ColorUtil color;
    private final float size;
    private final int lifespan;

    public CircleExplodeParticleOption(ColorUtil color, float size, int lifespan) {
        this.color = color;
        this.size = size;
        this.lifespan = lifespan;
    }

    public ColorUtil color() {
        return color;
    }

    public float size() {
        return size;
    }

    public int lifespan() {
        return lifespan;
    }

    /** getType. */
    @Override
    public ParticleType<CircleExplodeParticleOption> m_6012_() {
        return TYPE;
    }

    /** writeToNetwork. */
    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(color.red);
        buf.writeFloat(color.green);
        buf.writeFloat(color.blue);
        buf.writeFloat(size);
        buf.m_130130_(lifespan);
    }

    /** writeToString. */
    public String m_5942_() {
        return "goety:circle_explode " + color.red + " " + color.green + " " + color.blue + " " + size + " " + lifespan;
    }
}
