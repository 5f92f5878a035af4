// Host stand-in, not the real InteractionResult: only what the mod calls, written from its calls.
package net.minecraft.world;

public enum InteractionResult {
}
