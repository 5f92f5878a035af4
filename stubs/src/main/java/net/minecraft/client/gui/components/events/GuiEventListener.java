// Host stand-in, not the real GuiEventListener: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
