// Stand-in for the engine's ClientGamePacketListener: the client side that game packets are for.
package net.minecraft.network.protocol.game;

/**
 * Declares no handler methods, unlike the game's listener, which has one for each clientbound game
 * packet.
 */
public interface ClientGamePacketListener {
}
