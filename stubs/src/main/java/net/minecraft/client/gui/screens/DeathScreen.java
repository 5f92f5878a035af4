// Host stand-in, not the real DeathScreen: only what the mod calls, written from its calls.
package net.minecraft.client.gui.screens;

public class DeathScreen extends Screen {
}
