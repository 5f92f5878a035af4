// Host stand-in, not the real SpawnPlacementTypes: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

/** On the ground: the spot is air over a non-air block; with no restriction: anywhere. */
public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType ON_GROUND = (level, pos, type) ->
            level.getBlockState(pos).isAir() && !level.getBlockState(pos.below()).isAir();
}
