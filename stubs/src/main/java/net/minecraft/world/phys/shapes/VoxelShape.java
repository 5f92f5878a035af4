// Host stand-in, not the real VoxelShape: only what the mod calls, written from its calls.
package net.minecraft.world.phys.shapes;

public abstract class VoxelShape {
}
