// Stand-in for net.minecraft.util.RandomSource: a seeded random (SRG m_188500_ nextDouble, m_188503_ nextInt,
// m_188499_ nextBoolean, m_216335_ create(seed)).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    void setSeed(long seed);

    /**
     * An empty or reversed range fails only through nextInt(bound) here; Minecraft checks that
     * origin is below bound first and throws with its own message.
     */
    default int nextInt(int origin, int bound) { return origin + nextInt(bound - origin); }

    default double m_188500_() { return nextDouble(); }
    default int m_188503_(int bound) { return nextInt(bound); }
    default boolean m_188499_() { return nextBoolean(); }

    static RandomSource create() { return new Java(new Random()); }
    static RandomSource create(long seed) { return new Java(new Random(seed)); }
    static RandomSource m_216335_(long seed) { return create(seed); }

    /** Backed by java.util.Random. */
    final class Java implements RandomSource {
        private final Random random;

        Java(Random random) { this.random = random; }

        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
    }
}
