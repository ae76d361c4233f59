/*
 * Builds the shop view as an overlay on the upgrader screen. onOpen turns the level's catalog
 * items into stacks, sorts them with resort, clears the search and runs refilter, which produces
 * the filtered list that both render and mouseClicked index page by page. Typing in the search box
 * or cycling the sort resets to page zero and rebuilds filtered, so drawing and hit-testing always
 * see the same order. A click on a grid cell sends a buy request with an amount chosen by mouse
 * button and shift, while scrolling and keys move between pages with wrap-around.
 */
package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.network.ModNetwork;
import net.garnovia.upgrader.network.ServerboundBuyPacket;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * The <b>shop</b> view: a paginated, searchable grid of the catalog items with
 * their buy price, sortable by cheapest, richest or id. Left-click buys one,
 * right-click up to eight, shift-click a whole stack.
 */
public class ShopOverlay extends Overlay {

    /**
     * The index into this array is the sort field: 0 orders cheapest first, 1 richest first and 2
     * by registry id; cycleSort wraps through its length.
     */
    private static final String[] SORT_KEYS = {
            "gui.upgrader.sort.cheap",
            "gui.upgrader.sort.rich",
            "gui.upgrader.sort.id"
    };
    private static final int GRID_X = 18;
    private static final int GRID_Y = 58;
    /**
     * COLS times ROWS gives 98 cells per page, and render and mouseClicked use the same grid
     * maths, so the two must stay in step.
     */
    private static final int COLS = 14;
    private static final int ROWS = 7;
    private static final int CELL = 18;

    private final EditBox search;
    private List<ItemStack> catalog = new ArrayList<>();
    /**
     * Holds either the catalog list itself, when the search is empty, or a new list of matches; it
     * stays an empty list until onOpen runs.
     */
    private List<ItemStack> filtered = List.of();
    private int sort;
    private int page;

    public ShopOverlay(UpgraderScreen screen) {
        super(screen);
        int left = screen.guiLeft();
        int top = screen.guiTop();
        search = new EditBox(screen.fontRef(), left + 14, top + 38, 178, 14,
                Component.m_237115_("gui.upgrader.search"));
        search.m_94199_(64);
        search.m_257771_(Component.m_237115_("gui.upgrader.search").m_130940_(ChatFormatting.DARK_GRAY));
        // Fires on every text change; resetting the page keeps the view from sitting on a page
        // past the end of a shorter result list.
        search.m_94151_(value -> {
            page = 0;
            refilter();
        });
    }

    @Override
    public void onOpen() {
        // A new list on each open, so the catalog follows the current level; with no level it
        // stays empty and the grid draws nothing.
        catalog = new ArrayList<>();
        if (level() != null) {
            for (Item item : ItemValues.catalog(level())) {
                catalog.add(new ItemStack(item));
            }
        }
        // Sorting has to come before refilter so that the filtered view takes on the new order.
        resort();
        page = 0;
        search.m_94144_("");
        search.m_93692_(true);
        refilter();
    }

    @Override
    public void tick() {
        search.m_94120_();
    }

    private void resort() {
        if (level() == null) return;
        // Sort 2 orders by registry id text; the other values order by unit value, reversed for 1,
        // with ties broken by id so items of equal value keep a fixed order.
        if (sort == 2) {
            catalog.sort(Comparator.comparing(stack -> String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))));
        } else {
            Comparator<ItemStack> cmp = Comparator.comparingDouble(stack -> ClientEconomy.unitValue(level(), stack.m_41720_()));
            if (sort == 1) cmp = cmp.reversed();
            catalog.sort(cmp.thenComparing(stack -> String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))));
        }
    }

    /**
     * Matches the trimmed, lower-cased search against each display name or registry id, so "iron"
     * finds both "Iron Ingot" and "minecraft:iron_ore"; a blank search shares the catalog list
     * directly.
     */
    private void refilter() {
        String needle = search.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            filtered = catalog;
            return;
        }
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack stack : catalog) {
            String name = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
            String id = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
            if (name.contains(needle) || id.contains(needle)) out.add(stack);
        }
        filtered = out;
    }

    private int pages() {
        // Ceiling division with a floor of one: 0 items give 1 page, 98 give 1 and 99 give 2.
        return Math.max(1, (filtered.size() + COLS * ROWS - 1) / (COLS * ROWS));
    }

    private void flip(int direction) {
        int last = pages();
        // The double modulo keeps the page non-negative. For page 0, direction -1 and 3 pages: -1
        // % 3 is -1, plus 3 is 2, and 2 % 3 is 2, so it wraps to the last page.
        page = ((page + direction) % last + last) % last;
    }

    private void cycleSort() {
        // The page resets because the new order moves items between pages.
        sort = (sort + 1) % SORT_KEYS.length;
        page = 0;
        resort();
        refilter();
        screen.ui(SoundEvents.f_12490_.m_203334_(), 1.2F);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int left = left();
        int top = top();
        panel(g, Component.m_237115_("gui.upgrader.shop.title"));

        search.m_88315_(g, mouseX, mouseY, partialTick);

        // Sort selector beside the search box.
        int sx = left + 200;
        int sy = top + 38;
        boolean hoverSort = inBox(mouseX, mouseY, sx, sy, 72, 14);
        g.m_280509_(sx - 1, sy - 1, sx + 73, sy + 15, 0xFF3D465E);
        g.m_280509_(sx, sy, sx + 72, sy + 14, hoverSort ? 0xFF3C4560 : 0xFF0B0D12);
        g.m_280653_(font(), Component.m_237115_(SORT_KEYS[sort]), sx + 36, sy + 3,
                hoverSort ? GOLD : TEXT);

        int perPage = COLS * ROWS;
        // The first catalog index on this page; page 1 starts at 98.
        int offset = page * perPage;
        ItemStack hovered = null;
        for (int i = 0; i < perPage; i++) {
            int index = offset + i;
            // The last page may be only partly filled, so the loop stops at the end of the list.
            if (index >= filtered.size()) break;
            int cx = left + GRID_X + (i % COLS) * CELL;
            int cy = top + GRID_Y + (i / COLS) * CELL;
            ItemStack stack = filtered.get(index);
            // The price for a single item, which decides the red tint and matches the left-click
            // purchase.
            double price = ClientEconomy.buyPrice(level(), stack.m_41720_(), 1);
            boolean over = inBox(mouseX, mouseY, cx, cy, CELL, CELL);
            boolean affordable = ClientEconomy.affordable(price);
            // Priority is hover highlight first, then a red tint if unaffordable, then the normal
            // dark fill.
            int fill = over ? 0xFF3C4560 : (affordable ? 0xFF0B0D12 : 0xFF311214);
            slot(g, cx, cy, fill);
            g.m_280480_(stack, cx + 1, cy + 1);
            if (over) {
                hovered = stack;
            }
        }

        // Footer: page status + a hint.
        g.m_280653_(font(),
                Component.m_237110_("gui.upgrader.picker_footer", filtered.size(), page + 1, pages()),
                left + 144, top + 190, TEXT_DIM);
        g.m_280653_(font(), Component.m_237115_("gui.upgrader.shop.hint"),
                left + 144, top + 202, TEXT_DIM);

        backButton(g, mouseX, mouseY);

        // Hover tooltip with price info — drawn last so it sits above the panel.
        if (hovered != null) {
            double unitPrice = ClientEconomy.buyPrice(level(), hovered.m_41720_(), 1);
            // Capped at 64, the same cap as a shift-click buy; the stack price line appears only
            // for items that stack beyond one.
            int stackSize = Math.min(64, hovered.m_41720_().m_41459_());
            List<Component> lines = new ArrayList<>();
            lines.add(hovered.m_41786_());
            lines.add(Component.m_237110_("gui.upgrader.shop.price", Prices.format(unitPrice)).m_130940_(ChatFormatting.GOLD));
            if (stackSize > 1) {
                lines.add(Component.m_237110_("gui.upgrader.shop.price_stack", stackSize, Prices.format(unitPrice * stackSize)).m_130940_(ChatFormatting.GRAY));
            }
            lines.add(Component.m_237110_("gui.upgrader.shop.value", Prices.format(ClientEconomy.unitValue(level(), hovered.m_41720_()))).m_130940_(ChatFormatting.DARK_GRAY));
            if (!ClientEconomy.affordable(unitPrice)) {
                lines.add(Component.m_237115_("gui.upgrader.shop.too_poor").m_130940_(ChatFormatting.RED));
            }
            g.m_280666_(font(), lines, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (backClicked(mouseX, mouseY)) return true;
        // The same box as the sort selector drawn in render.
        if (inBox(mouseX, mouseY, left() + 200, top() + 38, 72, 14)) {
            cycleSort();
            return true;
        }
        if (search.m_6375_(mouseX, mouseY, button)) {
            search.m_93692_(true);
            return true;
        }
        // Any click outside the search box takes focus away from it.
        search.m_93692_(false);

        int perPage = COLS * ROWS;
        int offset = page * perPage;
        for (int i = 0; i < perPage; i++) {
            int index = offset + i;
            if (index >= filtered.size()) break;
            int cx = left() + GRID_X + (i % COLS) * CELL;
            int cy = top() + GRID_Y + (i / COLS) * CELL;
            if (inBox(mouseX, mouseY, cx, cy, CELL, CELL)) {
                Item item = filtered.get(index).m_41720_();
                int amount;
                if (button == 1) {
                    // Right-click buys the item's max stack size clamped to 1..8: a max of 16
                    // gives 8, and a max of 1 gives 1.
                    amount = Math.min(8, Math.max(1, item.m_41459_())); // right-click: up to 8
                } else {
                    // Shift-click buys a full stack, capped at 64 and at least 1.
                    amount = Screen.m_96638_() ? Math.min(64, Math.max(1, item.m_41459_())) : 1; // shift: a stack, otherwise one
                }
                // The item goes to the server as its registry id text together with the amount.
                String id = String.valueOf(ForgeRegistries.ITEMS.getKey(item));
                ModNetwork.sendToServer(new ServerboundBuyPacket(id, amount));
                screen.ui(SoundEvents.f_12490_.m_203334_(), 1.4F);
                return true;
            }
        }
        // Returns true even when no cell was hit, so the overlay consumes every click.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollY) {
        // Scrolling up, a positive value, goes back a page and scrolling down goes forward; signum
        // makes any scroll size move exactly one page.
        flip(-(int) Math.signum(scrollY));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The arrow keys flip pages only while the search is empty; otherwise they reach the
        // search box to move its cursor.
        if (keyCode == GLFW.GLFW_KEY_LEFT && search.m_94155_().isEmpty()) {
            flip(-1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT && search.m_94155_().isEmpty()) {
            flip(1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_PAGE_UP) {
            flip(-1);
            return true; // PAGE_UP
        }
        if (keyCode == GLFW.GLFW_KEY_PAGE_DOWN) {
            flip(1);
            return true; // PAGE_DOWN
        }
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            cycleSort();
            return true; // TAB
        }
        // Every other key goes to the search box and is consumed here.
        search.m_7933_(keyCode, scanCode, modifiers);
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Typed characters always go to the search box, whose responder then resets the page and
        // refilters.
        search.m_5534_(codePoint, modifiers);
        return true;
    }
}
