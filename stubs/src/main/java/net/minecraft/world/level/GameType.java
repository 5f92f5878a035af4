// Host stand-in, not the real GameType: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public enum GameType implements net.minecraft.util.StringRepresentable {
}
