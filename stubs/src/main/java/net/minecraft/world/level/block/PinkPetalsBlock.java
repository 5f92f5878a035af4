// Host stand-in, not the real PinkPetalsBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class PinkPetalsBlock extends BushBlock implements BonemealableBlock {
}
