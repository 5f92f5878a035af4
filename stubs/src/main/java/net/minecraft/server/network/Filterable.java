// Host stand-in, not the real Filterable: only what the mod calls, written from its calls.
package net.minecraft.server.network;

public record Filterable<T>() {
}
