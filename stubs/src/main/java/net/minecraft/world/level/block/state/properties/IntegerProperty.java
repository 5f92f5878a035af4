// Host stand-in, not the real IntegerProperty: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
}
