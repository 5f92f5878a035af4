// Host stand-in, not the real StringArgumentType: only what the mod calls, written from its calls.
package com.mojang.brigadier.arguments;

public class StringArgumentType implements ArgumentType<String> {
}
