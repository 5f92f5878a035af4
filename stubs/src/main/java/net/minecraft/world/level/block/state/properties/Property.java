// Host stand-in, not the real Property: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
}
