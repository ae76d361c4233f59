/*
 * Stand-in for (newer) Forge's net.minecraftforge.network.SimpleChannel: indexed messages with an encoder, a decoder
 * and a main-thread consumer getting CustomPayloadEvent.Context, sent over the loopback (standin.ForgeChannel).
 */
package net.minecraftforge.network;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraftforge.event.network.CustomPayloadEvent;
import standin.ForgeChannel;

public class SimpleChannel {
    private final ForgeChannel<CustomPayloadEvent.Context> channel;

    SimpleChannel(Identifier name) {
        this.channel = new ForgeChannel<>(name.toString(), CustomPayloadEvent.Context::new);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    public void send(Object message, PacketDistributor.PacketTarget target) {
        channel.send(message, target);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(Class<M> type, int index, NetworkDirection direction) {
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public SimpleChannel add() {
            channel.add(type, index, direction, encoder, decoder, consumer);
            return SimpleChannel.this;
        }
    }
}
