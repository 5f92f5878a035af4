// Host stand-in, not the real GuiGraphics: only what the mod calls, written from its calls.
package net.minecraft.client.gui;

public class GuiGraphics {
}
