package net.garnovia.upgrader.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The spin-speed toggle button — a dark card with a gold accent while a faster
 * speed is active. It shows lightning bolts (one for x1 and x2, two for x4) and
 * the current level as an x1 / x2 / x4 label.
 */
public class SpeedButton extends Button {

    private static final int BORDER = 0xFF39415A;
    private static final int TOP = 0xFF262C3A;
    private static final int BOTTOM = 0xFF1E232E;
    private static final int GOLD = 0xFFF2C94C;
    private static final int DIM = 0xFF7C88BC;

    public SpeedButton(int x, int y, int width, int height, OnPress onPress) {
        super(x, y, width, height, Component.m_237115_("gui.upgrader.speed.tooltip"), onPress, f_252438_);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x0 = m_252754_();
        int y0 = m_252907_();
        int x1 = x0 + f_93618_;
        int y1 = y0 + f_93619_;
        // Hover styling only applies while the button is active.
        boolean hot = f_93623_ && m_274382_();
        // Level 0 is the normal speed. Any positive level counts as faster and turns the button
        // gold.
        int speed = ClientSettings.spinSpeed();
        // Gold border while a faster speed is set, lightened when hovered.
        int border = speed > 0 ? GOLD : (hot ? WheelRenderer.lerpColor(BORDER, 0xFFFFFFFF, 0.3f) : BORDER);
        WheelRenderer.card(g, x0, y0, x1, y1, 3, border, TOP, BOTTOM);

        int color = speed > 0 ? GOLD : (hot ? 0xFFE6EAF2 : DIM);
        // One bolt at the left, a second one for x4.
        float bx = x0 + 5.5f;
        float by = y0 + f_93619_ / 2f;
        bolt(g, bx, by, color);
        // The second bolt appears for any level above 1.
        if (speed > 1) {
            bolt(g, bx + 3.5f, by, color);
        }
        // The exact level on the right.
        String label = speed == 0 ? "x1" : speed == 1 ? "x2" : "x4";
        // The label is anchored 12 px from the right edge, so a wider label would overflow it.
        g.m_280488_(Minecraft.m_91087_().f_91062_, label, x1 - 12, y0 + 3, color);
    }

    /** A small lightning bolt at (cx, cy): two mirrored triangles forming the Z. */
    private static void bolt(GuiGraphics g, float cx, float cy, int color) {
        WheelRenderer.triangle(g, cx + 1.6f, cy - 4.5f, cx - 2.2f, cy + 0.6f, cx + 0.4f, cy + 0.6f, color);
        WheelRenderer.triangle(g, cx - 1.6f, cy + 4.5f, cx + 2.2f, cy - 0.6f, cx - 0.4f, cy - 0.6f, color);
    }
}
