// Host stand-in, not the real ChestType: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public enum ChestType implements net.minecraft.util.StringRepresentable {
}
