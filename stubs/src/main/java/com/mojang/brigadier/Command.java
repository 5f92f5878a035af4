// Host stand-in, not the real Command: only what the mod calls, written from its calls.
package com.mojang.brigadier;

public interface Command<S> {
}
