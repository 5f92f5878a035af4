// Host stand-in, not the real CollisionContext: only what the mod calls, written from its calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
