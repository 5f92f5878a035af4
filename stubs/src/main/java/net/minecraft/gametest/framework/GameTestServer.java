// Host stand-in, not the real GameTestServer: only what the mod calls, written from its calls.
package net.minecraft.gametest.framework;

public class GameTestServer extends net.minecraft.server.MinecraftServer {
}
