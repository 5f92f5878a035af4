// Host stand-in, not the real Renderable: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components;

public interface Renderable {
}
