/*
 * Static entry points that apply each clientbound payload on the client. Catalog, economy,
 * value-list and profile data go to client-side stores whether or not any screen is open. Sync,
 * result, case and config payloads reach the screen only when the open screen has the matching
 * type, and otherwise they are dropped. A few mode payloads write static fields on screen classes
 * instead. Sync is the only payload that also updates the player's open UpgraderMenu, so that
 * state stays current even when no UpgraderScreen is showing.
 */
package net.garnovia.upgrader.client;

import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.client.config.UpgraderConfigScreen;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.network.ClientboundArenaLobbyPacket;
import net.garnovia.upgrader.network.ClientboundBalancePacket;
import net.garnovia.upgrader.network.ClientboundBattleStatePacket;
import net.garnovia.upgrader.network.ClientboundCasePendingPacket;
import net.garnovia.upgrader.network.ClientboundCaseStashPacket;
import net.garnovia.upgrader.network.ClientboundCatalogPacket;
import net.garnovia.upgrader.network.ClientboundContractResultPacket;
import net.garnovia.upgrader.network.ClientboundDoubleStatePacket;
import net.garnovia.upgrader.network.ClientboundDropFeedPacket;
import net.garnovia.upgrader.network.ClientboundDuelStatePacket;
import net.garnovia.upgrader.network.ClientboundMarketStatePacket;
import net.garnovia.upgrader.network.ClientboundPriceTablePacket;
import net.garnovia.upgrader.network.ClientboundConfigPacket;
import net.garnovia.upgrader.network.ClientboundCaseResultPacket;
import net.garnovia.upgrader.network.ClientboundCaseTablePacket;
import net.garnovia.upgrader.network.ClientboundEconomyPacket;
import net.garnovia.upgrader.network.ClientboundItemValuePacket;
import net.garnovia.upgrader.network.ClientboundProfilePacket;
import net.garnovia.upgrader.network.ClientboundValueListPacket;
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

    public static void handleCatalog(ClientboundCatalogPacket packet) {
        ClientCatalog.accept(packet);
    }

    public static void handleSync(ClientboundUpgraderSyncPacket packet) {
        // Keep the target in the open container menu itself, not just the open screen.
        var player = Minecraft.getInstance().player;
        // The player is null when no world is joined, and the menu check fails for any other
        // container, so in both cases only the screen step below can apply.
        if (player != null && player.containerMenu instanceof UpgraderMenu menu) {
            menu.setTargetClient(resolve(packet.targetId()));
            menu.setTargetCountClient(packet.targetCount());
            menu.setStakeClient(packet.stake());
        }
        // This check runs separately from the menu check. The menu is written first, so anything
        // onSync reads from the menu already holds the new target, count and stake.
        if (currentScreen() instanceof UpgraderScreen screen) {
            screen.onSync(packet);
        }
    }

    public static void handleResult(ClientboundUpgradeResultPacket packet) {
        // Results are not buffered. If the screen is closed or a different one is open, the
        // outcome is not shown on the client.
        if (currentScreen() instanceof UpgraderScreen screen) {
            screen.onResult(packet);
        }
    }

    public static void handleConfig(ClientboundConfigPacket packet) {
        if (currentScreen() instanceof UpgraderConfigScreen screen) {
            screen.onServerConfig(packet);
        }
    }

    public static void handleEconomy(ClientboundEconomyPacket packet) {
        // The whole packet goes to the economy store, whereas handleBalance below replaces only
        // the balance.
        ClientEconomy.update(packet);
    }

    public static void handleValueList(ClientboundValueListPacket packet) {
        ClientValueCache.handleFullList(packet);
    }

    public static void handleItemValue(ClientboundItemValuePacket packet) {
        ClientValueCache.handleSingleUpdate(packet);
    }

    public static void handleProfile(ClientboundProfilePacket packet) {
        ClientProfile.update(packet);
    }

    public static void handleCaseResult(ClientboundCaseResultPacket packet) {
        if (currentScreen() instanceof UpgraderScreen screen) {
            screen.onCaseResult(packet);
        }
    }

    public static void handleCaseTable(ClientboundCaseTablePacket packet) {
        if (currentScreen() instanceof UpgraderScreen screen) {
            screen.onCaseTable(packet);
        }
    }

    // 003's payloads (ModNetworkClient). The modes whose games are not part of this program send
    // payloads that carry nothing, so their handlers have nothing to apply.

    public static void handleBalance(ClientboundBalancePacket packet) {
        // Only the balance field is set here, so any other economy values stay as the last full
        // economy packet left them.
        ClientEconomy.setBalance(packet.balance());
    }

    public static void handleDoubleState(ClientboundDoubleStatePacket packet) {
        // This is a static field, so the flag is kept whether or not a DoubleScreen is open at the
        // moment.
        DoubleScreen.bettingOpen = packet.bettingOpen();
    }

    public static void handleArenaLobby(ClientboundArenaLobbyPacket packet) {
        ArenaScreen.openInvites = packet.openInvites();
    }

    public static void handleMarketState(ClientboundMarketStatePacket packet) {
        // A reference to the whole packet is stored and shared by every MarketScreen. Each new
        // market payload replaces the previous one entirely.
        MarketScreen.sharedCatalog = packet;
    }

    public static void handleCaseStash(ClientboundCaseStashPacket packet) {
    }

    public static void handleCasePending(ClientboundCasePendingPacket packet) {
    }

    public static void handleDropFeed(ClientboundDropFeedPacket packet) {
    }

    public static void handleBattleState(ClientboundBattleStatePacket packet) {
    }

    public static void handleDuelState(ClientboundDuelStatePacket packet) {
    }

    public static void handleContractResult(ClientboundContractResultPacket packet) {
    }

    public static void handlePriceTable(ClientboundPriceTablePacket packet) {
    }

    private static Screen currentScreen() {
        // This is null when no screen is open, and instanceof then fails, so the screen-bound
        // handlers do nothing.
        return Minecraft.getInstance().screen;
    }

    /** The target item for {@code targetId}. */
    private static Item resolve(String targetId) {
        // The id string sent in the sync packet is turned into an Item through Ids, and the result
        // goes to the menu's target unchanged.
        return Ids.item(targetId);
    }

    private ClientPacketHandler() {
    }
}
