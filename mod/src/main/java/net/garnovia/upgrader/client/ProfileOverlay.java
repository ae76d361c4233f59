/*
 * Draws a player statistics panel: the local player's skin head in a framed card, the name, game
 * count and win rate with a proportional bar, then nine striped rows of balance and game figures.
 * Opening the overlay sends a profile request to the server. Rendering reads ClientProfile and
 * ClientEconomy on every frame and keeps no copy, so the panel shows whatever those holders hold
 * at that moment. Clicks only reach the back button.
 */
package net.garnovia.upgrader.client;

import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.network.ModNetwork;
import net.garnovia.upgrader.network.ServerboundRequestProfilePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ProfileOverlay extends Overlay {

    /**
     * All offsets are relative to the panel's left() and top(), and the head is drawn as a
     * HEAD_SIZE square.
     */
    private static final int HEAD_X = 24;
    private static final int HEAD_Y = 44;
    private static final int HEAD_SIZE = 48;
    private static final int ROW_X = 20;
    private static final int ROW_TOP = 96;
    /**
     * Rows are ROW_H tall with a one-pixel gap, so row n starts at ROW_TOP + 14n; row 8, the last,
     * starts at 96 + 112 = 208.
     */
    private static final int ROW_H = 13;
    private static final int ROW_W = 248;

    public ProfileOverlay(UpgraderScreen screen) {
        super(screen);
    }

    @Override
    public void onOpen() {
        // Sent on every open, so the statistics are requested again each time the overlay is
        // shown.
        ModNetwork.sendToServer(new ServerboundRequestProfilePacket());
    }

    private void head(GuiGraphics g, int x, int y) {
        // The frame reaches 3 pixels past the head on each side, 54 pixels for a 48-pixel head. It
        // is drawn before the null check, so an empty frame still appears when there is no local
        // player.
        WheelRenderer.card(g, x - 3, y - 3, x + HEAD_SIZE + 3, y + HEAD_SIZE + 3, 3, 0xFF6E5416,
                0xFF262C3A, 0xFF1E232E);
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        ResourceLocation skin = player.m_108560_();
        // face layer, then the hat layer on top
        g.m_280411_(skin, x, y, HEAD_SIZE, HEAD_SIZE, 8, 8, 8, 8, 64, 64);
        g.m_280411_(skin, x, y, HEAD_SIZE, HEAD_SIZE, 40, 8, 8, 8, 64, 64);
    }

    /**
     * The label is left-aligned 6 pixels in. The value is right-aligned so that its right edge
     * sits 6 pixels before the row end, using the font's measured width of the value.
     */
    private void row(GuiGraphics g, int mouseX, int index, Component label, Component value, int valueColor) {
        int x = left() + ROW_X;
        int y = top() + ROW_TOP + index * (ROW_H + 1);
        // Even rows get the lighter translucent shade and odd rows the darker one, which stripes
        // the list.
        g.m_280509_(x, y, x + ROW_W, y + ROW_H, index % 2 == 0 ? 0x2F000000 : 0x3F000000);
        g.m_280614_(font(), label, x + 6, y + 3, TEXT_DIM, false);
        int valueWidth = font().m_92852_(value);
        g.m_280614_(font(), value, x + ROW_W - 6 - valueWidth, y + 3, valueColor, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        panel(g, Component.m_237115_("gui.upgrader.profile.title"));
        int left = left();
        int top = top();

        head(g, left + HEAD_X, top + HEAD_Y);
        // Falls back to "?" when there is no local player, the same case in which head() stops
        // after drawing the frame.
        String name = Minecraft.m_91087_().f_91074_ == null
                ? "?" : Minecraft.m_91087_().f_91074_.m_7755_().getString();
        g.m_280614_(font(), Component.m_237110_("gui.upgrader.profile.player", name),
                left + 108, top + 48, GOLD, false);
        g.m_280614_(font(), Component.m_237110_("gui.upgrader.profile.games", ClientProfile.total()),
                left + 108, top + 62, TEXT_DIM, false);
        // winrate is used as a fraction: 0.5 or more prints green, and 0.625 prints "62.5" with
        // one decimal.
        float winrate = ClientProfile.winrate();
        g.m_280614_(font(), Component.m_237110_("gui.upgrader.profile.winrate",
                        String.format("%.1f", winrate * 100F)),
                left + 108, top + 76,
                winrate >= 0.5F ? GREEN : RED, false);
        int barX = left + 108;
        int barY = top + 90;
        int barWidth = 156;
        g.m_280509_(barX, barY, barX + barWidth, barY + 6, 0xFF1E232E);
        // The fill truncates toward zero: a 0.625 rate fills (int)(156 * 0.625) = 97 of 156
        // pixels. Any rate below 1/156 fills nothing, and the green rectangle is skipped.
        int filled = (int) (barWidth * winrate);
        if (filled > 0) {
            g.m_280509_(barX, barY, barX + filled, barY + 6, GREEN);
        }

        double profit = ClientProfile.net();
        row(g, mouseX, 0, Component.m_237115_("gui.upgrader.profile.balance"),
                Component.m_237113_(Prices.format(ClientEconomy.balance())), GOLD);
        row(g, mouseX, 1, Component.m_237115_("gui.upgrader.profile.max_balance"),
                Component.m_237113_(Prices.format(ClientProfile.maxBalance())), GOLD);
        row(g, mouseX, 2, Component.m_237115_("gui.upgrader.profile.wins"),
                Component.m_237113_(String.valueOf(ClientProfile.wins())), GREEN);
        row(g, mouseX, 3, Component.m_237115_("gui.upgrader.profile.losses"),
                Component.m_237113_(String.valueOf(ClientProfile.losses())), RED);
        row(g, mouseX, 4, Component.m_237115_("gui.upgrader.profile.sent"),
                Component.m_237113_(Prices.format(ClientProfile.sent())), TEXT);
        row(g, mouseX, 5, Component.m_237115_("gui.upgrader.profile.received"),
                Component.m_237113_(Prices.format(ClientProfile.received())), TEXT);
        row(g, mouseX, 6, Component.m_237115_("gui.upgrader.profile.cases"),
                Component.m_237113_(String.valueOf(ClientProfile.cases())), GOLD);
        row(g, mouseX, 7, Component.m_237115_("gui.upgrader.profile.best_win"),
                Component.m_237113_(Prices.format(ClientProfile.bestWin())), GOLD);
        // The sign is written explicitly and only the magnitude is formatted, so -12.5 shows "-"
        // followed by the formatted 12.5. Zero counts as profit and shows "+" in green.
        row(g, mouseX, 8, Component.m_237115_("gui.upgrader.profile.profit"),
                Component.m_237113_((profit >= 0 ? "+" : "-") + Prices.format(Math.abs(profit))),
                profit >= 0 ? GREEN : RED);

        backButton(g, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the back button is clickable; any other click returns whatever backClicked reports.
        return backClicked(mouseX, mouseY);
    }
}
