// Host stand-in, not the real Rotation: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public enum Rotation implements net.minecraft.util.StringRepresentable {
}
