/*
 * Edits client preferences kept in ClientSettings: a sound on/off chip, a draggable volume slider,
 * and six text boxes for three multiplier presets and three percent presets. The toggle and the
 * volume are written to ClientSettings at once. Box text is only parsed and stored by commit,
 * which runs on Save, Enter, the back button, or a click that lands on no box. Each commit reloads
 * the boxes so they show the stored values, and Reset replaces the presets and reloads in the same
 * way. Focus is handled here: clicks, Tab and blur() leave at most one box focused, and keys and
 * characters go only to that box.
 */
package net.garnovia.upgrader.client;

import java.util.Locale;

import net.garnovia.upgrader.registry.ModSounds;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class SettingsOverlay extends Overlay {

    /**
     * Row constants are y offsets from top(). The chip is drawn 4 pixels and the slider 2 pixels
     * above their rows.
     */
    private static final int ROW_SOUND = 44;
    private static final int ROW_VOLUME = 72;
    private static final int MULT_LABEL = 104;
    private static final int MULT_ROW = 116;
    private static final int PCT_LABEL = 146;
    private static final int PCT_ROW = 158;
    private static final int BUTTON_Y = 186;

    private static final int CHIP_X = 186;
    private static final int CHIP_W = 84;
    private static final int CHIP_H = 16;
    private static final int SLIDER_X = 186;
    private static final int SLIDER_W = 84;
    private static final int BOX_W = 46;
    private static final int BOX_H = 16;
    /**
     * Box i starts at BOX_X + i * BOX_GAP, which is 40, 102 and 164. With BOX_W 46, that leaves 16
     * pixels between boxes for the "x" and "%" marks.
     */
    private static final int BOX_X = 40;
    private static final int BOX_GAP = 62;
    private static final int SAVE_X = 96;
    private static final int SAVE_W = 80;
    private static final int RESET_X = 182;
    private static final int RESET_W = 86;
    private static final int BUTTON_H = 18;

    /**
     * Both arrays are filled once in the constructor, at positions taken from left() and top() at
     * that moment, and nothing here moves them afterwards.
     */
    private final EditBox[] multipliers = new EditBox[3];
    private final EditBox[] percents = new EditBox[3];
    private boolean draggingVolume;

    public SettingsOverlay(UpgraderScreen screen) {
        super(screen);
        for (int i = 0; i < 3; i++) {
            multipliers[i] = box(left() + BOX_X + i * BOX_GAP, top() + MULT_ROW);
            percents[i] = box(left() + BOX_X + i * BOX_GAP, top() + PCT_ROW);
        }
    }

    private EditBox box(int x, int y) {
        EditBox box = new EditBox(font(), x, y, BOX_W, BOX_H, Component.m_237119_());
        box.m_94199_(7);
        return box;
    }

    @Override
    public void onOpen() {
        // Clearing the flag stops a drag left over from an earlier opening, and reload discards
        // any text that was never committed.
        draggingVolume = false;
        reload();
    }

    /**
     * Refills every box from the stored values, formatted by trim, and clears focus on each, so
     * unsaved edits are dropped.
     */
    private void reload() {
        for (int i = 0; i < 3; i++) {
            multipliers[i].m_94144_(trim(ClientSettings.multiplier(i)));
            percents[i].m_94144_(trim(ClientSettings.percent(i)));
            multipliers[i].m_93692_(false);
            percents[i].m_93692_(false);
        }
    }

    @Override
    public void tick() {
        for (int i = 0; i < 3; i++) {
            multipliers[i].m_94120_();
            percents[i].m_94120_();
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        panel(g, Component.m_237115_("gui.upgrader.settings.title"));
        int left = left();
        int top = top();

        label(g, "gui.upgrader.settings.sound", ROW_SOUND);
        chip(g, mouseX, mouseY, ROW_SOUND - 4, Component.m_237115_(ClientSettings.sound()
                ? "gui.upgrader.settings.on" : "gui.upgrader.settings.off"), ClientSettings.sound());

        label(g, "gui.upgrader.settings.volume", ROW_VOLUME);
        slider(g, mouseX, mouseY, ROW_VOLUME - 2, ClientSettings.volume());
        // Volume is a fraction, so 0.37 prints "37%" after Math.round.
        g.m_280614_(font(), Component.m_237113_(Math.round(ClientSettings.volume() * 100) + "%"),
                left + 150, top + ROW_VOLUME, GOLD, false);

        g.m_280614_(font(), Component.m_237115_("gui.upgrader.settings.presets_mult"),
                left + 20, top + MULT_LABEL, TEXT, false);
        g.m_280614_(font(), Component.m_237115_("gui.upgrader.settings.presets_pct"),
                left + 20, top + PCT_LABEL, TEXT, false);

        for (int i = 0; i < 3; i++) {
            multipliers[i].m_88315_(g, mouseX, mouseY, partialTick);
            percents[i].m_88315_(g, mouseX, mouseY, partialTick);
            // The "x" mark sits 8 pixels left of each multiplier box, and the "%" mark 2 pixels
            // right of each percent box.
            g.m_280614_(font(), Component.m_237113_("x"), left + BOX_X + i * BOX_GAP - 8,
                    top + MULT_ROW + 4, TEXT_DIM, false);
            g.m_280614_(font(), Component.m_237113_("%"), left + BOX_X + i * BOX_GAP + BOX_W + 2,
                    top + PCT_ROW + 4, TEXT_DIM, false);
        }

        button(g, mouseX, mouseY, SAVE_X, SAVE_W, Component.m_237115_("gui.upgrader.settings.save"), true);
        button(g, mouseX, mouseY, RESET_X, RESET_W, Component.m_237115_("gui.upgrader.settings.reset"), false);

        backButton(g, mouseX, mouseY);
    }

    private void button(GuiGraphics g, int mouseX, int mouseY, int dx, int width, Component text, boolean accent) {
        int bx = left() + dx;
        int by = top() + BUTTON_Y;
        boolean hot = inBox(mouseX, mouseY, bx, by, width, BUTTON_H);
        // On hover, the accent button's border turns from gold to white, and the plain button's
        // border turns from dark gold to light gold.
        WheelRenderer.card(g, bx, by, bx + width, by + BUTTON_H, 4,
                accent ? (hot ? 0xFFFFFFFF : GOLD) : (hot ? 0xFFE0B845 : 0xFF6E5416),
                hot ? 0xFF3C4560 : 0xFF1E2330, 0xFF161A24);
        g.m_280653_(font(), text, bx + width / 2, by + 5, accent ? GOLD : TEXT);
    }

    private void label(GuiGraphics g, String key, int row) {
        g.m_280614_(font(), Component.m_237115_(key), left() + BOX_X - 20, top() + row, TEXT, false);
    }

    private void chip(GuiGraphics g, int mouseX, int mouseY, int dy, Component text, boolean on) {
        int cx = left() + CHIP_X;
        int cy = top() + dy;
        WheelRenderer.card(g, cx, cy, cx + CHIP_W, cy + CHIP_H, 3,
                on ? GOLD : 0xFF39415A, inBox(mouseX, mouseY, cx, cy, CHIP_W, CHIP_H)
                        ? 0xFF3C4560 : 0xFF262C3A, 0xFF1E232E);
        g.m_280653_(font(), text, cx + CHIP_W / 2, cy + 4, on ? GOLD : TEXT);
    }

    private void slider(GuiGraphics g, int mouseX, int mouseY, int dy, float value) {
        int sx = left() + SLIDER_X;
        int sy = top() + dy;
        g.m_280509_(sx, sy + 5, sx + SLIDER_W, sy + 9, 0xFF222836);
        // The fill truncates, so volume 0.5 fills 42 of 84 pixels. The knob centre is clamped to
        // 2..82 from the track start, so a volume of 0 or 1 still shows the knob at the edge.
        int filled = (int) (SLIDER_W * value);
        g.m_280509_(sx, sy + 5, sx + filled, sy + 9, GOLD);
        int knobX = sx + Math.max(2, Math.min(SLIDER_W - 2, filled));
        // The hover area reaches 3 pixels past each end of the track and is 14 high, the same
        // rectangle that mouseClicked tests to start a drag.
        boolean hot = inBox(mouseX, mouseY, sx - 3, sy, SLIDER_W + 6, 14);
        WheelRenderer.card(g, knobX - 3, sy, knobX + 3, sy + 14, 2, hot ? 0xFFFFFFFF : 0xFF6E5416, 0xFFE0B845, 0xFFB0821F);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int left = left();
        int top = top();
        // Leaving through the back button commits pending box text first, so those edits are kept.
        if (backClicked(mouseX, mouseY)) {
            commit();
            return true;
        }
        if (inBox(mouseX, mouseY, left + CHIP_X, top + ROW_SOUND - 4, CHIP_W, CHIP_H)) {
            ClientSettings.setSound(!ClientSettings.sound());
            click();
            return true;
        }
        // A press on the slider starts a drag and sets the volume from the press point at once.
        // mouseDragged then follows the pointer until mouseReleased ends the drag.
        if (inBox(mouseX, mouseY, left + SLIDER_X - 3, top + ROW_VOLUME - 2, SLIDER_W + 6, 14)) {
            draggingVolume = true;
            applyVolume(mouseX);
            return true;
        }
        if (inBox(mouseX, mouseY, left + SAVE_X, top + BUTTON_Y, SAVE_W, BUTTON_H)) {
            commit();
            blur();
            click();
            return true;
        }
        if (inBox(mouseX, mouseY, left + RESET_X, top + BUTTON_Y, RESET_W, BUTTON_H)) {
            ClientSettings.resetPresets();
            reload();
            click();
            return true;
        }

        // Every box is offered the click, and the last one to report it as handled wins. Focus is
        // then forced onto that box alone, while a click on no box commits and blurs.
        int focus = -1;
        for (int i = 0; i < 6; i++) {
            if (boxAt(i).m_6375_(mouseX, mouseY, button)) {
                focus = i;
            }
        }
        if (focus < 0) {
            commit();
            blur();
        } else {
            for (int i = 0; i < 6; i++) {
                boxAt(i).m_93692_(i == focus);
            }
        }
        return true;
    }

    // indices 0-2 are the multiplier boxes, 3-5 the percent boxes
    private EditBox boxAt(int index) {
        return index < 3 ? multipliers[index] : percents[index - 3];
    }

    private void blur() {
        for (int i = 0; i < 6; i++) {
            boxAt(i).m_93692_(false);
        }
    }

    private int focusedBox() {
        for (int i = 0; i < 6; i++) {
            if (boxAt(i).m_93696_()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (draggingVolume) {
            applyVolume(mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (draggingVolume) {
            draggingVolume = false;
            click();
            return true;
        }
        return false;
    }

    private void applyVolume(double mouseX) {
        // Maps the pointer to a fraction of the track width: 21 pixels past SLIDER_X gives 21 / 84
        // = 0.25. Points in the 3-pixel margins, or outside the track while dragging, give values
        // below 0 or above 1, which are passed to setVolume unchanged.
        ClientSettings.setVolume((float) ((mouseX - (left() + SLIDER_X)) / SLIDER_W));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        int focused = focusedBox();
        // Enter or keypad Enter saves, Tab cycles through the boxes
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            commit();
            blur();
            click();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            // With nothing focused, Tab focuses box 0; otherwise focus goes forward through the
            // multipliers and then the percents, and wraps from box 5 back to 0.
            int next = (focused < 0 ? 0 : (focused + 1) % 6);
            blur();
            boxAt(next).m_93692_(true);
            return true;
        }
        // Other keys go only to the focused box and are consumed even if the box ignores them.
        // With no focus they fall through as false.
        if (focused >= 0) {
            boxAt(focused).m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        int focused = focusedBox();
        if (focused < 0) {
            return false;
        }
        // Typed characters only reach a focused box; otherwise they are left to other handlers.
        boxAt(focused).m_5534_(codePoint, modifiers);
        return true;
    }

    /**
     * A value is stored only if it parses to a number above zero. Blank, malformed, zero or
     * negative text leaves the stored preset unchanged, and the reload then puts the stored value
     * back in the box. For example, "1,5" is saved as 1.5, while "0" is thrown away.
     */
    private void commit() {
        for (int i = 0; i < 3; i++) {
            double multiplier = parse(multipliers[i].m_94155_());
            if (multiplier > 0) {
                ClientSettings.setMultiplier(i, multiplier);
            }
            double percent = parse(percents[i].m_94155_());
            if (percent > 0) {
                ClientSettings.setPercent(i, percent);
            }
        }
        reload();
    }

    private void click() {
        screen.ui(ModSounds.CLICK.get(), 1.0F);
    }

    /**
     * Trims the text and turns a comma into a dot before parsing, so "1,5" reads as 1.5. Anything
     * Double.parseDouble rejects returns -1, which commit treats as invalid.
     */
    private static double parse(String text) {
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (Exception e) {
            return -1;
        }
    }

    private static String trim(double value) {
        // Whole numbers print without decimals and all others with two, using Locale.ROOT so the
        // separator is a dot: 2.0 becomes "2" and 2.5 becomes "2.50".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.2f", value);
    }
}
