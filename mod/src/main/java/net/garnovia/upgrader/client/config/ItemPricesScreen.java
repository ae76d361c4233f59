/*
 * Lists one row per registered item except air and lets the user edit per-item price overrides,
 * multipliers and blacklist entries, which rows write straight into the shared draft through their
 * widgets' callbacks. Base prices are passed in, computed asynchronously on the integrated server,
 * or taken from the last-world snapshot, and each arrival restyles the rows. refilter rebuilds the
 * visible list from allRows whenever search, filter or sort changes, but does nothing until init
 * has created the list. render draws column headings with the same right-to-left layout as each
 * row, and rows report the hovered icon so its item tooltip is queued after the list has drawn.
 */
package net.garnovia.upgrader.client.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Per-item price view: lists every registered item with its base price (as a hint), a typed price override, a
 * multiplier, the resulting final price and a blacklist toggle. Rows can be filtered by kind or search text and sorted
 * by name or final price. Base prices come from the running singleplayer server, from the server that opened this
 * screen, or from the snapshot kept from the last world.
 */
public class ItemPricesScreen extends Screen {
	/**
	 * Columns are laid out leftwards from the row's right edge: toggle, gap, final, gap,
	 * multiplier, the "×" slot, then price; e.g. rowRight 400 gives toggleX 380, finalX 330, multX
	 * 292, priceX 228.
	 */
	private static final int TOGGLE_W = 20;
	private static final int FINAL_W = 46;
	private static final int MULT_W = 34;
	private static final int PRICE_W = 54;
	private static final int GAP = 4;
	/**
	 * Width reserved between the price and multiplier boxes for the "×" sign, which is centred at
	 * multX - 5.
	 */
	private static final int TIMES_W = 10;

	/**
	 * Cycled in declaration order by the filter button, wrapping back to ALL after CHANGED.
	 */
	private enum Filter { ALL, BLOCKS, ITEMS, CHANGED }

	private enum Sort { NAME, PRICE_UP, PRICE_DOWN }

	/**
	 * The lowercased name selects the status-line translation key, so every constant needs a
	 * matching key.
	 */
	private enum Source { COMPUTING, LIVE, SERVER, LAST_WORLD, NONE, FAILED }

	private final UpgraderConfigScreen parent;
	/**
	 * Edits go into this object as they are typed; there is no separate apply step on this screen.
	 */
	private final ConfigSnapshot draft;
	/**
	 * When false, both boxes are read-only and the blacklist toggle is inactive.
	 */
	private final boolean editable;
	private final List<ItemRow> allRows = new ArrayList<>();
	private Map<String, Double> basePrices; // null while computing or when unavailable
	private Source source;
	private Filter filter = Filter.ALL;
	private Sort sort = Sort.NAME;
	private String query = "";
	private PriceList list;
	private EditBox searchBox;
	/**
	 * Reset at the start of each render and set by whichever row's icon is under the cursor.
	 */
	private ItemStack hoveredStack; // set by rows during render for the item tooltip pass

	ItemPricesScreen(UpgraderConfigScreen parent, ConfigSnapshot draft, Map<String, Double> basePrices, boolean editable) {
		super(Component.translatable("config.upgrader.item_prices.title"));
		this.parent = parent;
		this.draft = draft;
		this.editable = editable;
		// Prices handed in by the opening server are used as-is, so no fetch happens.
		if (basePrices != null) {
			this.basePrices = basePrices;
			this.source = Source.SERVER;
		} else {
			// Runs before allRows is filled; the synchronous branch sets basePrices in time for
			// each row's first restyle.
			fetchPrices();
		}
		// Rows are built once here and kept, so re-running init on resize reuses the same rows and
		// their typed text.
		for (Item item : BuiltInRegistries.ITEM) {
			if (item == Items.AIR) {
				continue;
			}
			allRows.add(new ItemRow(item));
		}
	}

	/**
	 * Loads the base prices: computed on the integrated server's thread when a singleplayer world is running (the rows
	 * are restyled once the result arrives), otherwise the snapshot kept from the last world.
	 */
	private void fetchPrices() {
		Minecraft minecraft = Minecraft.getInstance();
		IntegratedServer server = minecraft.getSingleplayerServer();
		// Only a running singleplayer world can compute live prices.
		if (server != null) {
			source = Source.COMPUTING;
			// The computation runs on the server thread, and the result is handed back through
			// minecraft.execute so screen fields and rows change on the client thread.
			server.submit(() -> ItemValues.basePrices(server.overworld())).whenComplete((prices, error) -> minecraft.execute(() -> {
				basePrices = prices;
				// An exception or a null map yields FAILED with basePrices possibly null, leaving
				// only typed overrides to price rows.
				source = error == null && prices != null ? Source.LIVE : Source.FAILED;
				// Refreshes each price hint from the new base prices.
				for (ItemRow row : allRows) {
					row.restyle();
				}
				// Keeps the scroll position, but the order can still change when sorting by price.
				refilter(false);
			}));
		} else {
			basePrices = ItemValues.lastBasePrices();
			source = basePrices != null ? Source.LAST_WORLD : Source.NONE;
		}
	}

	@Override
	protected void init() {
		// The list spans y 58 to height - 46, leaving room for the headings at 46, the status at
		// height - 40 and Back at height - 27.
		int listTop = 58;
		int listBottom = height - 46;
		list = new PriceList(minecraft, width, listBottom - listTop, listTop);
		addRenderableWidget(list);
		// Capped at min(width - 24, 460) by RowList; e.g. width 300 gives 276, and the search box
		// gets 276 - 2 * 78 = 120.
		int rowWidth = list.getRowWidth();
		int left = (width - rowWidth) / 2;
		int buttonWidth = 74;
		int searchWidth = rowWidth - 2 * (buttonWidth + GAP);
		searchBox = new EditBox(font, left, 22, searchWidth, 18, Component.translatable("config.upgrader.search"));
		searchBox.setHint(Component.translatable("config.upgrader.search").withStyle(ChatFormatting.DARK_GRAY));
		// Restores the previous query when init runs again.
		searchBox.setValue(query);
		searchBox.setResponder(text -> {
			// Trimmed and lowercased so matches can compare it with lowerName and the id.
			query = text.trim().toLowerCase(Locale.ROOT);
			refilter(true);
		});
		addRenderableWidget(searchBox);
		addRenderableWidget(Button.builder(filterLabel(), button -> {
			filter = Filter.values()[(filter.ordinal() + 1) % Filter.values().length];
			button.setMessage(filterLabel());
			refilter(true);
		}).bounds(left + searchWidth + GAP, 21, buttonWidth, 20).build());
		addRenderableWidget(Button.builder(sortLabel(), button -> {
			sort = Sort.values()[(sort.ordinal() + 1) % Sort.values().length];
			button.setMessage(sortLabel());
			refilter(true);
		}).bounds(left + searchWidth + GAP + buttonWidth + GAP, 21, buttonWidth, 20).build());
		addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> onClose())
				.bounds(width / 2 - 75, height - 27, 150, 20).build());
		// Fills the list for the first time, since earlier calls returned early while list was
		// null.
		refilter(false);
		setInitialFocus(searchBox);
	}

	private Component filterLabel() {
		return Component.translatable("config.upgrader.filter." + filter.name().toLowerCase(Locale.ROOT));
	}

	private Component sortLabel() {
		return Component.translatable("config.upgrader.sort." + sort.name().toLowerCase(Locale.ROOT));
	}

	/**
	 * No-op before init because the list does not exist yet.
	 */
	private void refilter(boolean resetScroll) {
		if (list == null) {
			return;
		}
		List<ItemRow> shown = new ArrayList<>();
		for (ItemRow row : allRows) {
			if (row.matches()) {
				shown.add(row);
			}
		}
		Comparator<ItemRow> name = Comparator.comparing(row -> row.lowerName);
		// Unpriced rows map to MAX_VALUE and sort after every priced row.
		Comparator<ItemRow> finalPrice = Comparator.comparingDouble(row -> {
			double price = row.finalPrice();
			return Double.isNaN(price) ? Double.MAX_VALUE : price;
		});
		shown.sort(switch (sort) {
			case NAME -> name;
			case PRICE_UP -> finalPrice.thenComparing(name);
			// Negates the price for descending order but keeps unpriced rows at MAX_VALUE, so they
			// stay last; ties fall back to name.
			case PRICE_DOWN -> Comparator.comparingDouble((ItemRow row) -> {
				double price = row.finalPrice();
				return Double.isNaN(price) ? Double.MAX_VALUE : -price;
			}).thenComparing(name);
		});
		list.show(shown);
		if (resetScroll) {
			list.setScrollAmount(0);
		}
	}

	@Override
	public void onClose() {
		ConfigWidgets.open(parent);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Cleared so a tooltip appears only when a row set it during this frame's list render.
		hoveredStack = null;
		super.render(graphics, mouseX, mouseY, partialTick);
		graphics.drawCenteredString(font, title, width / 2, 8, UpgraderConfigScreen.TEXT);
		// Same column arithmetic as drawRow, so the headings line up above the row widgets.
		int rowRight = list.contentRight();
		int headerY = 46;
		int toggleX = rowRight - TOGGLE_W;
		int finalX = toggleX - GAP - FINAL_W;
		int multX = finalX - GAP - MULT_W;
		int priceX = multX - TIMES_W - PRICE_W;
		graphics.drawString(font, Component.translatable("config.upgrader.column.item"), list.contentLeft(), headerY, UpgraderConfigScreen.MUTED);
		heading(graphics, "price", priceX, PRICE_W, headerY, false, mouseX, mouseY);
		heading(graphics, "multiplier", multX, MULT_W, headerY, false, mouseX, mouseY);
		heading(graphics, "final", finalX, FINAL_W, headerY, true, mouseX, mouseY);
		// Widened by 6 pixels on each side of the toggle, making the centred label and its hover
		// area larger than the button.
		heading(graphics, "blacklist", toggleX - 6, TOGGLE_W + 12, headerY, false, mouseX, mouseY);
		// The arguments are the number of rows passing the filter and the total number of item
		// rows.
		Component status = Component.translatable("config.upgrader.prices." + source.name().toLowerCase(Locale.ROOT), list.shownCount(), allRows.size());
		graphics.drawCenteredString(font, status, width / 2, height - 40, UpgraderConfigScreen.MUTED);
		if (hoveredStack != null) {
			ConfigWidgets.itemTooltip(graphics, hoveredStack, mouseX, mouseY);
		}
	}

	private void heading(GuiGraphics graphics, String key, int x, int width, int y, boolean right, int mouseX, int mouseY) {
		Component label = Component.translatable("config.upgrader.column." + key);
		if (right) {
			// Right-aligned to match the right-aligned final price text in each row.
			graphics.drawString(font, label, x + width - font.width(label), y, UpgraderConfigScreen.MUTED);
		} else {
			graphics.drawCenteredString(font, label, x + width / 2, y, UpgraderConfigScreen.MUTED);
		}
		// The hover area runs from 2 pixels above the label to 10 below its top.
		if (mouseX >= x && mouseX < x + width && mouseY >= y - 2 && mouseY < y + 10) {
			ConfigWidgets.tooltip(this, graphics, font.split(Component.translatable("config.upgrader.column." + key + ".tooltip"), 220), mouseX, mouseY);
		}
	}

	private static final class PriceList extends ConfigWidgets.RowList<ItemRow> {
		PriceList(Minecraft minecraft, int width, int height, int top) {
			// Rows are 24 pixels tall and at most 460 wide.
			super(minecraft, width, height, top, 24, 460);
		}

		void show(List<ItemRow> rows) {
			replaceEntries(rows);
		}

		int shownCount() {
			return children().size();
		}
	}

	private final class ItemRow extends ConfigWidgets.Row<ItemRow> {
		private final ItemStack stack;
		private final String id;
		private final String name;
		private final String lowerName;
		private final boolean isBlock;
		private final boolean builtInBlacklisted;
		private final EditBox priceBox;
		private final EditBox multBox;
		private final Button toggle;

		/**
		 * Each row owns its own widgets and reads and writes the draft entries keyed by the item's
		 * id.
		 */
		ItemRow(Item item) {
			this.stack = new ItemStack(item);
			this.id = Ids.of(item);
			this.name = stack.getHoverName().getString();
			this.lowerName = name.toLowerCase(Locale.ROOT);
			this.isBlock = item instanceof BlockItem;
			this.builtInBlacklisted = ItemValues.isBuiltInBlacklisted(item);
			Component itemName = stack.getHoverName();
			Font font = Minecraft.getInstance().font;
			this.priceBox = new EditBox(font, 0, 0, PRICE_W, 16, itemName);
			priceBox.setMaxLength(21);
			priceBox.setEditable(editable);
			// An existing override is shown in exact form so that re-editing keeps its full value.
			Double override = draft.valueOverrides.get(id);
			if (override != null) {
				priceBox.setValue(UpgraderConfigScreen.exact(override));
			}
			priceBox.setTooltip(Tooltip.create(Component.translatable("config.upgrader.column.price.tooltip")));
			// Blank or unparsable text and values of zero or below all remove the override, while
			// the box keeps its text, which restyle then colours.
			ConfigWidgets.numericInput(priceBox, false, text -> {
				Double parsed = UpgraderConfigScreen.parse(text);
				if (parsed == null) {
					draft.valueOverrides.remove(id);
				} else if (parsed > 0) {
					draft.valueOverrides.put(id, parsed);
				} else {
					draft.valueOverrides.remove(id); // 0/negative = no override.
				}
				restyle();
			});
			this.multBox = new EditBox(font, 0, 0, MULT_W, 16, itemName);
			multBox.setMaxLength(12);
			multBox.setEditable(editable);
			multBox.setHint(Component.literal("1").withStyle(ChatFormatting.DARK_GRAY));
			Double existing = draft.valueMultipliers.get(id);
			if (existing != null) {
				multBox.setValue(UpgraderConfigScreen.exact(existing));
			}
			multBox.setTooltip(Tooltip.create(Component.translatable("config.upgrader.column.multiplier.tooltip")));
			ConfigWidgets.numericInput(multBox, false, text -> {
				Double parsed = UpgraderConfigScreen.parse(text);
				// A multiplier of 1 is also removed, so typing it does not mark the row as
				// changed.
				if (parsed == null || parsed <= 0 || parsed == 1) {
					draft.valueMultipliers.remove(id); // blank/non-positive/1 = no multiplier.
				} else {
					draft.valueMultipliers.put(id, parsed);
				}
				restyle();
			});
			// remove reports whether the id was present, so one click flips its membership in the
			// draft blacklist.
			this.toggle = Button.builder(Component.empty(), button -> {
				if (!draft.blacklist.remove(id)) {
					draft.blacklist.add(id);
				}
				restyle();
			}).size(TOGGLE_W, 16).build();
			restyle();
		}

		private boolean blacklisted() {
			// The built-in blacklist counts for display but is never stored in the draft.
			return builtInBlacklisted || draft.blacklist.contains(id);
		}

		/** True when the UI carries a per-item adjustment (price override, multiplier, or blacklist). */
		private boolean changed() {
			// Feeds the CHANGED filter and the highlighted name colour; a built-in blacklisting
			// does not count.
			return draft.valueOverrides.containsKey(id) || draft.valueMultipliers.containsKey(id) || draft.blacklist.contains(id);
		}

		boolean matches() {
			boolean byKind = switch (filter) {
				case ALL -> true;
				case BLOCKS -> isBlock;
				case ITEMS -> !isBlock;
				case CHANGED -> changed();
			};
			if (!byKind) {
				return false;
			}
			// Matches on the lowercased display name or on the raw id text.
			return query.isEmpty() || lowerName.contains(query) || id.contains(query);
		}

		/** The resolved final price with all overrides/multipliers applied, or NaN when unpriced (or still computing). */
		double finalPrice() {
			// A typed override replaces the base price, then the global and per-item multipliers
			// both apply; e.g. base 10, global 2, item 1.5 gives 30.
			Double base = draft.valueOverrides.get(id);
			if (base == null && basePrices != null) {
				base = basePrices.get(id);
			}
			if (base == null) {
				return Double.NaN;
			}
			return base * draft.globalValueMultiplier * draft.valueMultipliers.getOrDefault(id, 1.0D);
		}

		private void restyle() {
			String typed = priceBox.getValue();
			Double parsed = UpgraderConfigScreen.parse(typed);
			// Empty text uses the normal colour, a positive number CHANGED, and anything else
			// INVALID.
			priceBox.setTextColor(typed.isEmpty() ? UpgraderConfigScreen.TEXT
					: (parsed != null && parsed > 0) ? UpgraderConfigScreen.CHANGED : UpgraderConfigScreen.INVALID);
			String typedMult = multBox.getValue();
			Double parsedMult = UpgraderConfigScreen.parse(typedMult);
			multBox.setTextColor(typedMult.isEmpty() ? UpgraderConfigScreen.TEXT
					: (parsedMult != null && parsedMult > 0) ? UpgraderConfigScreen.CHANGED : UpgraderConfigScreen.INVALID);
			Double base = basePrices == null ? null : basePrices.get(id);
			// The hint shows the rounded base price, or "?" while it is unknown.
			priceBox.setHint(Component.literal(base == null ? "?" : UpgraderConfigScreen.rounded(base)).withStyle(ChatFormatting.DARK_GRAY));
			// Built-in entries get a disabled toggle, so they cannot be removed from here.
			if (builtInBlacklisted) {
				toggle.active = false;
				toggle.setMessage(Component.literal("✖").withStyle(ChatFormatting.DARK_GRAY));
				toggle.setTooltip(Tooltip.create(Component.translatable("config.upgrader.blacklist.builtin")));
			} else {
				toggle.active = editable;
				boolean blacklisted = draft.blacklist.contains(id);
				toggle.setMessage(Component.literal(blacklisted ? "✖" : "✔").withStyle(blacklisted ? ChatFormatting.RED : ChatFormatting.GREEN));
				toggle.setTooltip(Tooltip.create(Component.translatable(blacklisted ? "config.upgrader.blacklist.on" : "config.upgrader.blacklist.off")));
			}
		}

		@Override
		void drawRow(GuiGraphics graphics, int x, int y, int width, int height, int mouseX, int mouseY, float partialTick) {
			int rowRight = x + width;
			int centerY = y + height / 2;
			int boxY = centerY - 8;
			int toggleX = rowRight - TOGGLE_W;
			int finalX = toggleX - GAP - FINAL_W;
			int multX = finalX - GAP - MULT_W;
			int priceX = multX - TIMES_W - PRICE_W;
			graphics.renderItem(stack, x, centerY - 8);
			// Name and id are cut to the space between the icon's right side (x + 20) and the
			// price box, less one gap.
			int labelWidth = priceX - GAP - (x + 20);
			boolean configured = changed();
			graphics.drawString(font, font.plainSubstrByWidth(name, labelWidth), x + 20, centerY - 9,
					blacklisted() ? UpgraderConfigScreen.MUTED : (configured ? UpgraderConfigScreen.CHANGED : UpgraderConfigScreen.TEXT));
			graphics.drawString(font, font.plainSubstrByWidth(id, labelWidth), x + 20, centerY + 1, 0xFF707070);
			// Hit test over the 16 by 16 item icon.
			if (mouseX >= x && mouseX < x + 16 && mouseY >= centerY - 8 && mouseY < centerY + 8) {
				hoveredStack = stack;
			}
			place(priceBox, priceX, boxY, graphics, mouseX, mouseY, partialTick);
			graphics.drawCenteredString(font, "×", multX - 5, centerY - 4, UpgraderConfigScreen.MUTED);
			place(multBox, multX, boxY, graphics, mouseX, mouseY, partialTick);
			double price = finalPrice();
			// Blacklisted rows show a dash whatever their computed price.
			String finalText = blacklisted() ? "—" : (Double.isNaN(price) ? "?" : UpgraderConfigScreen.rounded(price));
			graphics.drawString(font, finalText, finalX + FINAL_W - font.width(finalText), centerY - 4,
					blacklisted() ? UpgraderConfigScreen.MUTED : UpgraderConfigScreen.TEXT);
			place(toggle, toggleX, boxY, graphics, mouseX, mouseY, partialTick);
		}

		/**
		 * Widgets are created at 0,0 and repositioned every frame because rows move as the list
		 * scrolls.
		 */
		private void place(AbstractWidget widget, int x, int y, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			widget.setX(x);
			widget.setY(y);
			ConfigWidgets.draw(widget, graphics, mouseX, mouseY, partialTick);
		}

		@Override
		public List<? extends GuiEventListener> children() {
			// Exposes the three widgets so clicks, typing and focus inside the row reach them.
			return List.of(priceBox, multBox, toggle);
		}

		@Override
		public List<? extends NarratableEntry> narratables() {
			return List.of(priceBox, multBox, toggle);
		}
	}
}
