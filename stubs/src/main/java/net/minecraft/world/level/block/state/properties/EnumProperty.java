// Host stand-in, not the real EnumProperty: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T> & net.minecraft.util.StringRepresentable> extends Property<T> {
}
