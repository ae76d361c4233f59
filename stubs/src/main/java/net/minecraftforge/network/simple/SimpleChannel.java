/*
 * Stand-in for Forge 1.20.1's net.minecraftforge.network.simple.SimpleChannel: indexed messages with an encoder,
 * a decoder and a main-thread consumer, sent over the loopback (standin.ForgeChannel, standin.Net).
 */
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.ForgeChannel;

public class SimpleChannel {
    private final ForgeChannel<NetworkEvent.Context> channel;

    /**
     * This stub takes the channel name, whereas Forge's constructor takes a NetworkInstance,
     * normally made through NetworkRegistry.
     */
    public SimpleChannel(ResourceLocation name) {
        this.channel = new ForgeChannel<>(name.toString(), NetworkEvent.Context::new);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        channel.send(message, target);
    }

    public <M> void sendToServer(M message) {
        channel.send(message, PacketDistributor.SERVER.noArg());
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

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

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler = consumer;
            channel.add(type, index, direction, encoder, decoder, (msg, ctx) -> handler.accept(msg, () -> ctx));
        }
    }
}
