package net.garnovia.upgrader.client;

/**
 * Shared easing curves and small interpolation math for the client UI. Times are
 * in milliseconds.
 */
public final class Ease {
    private Ease() {}

    public static float clamp01(float value) {
        return value < 0.0F ? 0.0F : value > 1.0F ? 1.0F : value;
    }

    /** Normalised 0..1 progress of {@code elapsed} through a window, clamped. */
    public static float progress(long elapsed, long start, long duration) {
        // A zero or negative window counts as already finished, which also avoids dividing by
        // zero.
        if (duration <= 0L) return 1.0F;
        // Clamped at both ends; e.g. elapsed 150, start 100, duration 200 gives 0.25, and elapsed
        // 90 gives 0.
        return clamp01((float) (elapsed - start) / duration);
    }

    public static float outCubic(float t) {
        float inv = 1.0F - clamp01(t);
        return 1.0F - inv * inv * inv;
    }

    public static float inCubic(float t) {
        float c = clamp01(t);
        return c * c * c;
    }

    public static float outQuart(float t) {
        float inv = 1.0F - clamp01(t);
        return 1.0F - inv * inv * inv * inv;
    }

    public static float outQuint(float t) {
        float inv = 1.0F - clamp01(t);
        return 1.0F - inv * inv * inv * inv * inv;
    }

    public static float outExpo(float t) {
        float c = clamp01(t);
        // Forced to exactly 1 at the end because 1 - 2^-10 is about 0.999, which would stop just
        // short.
        return c >= 1.0F ? 1.0F : 1.0F - (float) Math.pow(2.0, -10.0 * c);
    }

    public static float inOutSine(float t) {
        return (float) (-(Math.cos(Math.PI * clamp01(t)) - 1.0) / 2.0);
    }

    /**
     * Overshoots past 1 and settles back — used for springy pops. The {@code s} term
     * controls the amount of overshoot.
     */
    public static float outBack(float t, float s) {
        // c runs from -1 to 0, so the result is 0 at t=0 and 1 at t=1; with s=1.7 it peaks near
        // 1.1 in between.
        float c = clamp01(t) - 1.0F;
        return 1.0F + (s + 1.0F) * c * c * c + s * c * c;
    }

    /**
     * Frame-rate independent first-order approach toward {@code target}: moves
     * {@code value} closer to {@code target} based on elapsed time and a time constant.
     */
    public static float approach(float value, float target, long dtMs, float constantMs) {
        if (dtMs <= 0L) return value;
        // When dtMs equals constantMs, alpha is about 0.63, so the value covers 63% of the
        // remaining gap.
        float alpha = 1.0F - (float) Math.exp(-(double) dtMs / constantMs);
        float next = value + (target - value) * alpha;
        // Snaps onto the target once within 0.002, so the exponential tail reaches it in finite
        // time.
        if (Math.abs(target - next) < 0.002F) return target;
        return next;
    }

    public static int lerpColor(int from, int to, float t) {
        return WheelRenderer.lerpColor(from, to, t);
    }

    /** Multiplies an ARGB colour's alpha channel by a 0..1 factor, preserving RGB. */
    public static int fade(int argb, float alpha) {
        // E.g. alpha byte 0xEE (238) with factor 0.5 rounds to 119; RGB bits are kept as they are.
        int a = Math.round((argb >>> 24) * clamp01(alpha));
        return (a << 24) | (argb & 0x00FFFFFF);
    }
}
