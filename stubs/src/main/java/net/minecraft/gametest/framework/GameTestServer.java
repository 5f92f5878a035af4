// Host stand-in, not the real GameTestServer: only what the mod calls, written from its calls.
package net.minecraft.gametest.framework;

public class GameTestServer extends net.minecraft.server.MinecraftServer {
    // Minimal members the server part needs until the game test helper writes GameTestServer.
    public GameTestServer(long seed) { super(seed); }

    @Override public boolean isDedicatedServer() { return false; }
}
