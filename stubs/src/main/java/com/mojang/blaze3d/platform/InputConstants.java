// Host stand-in, not the real InputConstants: only what the mod calls, written from its calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

import net.minecraft.network.chat.Component;

/** Keys by type and code. With no real keyboard, a key is down while the client start holds it. */
public class InputConstants {
    public static final int KEY_B = GLFW.GLFW_KEY_B;
    public static final int KEY_C = GLFW.GLFW_KEY_C;
    public static final int KEY_R = GLFW.GLFW_KEY_R;
    public static final int KEY_V = GLFW.GLFW_KEY_V;
    public static final int KEY_LALT = GLFW.GLFW_KEY_LEFT_ALT;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private static final Set<Integer> HELD = new HashSet<>();

    /** Whether the keyboard key is physically down (the window handle is the stand-in's, 0). */
    public static boolean isKeyDown(long window, int key) {
        synchronized (HELD) {
            return HELD.contains(key);
        }
    }

    /** Called by the client start when it presses or releases a keyboard key. */
    public static void setKeyHeld(int key, boolean held) {
        synchronized (HELD) {
            if (held) HELD.add(key);
            else HELD.remove(key);
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /** The key's name as the controls screen shows it: the key itself for keyboard keys. */
        public Component getDisplayName() {
            if (value < 0) return Component.translatable("key.keyboard.unknown");
            if (type == Type.MOUSE) return Component.translatable("key.mouse", value + 1);
            String glfw = value >= GLFW.GLFW_KEY_A && value <= GLFW.GLFW_KEY_Z || value >= GLFW.GLFW_KEY_0 && value <= GLFW.GLFW_KEY_9
                    ? String.valueOf((char) value) : null;
            return glfw != null ? Component.literal(glfw) : Component.translatable(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(c < 0 ? "key.keyboard.unknown" : prefix + "." + c, this, c));
        }
    }
}
