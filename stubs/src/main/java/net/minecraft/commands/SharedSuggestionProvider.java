// Host stand-in, not the real SharedSuggestionProvider: only what the mod calls, written from its calls.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
