// Host stand-in, not the real Button: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components;

public class Button extends AbstractWidget {
}
