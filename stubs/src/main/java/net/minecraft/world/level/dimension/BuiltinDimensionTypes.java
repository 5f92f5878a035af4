// Host stand-in, not the real BuiltinDimensionTypes: only what the mod calls, written from its calls.
package net.minecraft.world.level.dimension;

public interface BuiltinDimensionTypes {
}
