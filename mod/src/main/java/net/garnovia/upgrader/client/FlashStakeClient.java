package net.garnovia.upgrader.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.garnovia.upgrader.network.ServerboundOpenUpgraderPacket;
import net.garnovia.upgrader.registry.ModMenus;
import net.garnovia.upgrader.value.ItemValues;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.Identifier;

public class FlashStakeClient implements ClientModInitializer {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("flashstake", "main")
    );

    public static final KeyMapping OPEN_UPGRADER = KeyMappingHelper.registerKeyMapping(
            new KeyMapping(
                    "key.flashstake.open",
                    InputConstants.Type.KEYBOARD,
                    InputConstants.KEY_O,
                    CATEGORY
            )
    );

    /**
     * Ticks left before the next warmup attempt. Reset on disconnect so the next session tries at
     * once.
     */
    private static int warmupCooldown;

    @Override
    public void onInitializeClient() {
        // Client-only recipe lookup hook for item value estimation.
        ItemValues.CLIENT_RECIPES = ClientRecipes::tryGet;

        ModNetworkClient.registerReceivers();

        // One screen factory per menu type, matching the menu registered under ModMenus. The
        // upgrader's (ModMenus.UPGRADER) is registered by UpgraderFabricClient; a second
        // registration of one type is refused.
        MenuScreens.register(ModMenus.MARKET, MarketScreen::new);
        MenuScreens.register(ModMenus.CASES, CasesScreen::new);
        MenuScreens.register(ModMenus.DOUBLE, DoubleScreen::new);
        MenuScreens.register(ModMenus.ARENA, ArenaScreen::new);

        // Remove the synced custom values on disconnect so a stale table is not used
        // on another server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ItemValues.clearSynced();
            MarketScreen.clearSharedCatalog();
            UiMotion.resetBalance();
            MinesScreen.clearState();
            warmupCooldown = 0;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every press queued this tick, so presses do not carry over into later ticks.
            while (OPEN_UPGRADER.consumeClick()) {
                // Only request the screen in-game with no other GUI (chat/inventory) open.
                if (client.player != null && client.gui.screen() == null && client.getConnection() != null) {
                    ModNetworkClient.sendToServer(new ServerboundOpenUpgraderPacket());
                }
            }

            // Warm ItemValues once a player, a level and recipes are available,
            // retrying every 20 ticks until it succeeds.
            if (ItemValues.isWarm()) return;
            if (warmupCooldown > 0) {
                warmupCooldown--;
                return;
            }
            // The cooldown is set before the checks below, so a failed attempt also waits 20 ticks
            // before retrying.
            warmupCooldown = 20;
            if (client.player == null || client.level == null) return;
            // Warmup depends on recipe data, so it waits until the client recipe lookup returns
            // something.
            if (ClientRecipes.tryGet() == null) return;
            ItemValues.warmup(client.level);
        });
    }
}
