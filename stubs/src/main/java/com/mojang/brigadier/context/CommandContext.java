// Host stand-in, not the real CommandContext: only what the mod calls, written from its calls.
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
