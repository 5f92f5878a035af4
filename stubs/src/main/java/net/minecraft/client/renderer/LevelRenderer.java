// Host stand-in, not the real LevelRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
