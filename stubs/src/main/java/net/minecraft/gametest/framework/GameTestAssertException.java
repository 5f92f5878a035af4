// Host stand-in, not the real GameTestAssertException: only what the mod calls, written from its calls.
package net.minecraft.gametest.framework;

/** A failed check of a game test. */
public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
