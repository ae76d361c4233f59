/*
 * Draws a placeholder mode panel, scaled to fit the window, with the dock, transition and cursor
 * handling shared by the other mode screens. The constructor enters its UiTransition section and
 * removed() leaves it, so one open screen makes one enter/leave pair. Each frame restores any
 * pending cursor, pushes the fit pose then the transition pose, draws glow, card, accent line,
 * heading, container contents and balance chip, then pops both in reverse and draws the dock
 * outside the fit pose. Clicks reach the dock first with raw coordinates; everything else is
 * remapped into the unscaled panel layout.
 */
package net.garnovia.upgrader.client;

import net.garnovia.upgrader.menu.ModeMenu;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The screen of a dock mode whose game is not part of this program: the mode's panel with its
 * title and the balance chip, inside the same fit, transition and dock as MinesScreen.
 */
abstract class ModeScreen extends AbstractContainerScreen<ModeMenu> {
    private static final int W = 460;
    private static final int H = 300;

    private final int section;
    private final int accent;
    private final long openedAt = System.currentTimeMillis();
    private final int dir;

    ModeScreen(ModeMenu menu, Inventory playerInventory, Component title, int section, int accent) {
        super(menu, playerInventory, title, W, H);
        this.section = section;
        this.accent = accent;
        this.dir = UiTransition.enter(section);
        // Moves the inherited labels far outside the panel; the heading is drawn by
        // extractRenderState instead.
        titleLabelY = 10000;
        inventoryLabelY = 10000;
    }

    /** The heading drawn at the top of the panel. */
    protected String heading() {
        return this.title.getString();
    }

    @Override
    protected void init() {
        super.init();
        // Applies a cursor position captured before the open request; a later init, such as after
        // a resize, finds nothing captured and schedules no restore.
        UiCursor.scheduleRestore();
    }

    @Override
    public void removed() {
        super.removed();
        UiTransition.leave(section);
    }

    private float fitScale() {
        // Clamped to 0.25..1; for example, a 236 px tall window gives (236 - 16) / 300 ≈ 0.73 when
        // the width term is larger.
        return UiFit.scale(imageWidth, imageHeight, width, height);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        // The dock is hit-tested with raw coordinates, as in MinesScreen.
        if (NavDock.click(event.x(), event.y())) {
            return true;
        }
        // With s = 0.5, a click 50 px right of the panel centre maps to 100 px right of it in the
        // unscaled layout.
        return super.mouseClicked(UiFit.remap(event, leftPos, topPos, imageWidth, imageHeight, fitScale()), isDoubleClick);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xC0070B14);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        UiCursor.tickInRender();
        float s = fitScale();
        UiFit.push(g, leftPos, topPos, imageWidth, imageHeight, s);
        UiTransition.push(g, openedAt, dir);
        // The finally block keeps the pose stack balanced and still draws the dock if panel
        // drawing throws.
        try {
            NeonFx.glow(g, leftPos, topPos, leftPos + W, topPos + H, 9, accent, 0.32f);
            WheelRenderer.card(g, leftPos, topPos, leftPos + W, topPos + H, 8, 0xFF22304D, 0xFF14111F, 0xFF070B14);
            g.fill(leftPos + 8, topPos + 1, leftPos + W - 8, topPos + 2, 0xFF000000 | accent);
            String heading = heading();
            g.text(this.font, heading, leftPos + W / 2 - this.font.width(heading) / 2, topPos + 12, 0xFF000000 | accent, false);
            super.extractRenderState(g, UiFit.mouseXi(mouseX, leftPos, imageWidth, s),
                    UiFit.mouseYi(mouseY, topPos, imageHeight, s), partialTick);
            NeonFx.balanceChip(g, this.font, leftPos + imageWidth - 50, topPos + 16);
        } finally {
            UiTransition.veil(g, openedAt, leftPos, topPos, leftPos + imageWidth, topPos + imageHeight);
            UiTransition.pop(g);
            UiFit.pop(g, s);
            // Drawn after the fit pose is popped, so the dock stays unscaled and is given the raw
            // mouse position.
            NavDock.render(g, this.font, section, leftPos, imageWidth, topPos, imageHeight, s, mouseX, mouseY, true);
        }
    }
}
