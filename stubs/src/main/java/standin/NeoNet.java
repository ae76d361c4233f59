/*
 * Stand-in host glue (not a loader class): NeoForge's payload table and its loopback. Each play payload type has a
 * direction, a codec and a handler; a send encodes to bytes at once, the other side decodes them on its task queue
 * and calls the handler there. Sending a type not registered for that direction is refused.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NeoNet {
    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
                                IPayloadHandler<CustomPacketPayload> handler, boolean toServer, String version,
                                boolean optional) {}

    private static final Map<Identifier, Registration> PAYLOADS = new HashMap<>();

    private NeoNet() {}

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer,
            String version, boolean optional) {
        if (PAYLOADS.containsKey(type.id())) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        // The version and optional flags are stored but never read, so there is no version check,
        // unlike NeoForge, which compares payload versions with the other side when connecting.
        PAYLOADS.put(type.id(), new Registration(codec, (IPayloadHandler<CustomPacketPayload>) handler, toServer, version, optional));
        if (toServer) Net.serverbound(type.id().toString(), buf -> toServer(codec.decode(buf)));
    }

    public static boolean has(Identifier id) { return PAYLOADS.containsKey(id); }

    public static void toServer(CustomPacketPayload payload) {
        byte[] data = encode(payload, true);
        Identifier id = payload.type().id();
        Net.toServer(sender -> receive(id, data, sender));
    }

    public static void toClient(CustomPacketPayload payload) {
        byte[] data = encode(payload, false);
        Identifier id = payload.type().id();
        Net.toClient(() -> receive(id, data, null));
    }

    @SuppressWarnings("unchecked")
    private static byte[] encode(CustomPacketPayload payload, boolean toServer) {
        Registration r = PAYLOADS.get(payload.type().id());
        if (r == null || r.toServer() != toServer) {
            throw new UnsupportedOperationException("Attempted to send payload " + payload.type().id()
                    + (r == null ? " which is not registered" : " in the wrong direction") + " (to "
                    + (toServer ? "server" : "client") + ")");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.EMPTY_BUFFER);
        ((StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) r.codec()).encode(buf, payload);
        return Net.bytes(buf);
    }

    private static void receive(Identifier id, byte[] data, ServerPlayer sender) {
        Registration r = PAYLOADS.get(id);
        CustomPacketPayload payload = r.codec().decode(Net.buffer(data));
        boolean atServer = sender != null;
        Consumer<Runnable> queue = atServer ? Net.server()::execute : Minecraft.getInstance()::execute;
        r.handler().handle(payload, new IPayloadContext() {
            @Override public Player player() { return atServer ? sender : Minecraft.getInstance().player; }

            @Override public CompletableFuture<Void> enqueueWork(Runnable work) {
                CompletableFuture<Void> future = new CompletableFuture<>();
                queue.accept(() -> {
                    try {
                        work.run();
                        future.complete(null);
                    } catch (RuntimeException e) {
                        future.completeExceptionally(e);
                        Net.LOG.error("Payload {} failed while handled", id, e);
                    }
                });
                return future;
            }
        });
    }
}
