// Host stand-in, not the real CommandSyntaxException: only what the mod calls, written from its calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
}
