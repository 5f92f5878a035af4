// Host stand-in, not the real DirectionProperty: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty extends EnumProperty<net.minecraft.core.Direction> {
}
