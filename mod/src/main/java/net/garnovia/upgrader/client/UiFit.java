package net.garnovia.upgrader.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * Fits a fixed-size panel into a smaller screen: the panel is scaled by s about its own centre, and
 * mouse positions are mapped back into the panel's unscaled layout (logical = c + (raw - c) / s).
 */
public final class UiFit {
    private UiFit() {}

    /**
     * At most 1 (never enlarged); leaves room for the dock on both sides and 8 px above and below.
     */
    public static float scale(int imageW, int imageH, int screenW, int screenH) {
        float s = Math.min((screenW - 2f * NavDock.RESERVE) / imageW, (screenH - 16f) / imageH);
        return Math.max(0.25f, Math.min(1f, s));
    }

    /** Pushes the pose; {@link #pop} must follow. */
    public static void push(GuiGraphicsExtractor g, int left, int top, int imageW, int imageH, float s) {
        g.pose().pushMatrix();
        float cx = left + imageW / 2f;
        float cy = top + imageH / 2f;
        g.pose().translate(cx, cy);
        g.pose().scale(s, s);
        g.pose().translate(-cx, -cy);
    }

    public static void pop(GuiGraphicsExtractor g, float s) {
        g.pose().popMatrix();
    }

    public static MouseButtonEvent remap(MouseButtonEvent event, int left, int top, int imageW, int imageH, float s) {
        return new MouseButtonEvent(mouseX(event.x(), left, imageW, s), mouseY(event.y(), top, imageH, s), event.buttonInfo());
    }

    public static double delta(double d, float s) {
        return d / s;
    }

    public static double mouseX(double x, int left, int imageW, float s) {
        double c = left + imageW / 2.0;
        return c + (x - c) / s;
    }

    public static double mouseY(double y, int top, int imageH, float s) {
        double c = top + imageH / 2.0;
        return c + (y - c) / s;
    }

    public static int mouseXi(int x, int left, int imageW, float s) {
        return (int) Math.floor(mouseX(x, left, imageW, s));
    }

    public static int mouseYi(int y, int top, int imageH, float s) {
        return (int) Math.floor(mouseY(y, top, imageH, s));
    }
}
