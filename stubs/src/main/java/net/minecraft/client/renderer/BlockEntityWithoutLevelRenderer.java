// Host stand-in, not the real BlockEntityWithoutLevelRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
