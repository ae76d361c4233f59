package net.garnovia.upgrader.client;

import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.client.config.UpgraderConfigScreen;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.network.ClientboundCatalogPacket;
import net.garnovia.upgrader.network.ClientboundConfigPacket;
import net.garnovia.upgrader.network.ClientboundUpgradeResultPacket;
import net.garnovia.upgrader.network.ClientboundUpgraderSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.Item;

/**
 * Applies inbound payloads on the client. Updates an open {@link UpgraderScreen} in place; no-op
 * when no such screen is open.
 */
public final class ClientPacketHandler {

    /**
     * The catalog is stored whether or not any upgrader screen is open.
     */
    public static void handleCatalog(ClientboundCatalogPacket packet) {
        ClientCatalog.accept(packet);
    }

    public static void handleSync(ClientboundUpgraderSyncPacket packet) {
        // Keep the target in the open container menu itself, not just the open screen.
        var player = Minecraft.getInstance().player;
        // The player is null outside a world. The menu gets the new target even when another
        // screen, or none, is shown.
        if (player != null && player.containerMenu instanceof UpgraderMenu menu) {
            menu.setTargetClient(resolve(packet.targetId()));
        }
        // Without an open UpgraderScreen, only the menu target above is updated.
        if (currentScreen() instanceof UpgraderScreen screen) {
            screen.onSync(packet);
        }
    }

    public static void handleResult(ClientboundUpgradeResultPacket packet) {
        if (currentScreen() instanceof UpgraderScreen screen) {
            screen.onResult(packet);
        }
    }

    public static void handleConfig(ClientboundConfigPacket packet) {
        // Config data is dropped unless the config screen is open when it arrives.
        if (currentScreen() instanceof UpgraderConfigScreen screen) {
            screen.onServerConfig(packet);
        }
    }

    private static Screen currentScreen() {
        return Minecraft.getInstance().screen;
    }

    /** The target item for {@code targetId}. */
    private static Item resolve(String targetId) {
        return Ids.item(targetId);
    }

    private ClientPacketHandler() {
    }
}
