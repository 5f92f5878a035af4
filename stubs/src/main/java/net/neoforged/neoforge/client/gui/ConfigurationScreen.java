// Host stand-in, not the real ConfigurationScreen: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.gui;

public class ConfigurationScreen extends net.minecraft.client.gui.screens.Screen {
}
