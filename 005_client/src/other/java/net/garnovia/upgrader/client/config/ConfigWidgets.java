/*
 * Static helpers for the config screens: an item-readiness check, screen switching, an input
 * filter that keeps an EditBox numeric, render and tooltip forwarding, and two list base classes.
 * RowList caps how wide its rows get and gives the inner left and right edges, while Row turns the
 * list's per-entry render call into a drawRow call with the entry's content bounds, so subclasses
 * only draw inside those bounds.
 */
package net.garnovia.upgrader.client.config;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Small widget and rendering helpers shared by the config screens.
 */
final class ConfigWidgets {

	static boolean itemsUsable() {
		// built-in item holders may not have their component maps bound yet
		return Items.STONE.builtInRegistryHolder().areComponentsBound();
	}

	static void open(Screen screen) {
		Minecraft.getInstance().setScreen(screen);
	}

	/**
	 * The one-element array lets the responder lambda update the last accepted text. For example,
	 * if the box holds "12" and "12a" is typed, the text goes back to "12" and onAccepted is not
	 * called; typing "125" is stored and passed on.
	 */
	static void numericInput(EditBox box, boolean whole, Consumer<String> onAccepted) {
		// Revert text that is not numeric; otherwise remember it and pass it on.
		String[] previous = { box.getValue() };
		box.setResponder(text -> {
			if (!UpgraderConfigScreen.numeric(text, whole)) {
				box.setValue(previous[0]);
			} else {
				previous[0] = text;
				onAccepted.accept(text);
			}
		});
	}

	static void draw(AbstractWidget widget, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Queues the lines to be drawn as a tooltip at the mouse position on the next frame.
	 */
	static void tooltip(Screen screen, GuiGraphicsExtractor graphics, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
		graphics.setTooltipForNextFrame(lines, mouseX, mouseY);
	}


	static void itemTooltip(GuiGraphicsExtractor graphics, ItemStack stack, int mouseX, int mouseY) {
		Font font = Minecraft.getInstance().font;
		graphics.setTooltipForNextFrame(font, stack, mouseX, mouseY);
	}

	/**
	 * List base whose rows are capped at a maximum width.
	 */
	abstract static class RowList<E extends Row<E>> extends ContainerObjectSelectionList<E> {

		private final int maxRowWidth;

		RowList(Minecraft minecraft, int fullWidth, int height, int y, int rowHeight, int maxRowWidth) {
			super(minecraft, fullWidth, height, y, rowHeight);
			this.maxRowWidth = maxRowWidth;
		}

		@Override
		public int getRowWidth() {
			// The row width is the list width less 24, but never more than maxRowWidth: a 300-wide
			// list with a cap of 220 gives 220, and a 200-wide list gives 176.
			return Math.min(this.width - 24, this.maxRowWidth);
		}

		/**
		 * Content edges sit 2 pixels inside the row on each side.
		 */
		int contentRight() {
			return this.getRowRight() - 2;
		}

		int contentLeft() {
			return this.getRowLeft() + 2;
		}
	}

	abstract static class Row<E extends Row<E>> extends ContainerObjectSelectionList.Entry<E> {

		abstract void drawRow(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int mouseX, int mouseY, float partialTick);

		@Override
		public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
			// The entry's content position and size are passed on, and the hovered flag is not, so
			// drawRow works in content coordinates and must check the mouse position itself if it
			// needs hover.
			this.drawRow(graphics, this.getContentX(), this.getContentY(), this.getContentWidth(), this.getContentHeight(), mouseX, mouseY, partialTick);
		}
	}

	private ConfigWidgets() {
	}
}
