// Host stand-in, not the real EditBox: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components;

public class EditBox extends AbstractWidget {
}
