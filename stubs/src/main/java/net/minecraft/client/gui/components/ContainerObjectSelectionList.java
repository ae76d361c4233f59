/*
 * Stand-in for net.minecraft.client.gui.components.ContainerObjectSelectionList (with what it inherits from
 * AbstractSelectionList/AbstractScrollArea): a vertically scrolling list of rows of equal height, each row holding
 * its own widgets. Rows are laid out centred, getRowWidth() wide, and drawn through Entry.renderContent (1.21.9+)
 * → extractContent (later generation) with their content rectangle (the row less a 2 px inset). Clicks, keys and
 * typed characters go to the row under the mouse / the focused row, which passes them to its widgets.
 */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget
        implements ContainerEventHandler {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;
    private E focused;
    private boolean dragging;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    // ---- entries ----

    @Override
    public List<E> children() { return Collections.unmodifiableList(entries); }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    protected void replaceEntries(Collection<E> newEntries) {
        E keep = focused;
        entries.clear();
        entries.addAll(newEntries);
        if (keep != null && !entries.contains(keep)) setFocused((GuiEventListener) null);
        setScrollAmount(scrollAmount);
    }

    // ---- layout ----

    public int getRowWidth() { return 220; }

    public int getRowLeft() { return getX() + getWidth() / 2 - getRowWidth() / 2; }

    public int getRowRight() { return getRowLeft() + getRowWidth(); }

    protected int getRowTop(int index) { return getY() + 4 - (int) scrollAmount + index * itemHeight; }

    protected int contentHeight() { return entries.size() * itemHeight + 4; }

    public int maxScrollAmount() { return Math.max(0, contentHeight() - getHeight() + 4); }

    public double scrollAmount() { return scrollAmount; }

    public void setScrollAmount(double amount) { scrollAmount = Math.max(0, Math.min(maxScrollAmount(), amount)); }

    protected E getEntryAtPosition(double x, double y) {
        if (x < getRowLeft() || x >= getRowRight() || y < getY() || y >= getBottom()) return null;
        int index = (int) Math.floor((y - getY() - 4 + scrollAmount) / itemHeight);
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    // ---- drawing ----

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Minecraft also draws a list background and header and footer separators around the rows;
        // this stub draws only the rows and the scrollbar.
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < entries.size(); i++) {
            E entry = entries.get(i);
            int top = getRowTop(i);
            entry.shown = top + itemHeight > getY() && top < getBottom();
            if (!entry.shown) continue;
            entry.setBounds(getRowLeft(), top, getRowWidth(), itemHeight);
            entry.renderContent(GuiGraphics.of(graphics), mouseX, mouseY, entry == hovered, partialTick);
        }
        graphics.disableScissor();
        // Minecraft draws the scrollbar and its track from sprites and lets the bar be dragged;
        // this stub draws two fills, and mouseClicked never starts a scrollbar drag, so only the
        // wheel scrolls.
        int max = maxScrollAmount();
        if (max > 0) {
            int barX = getRight() - 6;
            int barH = Math.max(32, getHeight() * getHeight() / contentHeight());
            int barY = getY() + (int) ((getHeight() - barH) * scrollAmount / max);
            graphics.fill(barX, getY(), barX + 6, getBottom(), 0xFF000000);
            graphics.fill(barX, barY, barX + 6, barY + barH, 0xFFC0C0C0);
        }
    }

    // ---- input ----

    @Override
    public boolean isMouseOver(double x, double y) {
        return visible && x >= getX() && x < getRight() && y >= getY() && y < getBottom();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) return false;
        E entry = getEntryAtPosition(event.x(), event.y());
        if (entry != null && entry.mouseClicked(event, doubleClick)) {
            setFocused(entry);
            setDragging(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) { return ContainerEventHandler.super.mouseReleased(event); }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return ContainerEventHandler.super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (!isMouseOver(x, y)) return false;
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

    @Override
    public boolean keyPressed(net.minecraft.client.input.KeyEvent event) { return ContainerEventHandler.super.keyPressed(event); }

    @Override
    public boolean charTyped(net.minecraft.client.input.CharacterEvent event) { return ContainerEventHandler.super.charTyped(event); }

    @Override
    public boolean isDragging() { return dragging; }

    @Override
    public void setDragging(boolean dragging) { this.dragging = dragging; }

    @Override
    public E getFocused() { return focused; }

    @Override
    @SuppressWarnings("unchecked")
    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = (E) listener;
    }

    /** Losing focus also clears the focused row (and so its focused widget). */
    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) setFocused((GuiEventListener) null);
    }

    @Override
    public boolean isFocused() { return super.isFocused(); }

    /** A row: its widgets, its bounds as last laid out, and its focused widget (kept by AbstractContainerEventHandler). */
    public abstract static class Entry<E extends Entry<E>> extends AbstractContainerEventHandler {
        private int x;
        private int y;
        private int width;
        private int height;
        /** Whether the row was in view (and so laid out) in the last frame. */
        public boolean shown;

        public abstract List<? extends NarratableEntry> narratables();

        void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getX() { return x; }

        public int getY() { return y; }

        public int getWidth() { return width; }

        public int getHeight() { return height; }

        public int getContentX() { return x + 2; }

        public int getContentY() { return y + 2; }

        public int getContentWidth() { return width - 4; }

        public int getContentHeight() { return height - 4; }

        public void renderContent(GuiGraphics graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            extractContent(graphics, mouseX, mouseY, hovered, partialTick);
        }

        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {}

        @Override
        public boolean isMouseOver(double mx, double my) { return mx >= x && mx < x + width && my >= y && my < y + height; }
    }
}
