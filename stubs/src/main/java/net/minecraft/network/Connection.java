// Host stand-in, not the real Connection: only what the mod calls, written from its calls.
package net.minecraft.network;

public class Connection {
}
