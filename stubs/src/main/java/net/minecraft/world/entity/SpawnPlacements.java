// Host stand-in, not the real SpawnPlacements: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public final class SpawnPlacements {
}
