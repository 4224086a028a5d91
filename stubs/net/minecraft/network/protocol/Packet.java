// Stand-in for the engine's Packet: a message from one side to the other.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet<T> {
    /** write. */
    void m_5779_(FriendlyByteBuf buf);
}
