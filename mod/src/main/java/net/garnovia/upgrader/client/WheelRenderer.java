package net.garnovia.upgrader.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Procedural 2D shapes (cards, rounded rects, discs, arcs, triangles, tick rings, the wheel's
 * pointer) drawn with plain rectangle fills, one pixel row at a time. Colours are ARGB.
 *
 * <p>Angles are degrees, clockwise from east (screen y grows downwards). {@link #arc} and
 * {@link #pointer} share this convention, so a pointer at angle a lies inside an arc from s
 * sweeping w exactly when (a - s) mod 360 is below w.
 */
public final class WheelRenderer {
    private WheelRenderer() {}

    /** The rectangle fill both GUI generations offer. */
    private interface Fill {
        void fill(int x1, int y1, int x2, int y2, int argb);
    }

    // ── GuiGraphics ──────────────────────────────────────────────────────

    /** Rounded card: a 1 px border rim around a face with a vertical top-to-bottom gradient. */
    public static void card(GuiGraphics g, int x1, int y1, int x2, int y2, int radius, int border, int top, int bottom) {
        card(g::fill, x1, y1, x2, y2, radius, border, top, bottom);
    }

    public static void roundedRect(GuiGraphics g, int x1, int y1, int x2, int y2, int radius, int argb) {
        rounded(g::fill, x1, y1, x2, y2, radius, argb, argb);
    }

    /** Rounded rect with a vertical gradient from {@code topArgb} to {@code bottomArgb}. */
    public static void roundedRect(GuiGraphics g, int x1, int y1, int x2, int y2, int radius, int topArgb, int bottomArgb) {
        rounded(g::fill, x1, y1, x2, y2, radius, topArgb, bottomArgb);
    }

    public static void disc(GuiGraphics g, float cx, float cy, float r, int argb) {
        disc(g::fill, cx, cy, r, argb);
    }

    public static void triangle(GuiGraphics g, float x1, float y1, float x2, float y2, float x3, float y3, int argb) {
        polygon(g::fill, argb, x1, y1, x2, y2, x3, y3);
    }

    public static void arc(GuiGraphics g, float cx, float cy, float rIn, float rOut, float startDeg, float sweepDeg, int argb) {
        arc(g::fill, cx, cy, rIn, rOut, startDeg, sweepDeg, argb, argb);
    }

    /** Arc whose colour runs from {@code fromArgb} at its start to {@code toArgb} at its end. */
    public static void arc(GuiGraphics g, float cx, float cy, float rIn, float rOut, float startDeg, float sweepDeg,
                           int fromArgb, int toArgb) {
        arc(g::fill, cx, cy, rIn, rOut, startDeg, sweepDeg, fromArgb, toArgb);
    }

    /**
     * {@code count} radial ticks from {@code startDeg}; every {@code majorEvery}-th is a major tick,
     * full length and in {@code majorColor}, the others half length in {@code minorColor}.
     */
    public static void tickRing(GuiGraphics g, float cx, float cy, float rIn, float rOut, float startDeg, int count,
                                int majorEvery, int minorColor, int majorColor) {
        for (int i = 0; i < count; i++) {
            boolean major = majorEvery > 0 && i % majorEvery == 0;
            float inner = major ? rIn : rIn + (rOut - rIn) / 2f;
            spoke(g::fill, cx, cy, inner, rOut, startDeg + i * 360f / count, major ? 1.6f : 1.2f, major ? majorColor : minorColor);
        }
    }

    /** The wheel's needle: a wedge whose tip touches {@code rIn} at {@code angleDeg}, base {@code width} wide at {@code rOut}. */
    public static void pointer(GuiGraphics g, float cx, float cy, float rIn, float rOut, float angleDeg, float width, int argb) {
        double a = Math.toRadians(angleDeg);
        float ux = (float) Math.cos(a), uy = (float) Math.sin(a), half = width / 2f;
        polygon(g::fill, argb, cx + ux * rIn, cy + uy * rIn,
                cx + ux * rOut - uy * half, cy + uy * rOut + ux * half,
                cx + ux * rOut + uy * half, cy + uy * rOut - ux * half);
    }

    /** Pointy-top hexagon outlines {@code cell} px apart, clipped to the rectangle. */
    public static void hexGrid(GuiGraphics g, int x1, int y1, int x2, int y2, float cell, int argb) {
        if (cell < 2 || x2 <= x1 || y2 <= y1) return;
        float s = cell / (float) Math.sqrt(3), w = cell / 2f;
        for (int row = -1; y1 + row * 1.5f * s <= y2 + s; row++) {
            float hy = y1 + row * 1.5f * s;
            for (int col = -1; x1 + col * cell <= x2 + cell; col++) {
                float hx = x1 + col * cell + ((row & 1) != 0 ? w : 0);
                // Three edges per hexagon; the other three belong to its neighbours.
                line(g::fill, hx, hy - s, hx + w, hy - s / 2, argb, x1, y1, x2, y2);
                line(g::fill, hx + w, hy - s / 2, hx + w, hy + s / 2, argb, x1, y1, x2, y2);
                line(g::fill, hx + w, hy + s / 2, hx, hy + s, argb, x1, y1, x2, y2);
            }
        }
    }

    /** Red for long shots through gold to green for likely wins. */
    public static int chanceColor(float chance) {
        float c = Math.max(0f, Math.min(1f, chance));
        return c < 0.5f ? lerpColor(0xFFE8574C, 0xFFF2C94C, c * 2f) : lerpColor(0xFFF2C94C, 0xFF4CD964, c * 2f - 1f);
    }

    /** Per-channel ARGB blend; {@code t} is clamped to 0..1. */
    public static int lerpColor(int from, int to, float t) {
        float k = Math.max(0f, Math.min(1f, t));
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF, b = (to >>> shift) & 0xFF;
            out |= (Math.round(a + (b - a) * k) & 0xFF) << shift;
        }
        return out;
    }

    // ── GuiGraphicsExtractor (the later GUI generation) ──────────────────

    public static void card(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int radius, int border, int top, int bottom) {
        card(g::fill, x1, y1, x2, y2, radius, border, top, bottom);
    }

    public static void roundedRect(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int radius, int argb) {
        rounded(g::fill, x1, y1, x2, y2, radius, argb, argb);
    }

    public static void roundedRect(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int radius, int topArgb, int bottomArgb) {
        rounded(g::fill, x1, y1, x2, y2, radius, topArgb, bottomArgb);
    }

    public static void disc(GuiGraphicsExtractor g, float cx, float cy, float r, int argb) {
        disc(g::fill, cx, cy, r, argb);
    }

    public static void triangle(GuiGraphicsExtractor g, float x1, float y1, float x2, float y2, float x3, float y3, int argb) {
        polygon(g::fill, argb, x1, y1, x2, y2, x3, y3);
    }

    public static void arc(GuiGraphicsExtractor g, float cx, float cy, float rIn, float rOut, float startDeg, float sweepDeg, int argb) {
        arc(g::fill, cx, cy, rIn, rOut, startDeg, sweepDeg, argb, argb);
    }

    public static void arc(GuiGraphicsExtractor g, float cx, float cy, float rIn, float rOut, float startDeg, float sweepDeg,
                           int fromArgb, int toArgb) {
        arc(g::fill, cx, cy, rIn, rOut, startDeg, sweepDeg, fromArgb, toArgb);
    }

    // ── shapes ───────────────────────────────────────────────────────────

    private static void card(Fill f, int x1, int y1, int x2, int y2, int radius, int border, int top, int bottom) {
        rounded(f, x1, y1, x2, y2, radius, border, border);
        rounded(f, x1 + 1, y1 + 1, x2 - 1, y2 - 1, radius - 1, top, bottom);
    }

    /** One fill per run of rows with the same inset and colour; corner rows are inset along a quarter circle. */
    private static void rounded(Fill f, int x1, int y1, int x2, int y2, int radius, int top, int bottom) {
        if (x2 <= x1 || y2 <= y1) return;
        float r = Math.max(0f, Math.min(radius, Math.min(x2 - x1, y2 - y1) / 2f));
        int runStart = y1, runInset = -1, runColor = 0;
        for (int y = y1; y <= y2; y++) {
            int inset = 0, color = 0;
            if (y < y2) {
                float d = Math.min(y + 0.5f - y1, y2 - y - 0.5f);
                inset = d >= r ? 0 : Math.round(r - (float) Math.sqrt(r * r - (r - d) * (r - d)));
                color = top == bottom ? top : lerpColor(top, bottom, (y - y1) / (float) Math.max(1, y2 - y1 - 1));
            }
            if (y == y2 || inset != runInset || color != runColor) {
                if (runInset >= 0 && x2 - runInset > x1 + runInset) f.fill(x1 + runInset, runStart, x2 - runInset, y, runColor);
                runStart = y;
                runInset = inset;
                runColor = color;
            }
        }
    }

    private static void disc(Fill f, float cx, float cy, float r, int argb) {
        for (int y = (int) Math.floor(cy - r); y < Math.ceil(cy + r); y++) {
            float dy = y + 0.5f - cy;
            if (dy * dy > r * r) continue;
            float dx = (float) Math.sqrt(r * r - dy * dy);
            int xa = Math.round(cx - dx), xb = Math.round(cx + dx);
            if (xb > xa) f.fill(xa, y, xb, y + 1, argb);
        }
    }

    /** Ring sector; every pixel whose centre lies in the ring and within the sweep is drawn. */
    private static void arc(Fill f, float cx, float cy, float rIn, float rOut, float startDeg, float sweepDeg, int from, int to) {
        if (sweepDeg < 0) {
            startDeg += sweepDeg;
            sweepDeg = -sweepDeg;
        }
        if (sweepDeg <= 0 || rOut <= 0) return;
        boolean full = sweepDeg >= 360f;
        float in2 = Math.max(0f, rIn) * Math.max(0f, rIn), out2 = rOut * rOut;
        int xMin = (int) Math.floor(cx - rOut), xMax = (int) Math.ceil(cx + rOut);
        for (int y = (int) Math.floor(cy - rOut); y < Math.ceil(cy + rOut); y++) {
            float dy = y + 0.5f - cy;
            int runStart = 0, runColor = 0;
            boolean running = false;
            for (int x = xMin; x <= xMax; x++) {
                boolean inside = false;
                int color = 0;
                if (x < xMax) {
                    float dx = x + 0.5f - cx, d2 = dx * dx + dy * dy;
                    if (d2 >= in2 && d2 <= out2) {
                        float rel = (((float) Math.toDegrees(Math.atan2(dy, dx)) - startDeg) % 360f + 360f) % 360f;
                        inside = full || rel < sweepDeg;
                        color = from == to ? from : lerpColor(from, to, rel / Math.min(360f, sweepDeg));
                    }
                }
                if (running && (!inside || color != runColor)) {
                    f.fill(runStart, y, x, y + 1, runColor);
                    running = false;
                }
                if (inside && !running) {
                    runStart = x;
                    runColor = color;
                    running = true;
                }
            }
        }
    }

    /** A radial bar {@code width} px wide from radius {@code r1} to {@code r2}. */
    private static void spoke(Fill f, float cx, float cy, float r1, float r2, float angleDeg, float width, int argb) {
        double a = Math.toRadians(angleDeg);
        float ux = (float) Math.cos(a), uy = (float) Math.sin(a), px = -uy * width / 2f, py = ux * width / 2f;
        polygon(f, argb, cx + ux * r1 + px, cy + uy * r1 + py, cx + ux * r2 + px, cy + uy * r2 + py,
                cx + ux * r2 - px, cy + uy * r2 - py, cx + ux * r1 - px, cy + uy * r1 - py);
    }

    /** Convex polygon given as x,y pairs: each pixel row fills the span between its edge crossings. */
    private static void polygon(Fill f, int argb, float... xy) {
        int n = xy.length / 2;
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minY = Math.min(minY, xy[2 * i + 1]);
            maxY = Math.max(maxY, xy[2 * i + 1]);
        }
        for (int y = (int) Math.floor(minY); y < Math.ceil(maxY); y++) {
            float sy = y + 0.5f, lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                float xi = xy[2 * i], yi = xy[2 * i + 1], xj = xy[2 * j], yj = xy[2 * j + 1];
                if ((yi <= sy) != (yj <= sy)) {
                    float x = xi + (sy - yi) * (xj - xi) / (yj - yi);
                    lo = Math.min(lo, x);
                    hi = Math.max(hi, x);
                }
            }
            int xa = Math.round(lo), xb = Math.round(hi);
            if (hi >= lo) f.fill(xa, y, Math.max(xb, xa + 1), y + 1, argb);
        }
    }

    /** 1 px line, one fill per pixel row (one in all when vertical), clipped to [cx1,cx2) × [cy1,cy2). */
    private static void line(Fill f, float x1, float y1, float x2, float y2, int argb, int cx1, int cy1, int cx2, int cy2) {
        if (y2 < y1) {
            float t = x1; x1 = x2; x2 = t;
            t = y1; y1 = y2; y2 = t;
        }
        int yEnd = Math.max((int) Math.floor(y1) + 1, (int) Math.ceil(y2));
        if (x1 == x2) {
            // Vertical: one fill.
            int x = Math.round(x1), ya = Math.max(cy1, (int) Math.floor(y1)), yb = Math.min(cy2, yEnd);
            if (x >= cx1 && x < cx2 && yb > ya) f.fill(x, ya, x + 1, yb, argb);
            return;
        }
        for (int y = (int) Math.floor(y1); y < yEnd; y++) {
            if (y < cy1 || y >= cy2) continue;
            float ya = Math.max(y1, y), yb = Math.min(y2, y + 1);
            float xa = y2 == y1 ? x1 : x1 + (x2 - x1) * (ya - y1) / (y2 - y1);
            float xb = y2 == y1 ? x2 : x1 + (x2 - x1) * (yb - y1) / (y2 - y1);
            int a = Math.max(cx1, Math.round(Math.min(xa, xb))), b = Math.min(cx2, Math.max(Math.round(Math.max(xa, xb)), a + 1));
            if (b > a) f.fill(a, y, b, y + 1, argb);
        }
    }
}
