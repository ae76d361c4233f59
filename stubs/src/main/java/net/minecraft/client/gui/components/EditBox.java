/*
 * Stand-in for net.minecraft.client.gui.components.EditBox: a one-line text field. Typed characters are inserted
 * at the cursor (replacing the selection) when the result passes the filter and fits the maximum length; the
 * responder hears every change of the value. Keys: Backspace/Delete (Ctrl: a word), Left/Right/Home/End (Shift
 * selects), Ctrl+A. Forge 1.20.1 twins: m_94144_ setValue, m_94155_ getValue, m_94199_ setMaxLength, m_94151_
 * setResponder, m_257771_ setHint, m_94194_ setVisible, m_94120_ tick.
 */
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean isEditable = true;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    private int textColor = 0xFFE0E0E0;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    // ---- value ----

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    public String getValue() { return value; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange(value);
        }
    }

    public void setEditable(boolean editable) { this.isEditable = editable; }

    public void setTextColor(int color) { this.textColor = color; }

    public void setHint(Component hint) { this.hint = hint; }

    public void setVisible(boolean visible) {
        syncFields();
        this.visible = visible;
        syncFields();
    }

    public boolean canConsumeInput() { return isVisible() && isFocused() && isEditable; }

    public boolean isVisible() {
        syncFields();
        return visible;
    }

    private void onValueChange(String newValue) {
        if (responder != null) responder.accept(newValue);
    }

    /** Inserts the text at the cursor in place of the selection, if the result passes the filter. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos), end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        StringBuilder clean = new StringBuilder();
        text.codePoints().filter(cp -> cp >= 32 && cp != 127 && cp != 167).forEach(clean::appendCodePoint);
        String add = clean.length() > room ? clean.substring(0, Math.max(0, room)) : clean.toString();
        String next = value.substring(0, start) + add + value.substring(end);
        if (!filter.test(next)) return;
        boolean changed = !next.equals(value);
        value = next;
        setCursorPosition(start + add.length());
        setHighlightPos(cursorPos);
        if (changed) onValueChange(value);
    }

    /** Deletes the selection, or count characters from the cursor (negative: to the left). */
    public void deleteChars(int count) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        // Counts UTF-16 chars, while Minecraft's EditBox steps by code points, so one Backspace or
        // Delete here can split a surrogate pair; the arrow keys below step the same way.
        int target = Math.max(0, Math.min(value.length(), cursorPos + count));
        int start = Math.min(target, cursorPos), end = Math.max(target, cursorPos);
        if (start == end) return;
        String next = value.substring(0, start) + value.substring(end);
        if (!filter.test(next)) return;
        value = next;
        moveCursorTo(start, false);
        onValueChange(value);
    }

    /** Deletes to the start of the word left (negative) or right of the cursor. */
    public void deleteWords(int direction) {
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        deleteChars(wordPosition(direction) - cursorPos);
    }

    private int wordPosition(int direction) {
        int i = cursorPos;
        if (direction < 0) {
            while (i > 0 && value.charAt(i - 1) == ' ') i--;
            while (i > 0 && value.charAt(i - 1) != ' ') i--;
        } else {
            while (i < value.length() && value.charAt(i) != ' ') i++;
            while (i < value.length() && value.charAt(i) == ' ') i++;
        }
        return i;
    }

    // ---- cursor ----

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        scrollTo(cursorPos);
    }

    public void moveCursorTo(int pos, boolean select) {
        setCursorPosition(pos);
        if (!select) setHighlightPos(cursorPos);
    }

    public void moveCursorToStart(boolean select) { moveCursorTo(0, select); }

    public void moveCursorToEnd(boolean select) { moveCursorTo(value.length(), select); }

    public void setHighlightPos(int pos) { highlightPos = Math.max(0, Math.min(value.length(), pos)); }

    private int innerWidth() { return getWidth() - 8; }

    /** Scrolls the shown part so the position is in view. */
    private void scrollTo(int pos) {
        displayPos = Math.min(displayPos, value.length());
        if (pos < displayPos) displayPos = pos;
        while (font.width(value.substring(displayPos, pos)) > innerWidth() && displayPos < pos) displayPos++;
    }

    // ---- input ----

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) return false;
        boolean select = event.hasShiftDown();
        boolean word = event.hasControlDown();
        // Minecraft's EditBox also handles Ctrl+C, Ctrl+X and Ctrl+V with the clipboard; this stub
        // has no copy, cut or paste.
        switch (event.key()) {
            case 65 -> {
                if (!word) return true;
                moveCursorToEnd(false);
                setHighlightPos(0);
            }
            case 259 -> {
                if (word) deleteWords(-1);
                else deleteChars(-1);
            }
            case 261 -> {
                if (word) deleteWords(1);
                else deleteChars(1);
            }
            case 262 -> moveCursorTo(word ? wordPosition(1) : cursorPos + 1, select);
            case 263 -> moveCursorTo(word ? wordPosition(-1) : cursorPos - 1, select);
            case 268 -> moveCursorToStart(select);
            case 269 -> moveCursorToEnd(select);
            default -> {
                // A printable key belongs to the text being typed (its character follows), so it is not passed on.
                return event.key() >= 32 && event.key() <= 162 && !word;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) return false;
        if (!event.isAllowedChatCharacter()) return false;
        insertText(event.codepointAsString());
        return true;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // The text is always inset 4 px, as in a bordered field; unlike Minecraft's EditBox with
        // setBordered, this stub has no unbordered mode.
        int textX = getX() + 4;
        String shown = value.substring(displayPos);
        moveCursorTo(displayPos + font.plainSubstrByWidth(shown, (int) event.x() - textX).length(), event.hasShiftDown());
    }

    /** A text field is clicked into silently. */
    @Override
    public void playDownSound(net.minecraft.client.sounds.SoundManager soundManager) {}

    /** Cursor blinking; nothing to advance in the stand-in. */
    public void m_94120_() {}

    // ---- drawing ----

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x0 = getX(), y0 = getY(), x1 = x0 + getWidth(), y1 = y0 + getHeight();
        graphics.fill(x0, y0, x1, y1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, 0xFF000000);
        int textX = x0 + 4;
        int textY = y0 + (getHeight() - 8) / 2;
        int color = isEditable ? textColor : 0xFF707070;
        String shown = font.plainSubstrByWidth(value.substring(Math.min(displayPos, value.length())), innerWidth());
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(font, hint, textX, textY, 0xFF707070, true);
        } else if (!shown.isEmpty()) {
            graphics.text(font, shown, textX, textY, color, true);
        }
        if (highlightPos != cursorPos) {
            int a = Math.max(Math.min(cursorPos, highlightPos), displayPos), b = Math.max(cursorPos, highlightPos);
            int hx0 = textX + font.width(value.substring(displayPos, Math.min(a, displayPos + shown.length())));
            int hx1 = textX + font.width(value.substring(displayPos, Math.min(b, displayPos + shown.length())));
            graphics.fill(hx0, textY - 1, hx1, textY + 9, 0x800000FF);
        }
        // The cursor is drawn steadily every frame while focused, whereas Minecraft's EditBox
        // makes it blink.
        if (isFocused() && isEditable && cursorPos >= displayPos && cursorPos <= displayPos + shown.length()) {
            int cx = textX + font.width(value.substring(displayPos, cursorPos));
            graphics.fill(cx, textY - 1, cx + 1, textY + 9, 0xFFD0D0D0);
        }
    }

    // ---- Forge 1.20.1 (SRG) names ----

    public void m_94144_(String text) { setValue(text); }

    public String m_94155_() { return getValue(); }

    public void m_94199_(int maxLength) { setMaxLength(maxLength); }

    public void m_94151_(Consumer<String> responder) { setResponder(responder); }

    public void m_257771_(Component hint) { setHint(hint); }

    public void m_94194_(boolean visible) { setVisible(visible); }
}
