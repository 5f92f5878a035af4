// Host stand-in, not the real GameTestAssertException: only what the mod calls, written from its calls.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
}
