// Host stand-in, not the real PauseScreen: only what the mod calls, written from its calls.
package net.minecraft.client.gui.screens;

public class PauseScreen extends Screen {
}
