// Host stand-in, not the real ClientInformation: only what the mod calls, written from its calls.
package net.minecraft.server.level;

public record ClientInformation() {
}
