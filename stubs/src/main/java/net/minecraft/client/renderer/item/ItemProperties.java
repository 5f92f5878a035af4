// Host stand-in, not the real ItemProperties: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
