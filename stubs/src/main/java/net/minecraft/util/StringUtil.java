// Host stand-in, not the real StringUtil: only what the mod calls, written from its calls.
package net.minecraft.util;

public class StringUtil {
    public static boolean isNullOrEmpty(String s) { return s == null || s.isEmpty(); }
    public static boolean isBlank(String s) { return s == null || s.isBlank(); }
}
