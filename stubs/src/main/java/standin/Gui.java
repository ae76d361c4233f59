/*
 * Stand-in host glue (not a Minecraft class): the user's actions on the open screen, and what the last frame showed.
 *
 * The pointer stays where the last action left it; each action first draws a frame (so widgets are laid out and
 * hovered as the user would see them), then dispatches through the screen's outermost name form (the Forge 1.20.1
 * one, which calls the 1.21.x event form, so a screen of any generation gets it). click = press and release at one
 * point; drag = hold the button from the pointer (the last click/release point) and move; release = let go (with no
 * button held it only moves the pointer).
 */
package standin;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState.Fill;
import net.minecraft.client.renderer.state.gui.GuiRenderState.Item;
import net.minecraft.client.renderer.state.gui.GuiRenderState.Mesh;
import net.minecraft.client.renderer.state.gui.GuiRenderState.Text;
import net.minecraft.client.renderer.state.gui.GuiRenderState.Texture;
import net.minecraft.client.renderer.state.gui.GuiRenderState.Tooltip;
import net.minecraft.world.inventory.Slot;

public final class Gui {
    private Gui() {}

    /** Modifier bits of the input being dispatched (1 shift, 2 control, 4 alt). */
    public static int modifiers;
    private static double mouseX = -1;
    private static double mouseY = -1;
    private static boolean held;
    private static GuiRenderState lastFrame;

    /** The pointer in GUI pixels (the host's mouse handler reports it times the GUI scale). */
    public static double pointerX() { return mouseX; }

    public static double pointerY() { return mouseY; }

    /** Puts the pointer somewhere without pressing (the game placing the cursor). */
    public static void movePointer(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    private static Screen screen() {
        Minecraft mc = Minecraft.getInstance();
        return mc == null ? null : mc.screen;
    }

    /** Draws one frame of the open screen with the pointer where it is, and returns what it drew. */
    public static GuiRenderState frame() {
        Screen screen = screen();
        Minecraft mc = Minecraft.getInstance();
        GuiRenderState state = new GuiRenderState();
        if (screen == null) return state;
        GuiGraphics g = new GuiGraphics(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight(), state);
        int mx = (int) Math.floor(mouseX), my = (int) Math.floor(mouseY);
        // The partial tick is always 0 here, while the game passes the fraction of a tick elapsed
        // since the last one, so anything the screen animates by it is drawn as at the start of
        // its tick.
        screen.renderBackground(g, mx, my, 0);
        g.nextStratum();
        screen.render(g, mx, my, 0);
        g.renderDeferredTooltip();
        lastFrame = state;
        return state;
    }

    // ---- actions ----

    public static String click(double x, double y, int button, boolean shift) {
        Screen screen = screen();
        if (screen == null) return "no screen";
        release(mouseX, mouseY);
        // Moving the pointer here calls no mouse-moved handler on the screen, unlike the game's
        // mouse handler, which reports every cursor move to the open screen; a screen that tracks
        // the pointer only through that call does not see the move.
        mouseX = x;
        mouseY = y;
        frame();
        String target = targetAt(screen, x, y);
        modifiers = shift ? 1 : 0;
        try {
            boolean taken = screen.m_6375_(x, y, button);
            if (screen() == screen) screen.m_6348_(x, y, button);
            return "click " + pos(x, y) + (button != 0 ? " button " + button : "") + (shift ? " shift" : "") + ": " + target
                    + (taken ? "" : " (nothing took it)") + screenChange(screen);
        } finally {
            modifiers = 0;
        }
    }

    public static String drag(double x, double y) {
        Screen screen = screen();
        if (screen == null) return "no screen";
        if (!held) {
            frame();
            screen.m_6375_(mouseX, mouseY, 0);
            held = true;
        }
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        frame();
        if (screen() == screen) screen.m_7979_(x, y, 0, dx, dy);
        return "drag to " + pos(x, y) + ": " + targetAt(screen, x, y) + screenChange(screen);
    }

    public static String release(double x, double y) {
        Screen screen = screen();
        if (screen == null) return "no screen";
        mouseX = x;
        mouseY = y;
        if (!held) return "pointer at " + pos(x, y);
        held = false;
        frame();
        screen.m_6348_(x, y, 0);
        return "release at " + pos(x, y) + screenChange(screen);
    }

    public static String scroll(double x, double y, double amount) {
        Screen screen = screen();
        if (screen == null) return "no screen";
        release(mouseX, mouseY);
        mouseX = x;
        mouseY = y;
        frame();
        boolean taken = screen.m_6050_(x, y, amount);
        return "scroll " + amount + " at " + pos(x, y) + ": " + targetAt(screen, x, y) + (taken ? "" : " (nothing took it)");
    }

    public static String type(String text) {
        Screen screen = screen();
        if (screen == null) return "no screen";
        release(mouseX, mouseY);
        frame();
        int taken = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            Screen now = screen();
            if (now == null) break;
            // Only the typed character is sent, with modifiers 0, while a real keystroke also
            // reaches the screen as a key press and a key release around the character.
            if (cp <= Character.MAX_VALUE ? now.m_5534_((char) cp, 0)
                    : now.charTyped(new net.minecraft.client.input.CharacterEvent(cp, 0))) taken++;
        }
        return "typed \"" + text + "\" (" + taken + " of " + text.codePointCount(0, text.length()) + " taken)" + focusedValue()
                + screenChange(screen);
    }

    /** A key by name (ENTER, ESCAPE, TAB, L, …), with modifiers as "shift+TAB". */
    public static String key(String name) {
        int mods = 0;
        String k = name.toUpperCase(Locale.ROOT);
        while (k.contains("+")) {
            String m = k.substring(0, k.indexOf('+'));
            mods |= m.equals("SHIFT") ? 1 : m.equals("CTRL") || m.equals("CONTROL") ? 2 : m.equals("ALT") ? 4 : 0;
            k = k.substring(k.indexOf('+') + 1);
        }
        int code = keyCode(k);
        if (code < 0) return "unknown key " + name;
        Screen screen = screen();
        if (screen == null && code == 256) {
            // Escape in game opens the game menu.
            Minecraft.getInstance().setScreen(new PauseScreen(true));
            return "key " + name + screenChange(null);
        }
        if (screen == null) return KeyMapping.click(code) ? "key " + name + " pressed in game" : "key " + name + " (nothing bound)";
        release(mouseX, mouseY);
        frame();
        modifiers = mods;
        try {
            // The scancode is always 0 here, while GLFW reports the platform's code for the
            // physical key, and only the press is sent; the game also sends the release and, for a
            // key that types text, the typed character, so key L puts no L into an edit box, which
            // type does.
            boolean taken = screen.m_7933_(code, 0, mods);
            return "key " + name + (taken ? "" : " (nothing took it)") + focusedValue() + screenChange(screen);
        } finally {
            modifiers = 0;
        }
    }

    private static int keyCode(String k) {
        if (k.length() == 1 && (Character.isLetterOrDigit(k.charAt(0)))) return k.charAt(0);
        return switch (k) {
            case "SPACE" -> 32;
            case "ESCAPE", "ESC" -> 256;
            case "ENTER", "RETURN" -> 257;
            case "TAB" -> 258;
            case "BACKSPACE" -> 259;
            case "DELETE" -> 261;
            case "RIGHT" -> 262;
            case "LEFT" -> 263;
            case "DOWN" -> 264;
            case "UP" -> 265;
            case "PAGE_UP" -> 266;
            case "PAGE_DOWN" -> 267;
            case "HOME" -> 268;
            case "END" -> 269;
            default -> k.matches("F([1-9]|1[0-2])") ? 289 + Integer.parseInt(k.substring(1)) : -1;
        };
    }

    // ---- what the screen shows ----

    /** Renders one frame of the open screen and describes it: class, title, widgets, texts and items drawn. */
    public static String describe() {
        Screen screen = screen();
        if (screen == null) return "no screen";
        GuiRenderState frame = frame();
        StringBuilder out = new StringBuilder("screen " + className(screen) + " \"" + screen.getTitle().getString() + "\"");
        List<AbstractWidget> widgets = new ArrayList<>();
        collect(screen, widgets);
        for (AbstractWidget w : widgets) {
            ScreenRectangle r = bounds(w);
            out.append("\nwidget ").append(className(w)).append(' ').append(r.left()).append(',').append(r.top()).append(' ')
                    .append(r.width()).append('x').append(r.height()).append(" \"").append(w.getMessage().getString())
                    .append('"').append(w.active ? "" : " inactive").append(w.visible ? "" : " hidden")
                    .append(w.isFocused() ? " focused" : "");
            if (w instanceof EditBox box) out.append(" value=\"").append(box.getValue()).append('"');
        }
        for (Object e : frame.elements) {
            if (e instanceof Text t && inClip(t.x(), t.y(), t.clip()) && !t.text().isBlank()) {
                out.append("\ntext ").append(pos(t.x(), t.y())).append(String.format(" #%08X \"", t.color())).append(t.text()).append('"');
            } else if (e instanceof Item i && inClip(i.x() + i.size() / 2, i.y() + i.size() / 2, i.clip())) {
                out.append("\nitem ").append(pos(i.x(), i.y())).append(' ').append(i.id()).append(i.count() > 1 ? " x" + i.count() : "");
            } else if (e instanceof Tooltip t) {
                out.append("\ntooltip ").append(pos(t.x(), t.y())).append(" \"").append(String.join(" / ", t.lines())).append('"');
            } else if (e instanceof Texture t) {
                out.append("\ntexture ").append(pos(t.x0(), t.y0())).append(' ').append(t.id());
            }
        }
        return out.toString();
    }

    /** Renders one frame of the open screen into a PNG file (twice the GUI size). */
    public static String shot(String file) {
        Screen screen = screen();
        if (screen == null) return "no screen";
        GuiRenderState frame = frame();
        Minecraft mc = Minecraft.getInstance();
        int s = 2, w = mc.getWindow().getGuiScaledWidth(), h = mc.getWindow().getGuiScaledHeight();
        BufferedImage image = new BufferedImage(w * s, h * s, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.SrcOver);
        for (Object e : frame.elements) {
            if (e instanceof Fill f) {
                clip(g, f.clip(), s);
                g.setPaint(f.top() == f.bottom() ? color(f.top())
                        : new GradientPaint(0, f.y0() * s, color(f.top()), 0, f.y1() * s, color(f.bottom())));
                g.fillRect(Math.round(f.x0() * s), Math.round(f.y0() * s), Math.round((f.x1() - f.x0()) * s), Math.round((f.y1() - f.y0()) * s));
            } else if (e instanceof Mesh m) {
                clip(g, m.clip(), s);
                // Each quad is filled with the plain average of its four vertex colours, while the
                // game blends the colours across the face, so a gradient drawn as a mesh shows as
                // one flat colour.
                for (int q = 0; q + 3 < m.count(); q += 4) {
                    Polygon p = new Polygon();
                    long a = 0, r = 0, gr = 0, b = 0;
                    for (int v = q; v < q + 4; v++) {
                        p.addPoint(Math.round(m.xs()[v] * s), Math.round(m.ys()[v] * s));
                        a += m.colors()[v] >>> 24;
                        r += m.colors()[v] >> 16 & 0xFF;
                        gr += m.colors()[v] >> 8 & 0xFF;
                        b += m.colors()[v] & 0xFF;
                    }
                    g.setPaint(new Color((int) r / 4, (int) gr / 4, (int) b / 4, (int) a / 4));
                    g.fillPolygon(p);
                }
            } else if (e instanceof Text t) {
                clip(g, t.clip(), s);
                // Text is set in the platform's sans-serif font, 8 GUI pixels high times the text
                // scale, not with the game's own glyphs.
                g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, Math.max(1, Math.round(8 * s * t.scale()))));
                // Squeezed or stretched to the width the game's font gives the text.
                float fit = mc.font.width(t.text()) * s * t.scale() / Math.max(1, g.getFontMetrics().stringWidth(t.text()));
                java.awt.geom.AffineTransform saved = g.getTransform();
                g.translate(t.x() * s, (t.y() + 7 * t.scale()) * s);
                g.scale(fit, 1);
                if (t.shadow()) {
                    int c = t.color();
                    g.setPaint(color((c & 0xFF000000) | (c >> 2 & 0x3F3F3F)));
                    g.drawString(t.text(), s * t.scale() / fit, s * t.scale());
                }
                g.setPaint(color(t.color()));
                g.drawString(t.text(), 0, 0);
                g.setTransform(saved);
            } else if (e instanceof Item i) {
                clip(g, i.clip(), s);
                // Items are drawn as boxes tinted from a hash of their id and labelled with the
                // part after the colon plus any count above 1, not as the item's model:
                // minecraft:stone with count 3 gives a box labelled stone 3.
                box(g, i.x() * s, i.y() * s, i.size() * s, i.size() * s, 0xFF404040 | (i.id().hashCode() & 0x7F7F7F), 0xFFFFFFFF,
                        i.id().substring(i.id().indexOf(':') + 1) + (i.count() > 1 ? " " + i.count() : ""));
            } else if (e instanceof Texture t) {
                clip(g, t.clip(), s);
                // Textures are drawn as translucent magenta boxes labelled with their id, not as
                // the image itself.
                box(g, t.x0() * s, t.y0() * s, (t.x1() - t.x0()) * s, (t.y1() - t.y0()) * s, 0x40FF00FF, 0xFFFF00FF, t.id());
            } else if (e instanceof Tooltip t) {
                g.setClip(null);
                g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8 * s));
                int width = 0;
                for (String line : t.lines()) width = Math.max(width, mc.font.width(line));
                int x0 = Math.min(t.x() + 12, w - width - 4), y0 = Math.max(4, t.y() - 12);
                g.setPaint(color(0xF0100010));
                g.fillRect((x0 - 3) * s, (y0 - 3) * s, (width + 6) * s, (t.lines().size() * 10 + 4) * s);
                g.setPaint(color(0xFF5000FF));
                g.drawRect((x0 - 3) * s, (y0 - 3) * s, (width + 6) * s, (t.lines().size() * 10 + 4) * s);
                g.setPaint(Color.WHITE);
                for (int l = 0; l < t.lines().size(); l++) g.drawString(t.lines().get(l), x0 * s, (y0 + 7 + l * 10) * s);
            }
        }
        g.dispose();
        try {
            File out = new File(file);
            if (out.getAbsoluteFile().getParentFile() != null) out.getAbsoluteFile().getParentFile().mkdirs();
            ImageIO.write(image, "png", out);
            return "shot " + out.getPath() + " (" + image.getWidth() + "x" + image.getHeight() + ")";
        } catch (IOException ex) {
            return "shot failed: " + ex.getMessage();
        }
    }

    // ---- helpers ----

    private static void box(Graphics2D g, float x, float y, float w, float h, int fill, int border, String label) {
        g.setPaint(color(fill));
        g.fillRect(Math.round(x), Math.round(y), Math.round(w), Math.round(h));
        g.setPaint(color(border));
        g.setStroke(new BasicStroke(1));
        g.drawRect(Math.round(x), Math.round(y), Math.round(w) - 1, Math.round(h) - 1);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, Math.max(6, Math.round(h / 4))));
        java.awt.Shape clip = g.getClip();
        g.clipRect(Math.round(x), Math.round(y), Math.round(w), Math.round(h));
        g.drawString(label, Math.round(x) + 1, Math.round(y + h / 2 + h / 8));
        g.setClip(clip);
    }

    private static void clip(Graphics2D g, ScreenRectangle clip, int s) {
        g.setClip(clip == null ? null : new java.awt.Rectangle(clip.left() * s, clip.top() * s, clip.width() * s, clip.height() * s));
    }

    private static Color color(int argb) { return new Color(argb, true); }

    private static boolean inClip(float x, float y, ScreenRectangle clip) {
        return clip == null || clip.containsPoint((int) Math.floor(x), (int) Math.floor(y));
    }

    private static String pos(double x, double y) {
        return (x == Math.rint(x) ? String.valueOf((long) x) : String.format(Locale.ROOT, "%.1f", x)) + ","
                + (y == Math.rint(y) ? String.valueOf((long) y) : String.format(Locale.ROOT, "%.1f", y));
    }

    private static String className(Object o) {
        String name = o.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Where the widget shows: as drawn in the last frame (after the screen's scaling), else its own rectangle. */
    private static ScreenRectangle bounds(AbstractWidget w) {
        return w.drawnFrame == lastFrame && w.drawnBounds != null ? w.drawnBounds
                : new ScreenRectangle(w.getX(), w.getY(), w.getWidth(), w.getHeight());
    }

    /** Every widget of the screen, in its rows as well (rows in view only). */
    private static void collect(GuiEventListener listener, List<AbstractWidget> out) {
        if (listener instanceof AbstractWidget w) out.add(w);
        if (listener instanceof ContainerEventHandler container) {
            for (GuiEventListener child : container.children()) {
                if (child instanceof ContainerObjectSelectionList.Entry<?> entry && !entry.shown) continue;
                collect(child, out);
            }
        }
    }

    /** What is under the pointer: the innermost widget, else a slot, else nothing. */
    private static String targetAt(Screen screen, double x, double y) {
        List<AbstractWidget> widgets = new ArrayList<>();
        collect(screen, widgets);
        AbstractWidget hit = null;
        for (AbstractWidget w : widgets) {
            if (w.visible && bounds(w).containsPoint((int) Math.floor(x), (int) Math.floor(y))) hit = w;
        }
        if (hit != null) return className(hit) + " \"" + hit.getMessage().getString() + "\"" + (hit.active ? "" : " (inactive)");
        if (screen instanceof AbstractContainerScreen<?> acs && acs.getSlotUnderMouse() != null) {
            Slot slot = acs.getSlotUnderMouse();
            return "slot " + slot.index + (slot.hasItem() ? " (" + slot.getItem() + ")" : " (empty)");
        }
        return "nothing";
    }

    private static String focusedValue() {
        GuiEventListener focused = screen();
        while (focused instanceof ContainerEventHandler c && c.getFocused() != null) focused = c.getFocused();
        return focused instanceof EditBox box ? "; " + className(box) + " value \"" + box.getValue() + "\"" : "";
    }

    private static String screenChange(Screen before) {
        Screen now = screen();
        if (now == before) return "";
        return now == null ? "; screen closed" : "; screen now " + className(now) + " \"" + now.getTitle().getString() + "\"";
    }
}
