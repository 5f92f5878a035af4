// Host stand-in, not the real TitleScreen: only what the mod calls, written from its calls.
package net.minecraft.client.gui.screens;

public class TitleScreen extends Screen {
}
