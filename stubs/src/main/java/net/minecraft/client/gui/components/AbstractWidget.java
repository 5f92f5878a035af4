// Host stand-in, not the real AbstractWidget: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget implements Renderable, net.minecraft.client.gui.components.events.GuiEventListener {
}
