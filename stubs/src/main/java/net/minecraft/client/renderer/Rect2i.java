// Host stand-in, not the real Rect2i: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

public class Rect2i {
}
