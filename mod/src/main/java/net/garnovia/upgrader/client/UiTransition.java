package net.garnovia.upgrader.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/**
 * Shared enter/leave choreography for the mode screens: a fade-up when
 * arriving from outside the mod, and a horizontal drift that follows the
 * section order when switching between modes.
 */
public final class UiTransition
{
    /** Dock order. */
    public static final int MARKET = 0, CASES = 1, DOUBLE = 2, MINES = 3, UPGRADER = 4, ARENA = 5;

    public static final long DURATION_MS = 280L;
    private static final float SLIDE_PX = 40f;

    /**
     * Shared by every mode screen; -1 means no section has been entered yet, which yields no
     * drift.
     */
    private static int lastSection = -1;

    private UiTransition() {}

    /**
     * Call from the screen's constructor. Returns the drift direction:
     * +1 if the new section is higher than the one we left, -1 if lower,
     * 0 if unrelated (opened from a screen outside the mod).
     *
     * It also tells NavDock whether the current screen is one of the mod's own.
     */
    public static int enter(int section)
    {
        int dir = 0;
        try
        {
            // While the new screen is being constructed, the one still showing is the screen being
            // left.
            Screen cur = Minecraft.getInstance().gui.screen();
            boolean authored = cur != null
                && cur.getClass().getName().startsWith("net.garnovia.upgrader.");
            NavDock.onScreenCreated(!authored);
            // Drift only when leaving another of the mod's screens for a different section;
            // re-entering the same section or coming from outside gives 0.
            if (authored && lastSection >= 0 && section != lastSection)
                dir = section > lastSection ? 1 : -1;
        }
        catch (Throwable t) { dir = 0; }
        // Recorded even when arriving from outside, so the next switch can pick a direction.
        lastSection = section;
        return dir;
    }

    /** Call when leaving a mode screen; currently does nothing. */
    public static void leave(int section)
    {
    }

    /** True while this screen's arrival animation should repaint every frame. */
    public static boolean running(long mountedAt)
    {
        return System.currentTimeMillis() - mountedAt < DURATION_MS;
    }

    /**
     * Applies the pose transform for the current settle amount. {@code dir}
     * shifts the scene horizontally as it lands (see {@link #enter}).
     * Returns with the matrix pushed; {@link #pop} must follow.
     */
    public static void push(GuiGraphicsExtractor g, long mountedAt, int dir)
    {
        float s = Ease.outCubic(Ease.progress(System.currentTimeMillis(), mountedAt, DURATION_MS));
        // Pushed before the early return so a pop always has a matching push.
        g.pose().pushMatrix();
        if (s >= 1f) return; // fully settled — skip the transform
        if (dir == 0)
        {
            // No drift direction: settle with a small upward rise and a
            // slight scale around the screen centre.
            float scale = 0.970f + 0.030f * s;
            g.pose().translate(g.guiWidth() * 0.5f, g.guiHeight() * 0.5f + 8f * (1f - s));
            g.pose().scale(scale, scale);
            g.pose().translate(-g.guiWidth() * 0.5f, -g.guiHeight() * 0.5f);
        }
        else
            g.pose().translate(dir * SLIDE_PX * (1f - s), 0f);
    }

    public static void pop(GuiGraphicsExtractor g)
    {
        g.pose().popMatrix();
    }

    /**
     * A soft veil over the content frame that clears as the scene lands.
     */
    public static void veil(GuiGraphicsExtractor g, long mountedAt,
                            int left, int top, int right, int bottom)
    {
        float p = Ease.progress(System.currentTimeMillis(), mountedAt, DURATION_MS);
        if (p >= 1f) return;
        // The factor passed to fade drops from 0.92 at p=0 to 0 as p reaches 1.
        int veil = Ease.fade(UiTheme.BG_BOTTOM, (1f - Ease.outCubic(p)) * 0.92f);
        // Overhangs the frame by 3px on every side.
        WheelRenderer.roundedRect(g, left - 3, top - 3, right + 3, bottom + 3, 9, veil);
    }
}
