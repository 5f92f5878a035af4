// Host stand-in, not the real RenderType: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

public abstract class RenderType {
}
