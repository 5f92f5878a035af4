// Host stand-in, not the real RandomSpreadStructurePlacement: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure.placement;

public class RandomSpreadStructurePlacement {
}
