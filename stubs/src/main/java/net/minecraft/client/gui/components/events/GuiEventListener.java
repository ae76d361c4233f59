/*
 * Stand-in for net.minecraft.client.gui.components.events.GuiEventListener: something on a screen that takes mouse
 * and key input. The 1.21.9+ event methods carry the input; the Forge 1.20.1 SRG forms (m_6375_ mouseClicked …)
 * build the same event and call them, so an override of either form is reached.
 */
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }

    default boolean mouseReleased(MouseButtonEvent event) { return false; }

    default boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) { return false; }

    default boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }

    default boolean keyPressed(KeyEvent event) { return false; }

    default boolean charTyped(CharacterEvent event) { return false; }

    default boolean isMouseOver(double x, double y) { return false; }

    void setFocused(boolean focused);

    boolean isFocused();

    // ---- Forge 1.20.1 (SRG) forms; the modifiers are those of the input being dispatched ----

    private static MouseButtonEvent event(double x, double y, int button) {
        return new MouseButtonEvent(x, y, new MouseButtonInfo(button, standin.Gui.modifiers));
    }

    default boolean m_6375_(double x, double y, int button) { return mouseClicked(event(x, y, button), false); }

    default boolean m_6348_(double x, double y, int button) { return mouseReleased(event(x, y, button)); }

    default boolean m_7979_(double x, double y, int button, double dragX, double dragY) {
        return mouseDragged(event(x, y, button), dragX, dragY);
    }

    default boolean m_6050_(double x, double y, double scroll) { return mouseScrolled(x, y, 0, scroll); }

    default boolean m_7933_(int key, int scanCode, int modifiers) { return keyPressed(new KeyEvent(key, scanCode, modifiers)); }

    default boolean m_5534_(char c, int modifiers) { return charTyped(new CharacterEvent(c, modifiers)); }

    default void m_93692_(boolean focused) { setFocused(focused); }

    default boolean m_93696_() { return isFocused(); }
}
