/*
 * Stand-in for net.minecraft.client.gui.screens.Screen: a full-window GUI with a title, its widgets (children,
 * renderables) and the focused one.
 *
 * The three GUI generations meet here; each name calls its twin, so overriding any form is reached:
 * init: init(Minecraft, w, h) → m_7856_ → init(); drawing: render → m_88315_ → extractRenderState (draws the
 * renderables); background: renderBackground → extractBackground (drawn once a frame; m_280273_ asks for it
 * again in 1.20.1 style and gets nothing more); closing: m_7379_ → onClose.
 * Input comes through the GuiEventListener forms (m_6375_ → mouseClicked(MouseButtonEvent, boolean) …); Escape
 * closes, Tab moves the focus.
 * The 1.20.1 instance fields f_96539_ title, f_96541_ minecraft, f_96543_ width, f_96544_ height, f_96547_ font
 * are set with their twins (only read by callers).
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component title;
    protected final Component f_96539_;
    protected Minecraft minecraft;
    protected Minecraft f_96541_;
    protected Font font;
    protected Font f_96547_;
    public int width;
    public int height;
    public int f_96543_;
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
        this.f_96539_ = title;
    }

    public Component getTitle() { return title; }

    // ---- set-up ----

    /** Lays the screen out for the window (Minecraft.setScreen and window resizes). */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = this.f_96541_ = minecraft;
        this.font = this.f_96547_ = minecraft.font;
        this.width = this.f_96543_ = width;
        this.height = this.f_96544_ = height;
        syncFields();
        clearWidgets();
        setFocused((GuiEventListener) null);
        m_7856_();
        syncFields();
    }

    /** Brings 1.20.1 fields that callers write in step with their named twins (see AbstractContainerScreen). */
    protected void syncFields() {}

    protected void m_7856_() { init(); }

    protected void init() {}

    protected void rebuildWidgets() {
        clearWidgets();
        setFocused((GuiEventListener) null);
        m_7856_();
    }

    protected void clearWidgets() {
        children.clear();
        renderables.clear();
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) { return addRenderableWidget(widget); }

    protected <T extends GuiEventListener & NarratableEntry> T addWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) { return addWidget(widget); }

    /** A widget added from outside (the loaders' screen events): drawn too when it can be. */
    public void addEventWidget(GuiEventListener widget) {
        if (widget instanceof Renderable renderable) renderables.add(renderable);
        children.add(widget);
    }

    protected void setInitialFocus(GuiEventListener listener) { setFocused(listener); }

    protected void m_264313_(GuiEventListener listener) { setInitialFocus(listener); }

    @Override
    public List<? extends GuiEventListener> children() { return children; }

    public void tick() {}

    public void removed() {}

    // ---- drawing ----

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.render(GuiGraphics.of(graphics), mouseX, mouseY, partialTick);
        }
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
    }

    /** In a world, a dark veil over the game; on the title screen (no world), a dark backdrop. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (graphics.backgroundDrawn) return;
        graphics.backgroundDrawn = true;
        if (minecraft != null && minecraft.level != null) graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
        else graphics.fill(0, 0, width, height, 0xFF1E1E28);
    }

    public void m_280273_(GuiGraphics graphics) { renderBackground(graphics, 0, 0, 0); }

    // ---- closing, pausing, keys ----

    public boolean shouldCloseOnEsc() { return true; }

    public void m_7379_() { onClose(); }

    public void onClose() { minecraft.setScreen(null); }

    public boolean m_7043_() { return true; }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape() && shouldCloseOnEsc()) {
            m_7379_();
            return true;
        }
        if (super.keyPressed(event)) return true;
        if (event.key() == 258) return moveFocus(event.hasShiftDown() ? -1 : 1);
        return false;
    }

    /** Tab: focuses the next (Shift: previous) active widget, rows in view included, wrapping round. */
    private boolean moveFocus(int step) {
        List<List<GuiEventListener>> paths = new ArrayList<>();
        collectFocusable(this, new ArrayList<>(), paths);
        if (paths.isEmpty()) return false;
        int current = -1;
        for (int i = 0; i < paths.size(); i++) {
            List<GuiEventListener> path = paths.get(i);
            if (path.get(path.size() - 1).isFocused()) current = i;
        }
        List<GuiEventListener> next = paths.get(Math.floorMod(current < 0 && step < 0 ? 0 : current + step, paths.size()));
        ContainerEventHandler parent = this;
        for (GuiEventListener listener : next) {
            parent.setFocused(listener);
            if (listener instanceof ContainerEventHandler c) parent = c;
        }
        return true;
    }

    private static void collectFocusable(ContainerEventHandler parent,
            List<GuiEventListener> path, List<List<GuiEventListener>> out) {
        for (GuiEventListener child : parent.children()) {
            if (child instanceof ContainerObjectSelectionList.Entry<?> entry && !entry.shown) continue;
            List<GuiEventListener> childPath = new ArrayList<>(path);
            childPath.add(child);
            if (child instanceof ContainerEventHandler c) collectFocusable(c, childPath, out);
            else if (child instanceof AbstractWidget w && w.isActive()) out.add(childPath);
        }
    }

    public static boolean hasShiftDown() { return (standin.Gui.modifiers & 1) != 0; }

    public static boolean m_96638_() { return hasShiftDown(); }

    /** The lines of an item's tooltip, as the client shows them. */
    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL);
    }
}
