// Stand-in for the loader's SimpleChannel: each packet is encoded into a FriendlyByteBuf, sent
// across, decoded and handed to its handler on the other side. The host's one client plays as
// one server player; packets for other players have no client to reach.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private static ServerPlayer clientPlayer;
    /** Each delivered packet is reported here: direction, then the packet. */
    public static Consumer<String> log = line -> System.out.println(line);

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** The host connects its client as this server player (null: no client). */
    public static void connect(ServerPlayer player) {
        clientPlayer = player;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(index) || byType.containsKey(type)) throw new IllegalArgumentException("Duplicate packet " + index + " " + type);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler);
        byId.put(index, m);
        byType.put(type, m);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer p : target.players()) {
            // Delivery happens at once on the calling thread, whereas Forge queues the packet on
            // the connection and runs the handler on the receiving side's network thread.
            if (p == clientPlayer) deliver(message, null, "server -> client");
        }
    }

    public <M> void sendToServer(M message) {
        if (clientPlayer != null) deliver(message, clientPlayer, "client -> server");
    }

    /** encodeMessage: writes the packet's index, then the packet itself; returns the index. */
    @SuppressWarnings("unchecked")
    public <M> int encodeMessage(M message, FriendlyByteBuf target) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName() + " on " + name);
        target.m_130130_(m.id());
        m.encoder().accept(message, target);
        return m.id();
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender, String direction) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        Message<?> m = byId.get(encodeMessage(message, buf));
        int size = buf.readableBytes();
        Message<Object> received = (Message<Object>) byId.get(buf.m_130242_());
        Object decoded = received.decoder().apply(buf);
        // Forge does not reject bytes left over after decoding; here they fail the delivery.
        if (buf.readableBytes() != 0) throw new IllegalStateException("Packet " + m.type().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        log.accept("[packet " + direction + "] " + m.type().getSimpleName() + " (" + size + " bytes)");
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }
}
