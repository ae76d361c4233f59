/*
 * Stand-in host glue (not a loader class): the message table of a Forge SimpleChannel (both API generations stand on
 * it). Each message class has an index, a direction, an encoder, a decoder and a consumer; send writes the index and
 * the encoded message to bytes at once, the receiving side reads them back on its task queue and calls the consumer.
 * A message class not registered is refused; a message arriving the wrong way is dropped. Context is what both
 * generations' handler contexts (NetworkEvent.Context, CustomPayloadEvent.Context) do.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;

public final class ForgeChannel<C> {
    private record Message<M, C>(Class<M> type, int index, NetworkDirection direction,
                                 BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                 BiConsumer<M, C> consumer) {}

    /** A message handler's context: the sender, and work run at once. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        protected Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent the message; null for a message the client received. */
        public ServerPlayer getSender() { return sender; }

        /** The handler already runs on the receiving side's main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { this.packetHandled = handled; }
    }

    private final String name;
    /** Makes the handler's context: (direction the message came, sender on the server side or null). */
    private final BiFunction<NetworkDirection, ServerPlayer, C> contexts;
    private final Map<Class<?>, Message<?, C>> byClass = new HashMap<>();
    private final Map<Integer, Message<?, C>> byIndex = new HashMap<>();

    public ForgeChannel(String name, BiFunction<NetworkDirection, ServerPlayer, C> contexts) {
        this.name = name;
        this.contexts = contexts;
    }

    public <M> void add(Class<M> type, int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                        Function<FriendlyByteBuf, M> decoder, BiConsumer<M, C> consumer) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on channel " + name);
        Message<M, C> m = new Message<>(type, index, direction, encoder, decoder, consumer);
        byClass.put(type, m);
        byIndex.put(index, m);
        if (direction == NetworkDirection.PLAY_TO_SERVER) {
            Net.serverbound(name + "/" + index, buf -> send(decoder.apply(buf), new PacketDistributor.PacketTarget(true, false, null)));
            Net.serverbound(type.getSimpleName(), buf -> send(decoder.apply(buf), new PacketDistributor.PacketTarget(true, false, null)));
        }
    }

    @SuppressWarnings("unchecked")
    public void send(Object message, PacketDistributor.PacketTarget target) {
        Message<Object, C> m = (Message<Object, C>) byClass.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.EMPTY_BUFFER);
        buf.writeVarInt(m.index());
        m.encoder().accept(message, buf);
        byte[] data = Net.bytes(buf);
        if (target.toServer()) {
            Net.toServer(sender -> receive(data, NetworkDirection.PLAY_TO_SERVER, sender));
        } else {
            Net.toClient(() -> receive(data, NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    @SuppressWarnings("unchecked")
    private void receive(byte[] data, NetworkDirection came, ServerPlayer sender) {
        FriendlyByteBuf buf = Net.buffer(data);
        int index = buf.readVarInt();
        Message<Object, C> m = (Message<Object, C>) byIndex.get(index);
        if (m == null) {
            Net.LOG.warn("Unknown message index {} on channel {}; dropped", index, name);
            return;
        }
        if (m.direction() != came) {
            Net.LOG.warn("Message {} arrived {} but is registered {}; dropped", m.type().getSimpleName(), came, m.direction());
            return;
        }
        Object message = m.decoder().apply(buf);
        m.consumer().accept(message, contexts.apply(came, sender));
    }
}
