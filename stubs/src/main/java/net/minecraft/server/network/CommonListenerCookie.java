// Host stand-in, not the real CommonListenerCookie: only what the mod calls, written from its calls.
package net.minecraft.server.network;

public record CommonListenerCookie() {
}
