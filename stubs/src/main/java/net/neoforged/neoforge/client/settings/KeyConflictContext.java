// Host stand-in, not the real KeyConflictContext: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

/** Where a key mapping acts: anywhere, only in a screen, or only in game (no screen open). */
public enum KeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    public boolean isActive() {
        boolean screen = Minecraft.getInstance().screen != null;
        return switch (this) {
            case UNIVERSAL -> true;
            case GUI -> screen;
            case IN_GAME -> !screen;
        };
    }

    public boolean conflicts(KeyConflictContext other) {
        return this == other || this == UNIVERSAL || other == UNIVERSAL;
    }
}
