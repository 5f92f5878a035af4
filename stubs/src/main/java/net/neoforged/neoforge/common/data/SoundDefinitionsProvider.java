// Host stand-in, not the real SoundDefinitionsProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

public abstract class SoundDefinitionsProvider implements net.minecraft.data.DataProvider {
}
