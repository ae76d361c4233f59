/*
 * Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking: client-side
 * receivers of clientbound payloads, and sending serverbound payloads over the loopback (standin.Net).
 */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import standin.Net;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    /** Refuses a type with no clientbound codec; returns false if the type already has a receiver. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                             PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playS2C().hasType(type.id())) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type.id() + "\" for clientbound play");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** True when connected and the server has a receiver for this type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance() != null && Minecraft.getInstance().getConnection() != null
                && ServerPlayNetworking.hasReceiver(type.id());
    }

    /** Encodes the payload now and delivers it on the server's task queue; refuses when not in game. */
    public static void send(CustomPacketPayload payload) {
        if (Minecraft.getInstance() == null || Minecraft.getInstance().getConnection() == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        Identifier id = payload.type().id();
        byte[] data = PayloadTypeRegistry.playC2S().encode(payload);
        Net.toServer(player -> ServerPlayNetworking.receive(id, data, player));
    }

    /** Client side of the loopback: decode and hand to the receiver (on the client's queue). */
    @SuppressWarnings("unchecked")
    public static void receive(Identifier id, byte[] data) {
        CustomPacketPayload payload = PayloadTypeRegistry.playS2C().decode(id, data);
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        if (handler == null) {
            Net.LOG.warn("No client receiver for payload {}; dropped", id);
            return;
        }
        Minecraft client = Minecraft.getInstance();
        handler.receive(payload, new Context() {
            @Override public Minecraft client() { return client; }
            @Override public LocalPlayer player() { return client.player; }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        Minecraft client();

        LocalPlayer player();
    }
}
