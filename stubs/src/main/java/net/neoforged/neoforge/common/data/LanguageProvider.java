// Host stand-in, not the real LanguageProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

public abstract class LanguageProvider implements net.minecraft.data.DataProvider {
}
