// Host stand-in, not the real InputConstants: only what the mod calls, written from its calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final class Key {
    }
    public static enum Type {
    }
}
