// Host stand-in, not the real LightTexture: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

public class LightTexture {
}
