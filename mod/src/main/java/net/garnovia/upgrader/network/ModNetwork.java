/*
 * Sets up one Forge SimpleChannel named upgrader:main and registers every packet record of the mod
 * on it, each with its own encode, decode and handle methods. register must run before any send,
 * because sendTo and sendToServer look a message up by the class of the object passed, and the
 * channel only knows the classes added in register. Discriminator ids come from a counter in call
 * order, so client and server must run the same register to agree on which id means which packet.
 * Server code answers a single player with sendTo, and client code reaches the server with
 * sendToServer.
 */
package net.garnovia.upgrader.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The Upgrader network channel.
 */
public final class ModNetwork {

    /**
     * Version string both ends exchange when connecting. The channel accepts the other side only
     * when its version equals this one, so changing it makes peers still holding the old string
     * refuse the connection.
     */
    private static final String PROTOCOL = "1";

    /**
     * The supplier hands out our version, and the two predicates test the remote version on the
     * client and on the server. Both use plain string equality, so there is no range of compatible
     * versions, only an exact match.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("upgrader", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    private ModNetwork() {}

    public static void register() {
        // Ids are given out as 0, 1, 2 and so on in the order of the calls below.
        // ServerboundSetTargetPacket gets 0, ServerboundStartUpgradePacket gets 1, and the last
        // entry, ClientboundProfilePacket, gets 20. Inserting or reordering an entry shifts every
        // later id, so both sides must register the identical list in the identical order.
        int id = 0;
        // PLAY_TO_SERVER entries are accepted only when travelling from client to server. Their
        // handle methods read the sending player from the context.
        CHANNEL.messageBuilder(ServerboundSetTargetPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSetTargetPacket::encode)
                .decoder(ServerboundSetTargetPacket::decode)
                .consumerMainThread(ServerboundSetTargetPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundStartUpgradePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundStartUpgradePacket::encode)
                .decoder(ServerboundStartUpgradePacket::decode)
                .consumerMainThread(ServerboundStartUpgradePacket::handle)
                .add();
        // PLAY_TO_CLIENT entries carry results from the server. Server code sends them with
        // sendTo.
        CHANNEL.messageBuilder(ClientboundUpgraderSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundUpgraderSyncPacket::encode)
                .decoder(ClientboundUpgraderSyncPacket::decode)
                .consumerMainThread(ClientboundUpgraderSyncPacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundUpgradeResultPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundUpgradeResultPacket::encode)
                .decoder(ClientboundUpgradeResultPacket::decode)
                .consumerMainThread(ClientboundUpgradeResultPacket::handle)
                .add();
        // Request and reply happen to sit next to each other here, for example the values request
        // on id 4 and the value list on id 5. Only the order of the calls matters to the wire
        // format, not this pairing.
        CHANNEL.messageBuilder(ServerboundRequestValuesPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundRequestValuesPacket::encode)
                .decoder(ServerboundRequestValuesPacket::decode)
                .consumerMainThread(ServerboundRequestValuesPacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundValueListPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundValueListPacket::encode)
                .decoder(ClientboundValueListPacket::decode)
                .consumerMainThread(ClientboundValueListPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundSetItemValuePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSetItemValuePacket::encode)
                .decoder(ServerboundSetItemValuePacket::decode)
                .consumerMainThread(ServerboundSetItemValuePacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundItemValuePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundItemValuePacket::encode)
                .decoder(ClientboundItemValuePacket::decode)
                .consumerMainThread(ClientboundItemValuePacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundRequestEconomyPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundRequestEconomyPacket::encode)
                .decoder(ServerboundRequestEconomyPacket::decode)
                .consumerMainThread(ServerboundRequestEconomyPacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundEconomyPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundEconomyPacket::encode)
                .decoder(ClientboundEconomyPacket::decode)
                .consumerMainThread(ClientboundEconomyPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundBuyPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundBuyPacket::encode)
                .decoder(ServerboundBuyPacket::decode)
                .consumerMainThread(ServerboundBuyPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundSellPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSellPacket::encode)
                .decoder(ServerboundSellPacket::decode)
                .consumerMainThread(ServerboundSellPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundOpenCasePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundOpenCasePacket::encode)
                .decoder(ServerboundOpenCasePacket::decode)
                .consumerMainThread(ServerboundOpenCasePacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundCaseResultPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundCaseResultPacket::encode)
                .decoder(ClientboundCaseResultPacket::decode)
                .consumerMainThread(ClientboundCaseResultPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundSetStakePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSetStakePacket::encode)
                .decoder(ServerboundSetStakePacket::decode)
                .consumerMainThread(ServerboundSetStakePacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundSetEconomyPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSetEconomyPacket::encode)
                .decoder(ServerboundSetEconomyPacket::decode)
                .consumerMainThread(ServerboundSetEconomyPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundRequestCaseTablePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundRequestCaseTablePacket::encode)
                .decoder(ServerboundRequestCaseTablePacket::decode)
                .consumerMainThread(ServerboundRequestCaseTablePacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundCaseTablePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundCaseTablePacket::encode)
                .decoder(ClientboundCaseTablePacket::decode)
                .consumerMainThread(ClientboundCaseTablePacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundSetTargetCountPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSetTargetCountPacket::encode)
                .decoder(ServerboundSetTargetCountPacket::decode)
                .consumerMainThread(ServerboundSetTargetCountPacket::handle)
                .add();
        CHANNEL.messageBuilder(ServerboundRequestProfilePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundRequestProfilePacket::encode)
                .decoder(ServerboundRequestProfilePacket::decode)
                .consumerMainThread(ServerboundRequestProfilePacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundProfilePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundProfilePacket::encode)
                .decoder(ClientboundProfilePacket::decode)
                .consumerMainThread(ClientboundProfilePacket::handle)
                .add();
    }

    /**
     * PacketDistributor.PLAYER targets only this player's connection. The packet should be of a
     * class registered above with PLAY_TO_CLIENT.
     */
    public static void sendTo(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * Meant for client code: it sends through the local connection to the server. The packet's
     * class should be one registered above with PLAY_TO_SERVER.
     */
    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }
}
