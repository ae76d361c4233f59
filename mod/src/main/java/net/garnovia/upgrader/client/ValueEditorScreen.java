/*
 * Client screen for editing item values and economy settings, with two views that share one panel
 * and footer. In the item view, the filtered and sorted list of registry items is paged through
 * one fixed set of reusable rows. In the economy view, one row is shown per entry of
 * Config.ECONOMY_KEYS. Saving parses a row's text and sends a serverbound packet. Values arriving
 * later reach the open instance through the static currentlyOpen reference and the two refresh
 * hooks, which re-sort and rebind rows from ClientValueCache or ClientEconomy.
 */
package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.garnovia.upgrader.Config;
import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.network.ModNetwork;
import net.garnovia.upgrader.network.ServerboundRequestEconomyPacket;
import net.garnovia.upgrader.network.ServerboundRequestValuesPacket;
import net.garnovia.upgrader.network.ServerboundSetEconomyPacket;
import net.garnovia.upgrader.network.ServerboundSetItemValuePacket;
import net.garnovia.upgrader.registry.ModSounds;
import net.garnovia.upgrader.value.BaseValues;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * Visibility of the shared widgets is switched by updateVisibility, so both sets of rows always
 * exist while the screen is set up.
 */
public class ValueEditorScreen extends Screen {
    /**
     * Only a starting value; it is recomputed from the layout each time the widgets are built.
     */
    private int rowsPerPage = 8;
    private static final int ROW_HEIGHT = 22;
    private static final int LIST_TOP = 92;

    /** Halbe Breite des Panels. */
    private static final int PANEL_HALF = 176;

    /**
     * Indexed by sortMode: 0 sorts by registry id, 1 by value ascending, 2 by value descending.
     */
    private static final String[] SORT_KEYS = {
            "gui.upgrader.editor.sort.id",
            "gui.upgrader.editor.sort.cheap",
            "gui.upgrader.editor.sort.rich"
    };

    private static final int PANEL_BORDER = 0xFF39415A;
    private static final int PANEL_TOP = 0xFF12151D;
    private static final int PANEL_BOTTOM = 0xFF0D1016;
    private static final int CARD_BORDER = 0xFF2E3444;
    private static final int CARD_TOP = 0xFF1E2330;
    private static final int CARD_BOTTOM = 0xFF161A24;
    private static final int HEX = 0x2ECBA24E;
    private static final int SLOT_BG = 0xFF0B0D12;
    private static final int SLOT_BORDER = 0xFF3D465E;
    private static final int TEXT = 0xFFE6EAF2;
    private static final int TEXT_DIM = 0xFF8790A3;
    private static final int GOLD = 0xFFF2C94C;

    /** Statische Verbindung für die Wert-Aktualisierung. */
    private static ValueEditorScreen currentlyOpen;

    private EditBox searchBox;
    private StyledButton sortButton;
    private StyledButton itemsTab;
    private StyledButton economyTab;

    private final List<Item> allItems = new ArrayList<>();
    /**
     * Replaced with a new list on every filter pass; page and rowsPerPage index into it.
     */
    private List<Item> filtered = new ArrayList<>();
    private int page = 0;
    private int sortMode = 0;
    /** true = Reiter "Wirtschaft" sichtbar, false = Item-Werte. */
    private boolean economyMode = false;

    private final List<Row> rows = new ArrayList<>();
    private final List<EconomyRow> economyRows = new ArrayList<>();

    public ValueEditorScreen() {
        super(Component.m_237115_("gui.upgrader.editor.title"));
    }

    @Override
    protected void m_7856_() {
        // Registers this instance first, so refresh hooks fired by the two requests below already
        // find it.
        currentlyOpen = this;
        // The sorted item list is built only once per instance; later runs reuse it and only
        // rebuild widgets.
        if (allItems.isEmpty()) {
            for (Item item : ForgeRegistries.ITEMS.getValues()) {
                // One specific item constant is left out of the editable list.
                if (item != Items.f_41852_) allItems.add(item);
            }
            allItems.sort((first, second) -> idOf(first).compareTo(idOf(second)));
        }
        ModNetwork.sendToServer(new ServerboundRequestValuesPacket());
        ModNetwork.sendToServer(new ServerboundRequestEconomyPacket());

        // The rows are recreated with new widgets on every run, so the old entries are dropped
        // before new ones are added.
        rows.clear();
        economyRows.clear();
        // Fits as many rows as the space below LIST_TOP allows, keeping 46 px for the footer, with
        // at least 4. For example, a value of 300 gives (300 - 92 - 46) / 22 = 7 rows, while 200
        // gives 2, which is raised to 4.
        rowsPerPage = Math.max(4, (this.f_96544_ - LIST_TOP - 46) / ROW_HEIGHT);

        int cx = this.f_96543_ / 2;

        searchBox = new EditBox(this.f_96547_, cx - 130, 22, 260, 18,
                Component.m_237115_("gui.upgrader.editor.search"));
        searchBox.m_257771_(Component.m_237115_("gui.upgrader.editor.search").m_130940_(ChatFormatting.DARK_GRAY));
        // Any edit of the query jumps back to the first page before refiltering, so a shorter
        // result list never leaves the page out of range.
        searchBox.m_94151_(text -> { page = 0; applyFilter(); });
        m_7787_(searchBox);
        m_264313_(searchBox);

        // Reiter – Umschalt-Buttons zwischen den beiden Ansichten.
        itemsTab = StyledButton.chip(cx - 166, 46, 78, 18,
                Component.m_237115_("gui.upgrader.editor.tab_items"), GOLD,
                b -> setMode(false));
        economyTab = StyledButton.chip(cx - 84, 46, 78, 18,
                Component.m_237115_("gui.upgrader.editor.tab_economy"), GOLD,
                b -> setMode(true));
        m_142416_(itemsTab);
        m_142416_(economyTab);

        // Sortierung + Seiten-Navigation.
        sortButton = StyledButton.chip(cx + 2, 46, 78, 18, sortLabel(), TEXT, b -> cycleSort());
        m_142416_(sortButton);
        m_142416_(StyledButton.chip(cx + 84, 46, 38, 18, Component.m_237113_("<"), TEXT, b -> flip(-1)));
        m_142416_(StyledButton.chip(cx + 126, 46, 38, 18, Component.m_237113_(">"), TEXT, b -> flip(1)));

        // Fußleiste.
        m_142416_(StyledButton.gold(cx - 168, this.f_96544_ - 28, 112, 20,
                Component.m_237115_("gui.upgrader.editor.save_all"), b -> saveAll()));
        m_142416_(StyledButton.chip(cx - 52, this.f_96544_ - 28, 104, 20,
                Component.m_237115_("gui.upgrader.back"), TEXT, b -> goBack()));
        m_142416_(StyledButton.gold(cx + 56, this.f_96544_ - 28, 112, 20,
                Component.m_237115_("gui.upgrader.editor.close"), b -> m_7379_()));

        // Zeilen einmal anlegen – verborgen/sichtbar wird je nach Modus umgeschaltet.
        for (int i = 0; i < rowsPerPage; i++) {
            Row row = new Row(cx, LIST_TOP + i * ROW_HEIGHT);
            rows.add(row);
            m_7787_(row.valueBox);
            m_142416_(row.saveButton);
        }
        for (int i = 0; i < Config.ECONOMY_KEYS.length; i++) {
            EconomyRow row = new EconomyRow(cx, LIST_TOP + i * ROW_HEIGHT, Config.ECONOMY_KEYS[i]);
            economyRows.add(row);
            m_7787_(row.valueBox);
            m_142416_(row.saveButton);
        }

        // Must come after the rows exist, because layoutRows binds items into them.
        applyFilter();
        updateVisibility();
    }

    // ---------- Modus / Wirtschaft ----------

    private void setMode(boolean economy) {
        this.economyMode = economy;
        updateVisibility();
        // Entering the economy view overwrites the economy boxes with the cached values,
        // discarding any unsaved text.
        if (economy) reloadEconomy();
        click(economy ? 1.15F : 0.95F);
    }

    /** Speichert alle Werte des aktiven Reiters. */
    private void saveAll() {
        // Counts only rows whose text parsed and whose packet was sent, not server confirmation.
        // Empty item rows and invalid input count as not saved.
        int saved = 0;
        if (economyMode) {
            for (EconomyRow row : economyRows) if (row.save()) saved++;
        } else {
            for (Row row : rows) if (row.save()) saved++;
        }
        // A higher pitch signals that at least one value was sent; a lower one signals that
        // nothing was.
        click(saved > 0 ? 1.3F : 0.8F);
    }

    /** "Zurück": in der Wirtschaft → zu den Item-Werten, sonst → Bildschirm schließen. */
    private void goBack() {
        if (economyMode) setMode(false);
        else m_7379_();
    }

    private void updateVisibility() {
        boolean items = !economyMode;
        searchBox.m_94194_(items);
        sortButton.f_93624_ = items;
        // The tab of the view already shown gets false and the other tab true.
        itemsTab.f_93623_ = economyMode;
        economyTab.f_93623_ = items;
        // An item row without a bound item stays hidden even in the item view, for example on a
        // short last page.
        for (Row row : rows) row.setVisible(items && row.item != null);
        for (EconomyRow row : economyRows) row.setVisible(economyMode);
    }

    private void reloadEconomy() {
        for (EconomyRow row : economyRows) row.reload();
    }

    /* ---------- klassische Item-Werte-Ansicht ---------- */

    private void click(float pitch) {
        // Volume has a floor of 0.15: a setting of 0.1 gives 0.8 * 0.1 = 0.08, which is raised to
        // 0.15.
        if (f_96541_ != null && ClientSettings.sound())
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.CLICK.get(),
                    pitch, Math.max(0.15F, 0.8F * ClientSettings.volume())));
    }

    private Component sortLabel() { return Component.m_237115_(SORT_KEYS[sortMode]); }

    private void cycleSort() {
        // Cycles 0 → 1 → 2 → 0 and restarts at page 0, since the order of items changes.
        sortMode = (sortMode + 1) % SORT_KEYS.length;
        page = 0;
        // The null check covers calls made before the button has been created.
        if (sortButton != null) sortButton.m_93666_(sortLabel());
        applyFilter();
        click(1.05F);
    }

    private int totalPages() {
        // Ceiling division with at least one page. For example, 17 items with 8 rows give (17 + 7)
        // / 8 = 3 pages, and 0 items give 1.
        return Math.max(1, (filtered.size() + rowsPerPage - 1) / rowsPerPage);
    }

    private void flip(int delta) {
        // Paging applies only to the item list; the economy view has no pages.
        if (economyMode) return;
        int pages = totalPages();
        // Wraps in both directions, because Java's % can be negative. With 3 pages, flipping back
        // from page 0 gives ((-1 % 3) + 3) % 3 = 2, the last page.
        page = ((page + delta) % pages + pages) % pages;
        layoutRows();
        click(1.0F);
    }

    private static double valueOf(Item item) {
        // Falls back to base 0 when BaseValues has no entry; the cache lookup then decides the
        // final value.
        Double base = BaseValues.get(item);
        return ClientValueCache.get(idOf(item), base != null ? base : 0);
    }

    private void applyFilter() {
        // Matching is case-insensitive against both the registry id and the display name; an empty
        // query keeps every item.
        String query = searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        filtered = new ArrayList<>();
        for (Item item : allItems) {
            String id = idOf(item);
            if (query.isEmpty() || id.toLowerCase(Locale.ROOT).contains(query)
                    || item.m_41466_().getString().toLowerCase(Locale.ROOT).contains(query)) {
                filtered.add(item);
            }
        }
        sortFiltered();
        // Keeps the page in range after the list shrinks; totalPages is at least 1, so the page
        // never goes below 0.
        if (page >= totalPages()) page = totalPages() - 1;
        layoutRows();
    }

    private void sortFiltered() {
        if (sortMode == 0) {
            filtered.sort(Comparator.comparing(ValueEditorScreen::idOf));
        } else {
            // Ties on value are broken by id, so items with equal values keep a fixed order across
            // re-sorts and page flips.
            Comparator<Item> byValue = Comparator.comparingDouble(ValueEditorScreen::valueOf);
            if (sortMode == 2) byValue = byValue.reversed();
            filtered.sort(byValue.thenComparing(ValueEditorScreen::idOf));
        }
    }

    private void layoutRows() {
        // Rows beyond the end of filtered are emptied and hidden, so stale items never remain on
        // the last page.
        int base = page * rowsPerPage;
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            int index = base + i;
            if (index < filtered.size()) row.bind(filtered.get(index));
            else row.bindEmpty();
        }
        updateVisibility();
    }

    static void onValuesRefreshed() {
        if (currentlyOpen == null) return;
        // Only the value-based orders depend on refreshed values. Id order stays valid, so it is
        // neither re-sorted nor refiltered.
        if (currentlyOpen.sortMode != 0) currentlyOpen.sortFiltered();
        currentlyOpen.layoutRows();
    }

    static void onEconomyRefreshed() {
        // Economy boxes are refreshed only while that view is shown; otherwise setMode reloads
        // them on entry.
        if (currentlyOpen != null && currentlyOpen.economyMode) currentlyOpen.reloadEconomy();
    }

    private static String idOf(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        // Items without a registry key share the id "unknown", so they sort together and all match
        // a query for it.
        return key == null ? "unknown" : key.toString();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 263 = Pfeil links, 262 = Pfeil rechts, 258 = Tab
        if (!economyMode && !(m_7222_() instanceof EditBox)) {
            if (keyCode == GLFW.GLFW_KEY_LEFT) { flip(-1); return true; }
            if (keyCode == GLFW.GLFW_KEY_RIGHT) { flip(1); return true; }
        }
        // Tab is consumed here and always toggles the view, so it is not passed on to super.
        if (keyCode == GLFW.GLFW_KEY_TAB) { setMode(!economyMode); return true; }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        int cx = f_96543_ / 2;
        int l = cx - PANEL_HALF;
        int r = cx + PANEL_HALF;

        // Hintergrund-Panel.
        int bot = this.f_96544_ - 4;
        WheelRenderer.card(g, l, 4, r, bot, 6, PANEL_BORDER, PANEL_TOP, PANEL_BOTTOM);
        WheelRenderer.hexGrid(g, l + 2, 6, r - 2, bot - 2, 11.0F, HEX);

        // Abgesetzte Karte für die Liste.
        int listBot = LIST_TOP + visibleRowCount() * ROW_HEIGHT + 2;
        WheelRenderer.card(g, l + 8, LIST_TOP - 10, r - 8, listBot, 5,
                CARD_BORDER, CARD_TOP, CARD_BOTTOM);

        // The title is drawn at 1.3× scale around the panel centre. The push/pop pair keeps the
        // scaling from affecting anything drawn afterwards.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, 6.0F, 0.0F);
        g.m_280168_().m_85841_(1.3F, 1.3F, 1.0F);
        g.m_280653_(this.f_96547_, this.f_96539_, 0, 0, GOLD);
        g.m_280168_().m_85849_();
        // The search box and the row edit boxes are drawn by explicit calls here and in the rows,
        // and only for the visible view.
        if (!economyMode) searchBox.m_88315_(g, mouseX, mouseY, partialTick);
        super.m_88315_(g, mouseX, mouseY, partialTick);

        if (economyMode) {
            for (EconomyRow row : economyRows) row.render(g, this.f_96547_, mouseX, mouseY);
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.upgrader.editor.eco_hint").m_130940_(ChatFormatting.DARK_GRAY),
                    cx, LIST_TOP + economyRows.size() * ROW_HEIGHT + 10, TEXT_DIM);
        } else {
            // Shows a waiting hint until ClientValueCache reports loaded; rows still show
            // base-value fallbacks meanwhile.
            if (!ClientValueCache.isLoaded()) {
                g.m_280653_(this.f_96547_, Component.m_237115_("gui.upgrader.editor.waiting"),
                        cx, LIST_TOP - 22, TEXT_DIM);
            }
            for (Row row : rows) row.render(g, this.f_96547_, mouseX, mouseY);
            g.m_280653_(this.f_96547_,
                    Component.m_237110_("gui.upgrader.editor.page", page + 1, totalPages()),
                    cx, LIST_TOP + rows.size() * ROW_HEIGHT + 10, TEXT_DIM);
        }
    }

    private int visibleRowCount() {
        return economyMode ? economyRows.size() : rows.size();
    }

    @Override
    public void m_7379_() {
        // Cleared before super, so refresh hooks arriving after closing no longer touch this
        // instance.
        currentlyOpen = null;
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private static String formatValue(double value) {
        // Whole finite numbers are shown without decimals and others with two. For example, 5.0
        // becomes "5" and 2.5 becomes "2.50"; infinities and NaN take the format branch.
        return value == Math.floor(value) && !Double.isInfinite(value)
                ? String.valueOf((long) value)
                : String.format(Locale.ROOT, "%.2f", value);
    }

    private static void slot(GuiGraphics g, int x, int y) {
        // Draws a one-pixel border by filling a 20×20 square, then the 18×18 background over it.
        g.m_280509_(x - 1, y - 1, x + 19, y + 19, SLOT_BORDER);
        g.m_280509_(x, y, x + 18, y + 18, SLOT_BG);
    }

    /** Eine Zeile im Item-Modus: Slot-Feld mit Item, Name, aktueller Wert, Eingabe, Sichern. */
    private final class Row {
        /**
         * Left edge of the slot, 18 px inside the panel. The edit box starts at cx + 40 and the
         * save button ends at cx + 166, within the panel half width of 176.
         */
        final int x;
        final int y;
        final EditBox valueBox;
        final StyledButton saveButton;
        /**
         * Null means the row is empty and hidden; save and render then do nothing.
         */
        Item item;

        Row(int cx, int y) {
            this.x = cx - PANEL_HALF + 18;
            this.y = y;
            int boxX = cx + 40;
            this.valueBox = new EditBox(ValueEditorScreen.this.f_96547_, boxX, y, 70, 18,
                    Component.m_237113_("Value"));
            // Input is capped at 20 characters; economy boxes allow 16.
            this.valueBox.m_94199_(20);
            this.saveButton = StyledButton.chip(boxX + 76, y, 50, 18,
                    Component.m_237115_("gui.upgrader.editor.save"), GOLD, b -> saveOne());
            bindEmpty();
        }

        void setVisible(boolean visible) {
            valueBox.m_94194_(visible);
            saveButton.f_93624_ = visible;
        }

        void saveOne() { click(save() ? 1.25F : 0.8F); }

        void bind(Item item) {
            this.item = item;
            Double base = BaseValues.get(item);
            // Prefills the box with the same value valueOf returns, so saving an untouched row
            // resends the value currently shown.
            double value = ClientValueCache.get(ValueEditorScreen.idOf(item), base != null ? base : 0);
            valueBox.m_94144_(ValueEditorScreen.formatValue(value));
            setVisible(true);
        }

        void bindEmpty() {
            this.item = null;
            valueBox.m_94144_("");
            setVisible(false);
        }

        boolean save() {
            if (item == null) return false;
            try {
                // A comma is accepted as the decimal separator, so "1,5" is read as 1.5.
                double value = Double.parseDouble(valueBox.m_94155_().trim().replace(',', '.'));
                // Negative, infinite and NaN values are rejected without sending; "NaN" parses but
                // fails the finite check.
                if (value < 0 || !Double.isFinite(value)) return false;
                ModNetwork.sendToServer(new ServerboundSetItemValuePacket(
                        ValueEditorScreen.idOf(item), value));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        void render(GuiGraphics g, Font font, int mouseX, int mouseY) {
            if (item == null) return;
            ValueEditorScreen.slot(g, x, y);
            // The item icon sits one pixel inside the slot drawn above it.
            g.m_280480_(new ItemStack(item), x + 1, y + 1);
            g.m_280614_(font, Component.m_237113_(item.m_41466_().getString()), x + 24, y + 1, TEXT, false);
            g.m_280614_(font, Component.m_237113_("= " + ValueEditorScreen.formatValue(
                    ValueEditorScreen.valueOf(item))), x + 24, y + 10, GOLD, false);
            valueBox.m_88315_(g, mouseX, mouseY, 0);
        }
    }

    /** Eine Zeile im Wirtschafts-Modus: Name, aktueller Wert, Eingabe, Sichern. */
    private final class EconomyRow {
        final int x;
        final int y;
        final String key;
        final EditBox valueBox;
        final StyledButton saveButton;

        EconomyRow(int cx, int y, String key) {
            this.x = cx - PANEL_HALF + 18;
            this.y = y;
            this.key = key;
            int boxX = cx + 40;
            this.valueBox = new EditBox(ValueEditorScreen.this.f_96547_, boxX, y, 70, 18,
                    Component.m_237113_(key));
            // Economy rows never bind items, so they are always filled and their visibility
            // follows the view alone.
            this.valueBox.m_94199_(16);
            this.saveButton = StyledButton.chip(boxX + 76, y, 50, 18,
                    Component.m_237115_("gui.upgrader.editor.save"), GOLD, b -> saveOne());
            // Filled from ClientEconomy at construction, before the server has answered the
            // request sent during setup.
            reload();
        }

        void setVisible(boolean visible) {
            valueBox.m_94194_(visible);
            saveButton.f_93624_ = visible;
        }

        void reload() {
            // Overwrites whatever is typed; it runs on entering the economy view and on refresh
            // while it is shown.
            valueBox.m_94144_(ValueEditorScreen.formatValue(ClientEconomy.economy(key)));
        }

        /** Speichert nur diesen einen Wert. */
        boolean save() {
            try {
                double value = Double.parseDouble(valueBox.m_94155_().trim().replace(',', '.'));
                // Same rules as item rows: only finite, non-negative numbers are sent.
                if (!Double.isFinite(value) || value < 0) return false;
                ModNetwork.sendToServer(new ServerboundSetEconomyPacket(key, value));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        void saveOne() { click(save() ? 1.25F : 0.8F); }

        void render(GuiGraphics g, Font font, int mouseX, int mouseY) {
            g.m_280614_(font, Component.m_237115_("gui.upgrader.editor.eco." + key),
                    x, y + 1, TEXT, false);
            double value = ClientEconomy.economy(key);
            // "buy" and "sell" are shown as multipliers, for example "x1.5"; every other key goes
            // through Prices.format.
            String shown = key.equals("buy") || key.equals("sell")
                    ? "x" + ValueEditorScreen.formatValue(value)
                    : Prices.format(value);
            g.m_280614_(font, Component.m_237113_(shown), x, y + 10, GOLD, false);
            // The edit box is drawn last, so it sits over the card background and beside the two
            // text lines.
            valueBox.m_88315_(g, mouseX, mouseY, 0);
        }
    }
}
