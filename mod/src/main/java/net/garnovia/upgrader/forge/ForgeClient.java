package net.garnovia.upgrader.forge;

import net.garnovia.upgrader.client.ModKeyMappings;
import net.garnovia.upgrader.client.ValueEditorScreen;
import net.garnovia.upgrader.client.config.ConfigButton;
import net.garnovia.upgrader.client.config.UpgraderConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Forge client-only wiring, reached from {@link UpgraderForge}'s constructor on the client side. */
final class ForgeClient {
    /**
     * Called only when the dist is the client, since this class names client screen classes.
     */
    static void init() {
        // Lets the mod list open the config screen.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new UpgraderConfigScreen(parent)));

        // Adds the config button once a vanilla screen has been built.
        ScreenEvent.Init.Post.BUS.addListener(ForgeClient::onScreenInit);

        // The value editor's key (L), and the editor it opens when pressed in game.
        RegisterKeyMappingsEvent.getBus(FMLJavaModLoadingContext.get().getModBusGroup())
                .addListener(event -> event.register(ModKeyMappings.OPEN_VALUE_EDITOR));
        TickEvent.ClientTickEvent.BUS.addListener(event -> {
            while (ModKeyMappings.OPEN_VALUE_EDITOR.consumeClick()) {
                Minecraft.getInstance().setScreen(new ValueEditorScreen());
            }
        });
    }

    /**
     * Fires for every screen that finishes init; only title and pause screens get a button.
     */
    private static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (screen instanceof TitleScreen) {
            // Init.Post runs after vanilla has added its widgets, so the list passed here already
            // holds them.
            event.addListener(ConfigButton.forTitleScreen(screen, event.getListenersList()));
        } else if (screen instanceof PauseScreen && !event.getListenersList().isEmpty()) {
            // Pause screens without any widgets get no button.
            event.addListener(ConfigButton.forPauseScreen(screen));
        }
    }

    private ForgeClient() {}
}
