// Host stand-in, not the real SweetBerryBushBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class SweetBerryBushBlock extends BushBlock implements BonemealableBlock {
}
