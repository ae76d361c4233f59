/*
 * Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking: server-side receivers of
 * serverbound payloads, and sending clientbound payloads to a player over the loopback (standin.Net).
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Net;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    /** Refuses a type with no serverbound codec; returns false if the type already has a receiver. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                             PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playC2S().hasType(type.id())) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type.id() + "\" for serverbound play");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Whether the server listens on this channel (what a client's canSend asks). */
    public static boolean hasReceiver(Identifier id) { return RECEIVERS.containsKey(id); }

    /** Encodes the payload now and delivers it on the client's task queue. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        byte[] data = PayloadTypeRegistry.playS2C().encode(payload);
        Net.toClient(() -> ClientPlayNetworking.receive(id, data));
    }

    /** Server side of the loopback: decode and hand to the receiver (on the server's queue). */
    @SuppressWarnings("unchecked")
    public static void receive(Identifier id, byte[] data, ServerPlayer player) {
        CustomPacketPayload payload = PayloadTypeRegistry.playC2S().decode(id, data);
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        if (handler == null) {
            Net.LOG.warn("No server receiver for payload {}; dropped", id);
            return;
        }
        MinecraftServer server = Net.server();
        handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return server; }
            @Override public ServerPlayer player() { return player; }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        ServerPlayer player();
    }
}
