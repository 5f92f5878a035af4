// Host stand-in, not the real RandomSource: only what the mod calls, written from its calls.
package net.minecraft.util;

import java.util.Random;

/** A random number source; create(seed) repeats its numbers for the same seed. */
public interface RandomSource {
    static RandomSource create() { return new JavaRandom(new Random().nextLong()); }
    static RandomSource create(long seed) { return new JavaRandom(seed); }

    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + nextInt(bound - origin);
    }
    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }
    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }
    default void consumeCount(int count) { for (int i = 0; i < count; i++) nextInt(); }

    /** The linear congruential generator of java.util.Random. */
    final class JavaRandom implements RandomSource {
        /**
         * A java.util.Random serves calls from several threads at once, while the game's default
         * source throws when two threads draw from it at the same time.
         */
        private final Random random;

        JavaRandom(long seed) { random = new Random(seed); }

        @Override public RandomSource fork() { return new JavaRandom(random.nextLong()); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
