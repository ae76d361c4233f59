/*
 * Serves as the base for pages drawn over the upgrader screen's panel, taking position, font and
 * level from the owning screen. Subclasses must implement render. The input hooks return false,
 * which reports an event as unhandled, and onOpen and tick do nothing unless overridden. Shared
 * helpers draw the standard background with its title and balance, draw and hit-test a back
 * button, and frame item slots.
 */
package net.garnovia.upgrader.client;

import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.registry.ModSounds;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * A themed page rendered over the upgrader screen's panel.
 */
public abstract class Overlay {
    /**
     * Panel corners are relative to the screen's left and top; panel() draws the card down to y
     * 252 rather than to PANEL_Y2.
     */
    protected static final int PANEL_X1 = 8;
    protected static final int PANEL_Y1 = 18;
    protected static final int PANEL_X2 = 280;
    protected static final int PANEL_Y2 = 232;

    protected static final int TEXT = 0xFFE6EAF2;
    protected static final int TEXT_DIM = 0xFF8790A3;
    protected static final int GOLD = 0xFFF2C94C;
    protected static final int GREEN = 0xFF4CD964;
    protected static final int RED = 0xFFEE8A2B;

    /**
     * Back button box, relative to the screen origin; backButton and backClicked both use these
     * values, so what is drawn matches what is clicked.
     */
    protected static final int BACK_X = 12;
    protected static final int BACK_Y = 226;
    protected static final int BACK_W = 60;
    protected static final int BACK_H = 18;

    protected final UpgraderScreen screen;

    protected Overlay(UpgraderScreen screen) {
        this.screen = screen;
    }

    /**
     * Read from the screen on every call, never cached here.
     */
    protected int left() {
        return screen.guiLeft();
    }

    protected int top() {
        return screen.guiTop();
    }

    protected Font font() {
        return screen.fontRef();
    }

    protected Level level() {
        return screen.levelRef();
    }

    /** Hook called when this overlay is opened. */
    public void onOpen() {
    }

    public void tick() {
    }

    public abstract void render(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    public boolean mouseClicked(double mx, double my, int button) {
        return false;
    }

    public boolean mouseScrolled(double mx, double my, double delta) {
        return false;
    }

    public boolean mouseDragged(double mx, double my, int button) {
        return false;
    }

    public boolean mouseReleased(double mx, double my, int button) {
        return false;
    }

    public boolean keyPressed(int key, int scan, int modifiers) {
        return false;
    }

    public boolean charTyped(char c, int modifiers) {
        return false;
    }

    /** Standard themed page background with a centred title and the balance. */
    protected void panel(GuiGraphics g, Component title) {
        int x = left();
        int y = top();
        // The card is drawn first, then a faint hex grid inset by 2 pixels, then the text, so
        // later draws land on top.
        WheelRenderer.card(g, x + PANEL_X1, y + PANEL_Y1, x + PANEL_X2, y + 252, 5,
                0xFF39415A, 0xFF12151D, 0xFF0D1016);
        WheelRenderer.hexGrid(g, x + PANEL_X1 + 2, y + PANEL_Y1 + 2, x + PANEL_X2 - 2, y + 250,
                11F, 0x2ECBA24E);
        // The title is centred on the panel midline at x + 144, and the balance is centred at x +
        // 180 near the bottom.
        g.m_280653_(font(), title, x + (PANEL_X1 + PANEL_X2) / 2, y + PANEL_Y1 + 4, GOLD);
        g.m_280653_(font(), Component.m_237110_("gui.upgrader.balance",
                Prices.format(ClientEconomy.balance())),
                x + 180, y + 240, GOLD);
    }

    protected void backButton(GuiGraphics g, int mouseX, int mouseY) {
        int x = left() + BACK_X;
        int y = top() + BACK_Y;
        boolean hover = inBox(mouseX, mouseY, x, y, BACK_W, BACK_H);
        WheelRenderer.card(g, x, y, x + BACK_W, y + BACK_H, 4,
                hover ? 0xFFE0B845 : 0xFF6E5416, hover ? 0xFF3C4560 : 0xFF1E2330, 0xFF161A24);
        g.m_280653_(font(), Component.m_237115_("gui.upgrader.back"),
                x + BACK_W / 2, y + 5, hover ? GOLD : TEXT);
    }

    protected void onBack() {
        screen.closeOverlay();
    }

    /**
     * Returns true only after playing a click and calling onBack, which closes the overlay unless
     * overridden, so callers can stop handling the click.
     */
    protected boolean backClicked(double mx, double my) {
        if (inBox(mx, my, left() + BACK_X, top() + BACK_Y, BACK_W, BACK_H)) {
            screen.ui(ModSounds.CLICK.get(), 0.9F);
            onBack();
            return true;
        }
        return false;
    }

    protected static boolean inBox(double mx, double my, int x, int y, int w, int h) {
        // The box is half-open: with x 12 and width 60, a point counts as inside from 12 up to but
        // not including 72.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /** Item-slot frame: a one-pixel border around an 18x18 fill. */
    protected static void slot(GuiGraphics g, int sx, int sy, int accent) {
        // sx and sy give the inner top-left corner; the outer fill reaches one pixel beyond it on
        // every side.
        g.m_280509_(sx - 1, sy - 1, sx + 19, sy + 19, 0xFF3D465E);
        g.m_280509_(sx, sy, sx + 18, sy + 18, accent);
    }
}
