// Host stand-in, not the real BooleanProperty: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
}
