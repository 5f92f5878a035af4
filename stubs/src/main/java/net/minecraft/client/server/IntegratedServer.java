// Host stand-in, not the real IntegratedServer: only what the mod calls, written from its calls.
package net.minecraft.client.server;

public class IntegratedServer extends net.minecraft.server.MinecraftServer {
}
