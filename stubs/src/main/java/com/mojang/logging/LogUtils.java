// Host stand-in, not the real LogUtils: only what the mod calls, written from its calls.
package com.mojang.logging;

public class LogUtils {
}
