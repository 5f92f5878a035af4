// Host stand-in, not the real StemBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

public class StemBlock extends BushBlock implements BonemealableBlock {
}
