// Host stand-in, not the real RotatedPillarBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class RotatedPillarBlock extends Block {
}
