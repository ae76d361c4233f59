/*
 * Client-only entry point that binds the upgrader menu type to its screen, registers the config
 * screen as this mod's config extension point, and adds a config button to the title and pause
 * screens. Screen binding listens on the mod bus, while the screen-init hook listens on the
 * game-wide NeoForge bus.
 */
package net.garnovia.upgrader.neoforge;

import net.garnovia.upgrader.client.UpgraderScreen;
import net.garnovia.upgrader.client.config.ConfigButton;
import net.garnovia.upgrader.client.config.UpgraderConfigScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "upgrader", dist = Dist.CLIENT)
public class UpgraderNeoForgeClient {

    public UpgraderNeoForgeClient(IEventBus modBus, ModContainer container) {
        modBus.addListener(UpgraderNeoForgeClient::registerScreens);
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (mod, parent) -> new UpgraderConfigScreen(parent)
        );
        NeoForge.EVENT_BUS.addListener(UpgraderNeoForgeClient::onScreenInit);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        // The menu type comes from the common entry point's holder and is resolved inside this
        // registration event.
        event.register(UpgraderNeoForge.MENU.get(), (menu, inventory, title) ->
                new UpgraderScreen(menu, inventory, title));
    }

    private static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (screen instanceof TitleScreen) {
            // The title screen button is built from the list of widgets the screen already has,
            // while the pause screen button is built from the screen alone.
            event.addListener(ConfigButton.forTitleScreen(screen, event.getListenersList()));
        } else if (screen instanceof PauseScreen && !event.getListenersList().isEmpty()) {
            event.addListener(ConfigButton.forPauseScreen(screen));
        }
    }
}
