package net.garnovia.upgrader.client.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.class_1132;
import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6379;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

/**
 * In-game browser for every item's pricing. Shows the computed base price, the final price after
 * per-item and global multipliers, and inline editors for the per-item override / multiplier / blacklist.
 *
 * <p>Base prices come from the connected server's prices when given, else from the integrated
 * server's {@link ItemValues#basePrices} computation (off-thread), or — with no integrated server —
 * the last world's cached prices. If none is available the base column reads "?".
 *
 * <p>Edits are written into the given draft snapshot; the editors are disabled unless the screen
 * is opened as editable.
 */
public class ItemPricesScreen extends class_437 {

	/** Item classes shown in the browser. */
	private enum Filter { ALL, BLOCKS, ITEMS, CHANGED }

	private enum Sort { NAME, PRICE_UP, PRICE_DOWN }

	/** Where the shown base prices came from. */
	private enum Source { COMPUTING, LIVE, SERVER, LAST_WORLD, NONE, FAILED }

	private static final int TOGGLE_W = 20;
	private static final int FINAL_W = 46;
	private static final int MULT_W = 34;
	private static final int PRICE_W = 54;
	private static final int GAP = 4;
	private static final int TIMES_W = 10; // the "×" glyph between price and multiplier boxes

	private final UpgraderConfigScreen parent;
	private final ConfigSnapshot draft;
	private final boolean editable;
	private final List<ItemRow> allRows = new ArrayList<>();

	private Map<String, Double> basePrices;
	private Source source;
	private Filter filter = Filter.ALL;
	private Sort sort = Sort.NAME;
	private String query = "";

	// Built in init.
	private PriceList list;
	private class_342 searchBox;
	private class_1799 hoveredStack;

	/**
	 * @param serverPrices the connected server's computed base prices, or {@code null} to resolve a
	 *                     locally-computed price set (this world's, else the last world's cache).
	 */
	ItemPricesScreen(UpgraderConfigScreen parent, ConfigSnapshot draft,
			Map<String, Double> serverPrices, boolean editable) {
		super(class_2561.method_43471("config.upgrader.item_prices.title"));
		this.parent = parent;
		this.draft = draft;
		this.editable = editable;

		// Server prices are used as given, and no local computation is started.
		if (serverPrices != null) {
			this.basePrices = serverPrices;
			this.source = Source.SERVER;
		} else {
			fetchPrices();
		}

		for (class_1792 item : class_7923.field_41178) {
			if (item == class_1802.field_8162) continue; // skip air
			allRows.add(new ItemRow(item));
		}
	}

	/** Resolves the local-server price set off-thread, with the last-world / failure fallbacks. */
	private void fetchPrices() {
		class_310 mc = class_310.method_1551();
		class_1132 server = mc.method_1576();
		if (server != null) {
			// Until the computation completes, basePrices stays null, so final prices are NaN and
			// read "?".
			this.source = Source.COMPUTING;
			server.method_5385(() -> ItemValues.basePrices(server.method_30002()))
					.whenComplete((prices, error) -> mc.execute(() -> {
						this.basePrices = prices;
						this.source = (error == null && prices != null) ? Source.LIVE : Source.FAILED;
						// Each row's placeholder was built from the old price map, so every row is
						// restyled. refilter(false) keeps the scroll position, and refilter does
						// nothing if init has not built the list yet.
						for (ItemRow row : allRows) row.restyle();
						refilter(false);
					}));
		} else {
			this.basePrices = ItemValues.lastBasePrices();
			this.source = (this.basePrices != null) ? Source.LAST_WORLD : Source.NONE;
		}
	}

	@Override
	protected void method_25426() { //init()
		int listTop = 58;
		int listBottom = this.field_22790 - 46;
		this.list = new PriceList(this.field_22787, this.field_22789, listBottom - listTop, listTop);
		this.method_37063(this.list);
		int w = list.method_25322();
		int x = (this.field_22789 - w) / 2;

		int y = 22;
		int filterW = 74;
		int sortW = 74;
		int searchW = w - filterW - sortW - GAP * 2;
		this.searchBox = new class_342(this.field_22793, x, y, searchW, 18,
				class_2561.method_43471("config.upgrader.search"));
		this.searchBox.method_47404(class_2561.method_43471("config.upgrader.search").method_27692(class_124.field_1063));
		// The text comes from the stored query, so a second init keeps the search.
		this.searchBox.method_1852(this.query);
		this.searchBox.method_1863(text -> {
			this.query = text.trim().toLowerCase(java.util.Locale.ROOT);
			refilter(true);
		});
		this.method_37063(this.searchBox);

		this.method_37063(class_4185.method_46430(filterLabel(), b -> {
			// Wraps after the last constant. CHANGED goes back to ALL, and PRICE_DOWN goes back to
			// NAME.
			this.filter = Filter.values()[(this.filter.ordinal() + 1) % Filter.values().length];
			b.method_25355(filterLabel());
			refilter(true);
		}).method_46434(x + searchW + GAP, y - 1, filterW, 20).method_46431());
		this.method_37063(class_4185.method_46430(sortLabel(), b -> {
			this.sort = Sort.values()[(this.sort.ordinal() + 1) % Sort.values().length];
			b.method_25355(sortLabel());
			refilter(true);
		}).method_46434(x + searchW + GAP + filterW + GAP, y - 1, sortW, 20).method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), b -> this.method_25419())
				.method_46434(this.field_22789 / 2 - 75, this.field_22790 - 27, 150, 20).method_46431());

		refilter(false);
		this.method_48265(this.searchBox);
	}

	private class_2561 filterLabel() {
		return class_2561.method_43471("config.upgrader.filter." + filter.name().toLowerCase(java.util.Locale.ROOT));
	}

	private class_2561 sortLabel() {
		return class_2561.method_43471("config.upgrader.sort." + sort.name().toLowerCase(java.util.Locale.ROOT));
	}

	/** Rebuilds the visible list from the filter, query, and sort. */
	private void refilter(boolean toTop) {
		if (list == null) return;
		List<ItemRow> shown = new ArrayList<>();
		for (ItemRow row : allRows) if (row.matches()) shown.add(row);
		Comparator<ItemRow> byName = Comparator.comparing(r -> r.lowerName);
		// Unknown prices sort last under price order rather than as zero.
		Comparator<ItemRow> byPrice = Comparator.comparingDouble(r -> {
			double p = r.finalPrice();
			return Double.isNaN(p) ? Double.MAX_VALUE : p;
		});
		Comparator<ItemRow> comparator = switch (sort) {
			case NAME -> byName;
			case PRICE_UP -> byPrice.thenComparing(byName);
			// Negating the price gives a descending order while NaN stays last. For example,
			// prices 5, 20 and NaN order as -20, -5, MAX_VALUE.
			case PRICE_DOWN -> Comparator.<ItemRow>comparingDouble(r -> {
				double p = r.finalPrice();
				return Double.isNaN(p) ? Double.MAX_VALUE : -p;
			}).thenComparing(byName);
		};
		shown.sort(comparator);
		list.show(shown);
		if (toTop) list.method_44382(0);
	}

	@Override
	public void method_25419() {
		ConfigWidgets.open(parent);
	}

	@Override
	public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Rows set hoveredStack while they draw inside super's render, so it is cleared first.
		// Otherwise a stale tooltip would outlive the hover.
		hoveredStack = null;
		super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
		guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFFFF);

		// Column header. Right-aligned labels sit over their (right-aligned) number cells; centred
		// labels over their centred editboxes. "x" divides price from multiplier.
		int rl = list.contentRight();
		int hy = 46;
		// The columns are laid out right to left, and drawRow repeats the same arithmetic; both
		// must change together. For example, with rl = 400: blX = 380, fX = 330, mX = 292 and pX =
		// 228.
		int blX = rl - TOGGLE_W;
		int fX = blX - GAP - FINAL_W;
		int mX = fX - GAP - MULT_W;
		int pX = mX - TIMES_W - PRICE_W;
		guiGraphics.method_27535(this.field_22793, class_2561.method_43471("config.upgrader.column.item"),
				list.contentLeft(), hy, 0xFFA0A0A0);
		heading(guiGraphics, "price", pX, PRICE_W, hy, false, mouseX, mouseY);
		heading(guiGraphics, "multiplier", mX, MULT_W, hy, false, mouseX, mouseY);
		heading(guiGraphics, "final", fX, FINAL_W, hy, true, mouseX, mouseY);
		// blX - 6 with a width of 32 puts the label's centre at blX + 10, the middle of the
		// 20-wide toggle.
		heading(guiGraphics, "blacklist", blX - 6, 32, hy, false, mouseX, mouseY);

		// Status / counts.
		class_2561 status = class_2561.method_43469(
				"config.upgrader.prices." + source.name().toLowerCase(java.util.Locale.ROOT),
				list.shownCount(), allRows.size());
		guiGraphics.method_27534(this.field_22793, status, this.field_22789 / 2, this.field_22790 - 40, 0xFFA0A0A0);

		// Last so the native tooltip floats above every row and widget.
		if (hoveredStack != null) ConfigWidgets.itemTooltip(guiGraphics, hoveredStack, mouseX, mouseY);
	}

	private void heading(class_332 g, String key, int colX, int w, int y, boolean rightAligned,
			int mouseX, int mouseY) {
		class_2561 label = class_2561.method_43471("config.upgrader.column." + key);
		if (rightAligned) {
			g.method_27535(this.field_22793, label, colX + w - this.field_22793.method_27525(label), y, 0xFFA0A0A0);
		} else {
			g.method_27534(this.field_22793, label, colX + w / 2, y, 0xFFA0A0A0);
		}
		// Hovering the heading explains the column.
		if (mouseX >= colX && mouseX < colX + w && mouseY >= y - 2 && mouseY < y + 10) {
			ConfigWidgets.tooltip(this, g,
					this.field_22793.method_1728(
							class_2561.method_43471("config.upgrader.column." + key + ".tooltip"), 220),
					mouseX, mouseY);
		}
	}

	// ---- the list ------------------------------------------------------------

	private static final class PriceList extends ConfigWidgets.RowList<ItemRow> {
		PriceList(class_310 mc, int width, int height, int top) {
			super(mc, width, height, top, 24, 460);
		}

		void show(List<ItemRow> rows) {
			this.method_25314(rows);
		}

		int shownCount() {
			return this.method_25396().size();
		}
	}

	// ---- a row ---------------------------------------------------------------

	private final class ItemRow extends ConfigWidgets.Row<ItemRow> {
		private final class_1799 stack;
		private final String id;
		private final String name;
		private final String lowerName;
		private final boolean isBlock;
		private final boolean builtInBlacklisted;

		private final class_342 priceBox;
		private final class_342 multBox;
		private final class_4185 toggle;

		ItemRow(class_1792 item) {
			this.stack = new class_1799(item);
			this.id = Ids.of(item);
			this.name = stack.method_7964().getString();
			this.lowerName = name.toLowerCase(java.util.Locale.ROOT);
			this.isBlock = item instanceof class_1747;
			this.builtInBlacklisted = ItemValues.isBuiltInBlacklisted(item);

			class_2561 label = stack.method_7964();
			class_327 font = class_310.method_1551().field_1772;
			this.priceBox = new class_342(font, 0, 0, PRICE_W, 16, label);
			this.priceBox.method_1880(21);
			this.priceBox.method_1888(editable);
			// Explain what the column is, right at the box.
			this.priceBox.method_47400(class_7919.method_47407(
					class_2561.method_43471("config.upgrader.column.price.tooltip")));
			Double override = draft.valueOverrides.get(id);
			if (override != null) priceBox.method_1852(UpgraderConfigScreen.exact(override));
			ConfigWidgets.numericInput(priceBox, false, value -> {
				Double d = UpgraderConfigScreen.parse(value);
				if (d == null) {
					draft.valueOverrides.remove(id);
				} else if (d > 0) {
					draft.valueOverrides.put(id, d);
				} else {
					draft.valueOverrides.remove(id);
				}
				restyle();
			});

			this.multBox = new class_342(font, 0, 0, MULT_W, 16, label);
			this.multBox.method_1880(12);
			this.multBox.method_1888(editable);
			this.multBox.method_47404(class_2561.method_43470("1").method_27692(class_124.field_1063));
			Double mult = draft.valueMultipliers.get(id);
			if (mult != null) multBox.method_1852(UpgraderConfigScreen.exact(mult));
			this.multBox.method_47400(class_7919.method_47407(
					class_2561.method_43471("config.upgrader.column.multiplier.tooltip")));
			ConfigWidgets.numericInput(multBox, false, value -> {
				Double d = UpgraderConfigScreen.parse(value);
				// Blank / 0 / 1 all mean "leave the final price alone"; meaningless to store.
				if (d == null || d <= 0 || d == 1) draft.valueMultipliers.remove(id);
				else draft.valueMultipliers.put(id, d);
				restyle();
			});

			this.toggle = class_4185.method_46430(class_2561.method_43473(), b -> {
				// remove returns false when the id was absent, so this one line flips membership
				// either way.
				if (!draft.blacklist.remove(id)) draft.blacklist.add(id);
				restyle();
			}).method_46437(TOGGLE_W, 16).method_46431();

			restyle();
		}

		private boolean blacklisted() {
			return builtInBlacklisted || draft.blacklist.contains(id);
		}

		/**
		 * The built-in blacklist is not counted, so only draft edits make an item show under the
		 * CHANGED filter.
		 */
		private boolean changed() {
			return draft.valueOverrides.containsKey(id) || draft.valueMultipliers.containsKey(id)
					|| draft.blacklist.contains(id);
		}

		boolean matches() {
			boolean kind = switch (filter) {
				case ALL -> true;
				case BLOCKS -> isBlock;
				case ITEMS -> !isBlock;
				case CHANGED -> changed();
			};
			if (!kind) return false;
			// The query is already trimmed and lowercased, so it matches both the lowercased name
			// and the id as stored.
			return query.isEmpty() || lowerName.contains(query) || id.contains(query);
		}

		/**
		 * The override price if set (else the computed base) times the global and per-item
		 * multipliers. {@code NaN} when no base is known.
		 */
		double finalPrice() {
			Double override = draft.valueOverrides.get(id);
			// An override replaces the computed base rather than scaling it. For example, an
			// override of 10 with a global multiplier of 2 and an item multiplier of 1.5 gives 30.
			Double base = override != null ? override
					: (basePrices != null ? basePrices.get(id) : null);
			if (base == null) return Double.NaN;
			double mult = draft.valueMultipliers.getOrDefault(id, 1.0);
			return base * draft.globalValueMultiplier * mult;
		}

		/** Re-tints both boxes and the toggle after an edit, and updates the computed-base placeholder. */
		private void restyle() {
			String priceRaw = priceBox.method_1882();
			Double p = UpgraderConfigScreen.parse(priceRaw);
			// A blank box stays white. A positive number is gold, and anything else is red.
			priceBox.method_1868(priceRaw.isEmpty() ? 0xFFFFFFFF
					: (p != null && p > 0 ? 0xFFFFD050 : 0xFFFF5555));
			String multRaw = multBox.method_1882();
			Double m = UpgraderConfigScreen.parse(multRaw);
			multBox.method_1868(multRaw.isEmpty() ? 0xFFFFFFFF
					: (m != null && m > 0 ? 0xFFFFD050 : 0xFFFF5555));

			// The computed base is the placeholder: dim and suggestion-styled. It disappears the
			// moment you type, and typing a price sets an override.
			Double base = basePrices == null ? null : basePrices.get(id);
			priceBox.method_47404(class_2561.method_43470(base == null ? "?" : UpgraderConfigScreen.rounded(base))
					.method_27692(class_124.field_1063));

			// A built-in blacklisted item cannot be toggled, even on an editable screen. Its state
			// does not depend on the draft blacklist.
			if (builtInBlacklisted) {
				toggle.field_22763 = false;
				toggle.method_25355(class_2561.method_43470("✖").method_27692(class_124.field_1063));
				toggle.method_47400(class_7919.method_47407(
						class_2561.method_43471("config.upgrader.blacklist.builtin")));
			} else {
				toggle.field_22763 = editable;
				boolean on = draft.blacklist.contains(id);
				toggle.method_25355(class_2561.method_43470(on ? "✖" : "✔")
						.method_27692(on ? class_124.field_1061 : class_124.field_1060));
				toggle.method_47400(class_7919.method_47407(class_2561.method_43471(
						on ? "config.upgrader.blacklist.on" : "config.upgrader.blacklist.off")));
			}
		}

		@Override
		void drawRow(class_332 g, int left, int top, int width, int height,
				int mouseX, int mouseY, float partialTick) {
			int right = left + width;
			int mid = top + height / 2;
			// Centres the 16-high boxes and the item icon on the row.
			int boxY = mid - 8;

			int blX = right - TOGGLE_W;
			int fX = blX - GAP - FINAL_W;
			int mX = fX - GAP - MULT_W;
			int pX = mX - TIMES_W - PRICE_W;

			g.method_51427(stack, left, mid - 8);
			// The name and id start 20 px in, past the 16 px icon, and stop GAP short of the price
			// box.
			int nameMax = pX - GAP - (left + 20);
			boolean changed = changed();
			g.method_25303(field_22793, field_22793.method_27523(name, nameMax), left + 20, mid - 9,
					blacklisted() ? 0xFFA0A0A0 : (changed ? 0xFFFFD050 : 0xFFFFFFFF));
			g.method_25303(field_22793, field_22793.method_27523(id, nameMax), left + 20, mid + 1, 0xFF707070);

			// Hovering the icon shows the item's tooltip.
			if (mouseX >= left && mouseX < left + 16 && mouseY >= mid - 8 && mouseY < mid + 8) {
				hoveredStack = stack;
			}

			place(priceBox, pX, boxY, g, mouseX, mouseY, partialTick);

			// A faint "×" in the gap between the boxes — it phrases the row as price × multiplier.
			g.method_25300(field_22793, "×", mX - TIMES_W / 2, mid - 4, 0xFFA0A0A0);

			place(multBox, mX, boxY, g, mouseX, mouseY, partialTick);

			double fin = finalPrice();
			// A blacklisted row shows a dash even when a price is known.
			String shown = blacklisted() ? "—" : (Double.isNaN(fin) ? "?" : UpgraderConfigScreen.rounded(fin));
			g.method_25303(field_22793, shown, fX + FINAL_W - field_22793.method_1727(shown), mid - 4,
					blacklisted() ? 0xFFA0A0A0 : 0xFFFFFFFF);

			place(toggle, blX, boxY, g, mouseX, mouseY, partialTick);
		}

		private void place(class_339 widget, int x, int y, class_332 g, int mx, int my, float delta) {
			widget.method_46421(x);
			widget.method_46419(y);
			ConfigWidgets.draw(widget, g, mx, my, delta);
		}

		@Override
		public List<? extends class_364> method_25396() {
			return List.of(priceBox, multBox, toggle);
		}

		@Override
		public List<? extends class_6379> method_37025() {
			return List.of(priceBox, multBox, toggle);
		}
	}
}
