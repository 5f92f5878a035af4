// Host stand-in, not the real SpawnPlacementTypes: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
}
