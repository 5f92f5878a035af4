// Host stand-in, not the real GlobalPos: only what the mod calls, written from its calls.
package net.minecraft.core;

public record GlobalPos() {
}
