// Host stand-in, not the real Mth: only what the mod calls, written from its calls.
package net.minecraft.util;

/** Float and double math as the game uses it (angles in degrees, clamps, interpolation). */
public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = (float) (Math.PI / 2);
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180);
    public static final float RAD_TO_DEG = (float) (180 / Math.PI);
    public static final float EPSILON = 1.0E-5F;

    /**
     * These call Math directly, whereas the game's Mth.sin and Mth.cos read a 65536-step lookup
     * table, so results can differ slightly in the last digits.
     */
    public static float sin(float x) { return (float) Math.sin(x); }
    public static float cos(float x) { return (float) Math.cos(x); }
    public static float sqrt(float x) { return (float) Math.sqrt(x); }
    /**
     * This is plain Math.atan2. The game's Mth.atan2 uses its own table-based approximation, so
     * angles can differ by a tiny amount.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(float x) { return (int) Math.floor(x); }
    public static int floor(double x) { return (int) Math.floor(x); }
    public static long lfloor(double x) { return (long) Math.floor(x); }
    public static int ceil(float x) { return (int) Math.ceil(x); }
    public static int ceil(double x) { return (int) Math.ceil(x); }
    public static int abs(int x) { return Math.abs(x); }
    public static float abs(float x) { return Math.abs(x); }
    public static float square(float x) { return x * x; }
    public static double square(double x) { return x * x; }
    public static int square(int x) { return x * x; }
    public static double frac(double x) { return x - Math.floor(x); }
    public static float frac(float x) { return x - (float) Math.floor(x); }
    public static int positiveModulo(int x, int m) { return Math.floorMod(x, m); }
    public static float positiveModulo(float x, float m) { return (x % m + m) % m; }
    public static double positiveModulo(double x, double m) { return (x % m + m) % m; }
    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static int lerpInt(float t, int a, int b) { return a + floor(t * (b - a)); }
    public static double clampedLerp(double a, double b, double t) { return t < 0 ? a : t > 1 ? b : lerp(t, a, b); }
    public static float clampedLerp(float a, float b, float t) { return t < 0 ? a : t > 1 ? b : lerp(t, a, b); }
    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
    public static float inverseLerp(float v, float a, float b) { return (v - a) / (b - a); }
    public static double map(double v, double a, double b, double c, double d) { return lerp(inverseLerp(v, a, b), c, d); }
    public static float map(float v, float a, float b, float c, float d) { return lerp(inverseLerp(v, a, b), c, d); }

    /** The angle in [-180, 180). */
    public static int wrapDegrees(int a) { int w = a % 360; if (w >= 180) w -= 360; if (w < -180) w += 360; return w; }
    public static float wrapDegrees(float a) { float w = a % 360; if (w >= 180) w -= 360; if (w < -180) w += 360; return w; }
    public static double wrapDegrees(double a) { double w = a % 360; if (w >= 180) w -= 360; if (w < -180) w += 360; return w; }
    public static float degreesDifference(float from, float to) { return wrapDegrees(to - from); }
    public static float degreesDifferenceAbs(float a, float b) { return Math.abs(degreesDifference(a, b)); }
    /** From a toward b the short way round, by the fraction t. */
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
    public static float approach(float from, float to, float step) { return from < to ? Math.min(from + step, to) : Math.max(from - step, to); }
    public static float approachDegrees(float from, float to, float step) { return approach(from, from + degreesDifference(from, to), step); }

    /** Hue, saturation and value in [0, 1] as packed 0xRRGGBB. */
    public static int hsvToRgb(float hue, float saturation, float value) {
        int sector = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (int) (hue * 6.0F);
        float p = value * (1.0F - saturation), q = value * (1.0F - f * saturation), t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (sector) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            // A negative sector, from a hue of -1/6 or less, lands in this branch here, whereas
            // the game's default case throws an exception.
            default -> { r = value; g = p; b = q; }
        }
        return clamp((int) (r * 255.0F), 0, 255) << 16 | clamp((int) (g * 255.0F), 0, 255) << 8 | clamp((int) (b * 255.0F), 0, 255);
    }

    public static int nextInt(RandomSource r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
    public static int randomBetweenInclusive(RandomSource r, int min, int max) { return r.nextInt(max - min + 1) + min; }

    /** A stable seed for a block position: the three coordinates mixed into one long. */
    public static long getSeed(int x, int y, int z) {
        // This mix is not the game's, so any choice seeded from a block position turns out
        // differently than it would in the game.
        long h = x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
        return (h ^ (h >>> 29)) * 0xBF58476D1CE4E5B9L >> 16;
    }
}
