package net.garnovia.upgrader.network;

import net.garnovia.upgrader.client.MinesClient;
import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

public final class MinesNetwork {
    /**
     * Makes repeated register calls no-ops; payload types must be registered once.
     */
    private static boolean done;

    private MinesNetwork() {}

    public static void register() {
        if (done) return;
        done = true;
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOpenMinesPacket.TYPE, ServerboundOpenMinesPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundMinesActionPacket.TYPE, ServerboundMinesActionPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundMinesStatePacket.TYPE, ClientboundMinesStatePacket.CODEC);
        // Handling is queued onto the server thread via execute, so MinesGame runs alongside
        // normal game logic.
        ServerPlayNetworking.registerGlobalReceiver(ServerboundOpenMinesPacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(ServerboundMinesActionPacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        // MinesClient is initialized only when running as a client.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) MinesClient.init();
    }
}
