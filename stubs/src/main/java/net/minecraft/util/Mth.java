// Stand-in for net.minecraft.util.Mth: math helpers (SRG m_14008_/m_14036_/m_14045_ = clamp double/float/int).
package net.minecraft.util;

public final class Mth {
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static double m_14008_(double v, double min, double max) { return clamp(v, min, max); }
    public static float m_14036_(float v, float min, float max) { return clamp(v, min, max); }
    public static int m_14045_(int v, int min, int max) { return clamp(v, min, max); }

    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    /**
     * Exact Math.sin here, unlike Minecraft's Mth.sin, which reads a precomputed table and can
     * differ slightly; cos below does the same.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int abs(int v) { return Math.abs(v); }

    private Mth() {}
}
