// Host stand-in, not the real GameTestServer: the server the game test start runs the tests in.
package net.minecraft.gametest.framework;

/** A server of its own (not dedicated, no players but the tests'), ticked by the game test start. */
public class GameTestServer extends net.minecraft.server.MinecraftServer {
    public GameTestServer(long seed) { super(seed); }

    @Override public boolean isDedicatedServer() { return false; }
}
