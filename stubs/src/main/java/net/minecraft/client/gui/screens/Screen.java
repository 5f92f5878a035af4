// Host stand-in, not the real Screen: only what the mod calls, written from its calls.
package net.minecraft.client.gui.screens;

public abstract class Screen implements net.minecraft.client.gui.components.Renderable, net.minecraft.client.gui.components.events.GuiEventListener {
}
