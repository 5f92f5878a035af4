// Host stand-in, not the real IntegerArgumentType: only what the mod calls, written from its calls.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType implements ArgumentType<Integer> {
}
