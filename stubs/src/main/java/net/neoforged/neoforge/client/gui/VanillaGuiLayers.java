// Host stand-in, not the real VanillaGuiLayers: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.gui;

public final class VanillaGuiLayers {
}
