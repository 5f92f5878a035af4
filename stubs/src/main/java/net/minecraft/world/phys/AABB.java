// Host stand-in, not the real AABB: only what the mod calls, written from its calls.
package net.minecraft.world.phys;

public class AABB {
}
