// Host stand-in, not the real Direction: only what the mod calls, written from its calls.
package net.minecraft.core;

public enum Direction implements net.minecraft.util.StringRepresentable {
    ;
    public static enum Axis implements net.minecraft.util.StringRepresentable {
    }
    public static enum Plane {
    }
}
