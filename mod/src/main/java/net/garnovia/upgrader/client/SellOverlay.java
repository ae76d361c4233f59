/*
 * Shows the player's 36 inventory slots as a sell grid, with three storage rows above the hotbar
 * row. Each slot is shaded by whether it can fetch a price, the total sell value is displayed, and
 * clicks send ServerboundSellPacket requests. Prices are computed on the client through
 * ClientEconomy, but the server receives only a slot index and a count, with (-1, -1) meaning sell
 * everything. The confirmUntil deadline is cleared on open and gates the sell-all button, so
 * selling everything needs two clicks within four seconds.
 */
package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.List;

import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.network.ModNetwork;
import net.garnovia.upgrader.network.ServerboundSellPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class SellOverlay extends Overlay {

    /**
     * Grid and hotbar positions are relative to the panel origin, and every slot is an 18-pixel
     * square.
     */
    private static final int GRID_X = 63;
    private static final int GRID_Y = 60;
    private static final int HOTBAR_Y = 130;
    private static final int ALL_X = 90;
    private static final int ALL_Y = 158;
    private static final int ALL_W = 108;
    private static final int ALL_H = 18;

    /**
     * Millisecond deadline for the second sell-all click; 0 or any past time means the button is
     * not armed.
     */
    private long confirmUntil;

    public SellOverlay(UpgraderScreen screen) {
        super(screen);
    }

    @Override
    public void onOpen() {
        confirmUntil = 0;
    }

    private Inventory inventory() {
        return screen.playerInventory();
    }

    /**
     * Grid cell i (0-26) maps to inventory index 9 + i, so the storage rows cover 9-35, while
     * hotbar cells map straight to 0-8. For example, the cell in column 2, row 1 is i = 11, which
     * is index 20. Returns -1 when the point is over no slot.
     */
    private int slotAt(double mouseX, double mouseY) {
        for (int i = 0; i < 27; i++) {
            int sx = left() + GRID_X + (i % 9) * 18;
            int sy = top() + GRID_Y + (i / 9) * 18;
            if (inBox(mouseX, mouseY, sx, sy, 18, 18)) {
                return 9 + i;
            }
        }
        for (int i = 0; i < 9; i++) {
            if (inBox(mouseX, mouseY, left() + GRID_X + i * 18, top() + HOTBAR_Y, 18, 18)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * First rejects any stack for which m_41619_ holds, then rejects items whose registry key is
     * in the "upgrader" namespace. An item with no registry key counts as sellable.
     */
    private boolean sellable(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // items of this mod itself cannot be sold
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null || !"upgrader".equals(id.m_135827_());
    }

    /**
     * Adds ClientEconomy.sellPrice over every slot that passes sellable, so zero-priced stacks add
     * nothing. Returns 0 when the screen has no inventory, and is recomputed on every render.
     */
    private double total() {
        Inventory inventory = inventory();
        if (inventory == null) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (sellable(stack)) {
                sum += ClientEconomy.sellPrice(level(), stack);
            }
        }
        return sum;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        panel(g, Component.m_237115_("gui.upgrader.sell.title"));
        Inventory inventory = inventory();
        if (inventory == null) {
            return;
        }

        int hovered = slotAt(mouseX, mouseY);
        // The loop index is the inventory index itself. Indices 0-8 go on the hotbar row and 9-35
        // are shifted down by 9 into the three-row grid, the reverse of slotAt.
        for (int i = 0; i < 36; i++) {
            int sx;
            int sy;
            if (i < 9) {
                sx = left() + GRID_X + i * 18;
                sy = top() + HOTBAR_Y;
            } else {
                int j = i - 9;
                sx = left() + GRID_X + (j % 9) * 18;
                sy = top() + GRID_Y + (j / 9) * 18;
            }
            ItemStack stack = inventory.m_8020_(i);
            // A slot is dimmed when it cannot be sold or its price is zero or less, but the hover
            // colour overrides both.
            boolean worthless = !sellable(stack)
                    || ClientEconomy.sellPrice(level(), stack) <= 0;
            int colour = hovered == i ? 0xFF3C4560 : worthless ? 0xFF0B0D12 : 0xFF0C1826;
            slot(g, sx, sy, colour);
            if (!stack.m_41619_()) {
                g.m_280480_(stack, sx + 1, sy + 1);
                g.m_280370_(font(), stack, sx + 1, sy + 1);
            }
        }

        g.m_280653_(font(), Component.m_237110_("gui.upgrader.sell.total",
                        Prices.format(total())).m_130940_(ChatFormatting.GOLD),
                left() + 144, top() + 40, GOLD);

        // "sell all" needs a second click within the confirmation window
        boolean armed = confirmUntil > System.currentTimeMillis();
        int allX = left() + ALL_X;
        int allY = top() + ALL_Y;
        // While armed, the border turns red and the label switches to the confirm key, so the
        // pending state stays visible until confirmUntil passes.
        WheelRenderer.card(g, allX, allY, allX + ALL_W, allY + ALL_H, 4, armed ? RED : 0xFF6E5416,
                inBox(mouseX, mouseY, allX, allY, ALL_W, ALL_H) ? 0xFF3C4560 : 0xFF1E2330, 0xFF161A24);
        g.m_280653_(font(), Component.m_237115_(armed ? "gui.upgrader.sell.confirm" : "gui.upgrader.sell.all"),
                allX + ALL_W / 2, allY + 5, armed ? RED : GOLD);

        g.m_280653_(font(), Component.m_237115_("gui.upgrader.sell.hint"),
                left() + 144, top() + 184, TEXT_DIM);

        backButton(g, mouseX, mouseY);

        // The tooltip is drawn last so it sits above the grid, the button and the hint.
        if (hovered >= 0) {
            ItemStack stack = inventory.m_8020_(hovered);
            if (!stack.m_41619_()) {
                List<Component> lines = new ArrayList<>();
                lines.add(stack.m_41786_());
                if (sellable(stack)) {
                    lines.add(Component.m_237110_("gui.upgrader.sell.stack_price",
                                    stack.m_41613_(), Prices.format(ClientEconomy.sellPrice(level(), stack)))
                            .m_130940_(ChatFormatting.GOLD));
                    // The unit line prices a second stack, built from the hovered one through
                    // m_41777_ and m_41764_(1), instead of dividing the stack price.
                    ItemStack single = stack.m_41777_();
                    single.m_41764_(1);
                    lines.add(Component.m_237110_("gui.upgrader.sell.unit_price",
                                    Prices.format(ClientEconomy.sellPrice(level(), single)))
                            .m_130940_(ChatFormatting.GRAY));
                } else {
                    lines.add(Component.m_237115_("gui.upgrader.sell.blocked").m_130940_(ChatFormatting.RED));
                }
                g.m_280666_(font(), lines, mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Checked in order: back button, sell-all button, then slots. Every path from here on
        // returns true, so clicks on empty panel space are consumed as well.
        if (backClicked(mouseX, mouseY)) {
            return true;
        }
        if (inBox(mouseX, mouseY, left() + ALL_X, top() + ALL_Y, ALL_W, ALL_H)) {
            // A second click before the deadline disarms the button and sends (-1, -1). Otherwise
            // the click arms it for 4000 ms, so a click at t expires at t + 4000. The pitch is 1.6
            // when arming and 0.8 when selling.
            if (confirmUntil > System.currentTimeMillis()) {
                confirmUntil = 0;
                ModNetwork.sendToServer(new ServerboundSellPacket(-1, -1));
                screen.ui(SoundEvents.f_12490_.m_203334_(), 0.8F);
            } else {
                confirmUntil = System.currentTimeMillis() + 4000;
                screen.ui(SoundEvents.f_12490_.m_203334_(), 1.6F);
            }
            return true;
        }
        int slot = slotAt(mouseX, mouseY);
        if (slot < 0) {
            return true;
        }
        Inventory inventory = inventory();
        // Unsellable or empty slots send no packet, which matches the dimmed slots and the
        // "blocked" tooltip.
        if (inventory == null || !sellable(inventory.m_8020_(slot))) {
            return true;
        }
        // right click sells a single item, any other click the whole stack
        ModNetwork.sendToServer(new ServerboundSellPacket(slot, button == 1 ? 1 : -1));
        screen.ui(SoundEvents.f_12490_.m_203334_(), 1.2F);
        return true;
    }
}
