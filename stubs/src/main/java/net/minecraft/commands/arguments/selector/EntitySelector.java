// Host stand-in, not the real EntitySelector: only what the mod calls, written from its calls.
package net.minecraft.commands.arguments.selector;

public class EntitySelector {
}
