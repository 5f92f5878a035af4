// Host stand-in, not the real Commands: only what the mod calls, written from its calls.
package net.minecraft.commands;

public class Commands {
}
