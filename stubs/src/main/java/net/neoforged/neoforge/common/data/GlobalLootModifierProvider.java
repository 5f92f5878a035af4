// Host stand-in, not the real GlobalLootModifierProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

public abstract class GlobalLootModifierProvider implements net.minecraft.data.DataProvider {
}
