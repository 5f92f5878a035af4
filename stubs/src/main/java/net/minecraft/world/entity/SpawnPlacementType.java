// Host stand-in, not the real SpawnPlacementType: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
