// Stand-in for the loader's NetworkEvent: the context a packet handler runs in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Handlers run on the game thread already, so the work runs now. */
        public void enqueueWork(Runnable work) {
            // Runs inline on the caller's thread, whereas Forge submits the work to the main
            // thread's executor.
            work.run();
        }

        public void setPacketHandled(boolean value) {
        }
    }
}
