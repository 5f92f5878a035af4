// Host stand-in, not the real Shapes: only what the mod calls, written from its calls.
package net.minecraft.world.phys.shapes;

public final class Shapes {
}
