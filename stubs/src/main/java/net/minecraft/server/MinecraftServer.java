// Host stand-in, not the real MinecraftServer: only what the mod calls, written from its calls.
package net.minecraft.server;

public abstract class MinecraftServer {
}
