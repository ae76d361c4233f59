/*
 * Stand-in for net.minecraft.client.gui.components.AbstractWidget: a rectangle on a screen with a message, an
 * optional tooltip, and active/visible/focused/hovered state.
 *
 * Three generations meet here. Drawing: render (1.21.x) → m_88315_ (Forge 1.20.1) → extractRenderState (later) does
 * the frame's work and calls m_87963_ → renderWidget → extractWidgetRenderState, so a subclass overriding any one of
 * those names is drawn. The 1.20.1 instance fields f_93618_ width, f_93619_ height, f_93623_ active and f_93624_
 * visible are kept in step with their named twins at each entry (a side written since the last entry wins, the
 * SRG one if both were).
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Minecraft has one field per value, seen under either SRG or named mappings; this stub keeps both
 * twins as separate fields and reconciles them through syncFields when drawing, handling a click,
 * testing hover or activity, and reading the size.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected int width;
    protected int height;
    public boolean active = true;
    public boolean visible = true;
    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected boolean isHovered;
    private int x;
    private int y;
    private boolean focused;
    private Component message;
    private Tooltip tooltip;
    private int syncedWidth;
    private int syncedHeight;
    private boolean syncedActive = true;
    private boolean syncedVisible = true;
    /** Where the widget was last drawn (GUI pixels after the pose) and in which frame: for standin.Gui. */
    public ScreenRectangle drawnBounds;
    public Object drawnFrame;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        syncFields();
    }

    /** Brings the SRG fields and their named twins in step. */
    protected final void syncFields() {
        width = f_93618_ != syncedWidth ? f_93618_ : width;
        f_93618_ = syncedWidth = width;
        height = f_93619_ != syncedHeight ? f_93619_ : height;
        f_93619_ = syncedHeight = height;
        active = f_93623_ != syncedActive ? f_93623_ : active;
        f_93623_ = syncedActive = active;
        visible = f_93624_ != syncedVisible ? f_93624_ : visible;
        f_93624_ = syncedVisible = visible;
    }

    // ---- drawing ----

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        syncFields();
        if (!visible) return;
        // Hover here is a plain rectangle test; Minecraft also requires the point to lie inside
        // the current scissor area, so a widget clipped by an enclosing list still counts as
        // hovered in this stub.
        isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        drawnBounds = new ScreenRectangle(x, y, width, height).transformMaxBounds(graphics.pose());
        drawnFrame = graphics.frame();
        m_87963_(GuiGraphics.of(graphics), mouseX, mouseY, partialTick);
        // The tooltip is queued at once and only while the mouse hovers; Minecraft routes it
        // through a tooltip holder that can apply a delay and also shows it when the widget has
        // keyboard focus.
        if (tooltip != null && isHovered) {
            graphics.setTooltipForNextFrame(tooltip.toCharSequence(Minecraft.getInstance()), mouseX, mouseY);
        }
    }

    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
    }

    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    // ---- input ----

    protected boolean isValidClickButton(MouseButtonInfo info) { return info.button() == 0; }

    protected boolean clicked(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        syncFields();
        if (!active || !visible || !isValidClickButton(event.buttonInfo()) || !clicked(event.x(), event.y())) return false;
        playDownSound(Minecraft.getInstance().getSoundManager());
        onClick(event, doubleClick);
        return true;
    }

    /** The click heard when the widget is pressed. */
    public void playDownSound(SoundManager soundManager) {
        soundManager.play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {}

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (!isValidClickButton(event.buttonInfo())) return false;
        onRelease(event);
        return true;
    }

    public void onRelease(MouseButtonEvent event) {}

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (!isValidClickButton(event.buttonInfo())) return false;
        onDrag(event, dragX, dragY);
        return true;
    }

    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {}

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        syncFields();
        return active && visible && clicked(mouseX, mouseY);
    }

    @Override
    public void setFocused(boolean focused) { this.focused = focused; }

    @Override
    public boolean isFocused() { return focused; }

    // ---- state ----

    public boolean isHovered() { return isHovered; }

    public boolean m_274382_() { return isHovered(); }

    public boolean isHoveredOrFocused() { return isHovered || focused; }

    @Override
    public boolean isActive() {
        syncFields();
        return visible && active;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public void setX(int x) { this.x = x; }

    public void setY(int y) { this.y = y; }

    public int m_252754_() { return getX(); }

    public int m_252907_() { return getY(); }

    public int getWidth() {
        syncFields();
        return width;
    }

    public int getHeight() {
        syncFields();
        return height;
    }

    public int getRight() { return x + getWidth(); }

    public int getBottom() { return y + getHeight(); }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    public void m_93666_(Component message) { setMessage(message); }

    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
}
