/*
 * Client entry point: it binds the upgrader menu to its screen, registers client networking, adds
 * the /upgraderconfig command, and places a config button on the title and pause screens. It
 * relies on UpgraderRegistry.menuType having been set by the main initializer, which Fabric runs
 * before client initializers.
 */
package net.garnovia.upgrader.fabric;

import java.util.List;

import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.client.UpgraderScreen;
import net.garnovia.upgrader.client.config.ConfigButton;
import net.garnovia.upgrader.client.config.UpgraderConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;

public class UpgraderFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // If menuType were still null here, the screen binding would have no menu type to attach
        // to.
        MenuScreens.register(UpgraderRegistry.menuType, UpgraderScreen::new);
        FabricClientNetwork.register();

        // /upgraderconfig — always available, no permission needed (client-only feature).
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager.literal("upgraderconfig")
                        .executes(ctx -> {
                            // The command runs on the client only, with no permission check, so it
                            // works on any server.
                            Minecraft mc = ctx.getSource().getClient();
                            // The screen opens through schedule rather than directly inside
                            // the command.
                            mc.schedule(() -> UpgraderConfigScreen.open(null));
                            // Returning 1 tells Brigadier the command succeeded.
                            return 1;
                        })));

        // Add the config button to the title & pause screens via Fabric's screen API.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Adding to this list adds the widget to the screen, because the list is the screen's
            // own button list.
            List<AbstractWidget> buttons = Screens.getButtons(screen);
            if (screen instanceof TitleScreen) {
                // The title button factory receives the current buttons along with the screen.
                buttons.add(ConfigButton.forTitleScreen(screen, buttons));
            } else if (screen instanceof PauseScreen && !buttons.isEmpty()) {
                // Reached only on a pause screen that already has buttons; otherwise no config
                // button is added.
                buttons.add(ConfigButton.forPauseScreen(screen));
            }
        });
    }
}
