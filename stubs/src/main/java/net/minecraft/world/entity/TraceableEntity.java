// Host stand-in, not the real TraceableEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public interface TraceableEntity {
}
