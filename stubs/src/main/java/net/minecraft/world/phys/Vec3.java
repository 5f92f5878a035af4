// Host stand-in, not the real Vec3: only what the mod calls, written from its calls.
package net.minecraft.world.phys;

public class Vec3 implements net.minecraft.core.Position {
}
