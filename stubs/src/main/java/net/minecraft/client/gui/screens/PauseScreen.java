/*
 * Stand-in for net.minecraft.client.gui.screens.PauseScreen: the game menu opened with Escape in a world.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.translatable(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void init() {
        // Only two of Minecraft's pause-menu buttons: here Options does nothing, and there is no
        // save-and-quit button.
        if (!showPauseMenu) return;
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"), b -> minecraft.setScreen(null))
                .bounds(width / 2 - 102, height / 4 + 24 - 16, 204, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.options"), b -> {})
                .bounds(width / 2 - 102, height / 4 + 96 - 16, 98, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, showPauseMenu ? 40 : 10, 0xFFFFFFFF);
    }
}
