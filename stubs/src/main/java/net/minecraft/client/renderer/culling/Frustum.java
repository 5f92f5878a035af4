// Host stand-in, not the real Frustum: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
