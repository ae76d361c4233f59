package net.garnovia.upgrader.client.config;

import java.util.List;

import net.garnovia.upgrader.UpgraderRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.ItemStack;

/**
 * The small Upgrader button overlaid on vanilla menus: the Upgrader item icon that opens the config screen. It sits to
 * the left of the language button on the title screen (and at the bottom-left on the pause menu).
 */
public class ConfigButton extends Button {
	public static final int SIZE = 20;
	private final ItemStack icon;

	public ConfigButton(int x, int y, Screen parent) {
		super(x, y, SIZE, SIZE, Component.translatable("config.upgrader.title"), button -> ConfigWidgets
				.open(new UpgraderConfigScreen(parent)), DEFAULT_NARRATION);
		this.icon = new ItemStack(UpgraderRegistry.upgraderItem);
		setTooltip(Tooltip.create(Component.translatable("config.upgrader.title")));
	}

	/**
	 * Places just left of the language button if it is present in {@code widgets}, otherwise at a fixed spot left of
	 * the centre.
	 */
	public static ConfigButton forTitleScreen(Screen screen, List<? extends GuiEventListener> widgets) {
		for (GuiEventListener widget : widgets) {
			// The language button is found by its translation key, not by its type or position, so
			// a widget with a literal message never matches.
			if (widget instanceof AbstractWidget abstractWidget && abstractWidget.getMessage()
					.getContents() instanceof TranslatableContents contents && contents.getKey().equals(
					"options.language")) {
				// Same row as the language button, with a 4 px gap to its left.
				return new ConfigButton(abstractWidget.getX() - SIZE - 4, abstractWidget.getY(), screen);
			}
		}
		// Fallback spot when no language button is found. For example, on a 320 x 240 screen this
		// gives x = 160 - 124 - 24 = 12 and y = 60 + 132 = 192.
		return new ConfigButton(screen.width / 2 - 124 - SIZE - 4, screen.height / 4 + 48 + 84, screen);
	}

	/**
	 * Bottom-left corner of the pause menu.
	 */
	public static ConfigButton forPauseScreen(Screen screen) {
		return new ConfigButton(4, screen.height - SIZE - 4, screen);
	}

	@Override
	protected void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
		renderDefaultSprite(graphics);
		// Offsetting by 2 centres the 16 px item icon inside the 20 px button.
		graphics.renderItem(icon, getX() + 2, getY() + 2);
	}
}
