// Stand-in for the engine's DustParticleOptionsBase: dust-like particle options with a colour and a
// scale (held between 0.01 and 4).
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Locale;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;

public abstract class DustParticleOptionsBase implements ParticleOptions {
    /** color. */
    protected final Vector3f f_175800_;
    /** scale. */
    protected final float f_175801_;

    public DustParticleOptionsBase(Vector3f color, float scale) {
        this.f_175800_ = color;
        this.f_175801_ = Mth.m_14036_(scale, 0.01F, 4.0F);
    }

    /** getColor. */
    public Vector3f m_252837_() {
        return f_175800_;
    }

    /** getScale. */
    public float m_175813_() {
        return f_175801_;
    }

    /** readVector3f(StringReader): three floats, separated by a space. */
    public static Vector3f m_252853_(StringReader reader) throws CommandSyntaxException {
        reader.expect(' ');
        float x = reader.readFloat();
        reader.expect(' ');
        float y = reader.readFloat();
        reader.expect(' ');
        float z = reader.readFloat();
        return new Vector3f(x, y, z);
    }

    /** readVector3f(FriendlyByteBuf). */
    public static Vector3f m_253064_(FriendlyByteBuf buf) {
        return new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(f_175800_.x());
        buf.writeFloat(f_175800_.y());
        buf.writeFloat(f_175800_.z());
        buf.writeFloat(f_175801_);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f", ForgeRegistries.PARTICLE_TYPES.getKey(m_6012_()),
                f_175800_.x(), f_175800_.y(), f_175800_.z(), f_175801_);
    }
}
