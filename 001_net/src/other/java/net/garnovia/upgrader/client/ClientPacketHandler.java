package net.garnovia.upgrader.client;

import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.client.config.UpgraderConfigScreen;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.network.ClientboundCatalogPacket;
import net.garnovia.upgrader.network.ClientboundConfigPacket;
import net.garnovia.upgrader.network.ClientboundUpgradeResultPacket;
import net.garnovia.upgrader.network.ClientboundUpgraderSyncPacket;
import net.minecraft.class_1792;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Routes inbound packets to the open screen. {@link #handleSync} also stamps
 * {@link UpgraderMenu#setTargetClient} on the player's open menu in addition to forwarding to a
 * {@link UpgraderScreen}.
 */
public final class ClientPacketHandler {

    /** Installs the server-reported item-value catalog on this client. */
    public static void handleCatalog(ClientboundCatalogPacket packet) {
        ClientCatalog.accept(packet);
    }

    /** Applies a fresh target snapshot from the server to the open menu and screen. */
    public static void handleSync(ClientboundUpgraderSyncPacket packet) {
        class_310 mc = class_310.method_1551();
        // The menu is updated before the screen check, so the target is set even when no
        // UpgraderScreen is showing. It is also already set by the time onSync runs.
        if (mc.field_1724 != null && mc.field_1724.field_7512 instanceof UpgraderMenu m) {
            // Unlike ClientCatalog.accept, there is no null check here. An id this client can't
            // resolve reaches setTargetClient as whatever Ids.item returns.
            m.setTargetClient(resolve(packet.targetId()));
        }
        if (currentScreen() instanceof UpgraderScreen s) s.onSync(packet);
    }

    /** Relays a click's outcome to the open screen. */
    public static void handleResult(ClientboundUpgradeResultPacket packet) {
        // A result that arrives while another screen is open is dropped, not queued.
        if (currentScreen() instanceof UpgraderScreen s) s.onResult(packet);
    }

    /** Hands the config snapshot to the open Upgrader config screen, if that is the one open. */
    public static void handleConfig(ClientboundConfigPacket packet) {
        // A config snapshot is dropped unless the Upgrader config screen is the one currently
        // displayed.
        if (currentScreen() instanceof UpgraderConfigScreen s) s.onServerConfig(packet);
    }

    /** The currently-displayed screen, if any. */
    private static class_437 currentScreen() {
        return class_310.method_1551().field_1755;
    }

    /** Resolves a synced id to an item. */
    private static class_1792 resolve(String id) {
        return Ids.item(id);
    }

    private ClientPacketHandler() {}
}
