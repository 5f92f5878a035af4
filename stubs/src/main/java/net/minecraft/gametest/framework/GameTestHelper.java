// Host stand-in, not the real GameTestHelper: only what the mod calls, written from its calls.
package net.minecraft.gametest.framework;

public class GameTestHelper {
}
