/*
 * Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry: the codec of each play
 * payload type, per direction (playC2S = serverboundPlay, playS2C = clientboundPlay). A type is registered once.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import standin.Net;

public final class PayloadTypeRegistry<B extends RegistryFriendlyByteBuf> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>("serverbound");
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>("clientbound");

    private final String direction;
    private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playC2S() { return PLAY_C2S; }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() { return PLAY_S2C; }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return PLAY_C2S; }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return PLAY_S2C; }

    /**
     * Returns nothing here, unlike Fabric's register, which returns the
     * CustomPacketPayload.TypeAndCodec it recorded.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.containsKey(type.id())) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered!");
        }
        codecs.put(type.id(), codec);
        // Only in this stub, a serverbound type also gives Net a handler that decodes a buffer and
        // sends the payload through the client's send, while Fabric's registry just records the
        // codec.
        if (this == PLAY_C2S) {
            Net.serverbound(type.id().toString(), buf -> ClientSend.send(codec.decode(cast(buf))));
        }
    }

    public boolean hasType(Identifier id) { return codecs.containsKey(id); }

    /** Encodes the payload with the codec registered for its type; refuses an unregistered type. */
    @SuppressWarnings("unchecked")
    public byte[] encode(CustomPacketPayload payload) {
        StreamCodec<? super B, CustomPacketPayload> codec =
                (StreamCodec<? super B, CustomPacketPayload>) codecs.get(payload.type().id());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for "
                    + direction + " play (PayloadTypeRegistry)");
        }
        B buf = cast(new RegistryFriendlyByteBuf(Unpooled.buffer()));
        codec.encode(buf, payload);
        return Net.bytes(buf);
    }

    /** Decodes a payload of the given type from the bytes the other side encoded. */
    public CustomPacketPayload decode(Identifier id, byte[] data) {
        StreamCodec<? super B, ? extends CustomPacketPayload> codec = codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Unknown " + direction + " payload " + id);
        return codec.decode(cast(Net.buffer(data)));
    }

    @SuppressWarnings("unchecked")
    private B cast(RegistryFriendlyByteBuf buf) { return (B) buf; }

    /** The client's send, reached from a registered serverbound type (Net.sendById). */
    private static final class ClientSend {
        static void send(CustomPacketPayload payload) {
            net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(payload);
        }
    }
}
