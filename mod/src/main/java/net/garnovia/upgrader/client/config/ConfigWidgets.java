package net.garnovia.upgrader.client.config;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

// Package-private shims for the version-dependent calls the config GUI needs. Everything here is a thin wrap of one
// call, so the screens themselves only use these neutral signatures.
final class ConfigWidgets {
	private ConfigWidgets() {}

	/**
	 * Switches the client to the given screen.
	 */
	static void open(Screen screen) {
		Minecraft.getInstance().setScreen(screen);
	}

	/**
	 * Restricts the box to numeric text and reports every change.
	 */
	static void numericInput(EditBox field, boolean integers, Consumer<String> onChange) {
		// Edits the filter rejects are never applied, so the responder only ever sees text that
		// passed the filter.
		field.setFilter(text -> UpgraderConfigScreen.numeric(text, integers));
		field.setResponder(onChange);
	}

	/**
	 * Draws one widget.
	 */
	static void draw(AbstractWidget widget, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		widget.render(graphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Queues a hover tooltip for the next frame.
	 */
	static void tooltip(Screen screen, GuiGraphics graphics, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
		graphics.setTooltipForNextFrame(lines, mouseX, mouseY);
	}

	/**
	 * The item's tooltip at the cursor.
	 */
	static void itemTooltip(GuiGraphics graphics, ItemStack stack, int mouseX, int mouseY) {
		graphics.setTooltipForNextFrame(Minecraft.getInstance().font, stack, mouseX, mouseY);
	}

	/**
	 * A row list whose row width is capped at {@code rowWidth}.
	 */
	static abstract class RowList<E extends Row<E>> extends ContainerObjectSelectionList<E> {
		private final int maxRowWidth;

		RowList(Minecraft minecraft, int width, int height, int top, int itemHeight, int rowWidth) {
			super(minecraft, width, height, top, itemHeight);
			maxRowWidth = rowWidth;
		}

		@Override
		public int getRowWidth() {
			// Leaves at least a 12 px margin on each side, and caps the width for wide screens.
			// For example, width 400 gives min(376, 460) = 376.
			return Math.min(width - 24, maxRowWidth);
		}

		int contentRight() {
			// A 2 px inset keeps the headers and row content off the row's edges. Both sides use
			// the same inset.
			return getRowRight() - 2;
		}

		int contentLeft() {
			return getRowLeft() + 2;
		}
	}

	/**
	 * The per-row entry: routes rendering to a single drawRow with the entry's content rect.
	 */
	static abstract class Row<E extends Row<E>> extends ContainerObjectSelectionList.Entry<E> {
		abstract void drawRow(GuiGraphics graphics, int x, int y, int width, int height, int mouseX, int mouseY, float partialTick);

		@Override
		public void renderContent(GuiGraphics graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
			// Passes the entry's content rectangle, so subclasses lay out against it rather than
			// the full row bounds.
			drawRow(graphics, getContentX(), getContentY(), getContentWidth(), getContentHeight(), mouseX, mouseY, partialTick);
		}
	}
}
