// Host stand-in, not the real CommandSourceStack: only what the mod calls, written from its calls.
package net.minecraft.commands;

public class CommandSourceStack implements SharedSuggestionProvider {
}
