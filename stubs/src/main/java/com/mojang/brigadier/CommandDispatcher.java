// Host stand-in, not the real CommandDispatcher: only what the mod calls, written from its calls.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
