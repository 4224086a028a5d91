// Stand-in for the engine's ServerGamePacketListenerImpl: a server player's connection. Packets
// sent through it are kept (and printed when effects are printed); there is no client across a
// wire to receive them.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Built from the player alone, unlike the engine's, which also takes the server and a network
 * connection.
 */
public class ServerGamePacketListenerImpl {
    /** player. */
    public final ServerPlayer f_9743_;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /** send. */
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (Level.PRINT_EFFECTS) System.out.println("[server] packet " + packet.getClass().getSimpleName() + " to " + f_9743_.m_20148_());
    }

    /** The packets sent so far, oldest first. */
    public List<Packet<?>> sentPackets() {
        return sent;
    }
}
