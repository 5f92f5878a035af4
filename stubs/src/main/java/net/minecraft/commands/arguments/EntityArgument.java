// Host stand-in, not the real EntityArgument: only what the mod calls, written from its calls.
package net.minecraft.commands.arguments;

public class EntityArgument implements com.mojang.brigadier.arguments.ArgumentType<net.minecraft.commands.arguments.selector.EntitySelector> {
}
