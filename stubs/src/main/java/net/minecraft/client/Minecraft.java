// Host stand-in, not the real Minecraft: only what the mod calls, written from its calls.
package net.minecraft.client;

public class Minecraft {
}
