// Host stand-in, not the real IntegratedServer: only what the mod calls, written from its calls.
package net.minecraft.client.server;

public class IntegratedServer extends net.minecraft.server.MinecraftServer {
    // Minimal members the server part needs until the client helper writes IntegratedServer.
    public IntegratedServer(long seed) { super(seed); }

    @Override public boolean isDedicatedServer() { return false; }
}
