// Stand-in for the engine's ParticleOptions: one particle's type and settings, sendable in a packet.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.FriendlyByteBuf;

public interface ParticleOptions {
    /** getType. */
    ParticleType<?> m_6012_();

    /** writeToNetwork. */
    void m_7711_(FriendlyByteBuf buf);

    /** writeToString. */
    String m_5942_();

    /** Reads options from a command or a packet. */
    interface Deserializer<T extends ParticleOptions> {
        /** fromCommand. */
        T m_5739_(ParticleType<T> type, StringReader reader) throws CommandSyntaxException;

        /** fromNetwork. */
        T m_6507_(ParticleType<T> type, FriendlyByteBuf buf);
    }
}
