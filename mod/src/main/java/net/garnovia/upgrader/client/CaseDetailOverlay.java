/*
 * Shows one case: it requests the case's drop table when opened, sends an open request for the
 * quantity typed in the box, and on the server's result scrolls a strip of items, easing to a stop
 * on a winning cell before showing the outcome. The order of events is onOpen (table request),
 * onTable (fills the drop table), open (sets waiting and sends the request), onResult (stores the
 * result, builds the strip, starts the spin), then tick (advances the spin and stops it at
 * spinDuration). render reads the shared spin state through offset(partialTick) so the strip moves
 * smoothly between ticks. Packets for any other case id are ignored.
 */
package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.garnovia.upgrader.economy.Cases;
import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.network.ClientboundCaseResultPacket;
import net.garnovia.upgrader.network.ClientboundCaseTablePacket;
import net.garnovia.upgrader.network.ModNetwork;
import net.garnovia.upgrader.network.ServerboundOpenCasePacket;
import net.garnovia.upgrader.network.ServerboundRequestCaseTablePacket;
import net.garnovia.upgrader.registry.ModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * Case detail: horizontal strip spin, quantity box, total price and the drop chances.
 */
public class CaseDetailOverlay extends Overlay {
    /**
     * Strip bounds, relative to the panel's left and top. The visible strip is 260 px wide and
     * CENTER_X is its midpoint, (14 + 274) / 2 = 144.
     */
    private static final int STRIP_X1 = 14, STRIP_X2 = 274, STRIP_Y = 38, STRIP_H = 46;
    private static final int CENTER_X = 144;
    private static final int CELL = 36;
    private static final int STRIP_LEN = 44;
    /**
     * With the winner at index 38, the final offset is 38 * 36 + 18 - 130 = 1256 px, give or take
     * 11 px of jitter. That keeps the marker inside the winning cell, which is 36 px wide, and
     * leaves cells 39 to 43 to fill the right side.
     */
    private static final int WINNER_INDEX = 38;

    private static final int RESULT_Y = 89;
    private static final int BUTTON_Y = 102, BUTTON_H = 20, OPEN_X = 106, OPEN_W = 76;
    private static final int COUNT_X = 192, COUNT_W = 46;
    private static final int TABLE_X = 14, TABLE_Y = 136, TABLE_COLS = 8, TABLE_CELL = 32, TABLE_ROW_H = 30;

    private final Random random = new Random();
    /**
     * Parallel lists: tableChances.get(i) is the chance for tableStacks.get(i), shown as a
     * percentage.
     */
    private final List<ItemStack> tableStacks = new ArrayList<>();
    private final List<Double> tableChances = new ArrayList<>();
    private final List<ItemStack> strip = new ArrayList<>();
    private EditBox countBox;

    private String caseId = "coins";
    private boolean waiting;
    private boolean spinning;
    private int spinTicks;
    private int spinDuration = 56;
    /**
     * Pixel scroll at which the strip comes to rest.
     */
    private double targetOffset;
    /**
     * Starts at -1 so that the first spin tick always plays a sound.
     */
    private int lastTickCell = -1;

    /**
     * Last result from the server. It is kept after the spin so the strip and the result line
     * still show it.
     */
    private List<ItemStack> rewards = new ArrayList<>();
    private double coins;
    private double spent;
    private int opened;
    private boolean resultShown;

    public CaseDetailOverlay(UpgraderScreen screen) {
        super(screen);
    }

    /**
     * Created on first use and placed from left() and top() at that moment. Three characters are
     * enough for the largest allowed count, 100.
     */
    private EditBox countBox() {
        if (countBox == null) {
            countBox = new EditBox(font(), left() + COUNT_X, top() + BUTTON_Y, COUNT_W, BUTTON_H,
                    Component.m_237119_());
            countBox.m_94199_(3);
            countBox.m_94144_("1");
        }
        return countBox;
    }

    /**
     * Switching to another case wipes the table, the strip and the result. Reopening the same case
     * keeps the last spin on display. coins and spent are not reset, but opened = 0 and
     * resultShown = false stop them from being shown.
     */
    public void setCase(String id) {
        if (!id.equals(caseId)) {
            tableStacks.clear();
            tableChances.clear();
            strip.clear();
            rewards = new ArrayList<>();
            resultShown = false;
            opened = 0;
        }
        caseId = id;
    }

    public String caseId() {
        return caseId;
    }

    @Override
    public void onOpen() {
        // Clearing spinning here cuts off a spin in progress. If opened > 0, offset() then returns
        // targetOffset, so the strip appears already landed.
        waiting = false;
        spinning = false;
        spinTicks = 0;
        countBox().m_93692_(false);
        ModNetwork.sendToServer(new ServerboundRequestCaseTablePacket(caseId));
    }

    public void onTable(ClientboundCaseTablePacket packet) {
        // Ignores a table sent for a case other than the one shown.
        if (!packet.caseId().equals(caseId)) {
            return;
        }
        tableStacks.clear();
        tableChances.clear();
        tableStacks.addAll(packet.stacks());
        tableChances.addAll(packet.chances());
    }

    public void onResult(ClientboundCaseResultPacket packet) {
        if (!packet.caseId().equals(caseId)) {
            return;
        }
        waiting = false;
        // Nothing was opened (an empty case, refunded): no spin.
        if (packet.opened() == 0) {
            return;
        }
        // Copies the rewards into a new list, so the spin keeps its own list of items.
        rewards = new ArrayList<>(packet.rewards());
        coins = packet.coins();
        spent = packet.spent();
        opened = packet.opened();
        resultShown = false;

        buildStrip(landing());
        // Spin mode 1 gives a fast spin of 30 ticks; every other mode spins for 56 ticks.
        spinDuration = ClientSettings.spinMode() == 1 ? 30 : 56;
        spinTicks = 0;
        lastTickCell = -1;
        spinning = true;
        // Puts the middle of the winning cell under the center marker, with a little jitter.
        targetOffset = WINNER_INDEX * CELL + CELL / 2.0 - (CENTER_X - STRIP_X1)
                + (random.nextDouble() - 0.5) * 22;
    }

    /** The item the strip lands on == the most valuable item in the batch. */
    private ItemStack landing() {
        // Picks the reward with the highest sell price, and on a tie keeps the first one. Starting
        // bestPrice at -1 means an item priced at 0 can still be picked over the empty stack.
        ItemStack best = ItemStack.f_41583_;
        double bestPrice = -1;
        for (ItemStack reward : rewards) {
            double price = ClientEconomy.sellPrice(level(), reward);
            if (price > bestPrice) {
                bestPrice = price;
                best = reward;
            }
        }
        // A result made only of coins has no item to land on, so the first entry of the drop table
        // is shown instead.
        if (best.m_41619_() && !tableStacks.isEmpty() && coins > 0) {
            best = tableStacks.get(0);
        }
        return best;
    }

    /**
     * Fills every cell with a weighted random pick, then puts the landing item at WINNER_INDEX. If
     * landing is empty, that cell keeps its random filler.
     */
    private void buildStrip(ItemStack landing) {
        strip.clear();
        for (int i = 0; i < STRIP_LEN; i++) {
            strip.add(randomFiller());
        }
        if (!landing.m_41619_()) {
            strip.set(WINNER_INDEX, landing);
        }
    }

    /**
     * Weighted pick. For chances [50, 30, 20], the total is 100; with r = 65 the running sum goes
     * 50, then 80, so index 1 is returned. A missing chance counts as 0. If the total is 0 or
     * less, r is scaled to 1 while every running sum stays 0, so the last stack is returned.
     */
    private ItemStack randomFiller() {
        if (tableStacks.isEmpty()) {
            return ItemStack.f_41583_;
        }
        double total = 0;
        for (double chance : tableChances) {
            total += chance;
        }
        double r = random.nextDouble() * (total <= 0 ? 1 : total);
        double acc = 0;
        for (int i = 0; i < tableStacks.size(); i++) {
            acc += i < tableChances.size() ? tableChances.get(i) : 0;
            if (r < acc) {
                return tableStacks.get(i);
            }
        }
        // Reached only when rounding leaves r at or above the final running sum.
        return tableStacks.get(tableStacks.size() - 1);
    }

    @Override
    public void tick() {
        countBox().m_94120_();
        if (spinning) {
            spinTicks++;
            // The index of the cell width the offset has crossed. A sound plays each time the
            // scroll passes a full cell, so the clicks slow down as the easing slows the strip.
            int cell = (int) (offset() / CELL);
            if (cell != lastTickCell) {
                lastTickCell = cell;
                screen.ui(ModSounds.SPIN_TICK.get(), 1.1f);
            }
            if (spinTicks >= spinDuration) {
                spinning = false;
                resultShown = true;
                screen.ui(ModSounds.SPIN_STOP.get(), 1.0f);
                // Wins if the coins and the items' sell value together cover the cost, as the
                // result line shows.
                boolean good = rewardValue() + coins >= spent;
                // A loss is played at a lower pitch, 0.9.
                screen.ui(good ? ModSounds.WIN.get() : ModSounds.LOSE.get(), good ? 1.0f : 0.9f);
            }
        }
    }

    /**
     * Sums the reward sell prices at the client's current prices. It is recomputed on each call,
     * so the result line follows price changes.
     */
    private double rewardValue() {
        double sum = 0;
        for (ItemStack reward : rewards) {
            sum += ClientEconomy.sellPrice(level(), reward);
        }
        return sum;
    }

    private double offset() {
        return offset(0);
    }

    private double offset(float partialTick) {
        if (strip.isEmpty()) {
            return 0;
        }
        if (spinning) {
            // Ease-out cubic. At progress 0.5, the offset is target * (1 - 0.5^3) = 0.875 of the
            // target. Clamping holds the strip at the target past the last tick.
            double progress = Mth.m_14008_((double) (spinTicks + partialTick) / spinDuration, 0.0, 1.0);
            return targetOffset * (1 - Math.pow(1 - progress, 3));
        }
        // When not spinning, the strip sits at its landed offset if a result exists, and at 0
        // otherwise.
        return resultShown || opened > 0 ? targetOffset : 0;
    }

    private int count() {
        try {
            // Clamped to 1..100, so "250" gives 100. Empty or non-numeric text gives 1.
            return Mth.m_14045_(Integer.parseInt(countBox().m_94155_().trim()), 1, 100);
        } catch (Exception e) {
            return 1;
        }
    }

    private double price() {
        // The price is looked up by the case's position in Cases.IDS. An unknown id costs 0.
        int index = Cases.IDS.indexOf(caseId);
        return index < 0 ? 0 : ClientEconomy.casePrice(index);
    }

    @Override
    public void render(GuiGraphics graphics, int mx, int my, float partialTick) {
        panel(graphics, Component.m_237115_(Cases.titleKey(caseId)));

        renderStrip(graphics, partialTick);
        renderResultLine(graphics);
        renderControls(graphics, mx, my);
        // The table is drawn before the tooltip so the tooltip, drawn last, appears on top of
        // everything else.
        int hovered = renderTable(graphics, mx, my);
        backButton(graphics, mx, my);

        if (hovered >= 0) {
            List<Component> tip = new ArrayList<>();
            tip.add(tableStacks.get(hovered).m_41786_().m_6881_()
                    .m_130940_(ChatFormatting.WHITE));
            tip.add(Component.m_237110_("gui.upgrader.cases.chance", percent(tableChances.get(hovered)))
                    .m_130940_(ChatFormatting.GOLD));
            graphics.m_280666_(font(), tip, mx, my);
        }
    }

    private void renderStrip(GuiGraphics graphics, float partialTick) {
        int left = left();
        int top = top();
        int x1 = left + STRIP_X1;
        int x2 = left + STRIP_X2;
        int y1 = top + STRIP_Y;
        int y2 = top + STRIP_Y + STRIP_H;

        WheelRenderer.card(graphics, x1, y1, x2, y2, 4, 0xFF2E3444, 0xFF12151D, 0xFF0D1016);
        graphics.m_280588_(x1 + 2, y1 + 2, x2 - 2, y2 - 2);
        double offset = offset(partialTick);
        for (int i = 0; i < strip.size(); i++) {
            // Each cell starts at x1 + i * 36 - offset. Cells lying fully outside the strip are
            // skipped.
            int cx1 = (int) (x1 + i * CELL - offset);
            int cx2 = cx1 + CELL;
            if (cx2 < x1 || cx1 > x2) {
                continue;
            }
            ItemStack stack = strip.get(i);
            int color = (i % 2 == 0) ? 0xFF1E2330 : 0xFF262C3A;
            graphics.m_280509_(cx1 + 2, y1 + 4, cx2 - 2, y2 - 4, color);
            if (!stack.m_41619_()) {
                // CELL / 2 - 8 centers the 16 px item icon in a 36 px cell.
                graphics.m_280480_(stack, cx1 + CELL / 2 - 8, y1 + 15);
                graphics.m_280370_(font(), stack, cx1 + CELL / 2 - 8, y1 + 15);
            }
        }
        graphics.m_280618_();

        // Gold center marker: a 2 px line with caps above and below the strip.
        int mid = left + CENTER_X;
        graphics.m_280509_(mid - 1, y1 - 2, mid + 1, y2 + 2, GOLD);
        graphics.m_280509_(mid - 3, y1 - 4, mid + 3, y1 - 2, GOLD);
        graphics.m_280509_(mid - 3, y2 + 2, mid + 3, y2 + 4, GOLD);
    }

    private void renderResultLine(GuiGraphics graphics) {
        int centerX = left() + CENTER_X;
        int y = top() + RESULT_Y;
        if (waiting || spinning) {
            graphics.m_280653_(font(),
                    Component.m_237115_("gui.upgrader.cases.spinning"), centerX, y, GOLD);
        } else if (resultShown && opened > 0) {
            // A single open that returns an empty stack is a coin result. It is green when the
            // coins cover the cost and red otherwise. An item result is green when its value
            // covers the cost, and plain text color otherwise.
            if (opened == 1) {
                ItemStack stack = rewards.isEmpty() ? ItemStack.f_41583_ : rewards.get(0);
                if (stack.m_41619_()) {
                    boolean good = coins >= spent;
                    graphics.m_280653_(font(),
                            Component.m_237110_("gui.upgrader.cases.result_coins",
                                    Prices.format(coins), Prices.format(spent)),
                            centerX, y, good ? GREEN : RED);
                } else {
                    boolean good = rewardValue() >= spent;
                    graphics.m_280653_(font(),
                            Component.m_237110_("gui.upgrader.cases.result_won", stack.m_41786_(),
                                    stack.m_41613_(), Prices.format(ClientEconomy.sellPrice(level(), stack))),
                            centerX, y, good ? GREEN : TEXT);
                }
            } else {
                // For several opens, the coins are counted together with the item value, the same
                // rule tick uses for the win sound.
                boolean good = rewardValue() + coins >= spent;
                graphics.m_280653_(font(),
                        Component.m_237110_("gui.upgrader.cases.result_bulk", opened, rewards.size(),
                                Prices.format(rewardValue() + coins), Prices.format(spent)),
                        centerX, y, good ? GREEN : RED);
            }
        } else {
            graphics.m_280653_(font(),
                    Component.m_237115_("gui.upgrader.cases.no_result"), centerX, y, TEXT_DIM);
        }
    }

    private void renderControls(GuiGraphics graphics, int mx, int my) {
        int left = left();
        int top = top();
        int count = count();
        // total is the case price times the clamped quantity; it is used for both affordability
        // and the total label.
        double total = price() * count;

        // OPEN button
        boolean canOpen = ClientEconomy.affordable(total) && !spinning && !waiting;
        boolean hoverOpen = inBox(mx, my, left + OPEN_X, top + BUTTON_Y, OPEN_W, BUTTON_H);
        WheelRenderer.card(graphics, left + OPEN_X, top + BUTTON_Y, left + OPEN_X + OPEN_W,
                top + BUTTON_Y + BUTTON_H, 4,
                canOpen ? (hoverOpen ? 0xFFE0B845 : 0xFF6E5416) : 0xFF311214,
                canOpen && hoverOpen ? 0xFF3C4560 : 0xFF1E2330, 0xFF161A24);
        graphics.m_280653_(font(),
                Component.m_237115_("gui.upgrader.cases.open"),
                left + OPEN_X + OPEN_W / 2, top + BUTTON_Y + 6,
                canOpen ? (hoverOpen ? GOLD : TEXT) : RED);

        // count box + total
        countBox().m_88315_(graphics, mx, my, 0);
        graphics.m_280614_(font(),
                Component.m_237115_("gui.upgrader.cases.count"),
                left + COUNT_X, top + BUTTON_Y + BUTTON_H + 4, TEXT_DIM, false);
        graphics.m_280614_(font(), Component.m_237113_("x" + count), left + COUNT_X + COUNT_W + 4,
                top + BUTTON_Y + 6, GOLD, false);

        graphics.m_280653_(font(),
                Component.m_237110_("gui.upgrader.cases.total_price", Prices.format(total)),
                left + CENTER_X, top + BUTTON_Y + BUTTON_H + 4,
                ClientEconomy.affordable(total) ? TEXT_DIM : RED);
    }

    /** @return hovered table index, or -1 */
    private int renderTable(GuiGraphics graphics, int mx, int my) {
        int left = left();
        int top = top();
        int hovered = -1;
        // Shows at most 16 entries, in two rows of TABLE_COLS = 8.
        for (int i = 0; i < tableStacks.size() && i < TABLE_COLS * 2; i++) {
            int col = i % TABLE_COLS;
            int row = i / TABLE_COLS;
            int cx = left + TABLE_X + col * TABLE_CELL;
            int cy = top + TABLE_Y + row * TABLE_ROW_H;
            // The hover box is 32 by 28 px, so the 2 px gap between rows is not hoverable.
            boolean hover = inBox(mx, my, cx, cy, TABLE_CELL, TABLE_ROW_H - 2);
            if (hover) {
                hovered = i;
            }
            graphics.m_280509_(cx + 1, cy, cx + TABLE_CELL - 1, cy + TABLE_ROW_H - 4,
                    hover ? 0xFF262C3A : 0xFF161A24);
            ItemStack stack = tableStacks.get(i);
            graphics.m_280480_(stack, cx + TABLE_CELL / 2 - 8, cy + 2);
            graphics.m_280370_(font(), stack, cx + TABLE_CELL / 2 - 8, cy + 2);

            double chance = i < tableChances.size() ? tableChances.get(i) : 0;
            graphics.m_280653_(font(), Component.m_237113_(percent(chance) + "%"),
                    cx + TABLE_CELL / 2, cy + 20, chanceColor(chance));
        }
        if (tableStacks.isEmpty()) {
            graphics.m_280653_(font(),
                    Component.m_237115_("gui.upgrader.cases.table_wait"),
                    left + CENTER_X, top + TABLE_Y + 12, TEXT_DIM);
        }
        return hovered;
    }

    /**
     * Lower chances get stronger colors: 20% and above dim, 5% and above normal, 1% and above
     * blue, and anything below 1% gold.
     */
    private static int chanceColor(double chance) {
        if (chance >= 20) {
            return TEXT_DIM;
        }
        if (chance >= 5) {
            return TEXT;
        }
        if (chance >= 1) {
            return 0xFF5555FF;
        }
        return GOLD;
    }

    private static String percent(double value) {
        // Locale.ROOT keeps '.' as the decimal mark, which the trimming loop depends on. Values
        // below 1 keep two decimals, others keep one. Trailing zeros are trimmed, so 20.0 becomes
        // "20" and 0.50 becomes "0.5".
        String s = String.format(Locale.ROOT, value < 1 ? "%.2f" : "%.1f", value);
        while (s.contains(".") && (s.endsWith("0") || s.endsWith("."))) {
            s = s.substring(0, s.length() - 1);
        }
        return s.isEmpty() ? "0" : s;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // The back button is checked first. Every click is consumed, even one that hits nothing.
        if (backClicked(mx, my)) {
            return true;
        }
        // A click on the box focuses it; a click anywhere else unfocuses it.
        if (countBox().m_6375_(mx, my, button)) {
            countBox().m_93692_(true);
            return true;
        }
        countBox().m_93692_(false);
        if (inBox(mx, my, left() + OPEN_X, top() + BUTTON_Y, OPEN_W, BUTTON_H)) {
            open();
        }
        return true;
    }

    private void open() {
        if (spinning || waiting) {
            return;
        }
        int count = count();
        // Affordability is checked again here because the Enter key reaches open() without the
        // button's check.
        if (!ClientEconomy.affordable(price() * count)) {
            screen.ui(ModSounds.LOSE.get(), 0.8f);
            return;
        }
        // Writes the clamped count back into the box, so it shows the quantity actually sent.
        countBox().m_94144_(String.valueOf(count));
        // waiting blocks any further open until onResult clears it.
        waiting = true;
        resultShown = false;
        screen.ui(ModSounds.CLICK.get(), 1.0f);
        ModNetwork.sendToServer(new ServerboundOpenCasePacket(caseId, count));
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (countBox().m_93696_()) {
            // Enter normalizes the text, unfocuses the box and opens the case. All other keys go
            // to the box and are consumed while it has focus.
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                countBox().m_94144_(String.valueOf(count()));
                countBox().m_93692_(false);
                open();
                return true;
            }
            countBox().m_7933_(key, scan, modifiers);
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Only digits and backspace reach the box. Any other character is swallowed while the box
        // has focus.
        if (countBox().m_93696_() && (Character.isDigit(c) || c == '\b')) {
            countBox().m_5534_(c, modifiers);
            return true;
        }
        return countBox().m_93696_();
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double delta) {
        // Scroll over the quantity box adjusts the value.
        if (inBox(mx, my, left() + COUNT_X, top() + BUTTON_Y, COUNT_W, BUTTON_H)) {
            // Steps by one within 1..100, so scrolling up at 100 stays at 100. Invalid text counts
            // as 1, so scrolling down from it stays at 1.
            int count = Mth.m_14045_(count() + (delta > 0 ? 1 : -1), 1, 100);
            countBox().m_94144_(String.valueOf(count));
            return true;
        }
        return false;
    }

    @Override
    protected void onBack() {
        // Going back returns to the case list.
        screen.openCaseList();
    }
}
