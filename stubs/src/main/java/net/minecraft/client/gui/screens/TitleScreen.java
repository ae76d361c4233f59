/*
 * Stand-in for net.minecraft.client.gui.screens.TitleScreen: the main menu shown before a world is joined (and when
 * the host asks for it). Its buttons stand where the game's do, the language button left of Options; Singleplayer
 * returns to the world when one is loaded; Mods opens the mod's config screen as the loader's mod list would; the
 * stand-in has no other menus behind them.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.translatable("narrator.screen.title")); }

    @Override
    protected void init() {
        int top = height / 4 + 48;
        addRenderableWidget(Button.builder(Component.translatable("menu.singleplayer"), b -> {
            if (minecraft.level != null) minecraft.setScreen(null);
        }).bounds(width / 2 - 100, top, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.multiplayer"), b -> {})
                .bounds(width / 2 - 100, top + 24, 200, 20).build());
        // The loader's mod list (Forge, NeoForge; ModMenu on Fabric) with this one mod: its Config button at once.
        addRenderableWidget(Button.builder(Component.literal("Mods"), b -> {
            Screen config = standin.Loaders.modConfigScreen(this);
            if (config != null) minecraft.setScreen(config);
        }).bounds(width / 2 - 100, top + 48, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("options.language"), b -> {})
                .bounds(width / 2 - 124, top + 84, 20, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.options"), b -> {})
                .bounds(width / 2 - 100, top + 84, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.quit"), b -> {})
                .bounds(width / 2 + 2, top + 84, 98, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, "MINECRAFT", width / 2, 30, 0xFFFFFFFF);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; }
}
