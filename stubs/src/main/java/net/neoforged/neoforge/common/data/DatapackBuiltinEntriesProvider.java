// Host stand-in, not the real DatapackBuiltinEntriesProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

public class DatapackBuiltinEntriesProvider implements net.minecraft.data.DataProvider {
}
