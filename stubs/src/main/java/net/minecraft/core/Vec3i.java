// Host stand-in, not the real Vec3i: only what the mod calls, written from its calls.
package net.minecraft.core;

public class Vec3i {
}
