/*
 * Draws a square themed button whose face is a gear or a lightning bolt built from shapes rather
 * than a texture. The border and icon turn gold while the supplied condition holds, otherwise
 * lighten on hover and stay dim. The tooltip component becomes the button message but is never
 * drawn as text.
 */
package net.garnovia.upgrader.client;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A square icon button: theme visuals, no text.
 */
public class IconButton extends Button {
    /**
     * Icon codes: GEAR draws the gear, and any other value, BOLT included, draws the bolt.
     */
    public static final int GEAR = 0;
    public static final int BOLT = 1;

    private static final int BORDER = 0xFF39415A;
    private static final int TOP = 0xFF262C3A;
    private static final int BOTTOM = 0xFF1E232E;
    private static final int GOLD = 0xFFF2C94C;
    private static final int DIM = 0xFF7C88BC;

    private final int icon;
    private final BooleanSupplier active;

    public IconButton(int x, int y, int size, int icon, Component tooltip,
            BooleanSupplier active, OnPress onPress) {
        super(x, y, size, size, tooltip, onPress, f_252438_);
        this.icon = icon;
        this.active = active;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x1 = m_252754_();
        int y1 = m_252907_();
        int x2 = x1 + f_93618_;
        int y2 = y1 + f_93619_;
        boolean hovered = f_93623_ && m_274382_();
        // A null supplier means the gold "on" state is never shown.
        boolean on = active != null && active.getAsBoolean();
        WheelRenderer.card(g, x1, y1, x2, y2, 3,
                on ? GOLD : hovered ? WheelRenderer.lerpColor(BORDER, 0xFFFFFFFF, 0.3F) : BORDER, TOP, BOTTOM);
        // A float centre keeps odd sizes centred: size 15 at x 10 gives 17.5.
        float cx = x1 + f_93618_ / 2.0F;
        float cy = y1 + f_93619_ / 2.0F;
        int color = on ? GOLD : hovered ? 0xFFE6EAF2 : DIM;
        if (icon == GEAR) {
            drawGear(g, cx, cy, color);
        } else {
            drawBolt(g, cx, cy, color);
        }
    }

    private static void drawGear(GuiGraphics g, float cx, float cy, int color) {
        int edge = WheelRenderer.lerpColor(color, 0xFF000000, 0.45F);
        int glint = WheelRenderer.lerpColor(color, 0xFFFFFFFF, 0.35F);
        // Eight teeth.
        for (int i = 0; i < 8; i++) {
            // Teeth sit every 45 degrees; a dark 18-degree arc lies under a shorter 14-degree
            // fill, giving each tooth an outline.
            float mid = i * 45F;
            WheelRenderer.arc(g, cx, cy, 3.6F, 6.2F, mid - 9F, 18F, edge);
            WheelRenderer.arc(g, cx, cy, 3.6F, 5.4F, mid - 7F, 14F, color);
        }
        // The hub is drawn after the teeth so its discs cover their inner ends; a highlight arc
        // and a dark centre hole follow.
        WheelRenderer.disc(g, cx, cy, 4.6F, edge);
        WheelRenderer.disc(g, cx, cy, 4.1F, color);
        WheelRenderer.arc(g, cx, cy, 3.1F, 4.1F, 200F, 120F, glint);
        WheelRenderer.disc(g, cx, cy, 2.5F, edge);
        WheelRenderer.disc(g, cx, cy, 1.5F, 0xFF12151D);
    }

    private static void drawBolt(GuiGraphics g, float cx, float cy, int color) {
        // Two opposed triangles, each offset from the centre and reaching 6 units above or below
        // it, form the zig-zag.
        WheelRenderer.triangle(g, cx + 2.5F, cy - 6F, cx - 3.5F, cy + 1F, cx + 1F, cy + 1F, color);
        WheelRenderer.triangle(g, cx - 2.5F, cy + 6F, cx + 3.5F, cy - 1F, cx - 1F, cy - 1F, color);
    }
}
