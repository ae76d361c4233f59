/*
 * Sets up the client side of the mines feature. Each mines state packet is passed to
 * MinesScreen.applyState on the client thread, and the mines menu type is bound to the MinesScreen
 * constructor.
 */
package net.garnovia.upgrader.client;

import net.garnovia.upgrader.network.ClientboundMinesStatePacket;
import net.garnovia.upgrader.registry.ModMenus;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.MenuScreens;

public final class MinesClient {
    private MinesClient() {
    }

    public static void init() {
        // execute moves the state update off the network thread before it touches the screen.
        ClientPlayNetworking.registerGlobalReceiver(ClientboundMinesStatePacket.TYPE, (packet, context) -> context.client().execute(() -> MinesScreen.applyState(packet)));
        MenuScreens.register(ModMenus.MINES, MinesScreen::new);
    }
}
