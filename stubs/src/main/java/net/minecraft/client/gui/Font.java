// Host stand-in, not the real Font: only what the mod calls, written from its calls.
package net.minecraft.client.gui;

public class Font {
    public static enum DisplayMode {
    }
}
