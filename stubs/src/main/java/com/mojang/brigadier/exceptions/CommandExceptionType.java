// Host stand-in, not the real brigadier: a small working command parser and dispatcher.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
