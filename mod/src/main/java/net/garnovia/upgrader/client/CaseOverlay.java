/*
 * Shows every case id from Cases.IDS as a card on a three-column grid, with its price, icon and an
 * open or too-poor label coloured by whether ClientEconomy says the price is affordable. render
 * draws the cards, remembers which one the mouse is over, and draws that card's tooltip after the
 * back button. mouseClicked uses the same cardX and cardY geometry as render, so a click lands on
 * the card drawn at that spot and passes its id to the screen's case detail view. onResult keeps
 * the latest result of any case together with an expiry time.
 */
package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.garnovia.upgrader.economy.Cases;
import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.network.ClientboundCaseResultPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class CaseOverlay extends Overlay {
    private static final List<String> IDS = Cases.IDS;

    /**
     * Cards sit on a 3-column grid with a 90 × 62 step, so index 4 lands in column 1, row 1.
     */
    private static final int CARD_W = 84, CARD_H = 60, CARD_X = 12, CARD_Y = 34, STEP_X = 90, STEP_Y = 62;
    private static final int COLS = 3;
    private static final int RESULT_Y = 178, RESULT_H = 26;

    private ItemStack lastReward = ItemStack.f_41583_;
    private double lastCoins;
    private double lastSpent;
    private String lastCase = "";
    private long resultUntil;

    public CaseOverlay(UpgraderScreen screen) {
        super(screen);
    }

    /**
     * Results are stored for any case, and only the first reward of the batch is kept.
     */
    public void onResult(ClientboundCaseResultPacket packet) {
        lastCase = packet.caseId();
        // An empty reward list is stored as the empty stack, so lastReward is never null after a
        // result.
        lastReward = packet.rewards().isEmpty() ? ItemStack.f_41583_ : packet.rewards().get(0);
        lastCoins = packet.coins();
        lastSpent = packet.spent();
        // The result is stamped to last 8 seconds from the time of arrival.
        resultUntil = System.currentTimeMillis() + 8000;
    }

    /**
     * The column is index modulo COLS. For index 4 that is column 1, which gives left() + 12 + 90
     * = left() + 102.
     */
    private int cardX(int index) {
        return left() + CARD_X + (index % COLS) * STEP_X;
    }

    /**
     * The row is index divided by COLS with no upper limit, so a seventh id would start row 2 at
     * top() + 34 + 2 × 62 = top() + 158.
     */
    private int cardY(int index) {
        return top() + CARD_Y + (index / COLS) * STEP_Y;
    }

    /**
     * Ids not listed fall back to the default icon.
     */
    private static ItemStack icon(String id) {
        return switch (id) {
            case "coins" -> new ItemStack(Items.f_42417_);
            case "armor" -> new ItemStack(Items.f_42473_);
            case "weapons" -> new ItemStack(Items.f_42393_);
            case "tools" -> new ItemStack(Items.f_42395_);
            case "books" -> new ItemStack(Items.f_42690_);
            case "mods" -> new ItemStack(Items.f_41960_);
            default -> new ItemStack(Items.f_42437_);
        };
    }

    @Override
    public void render(GuiGraphics graphics, int mx, int my, float partialTick) {
        panel(graphics, Component.m_237115_("gui.upgrader.cases.title"));

        int hovered = -1;
        // The loop assigns hovered on every match, but cards never overlap because each step is
        // wider than a card (90 > 84, 62 > 60), so at most one card can be hovered.
        for (int i = 0; i < IDS.size(); i++) {
            String id = IDS.get(i);
            int x = cardX(i);
            int y = cardY(i);
            // Prices are looked up by position in IDS, so the list order must match the price
            // order.
            double price = ClientEconomy.casePrice(i);
            boolean hover = inBox(mx, my, x, y, CARD_W, CARD_H);
            boolean affordable = ClientEconomy.affordable(price);
            if (hover) {
                hovered = i;
            }

            // The border is bright gold when the card is hovered and affordable, darker gold when
            // it is affordable but not hovered, and dark red when it is not affordable. The fill
            // lightens on hover either way.
            WheelRenderer.card(graphics, x, y, x + CARD_W, y + CARD_H, 5,
                    affordable ? (hover ? 0xFFE0B845 : 0xFF6E5416) : 0xFF311214,
                    hover ? 0xFF262C3A : 0xFF1E2330, 0xFF161A24);
            WheelRenderer.hexGrid(graphics, x + 2, y + 2, x + CARD_W - 2, y + CARD_H - 2, 9.0F, 0x2ECBA24E);

            graphics.m_280653_(font(),
                    Component.m_237115_("gui.upgrader.cases." + id + ".card"),
                    x + CARD_W / 2, y + 6, affordable ? GOLD : TEXT_DIM);
            graphics.m_280653_(font(),
                    Component.m_237113_(Prices.format(price))
                            .m_130940_(affordable ? ChatFormatting.WHITE : ChatFormatting.DARK_RED),
                    x + CARD_W / 2, y + 17, affordable ? TEXT : RED);

            // A new icon stack is built for each card on every frame.
            graphics.m_280480_(icon(id), x + CARD_W / 2 - 8, y + 27);

            graphics.m_280653_(font(),
                    Component.m_237115_(affordable ? "gui.upgrader.cases.open"
                            : "gui.upgrader.shop.too_poor"),
                    x + CARD_W / 2, y + CARD_H - 13,
                    affordable ? GREEN : RED);
        }

        backButton(graphics, mx, my);
        // The tooltip is drawn after the back button so it sits above it.
        if (hovered >= 0) {
            graphics.m_280666_(font(), tooltip(hovered), mx, my);
        }
    }

    private List<Component> tooltip(int index) {
        String id = IDS.get(index);
        List<Component> tip = new ArrayList<>();
        tip.add(Component.m_237115_(Cases.titleKey(id)).m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("gui.upgrader.cases." + id + ".desc").m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("gui.upgrader.cases." + id + ".desc2").m_130940_(ChatFormatting.DARK_GRAY));
        // The price is fetched again by the same index used for the card, so the tooltip and the
        // card show the same price.
        double price = ClientEconomy.casePrice(index);
        tip.add(Component.m_237110_("gui.upgrader.cases.price", Prices.format(price))
                .m_130940_(ChatFormatting.WHITE));
        // The tooltip shows the first tier as the common chance and the last three tiers as the
        // top prizes, so the array needs at least three entries.
        if ("all_or_nothing".equals(id)) {
            double[] chance = Cases.allOrNothingChances();
            tip.add(Component.m_237110_("gui.upgrader.cases.chance_common", format(chance[0]))
                    .m_130940_(ChatFormatting.DARK_GRAY));
            tip.add(Component.m_237110_("gui.upgrader.cases.top3", format(chance[chance.length - 3]))
                    .m_130940_(ChatFormatting.AQUA));
            tip.add(Component.m_237110_("gui.upgrader.cases.top2", format(chance[chance.length - 2]))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
            tip.add(Component.m_237110_("gui.upgrader.cases.top1", format(chance[chance.length - 1]))
                    .m_130940_(ChatFormatting.GOLD));
        }
        // The last tooltip line repeats the card's own affordability check: a red too-poor
        // warning, or a green hint on how to open the case.
        if (!ClientEconomy.affordable(price)) {
            tip.add(Component.m_237115_("gui.upgrader.shop.too_poor").m_130940_(ChatFormatting.RED));
        } else {
            tip.add(Component.m_237115_("gui.upgrader.cases.open_hint")
                    .m_130940_(ChatFormatting.DARK_GREEN));
        }
        return tip;
    }

    /**
     * Rounds to two decimals, then trims zeros and the dot: 0.50 → "0.5", 2.00 → "2".
     */
    private static String format(double value) {
        // Locale.ROOT makes the decimal separator a dot, which the trim loop depends on. Zero
        // shows how the steps combine: "0.00" goes to "0.0", then "0.", and the final strip leaves
        // "0".
        String s = String.format(Locale.ROOT, "%.2f", value);
        while (s.endsWith("0") && s.contains(".")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (backClicked(mx, my)) {
            return true;
        }
        // The back button is tested first, so a click inside it never reaches the cards. A click
        // on a card then opens its detail view with that card's id.
        for (int i = 0; i < IDS.size(); i++) {
            if (inBox(mx, my, cardX(i), cardY(i), CARD_W, CARD_H)) {
                screen.openCaseDetail(IDS.get(i));
                return true;
            }
        }
        // Clicks are always consumed, even outside every card.
        return true;
    }
}
