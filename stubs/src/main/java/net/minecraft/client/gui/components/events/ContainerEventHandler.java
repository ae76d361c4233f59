/*
 * Stand-in for net.minecraft.client.gui.components.events.ContainerEventHandler: a listener made of child listeners.
 * A click goes to the first child that takes it, which becomes the focused one; keys and typed characters go to the
 * focused child; a drag or release goes to the child being dragged; a scroll to the child under the mouse.
 */
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    boolean isDragging();

    void setDragging(boolean dragging);

    GuiEventListener getFocused();

    default GuiEventListener m_7222_() { return getFocused(); }

    void setFocused(GuiEventListener focused);

    default Optional<GuiEventListener> getChildAt(double x, double y) {
        for (GuiEventListener child : children()) if (child.isMouseOver(x, y)) return Optional.of(child);
        return Optional.empty();
    }

    @Override
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                if (event.button() == 0) setDragging(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0 && isDragging()) {
            setDragging(false);
            if (getFocused() != null) return getFocused().mouseReleased(event);
        }
        return false;
    }

    @Override
    default boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return getFocused() != null && isDragging() && event.button() == 0 && getFocused().mouseDragged(event, dragX, dragY);
    }

    @Override
    default boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        return getChildAt(x, y).filter(child -> child.mouseScrolled(x, y, scrollX, scrollY)).isPresent();
    }

    @Override
    default boolean keyPressed(KeyEvent event) { return getFocused() != null && getFocused().keyPressed(event); }

    @Override
    default boolean charTyped(CharacterEvent event) { return getFocused() != null && getFocused().charTyped(event); }

    /** Losing focus clears the focused child. */
    @Override
    default void setFocused(boolean focused) {
        if (!focused) setFocused((GuiEventListener) null);
    }

    @Override
    default boolean isFocused() { return getFocused() != null; }
}
