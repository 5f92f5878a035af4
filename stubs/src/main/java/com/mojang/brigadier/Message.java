// Host stand-in, not the real Message: a command message's text (chat components are messages).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
