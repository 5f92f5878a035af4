// Host stand-in, not the real DynamicCommandExceptionType: only what the mod calls, written from its calls.
package com.mojang.brigadier.exceptions;

public class DynamicCommandExceptionType {
}
